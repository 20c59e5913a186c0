/*
 * List adapter for ledger rows, used directly for reward details and through subclasses for WeChat
 * and Weibo details; each row shows a title, a signed amount and a time. The list type is a
 * wildcard of Bean_offerAAeward so subclasses can pass lists of their own bean subtypes. Row views
 * are cached in a MyHolder kept as the view's tag.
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

import www.youke.bean.Bean_offerAAeward;

/**
 * 财务明细列表（悬赏明细；微信、微博明细共用此行）
 */
public class Adapter_offerAReward extends BaseAdapter {
	private Context context;
	/**
	 * Only read from, which is all a wildcard list allows here.
	 */
	private List<? extends Bean_offerAAeward> list;

	public Adapter_offerAReward(Context context,List<? extends Bean_offerAAeward> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder=null;
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_ledger, null);
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);//说明
			holder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);//金额
			holder.tv_addtime=(TextView)convertView.findViewById(R.id.tv_addtime);//时间
			convertView.setTag(holder);
		}else{
			holder=(MyHolder)convertView.getTag();
		}
		Bean_offerAAeward bo=list.get(position);
		if(bo!=null){
			holder.tv_title.setText(bo.getTitle());
			// 收入前加"+"，支出本身带"-"
			if(bo.getMoney()>0){
				holder.tv_money.setText("+"+bo.getMoney());
			}else{
				holder.tv_money.setText(bo.getMoney()+"");
			}
			holder.tv_addtime.setText(bo.getAddtime());
		}
		return convertView;
	}

	class MyHolder{
		TextView tv_title;//说明
		TextView tv_money;//金额
		TextView tv_addtime;//时间
	}

}
