/*
 * Lets the user pick store categories and hands the picks back when the screen closes. onCreate
 * builds the handler, then fetches the category list. setData turns each big category into a
 * checkbox with a grid of its small categories, and the grid is visible only while the box is
 * checked. Checks and grid taps add or remove ids in three lists. The overridden finish sends
 * those lists as message 10012 to the static handler of Activity_store_maintain or
 * Activity_store_addStore, chosen by the tag extra.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.sandahanetpushinghands.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_gv_item;
import www.youke.bean.Bean_store_type_b;
import www.youke.bean.Bean_store_type_s;
import www.youke.holder.MyHolder;
import www.youke.utils.MyAsyncTask_get;

public class Activity_selectType extends Activity {

	/**
	 * Ids are kept as strings, so remove deletes by value rather than by index. list_id_b and
	 * list_id_b_name grow and shrink together.
	 */
	private List<String> list_id_s = new ArrayList<String>(); // 选中的小分类id
	private List<String> list_id_b = new ArrayList<String>(); // 选中的大分类id
	private List<String> list_id_b_name = new ArrayList<String>(); // 选中的大分类名称
	/**
	 * Taken from the intent. 0 sends results to Activity_store_maintain; anything else, including
	 * the -1 default, sends them to Activity_store_addStore.
	 */
	private int tag;
	private LinearLayout linear_item;
	/**
	 * Filled in the same order as rows are added, so a row index is also an index into this list.
	 */
	private List<Bean_store_type_b> list_store_b;
	/**
	 * Static, so it is reachable without this instance. It is replaced each time init runs.
	 */
	public static Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_selecttype);
		tag = getIntent().getIntExtra("tag", -1);
		init();
		// init must come first so that handler is set before it is given to the task.
		MyAsyncTask_get maGet = new MyAsyncTask_get(this, handler);
		maGet.execute("https://www.task-service.example/wiki_ts/store_class.asp");
	}

	public void init() {
		linear_item = (LinearLayout) findViewById(R.id.linear_item);

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1010:
					if (msg.obj != null) {
						setData(msg.obj.toString());
					}
					break;
				}
			};
		};
	}

	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		}
	}

	public void setData(String json) {
		try {
			JSONObject object1 = new JSONObject(json);
			JSONArray array1 = object1.getJSONArray("data");
			list_store_b = new ArrayList<Bean_store_type_b>();
			for (int i = 0; i < array1.length(); i++) {
				Bean_store_type_b bb = new Bean_store_type_b();
				JSONObject object2 = array1.getJSONObject(i);
				bb.setB_id(object2.getInt("b_id"));
				bb.setB_title(object2.getString("b_title"));
				bb.setB_bianhao(object2.getInt("b_bianhao"));

				View view = LayoutInflater.from(this).inflate(R.layout.scrollview_item, null);
				final GridView mgv_item = (GridView) view.findViewById(R.id.mgv_item);
				final CheckBox cb_item = (CheckBox) view.findViewById(R.id.cb_item);
				cb_item.setText(object2.getString("b_title"));
				// Shadows the field tag. Inside the listeners below it is the row index, not the
				// intent extra.
				final int tag = i;
				cb_item.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
						if (isChecked) {
							//选中状态
							cb_item.setTextColor(getResources().getColor(R.color.back1));
							mgv_item.setVisibility(View.VISIBLE);
							// The listener runs only after setData has added this row's bean, so
							// get(tag) finds it.
							list_id_b_name.add(list_store_b.get(tag).getB_title());
							list_id_b.add(list_store_b.get(tag).getB_id()+"");
						}
						else {
							//未选中状态
							cb_item.setTextColor(getResources().getColor(R.color.back3));
							mgv_item.setVisibility(View.GONE);
							// The argument is a String, so this calls remove(Object) and drops the
							// first matching id, not the element at that position.
							list_id_b.remove(list_store_b.get(tag).getB_id()+"");
							list_id_b_name.remove(list_store_b.get(tag).getB_title());
						}
					}
				});

				JSONArray array2 = object2.getJSONArray("sclass");
				List<String> list_gv_item = new ArrayList<String>();
				final List<Bean_store_type_s> list_type_s = new ArrayList<Bean_store_type_s>();
				for (int j = 0; j < array2.length(); j++) {
					JSONObject object3 = array2.getJSONObject(j);
					Bean_store_type_s bs = new Bean_store_type_s();
					bs.setS_bianhao(object3.getInt("s_bianhao"));
					bs.setS_id(object3.getInt("s_id"));
					bs.setS_title(object3.getString("s_title"));
					list_type_s.add(bs);
					list_gv_item.add(object3.getString("s_title"));
				}
				bb.setList(list_type_s);
				list_store_b.add(bb);
				Adapter_gv_item adapter = new Adapter_gv_item(list_gv_item, this);
				mgv_item.setAdapter(adapter);
				mgv_item.setOnItemClickListener(new OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						MyHolder holder = (MyHolder) view.getTag();
						// Whether to add or remove is read from the item's text colors. If the
						// second-to-last character of their string form is 1, the id is added and
						// the color set to back1; otherwise the id is removed and the color set to
						// back4.
						String value = holder.cb_gv_item.getTextColors().toString();
						String str_char = value.substring(value.length() - 2,value.length() - 1);

						if ("1".equals(str_char)) {
							list_id_s.add(list_type_s.get(position).getS_id()+ "");
							holder.cb_gv_item.setTextColor(getResources().getColor(R.color.back1));
						} else {
							holder.cb_gv_item.setTextColor(getResources().getColor(R.color.back4));
							list_id_s.remove(list_type_s.get(position).getS_id()+ "");
						}
					}
				});
				linear_item.addView(view);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back image and the default back press both end here, so the picks are sent on either
	 * path, even when nothing was chosen.
	 */
	public void finish() {
		super.finish();
		Log.i("TAG", "选中的大分类" + list_id_b.toString());
		Log.i("TAG", "选中的小分类" + list_id_s.toString());
		// Each list is sent in its toString form: big ids 3 and 7 give [3, 7], and no picks give
		// [].
		String[] str = new String[] { list_id_b.toString(), list_id_s.toString(), list_id_b_name.toString() };
		Message message = Message.obtain();
		message.what = 10012;
		message.obj = str;
		if (tag == 0) {
			Activity_store_maintain.handler.sendMessage(message);
		} else {
			Activity_store_addStore.handler.sendMessage(message);
		}
	}
}
