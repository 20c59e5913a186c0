/*
 * Binds a list of reward-detail records to rows of the adapter_detail_xuanshang layout. Each row's
 * child views are looked up once and cached in a MyHolder stored as the view's tag, so recycled
 * rows skip findViewById. getView copies the record's time, id and tuishou text, turns the integer
 * zhuangtai into a label plus an optional icon, and hands non-empty avatar and level strings to
 * the shared ImageLoader, which fills the two image views.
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

import www.youke.bean.Bean_detail_xuanshang_require;
import www.youke.utils.ImageLoader;

/**
 * 悬赏明细(需求者)适配器
 *
 */
public class Adapter_detail_xuanshang extends BaseAdapter {
	/**
	 * Read on every call: getCount and getItem go straight to this list, so it must not be null,
	 * and edits to it show only after the owning view refreshes.
	 */
	private List<Bean_detail_xuanshang_require> list = null;
	private Context context = null;
	private ImageLoader imageLoader=null;
	private int moshi=0;
	public Adapter_detail_xuanshang(List<Bean_detail_xuanshang_require> list,
			Context context,int moshi) {
		this.list = list;
		this.context = context;
		this.moshi=moshi;
		// One ImageLoader per adapter, shared by all rows, so every avatar and level image goes
		// through the same instance.
		imageLoader=new ImageLoader(context);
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
		// The row position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder = null;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_detail_xuanshang, null);
			holder.tv_addtime=(TextView) convertView.findViewById(R.id.tv_addtime);
			holder.tv_id=(TextView) convertView.findViewById(R.id.tv_id);
			holder.tv_tuishou=(TextView) convertView.findViewById(R.id.tv_tuishou);
			holder.tv_zhuangtai=(TextView) convertView.findViewById(R.id.tv_zhuangtai);
			
			holder.img_avatar=(ImageView) convertView.findViewById(R.id.img_avatar);
			holder.img_level=(ImageView) convertView.findViewById(R.id.img_level);
			holder.img_zhuangtai=(ImageView) convertView.findViewById(R.id.img_zhuangtai);
			
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		Bean_detail_xuanshang_require bdxr=list.get(position);
		if(bdxr!=null){
			holder.tv_addtime.setText(bdxr.getAddtime());
			// Concatenating with an empty string turns the id into text; a bare int passed to
			// setText would select the resource-id overload instead.
			holder.tv_id.setText(bdxr.getId()+"");
			holder.tv_tuishou.setText(bdxr.getTuishou());/** 推手 */
			 
			// Each listed status sets both label and icon. For example, 8 shows hege with 合格, and
			// 0 shows 未审核 and hides the icon while keeping its space. Status 9 reuses the
			// first-prize icon ydj with the label 中标.
			switch (bdxr.getZhuangtai()) {
			
			case 8:/** 状态 */
				holder.img_zhuangtai.setVisibility(View.VISIBLE);
				holder.img_zhuangtai.setImageResource(R.drawable.hege);
				holder.tv_zhuangtai.setText("合格");
				break;
			case 5:
				holder.img_zhuangtai.setVisibility(View.VISIBLE);
				holder.img_zhuangtai.setImageResource(R.drawable.buhege);
				holder.tv_zhuangtai.setText("不合格");
				break;
			case 0:
				holder.tv_zhuangtai.setText("未审核");
				holder.img_zhuangtai.setVisibility(View.INVISIBLE);
				break;
			case 1:
				holder.img_zhuangtai.setVisibility(View.VISIBLE);
				holder.img_zhuangtai.setImageResource(R.drawable.ydj);
				holder.tv_zhuangtai.setText("一等奖");
				break;
			case 2:
				holder.img_zhuangtai.setVisibility(View.VISIBLE);
				holder.img_zhuangtai.setImageResource(R.drawable.edj);
				holder.tv_zhuangtai.setText("二等奖");
				break;
			case 3:
				holder.img_zhuangtai.setVisibility(View.VISIBLE);
				holder.img_zhuangtai.setImageResource(R.drawable.sdj);
				holder.tv_zhuangtai.setText("三等奖");
				break;
			case 9:
				holder.img_zhuangtai.setVisibility(View.VISIBLE);
				holder.img_zhuangtai.setImageResource(R.drawable.ydj);
				holder.tv_zhuangtai.setText("中标");/**中标显示第一名**/
				break;
			default:
				break;
			}
			// Only a non-null, non-empty string is passed to the loader; the same rule applies to
			// the level image below.
			if(bdxr.getAvatar()!=null&&!"".equals(bdxr.getAvatar())){
				imageLoader.DisplayImage(bdxr.getAvatar(), holder.img_avatar);
			}
			if(bdxr.getLevel()!=null&&!"".equals(bdxr.getLevel())){
				imageLoader.DisplayImage(bdxr.getLevel(), holder.img_level);
			}
			
		}
		return convertView;
	}
	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class MyHolder {
		TextView tv_addtime,tv_id,tv_tuishou,tv_zhuangtai;
		ImageView img_avatar,img_level,img_zhuangtai;
	}
}
