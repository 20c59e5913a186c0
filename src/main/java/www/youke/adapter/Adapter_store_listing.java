/*
 * List adapter for a store's services; each row shows a cover image, the name, price per unit,
 * number of deals and the store name. Row views are cached in a MyHolder kept as the view's tag,
 * and covers are fetched through one ImageLoader per adapter, which drops a download whose
 * ImageView has since asked for another address.
 */
package www.youke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

import java.util.List;

import www.youke.bean.Bean_store_listting;
import www.youke.utils.ImageLoader;

/**
 * 店铺的服务列表
 */
public class Adapter_store_listing extends BaseAdapter {
	private List<Bean_store_listting> list;
	private Context context;
	private ImageLoader imageLoader;

	public Adapter_store_listing(List<Bean_store_listting> list,Context context) {
		super();
		this.list = list;
		this.context = context;
		// One loader per adapter; every DisplayImage call starts its own download thread.
		imageLoader = new ImageLoader(context);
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
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_store_listing, null);
			holder.img_fengmian=(ImageView)convertView.findViewById(R.id.img_fengmian);//列表图
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);//服务名称
			holder.tv_jiage=(TextView)convertView.findViewById(R.id.tv_jiage);//价格/单位
			holder.tv_chengjiao=(TextView)convertView.findViewById(R.id.tv_chengjiao);//成交
			holder.tv_store_name=(TextView)convertView.findViewById(R.id.tv_store_name);//店铺名称
			convertView.setTag(holder);
		}else{
			holder=(MyHolder)convertView.getTag();
		}
		Bean_store_listting bs=list.get(position);
		if(bs!=null){
			holder.tv_title.setText(bs.getTitle());
			// Text is ￥, the price, a slash, then the unit.
			holder.tv_jiage.setText("￥"+bs.getJiage()+"/"+bs.getDanwei());
			holder.tv_chengjiao.setText("成交"+bs.getChengjiao()+"笔");
			holder.tv_store_name.setText(bs.getStore_name());
			// With no cover address the loader is not called, so a recycled row keeps the image it
			// showed before.
			if(bs.getFengmian()!=null&&!"".equals(bs.getFengmian())){
				imageLoader.DisplayImage(bs.getFengmian(), holder.img_fengmian);
			}
		}
		return convertView;
	}

	class MyHolder{
		ImageView img_fengmian;//列表图
		TextView tv_title;//服务名称
		TextView tv_jiage;//价格/单位
		TextView tv_chengjiao;//成交
		TextView tv_store_name;//店铺名称
	}

}
