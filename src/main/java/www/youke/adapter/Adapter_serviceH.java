/*
 * Binds service-hall beans to list rows, inflating the row layout once per recycled view and
 * caching its seven text fields in a holder. Each bind writes the due date, the title, the price
 * with a yuan sign, and the id plus the entry, qualified and unreviewed counts converted to text.
 */
package www.youke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

import java.util.List;

import www.youke.bean.Bean_serviceHall;

public class Adapter_serviceH extends BaseAdapter {
	private List<Bean_serviceHall> list_serverceH;//服务大厅
	private Context context;

	public Adapter_serviceH(Context context,List<Bean_serviceHall> list_serverceH) {
		super();
		this.context = context;
		this.list_serverceH=list_serverceH;
	}

	@Override
	public int getCount() {
		return list_serverceH.size();
	}

	@Override
	public Object getItem(int position) {
		return list_serverceH.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder=null;
		// New rows inflate and look up their fields once; recycled rows reuse the holder stored as
		// the view's tag.
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_servicehall, null);
			holder.tv_id=(TextView)convertView.findViewById(R.id.tv_id);//id
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);//标题
			holder.tv_jiage=(TextView)convertView.findViewById(R.id.tv_jiage);//价格
			holder.tv_daoqi=(TextView)convertView.findViewById(R.id.tv_daoqi);//交稿日期
			holder.tv_gaojian=(TextView)convertView.findViewById(R.id.tv_gaojian);//应征数
			holder.tv_hege=(TextView)convertView.findViewById(R.id.tv_hege);//入围数
			holder.tv_weishen=(TextView)convertView.findViewById(R.id.tv_weishen);//未审稿
			convertView.setTag(holder);
		}else{
			holder=(MyHolder)convertView.getTag();
		}
		Bean_serviceHall bs=list_serverceH.get(position);
		if(bs!=null){
			holder.tv_daoqi.setText(bs.getDaoqi());
			// Appending an empty string turns the value into text; if the getter returns an int,
			// passing it straight to setText would be read as a string resource id.
			holder.tv_gaojian.setText(bs.getGaojian()+"");//应征数
			holder.tv_hege.setText(bs.getHege()+"");//入围数
			holder.tv_id.setText(bs.getId()+"");//id
			// The price is prefixed with a fullwidth yuan sign, so 50 shows as ￥50.
			holder.tv_jiage.setText("￥"+bs.getJiage());
			holder.tv_title.setText(bs.getTitle());
			holder.tv_weishen.setText(bs.getWeishen()+"");//未审核
		}
		
		return convertView;
	}

	class MyHolder{
		TextView tv_id;//id
		TextView tv_title;//标题
		TextView tv_jiage;//价格
		TextView tv_daoqi;//交稿期限
		TextView tv_gaojian;//应征数
		TextView tv_hege;//合格数
		TextView tv_weishen;//未审核
	}


}
