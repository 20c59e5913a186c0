/*
 * Shows service-detail entries as list rows with a title, content text and an avatar image fetched
 * from the network. getView reuses recycled rows through a holder and hands any non-empty avatar
 * URL to loadingImg, which loads it with the xUtils BitmapUtils class.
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

import www.youke.bean.Bean_service_detail;

/**
 * 服务详情
 */
public class Adapter_service_detail extends BaseAdapter {
	private  Context context;
	private List<Bean_service_detail> list;

	public Adapter_service_detail(Context context,List<Bean_service_detail> list) {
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
	public View getView(int position, View contentView, ViewGroup parent) {
		MyHolder holder=null;
		// contentView is the recycled row; when it is null the layout is inflated and its three
		// child views are cached in the tag.
		if(contentView==null){
			holder=new MyHolder();
			contentView=LayoutInflater.from(context).inflate(R.layout.adapter_service_detail, null);
			holder.img_avatar=(ImageView)contentView.findViewById(R.id.img_avatar);//头像
			holder.tv_content=(TextView)contentView.findViewById(R.id.tv_content);//内容
			holder.tv_title=(TextView)contentView.findViewById(R.id.tv_title);//标题
			contentView.setTag(holder);
		}else{
			holder=(MyHolder)contentView.getTag();
		}
		Bean_service_detail bs=list.get(position);
		if(bs!=null){
			holder.tv_content.setText(bs.getContent());
			holder.tv_title.setText(bs.getTitle());
			String img_url=bs.getAvatar();
			// Null and empty URLs are skipped, so no image load starts for entries without an
			// avatar.
			if(img_url!=null&&!"".equals(img_url)){
				loadingImg(holder.img_avatar, img_url);
			}
		}
		
		
		return contentView;
	}


	/**
	 * Builds a new BitmapUtils for each call, asks it to display the URL into the given ImageView,
	 * then sets the schedule drawable as its default load-failure image.
	 */
	private void loadingImg(ImageView img,String url){//显示网络图片
			BitmapUtils bu=new BitmapUtils(context);
			bu.display(img, url);
			bu.configDefaultLoadFailedImage(R.drawable.schedule);
		
	}

	
	class MyHolder{
		ImageView img_avatar;//头像
		TextView tv_content;//内容
		TextView tv_title;//标题
	}

}
