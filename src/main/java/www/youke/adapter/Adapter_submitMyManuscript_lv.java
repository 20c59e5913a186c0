/*
 * Lists the user's submitted manuscripts. Each row takes its id, submit time and review status
 * from its own bean, while title, price and mode come from three buffers shared by all rows. The
 * public Handler fills those buffers: a caller sends message 1101 with a list of strings, and the
 * handler replaces the buffer contents and calls notifyDataSetChanged. Until such a message
 * arrives the shared fields are empty and the price shows only the yuan sign.
 */
package www.youke.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

import java.util.List;

import www.youke.bean.Bean_submitMyManuscipt;

/**
 * 我提交的稿件
 */
public class Adapter_submitMyManuscript_lv extends BaseAdapter {
	private List<Bean_submitMyManuscipt> list;
	private Context context;
	public Handler handler;
	/**
	 * These buffers are shared by every row, so all rows show the same title, price and mode text.
	 */
	private StringBuffer sb_title;
	private StringBuffer sb_jiage;
	private StringBuffer sb_moshi;
	
	public Adapter_submitMyManuscript_lv(List<Bean_submitMyManuscipt> list,Context context) {
		super();
		sb_title=new StringBuffer();
		sb_jiage=new StringBuffer();
		sb_moshi=new StringBuffer();
		this.list = list;
		this.context = context;
		// The no-argument Handler binds to the Looper of the constructing thread, so the adapter
		// must be built on a thread that has one, such as the UI thread.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				
				case 1101://提交任务的信息
					if(msg.obj!=null){
						// msg.obj must be a List<String> with at least three entries in the order
						// title, price, mode; a shorter list throws from get.
						@SuppressWarnings("unchecked")
						List<String> str_value=(List<String>)msg.obj;
						// Clearing before appending replaces the old values instead of joining
						// them, so title A followed by title B yields B, not AB.
						sb_title.delete(0, sb_title.toString().length());
						sb_jiage.delete(0, sb_jiage.toString().length());
						sb_moshi.delete(0, sb_moshi.toString().length());
						sb_title.append(str_value.get(0));
						sb_jiage.append(str_value.get(1));
						sb_moshi.append(str_value.get(2));
						// Rows already shown are rebound with the new values.
						notifyDataSetChanged();
					}
					break;
				}
			}
			
		};
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder=null;
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_submitmymanuscript_lv, null);
			holder.tv_id=(TextView)convertView.findViewById(R.id.tv_id);//编号
			holder.tv_zhuangtai=(TextView)convertView.findViewById(R.id.tv_zhuangtai);//状态
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);//标题
			holder.tv_jiage=(TextView)convertView.findViewById(R.id.tv_jiage);//价格
			holder.tv_moshi=(TextView)convertView.findViewById(R.id.tv_moshi);//模式
			holder.tv_addtime=(TextView)convertView.findViewById(R.id.tv_addtime);//投稿时间
			holder.tv_check=(TextView)convertView.findViewById(R.id.tv_check);//查看按钮
			convertView.setTag(holder);
		}else{
			holder=(MyHolder)convertView.getTag();
		}
		
		Bean_submitMyManuscipt bs=list.get(position);
		if(bs!=null){
			holder.tv_id.setText("编号["+bs.getId()+"]");
			holder.tv_addtime.setText(bs.getAddtime());
			holder.tv_title.setText(sb_title.toString());
			holder.tv_jiage.setText("￥"+sb_jiage.toString());
			holder.tv_moshi.setText(sb_moshi.toString());
			// Status codes: 0 unreviewed, 1 to 3 first to third prize, 5 not adopted, 8 qualified,
			// 9 won the bid.
			int zhuangtai=bs.getZhuangtai();
			if(zhuangtai==0){
				holder.tv_zhuangtai.setText("未审核");
			}else if(zhuangtai==1){
				holder.tv_zhuangtai.setText("一等奖");
			}else if(zhuangtai==2){
				holder.tv_zhuangtai.setText("二等奖");
			}else if(zhuangtai==3){
				holder.tv_zhuangtai.setText("三等奖");
			}else if(zhuangtai==5){
				holder.tv_zhuangtai.setText("未采纳");
			}else if(zhuangtai==8){
				holder.tv_zhuangtai.setText("合格");
			}else if(zhuangtai==9){
				holder.tv_zhuangtai.setText("中标");
			}
		}
		return convertView;
	}

	class MyHolder{
		TextView tv_id;//编号
		TextView tv_zhuangtai;//状态
		TextView tv_title;//标题
		TextView tv_jiage;//价格
		TextView tv_moshi;//模式
		TextView tv_addtime;//投稿时间
		TextView tv_check;//查看按钮
	}
}
