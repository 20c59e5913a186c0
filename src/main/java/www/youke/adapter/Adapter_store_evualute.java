/*
 * Lists store evaluations, with each row showing the comment text, the task title and the
 * employer's avatar loaded from its URL. Rows are inflated once and reused through a holder kept
 * in the view tag. loadingImg is public and creates a fresh BitmapUtils on each call to show an
 * image URL in an ImageView.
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
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import www.youke.bean.Bean_store_evualute;

public class Adapter_store_evualute extends BaseAdapter {
	private List<Bean_store_evualute> list;
	private Context context;

	public Adapter_store_evualute(Context context,List<Bean_store_evualute> list) {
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
		// Only new rows inflate the layout and look up their three views; recycled ones read the
		// holder back from the tag.
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapater_store_evualute, null);
			holder.img_guzhu_avatar=(ImageView)convertView.findViewById(R.id.img_guzhu_avatar);//头像
			holder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);//评论内容
			holder.tv_task_title=(TextView)convertView.findViewById(R.id.tv_task_title);//任务标题
			convertView.setTag(holder);
		}else{
			holder=(MyHolder)convertView.getTag();
		}
		Bean_store_evualute bs=list.get(position);
		if(bs!=null){
			holder.tv_content.setText(bs.getContent());
			holder.tv_task_title.setText(bs.getTask_title());
			// The avatar is loaded only for a non-null, non-empty URL.
			if(bs.getGuzhu_avatar()!=null&&!"".equals(bs.getGuzhu_avatar())){
				loadingImg(holder.img_guzhu_avatar, bs.getGuzhu_avatar());
			}
		}
		
		return convertView;
	}

	
	/**
	 * Loads url into img through xUtils BitmapUtils, building a new instance on every call.
	 */
	public void loadingImg(ImageView img,String url){//显示网络图片
		BitmapUtils bu=new BitmapUtils(context);
		bu.display(img, url);
	}
	
	class MyHolder{
		ImageView img_guzhu_avatar;//顾主头像
		TextView tv_content;//评论内容
		TextView tv_task_title;//任务标题
	}

}
