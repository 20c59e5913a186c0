package www.youke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

import java.util.List;

import www.youke.holder.MyHolder;

/**
 * 网格项文本适配器
 *
 */
public class Adapter_gv_item extends BaseAdapter {
	private List<String> list_gv_item = null;
	private Context context = null;

	public Adapter_gv_item(List<String> list_gv_item,
			Context context) {
		this.list_gv_item = list_gv_item;
		this.context = context;
		
	}

	@Override
	public int getCount() {
		return list_gv_item.size();
	}

	@Override
	public Object getItem(int position) {
		return list_gv_item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder = null;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_gv_item, null);
			holder.cb_gv_item=(TextView) convertView.findViewById(R.id.cb_gv_item);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// The text is set on every bind, so a recycled row never keeps the previous entry's
		// string.
		holder.cb_gv_item.setText(list_gv_item.get(position));
		
		return convertView;
	}
}
