/*
 * Builds one plain TextView per task entry in code instead of inflating a layout. Row 0 is a
 * prompt to choose a task; every other row shows the task id, price and title on one line.
 */
package www.youke.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.youke.bean.Bean_sp_submitMyManuscript;

public class Adapter_sp_SubmitMyManuscript extends BaseAdapter {
	private List<Bean_sp_submitMyManuscript> list_sp;
	private Context context;


	public Adapter_sp_SubmitMyManuscript(Context context,
			List<Bean_sp_submitMyManuscript> list_sp) {
		super();
		this.context = context;
		this.list_sp = list_sp;
	}

	@Override
	public int getCount() {
		return list_sp.size();
	}

	@Override
	public Object getItem(int position) {
		return list_sp.get(position);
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
			// setTextSize with a float uses scaled pixels, so 12 follows the user's font scale.
			convertView=new TextView(context);
			holder.tv_sp=(TextView)convertView;
			holder.tv_sp.setTextSize(12);
			convertView.setTag(holder);
		}else{
			holder=(MyHolder)convertView.getTag();
		}
		
		Bean_sp_submitMyManuscript bss=list_sp.get(position);
		if(bss!=null){
			// The first entry is always rendered as the prompt, whatever its bean holds, but only
			// when that bean is non-null.
			if(position==0){
				holder.tv_sp.setText("请选择要查看的任务");
			}else{
				// Example: id 12, price 30 and title T give "[12]  ￥30  T".
				holder.tv_sp.setText("["+bss.getId()+"]  ￥"+bss.getJiage()+"  "+bss.getTitle());
			}
			
		}
		
		
		return convertView;
	}

	class MyHolder{
		TextView tv_sp;
	}
}
