/*
 * List adapter for message-center rows; each row shows a message's title, sender and time plus an
 * unread marker. A row layout is inflated only when no recycled view is given, and its TextViews
 * are kept in a MyHolder stored as the view's tag, so reused rows only get new text.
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

import www.youke.bean.Bean_infor_center;

/**
 * 信息中心 消息列表
 */
public class Adapter_infmation_center extends BaseAdapter {
	private Context context;
	private List<Bean_infor_center> list;

	public Adapter_infmation_center(Context context,List<Bean_infor_center> list) {
		super();
		this.context = context;
		this.list = list;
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
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder=null;
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_infor_center, null);
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);//标题
			holder.tv_people=(TextView)convertView.findViewById(R.id.tv_people);//发送人
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);//时间
			holder.tv_weidu=(TextView)convertView.findViewById(R.id.tv_weidu);//未读标记
			convertView.setTag(holder);
		}else{
			holder=(MyHolder)convertView.getTag();
		}
		Bean_infor_center bc=list.get(position);
		// A null entry leaves a recycled row showing the data it had before.
		if(bc!=null){
			holder.tv_title.setText(bc.getTitle());
			holder.tv_people.setText(bc.getSender());
			holder.tv_time.setText(bc.getAddtime());
			// 状态2为已读，其余显示未读
			if(bc.getZhuangtai()!=2){
				holder.tv_weidu.setVisibility(View.VISIBLE);
			}else{
				holder.tv_weidu.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class MyHolder{
		TextView tv_title;//标题
		TextView tv_people;//发送人
		TextView tv_time;//时间
		TextView tv_weidu;//未读标记
	}

}
