/*
 * Shows one store's summary. The constructor builds a Handler, and onCreateView inflates the
 * layout, binds the text views and the grid's adapter, then starts MyASyncTask_Edit_show on the
 * store-info URL with that Handler. A 1010 message carries the reply body in obj and goes to
 * setListData. setListData fills the text views, splits the service-range field into the grid list
 * and posts 1001 so the grid redraws. The views and list_gv exist only after onCreateView, so
 * setListData relies on the fetch being started there, after they are bound.
 */
package www.youke.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyASyncTask_Edit_show;
import www.youke.utils.MyGridview;

public class Fragment_store_intruduce extends Fragment{
	private Context context;
	private int store_id;
	private MyGridview gv_fanwei;
	private ArrayAdapter<String> adapter_gv;
	private List<String> list_gv;
	private Handler handler;
	private TextView tv_total_shouru,tv_total_num,tv_jx_shouru,tv_jx_num,tv_haopinglv
		,tv_pingfen,tv_credit,tv_jieshao;
	public Fragment_store_intruduce(Context context,int store_id) {
		super();
		this.context=context;
		this.store_id=store_id;
		// Runs on the thread that created the fragment; 1010 is handled as the fetched reply and
		// 1001 as the cue to refresh the grid adapter after list_gv has changed.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==1010){
					setListData(msg.obj.toString());
				}else if(msg.what==1001){
					adapter_gv.notifyDataSetChanged();
				}
			}
		};
	}
	
	public void setListData(String json){
		JSONObject obj;
		try {
			if(json!=null){
				obj = new JSONObject(json);
				// Each getter throws JSONException on a missing or mistyped key, which skips every
				// later field; views already filled keep the values they were given.
				tv_total_shouru.setText(obj.getDouble("total_shouru")+"");
				tv_total_num.setText(obj.getInt("total_num")+"");
				tv_jx_shouru.setText(obj.getDouble("jx_shouru")+"");
				tv_jx_num.setText(obj.getInt("jx_num")+"");
				tv_haopinglv.setText(obj.getDouble("haopinglv")+"%");
				tv_pingfen.setText(obj.getDouble("pingfen")+"");
				tv_credit.setText(obj.getInt("credit")+"");
				tv_jieshao.setText(obj.getString("jieshao"));
				String str_service_space=obj.getString("fanwei");
				if(str_service_space==null||"".equals(str_service_space)){
					return;
				}
				//将由逗号和双竖线分割的代替为逗号
				String str_service=str_service_space.replace(",||,", ",");
				//重新以逗号切割字符串
				Log.i("TAG", "替换后结果"+str_service);
				// Example: "a,||,b,c" becomes "a,b,c" and splits into three grid cells. An empty
				// fanwei returned above, so in that case nothing is added and no 1001 is posted.
				String[] str_service_array=str_service.split(",");
				for(int i=0;i<str_service_array.length;i++){
					list_gv.add(str_service_array[i]);
				}
				Message message_gv=Message.obtain();
				message_gv.what=1001;
				handler.sendMessage(message_gv);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=LayoutInflater.from(context).inflate(R.layout.fragment_store_intruduce, null);
		gv_fanwei=(MyGridview) view.findViewById(R.id.gv_fanwei);
		list_gv=new ArrayList<String>();
		adapter_gv=new ArrayAdapter<>(context, R.layout.item_list1, list_gv);
		gv_fanwei.setAdapter(adapter_gv);
		
		//初始化界面的textview
		tv_total_shouru=(TextView) view.findViewById(R.id.tv_total_shouru);
		tv_total_num=(TextView) view.findViewById(R.id.tv_total_num);
		tv_jx_shouru=(TextView) view.findViewById(R.id.tv_jx_shouru);
		tv_jx_num=(TextView) view.findViewById(R.id.tv_jx_num);
		tv_haopinglv=(TextView) view.findViewById(R.id.tv_haopinglv);
		tv_pingfen=(TextView) view.findViewById(R.id.tv_pingfen);
		tv_credit=(TextView) view.findViewById(R.id.tv_credit);
		tv_jieshao=(TextView) view.findViewById(R.id.tv_jieshao);
		
		//获取店铺信息
		new MyASyncTask_Edit_show(context, handler).execute("https://www.service-site.example/wiki_ts/guyong_store_info.asp?store_id="+store_id);
		return view;
	}

}
