/*
 * Shows the order-grabbing hall. Each row displays a task, and its tv_jiedan button opens a
 * confirm dialog that links to the rules screen. Confirming reloads name and appkey from
 * SaveUserNamePwd and posts uid, appkey and taskid through MyAsyncTask_post with the adapter's
 * handler. The handler turns what 1002 replies into toasts keyed by arg1, and on 0 it also
 * broadcasts action_qiangdan_refresh. The alert field keeps the last dialog so the rules link can
 * close it.
 */
package www.youke.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.activity.Activity_qiangdan_guize;
import com.example.sandahanetpushinghands.R;

import java.util.List;

import www.youke.bean.Bean_qiangdanHall;
import www.youke.utils.MyAsyncTask_post;

/**
 * 抢单大厅适配器
 *
 */
public class Adapter_qiangdanHall extends BaseAdapter {
	private List<Bean_qiangdanHall> list = null;
	private Context context = null;
	private String SHAREDNAME = "SaveUserNamePwd";
	private SharedPreferences sharedP;
	private String str_name, str_appkey;
	private Handler handler;
	/**
	 * Holds the most recently created confirm dialog; it is replaced on each grab click and read
	 * by the rules link.
	 */
	private AlertDialog alert = null;

	public Adapter_qiangdanHall(Context context, List<Bean_qiangdanHall> list) {
		this.context = context;
		this.list = list;
		if (sharedP == null)
			sharedP = context.getSharedPreferences(SHAREDNAME,
					Context.MODE_PRIVATE);
		// Initial read only; the confirm button reads both keys again just before posting.
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		// The no-argument Handler binds to the constructing thread's Looper, so that thread must
		// have one.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1002:
					// arg1 carries a result code. 0 means success, and each listed 2001x or 3001x
					// code maps to one message; for example, 20016 shows the daily grab-limit
					// text. Unlisted codes show nothing.
					if (msg.arg1 == 0) {
						Toast.makeText(context, "抢单成功",
								Toast.LENGTH_SHORT).show();
						/***抢单成功发出广播接收器刷新数据**/
						Intent intent_refresh = new Intent(
								"action_qiangdan_refresh");
						// Sends a broadcast with only an action string. Whatever registered for
						// action_qiangdan_refresh does the reload; this adapter's list is not
						// touched here.
						context.sendBroadcast(intent_refresh);

					} else if (msg.arg1 == 20014) {
						Toast.makeText(context, "找不到相关的任务信息",
								Toast.LENGTH_SHORT).show();
					}else if (msg.arg1 == 20015) {
						Toast.makeText(context, "任务不能接单",
								Toast.LENGTH_SHORT).show();
					}else if (msg.arg1 == 20016) {
						Toast.makeText(context, "超过每天抢单限制",
								Toast.LENGTH_SHORT).show();
					}else if (msg.arg1 == 30015) {
						Toast.makeText(context, "找不到店铺信息",
								Toast.LENGTH_SHORT).show();
					}else if (msg.arg1 == 30016) {
						Toast.makeText(context, "店铺不能进行相关操作",
								Toast.LENGTH_SHORT).show();
					}else if (msg.arg1 == 30017) {
						Toast.makeText(context, "店铺没有通过签约",
								Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			}

		};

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
		MyHolder holder = null;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_qiangdanhall, null);
			holder.tv_bid = (TextView) convertView.findViewById(R.id.tv_bid);
			holder.tv_endtime = (TextView) convertView
					.findViewById(R.id.tv_endtime);
			holder.tv_gaojian = (TextView) convertView
					.findViewById(R.id.tv_gaojian);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.tv_jiage = (TextView) convertView
					.findViewById(R.id.tv_jiage);
			holder.tv_jiedan = (TextView) convertView
					.findViewById(R.id.tv_jiedan);
			holder.tv_sid = (TextView) convertView.findViewById(R.id.tv_sid);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_zhuangtai);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// Final so the confirm listener posts this row's taskid; listeners are reset on every
		// bind, so a recycled row posts its current task.
		final Bean_qiangdanHall bq = list.get(position);
		if (bq != null) {
			holder.tv_id.setText("编号" + bq.getTaskid());/** 编号 **/
			holder.tv_endtime.setText(bq.getEndtime());/** 结束时间 */
			// Values are joined as text; for example, gaojian 3 shows 3个 and jiage 12 shows ￥12.
			holder.tv_gaojian.setText(bq.getGaojian() + "个");/** 稿件(个) */
			holder.tv_bid.setText(bq.getBtitle());/** 大标题 */
			holder.tv_jiage.setText("￥" + bq.getJiage());/** 价格 */
			holder.tv_sid.setText("-" + bq.getStitle());/** 小标题 */
			holder.tv_title.setText(bq.getTitle());/** 标题 */
			holder.tv_zhuangtai.setText(bq.getZhuangtai());
			/** 抢单按钮监听 */
			holder.tv_jiedan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder ab = new AlertDialog.Builder(context);
					ab.setTitle("提示");
					
					// popup_guize supplies the dialog body, and its tv_guize text serves as the
					// link to the rules screen.
					View view_alert=LayoutInflater.from(context).inflate(R.layout.popup_guize, null);
					TextView tv=(TextView) view_alert.findViewById(R.id.tv_guize);
					/*** 规则 */
					tv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Closes the open confirm dialog so it does not stay behind the rules
							// screen once Activity_qiangdan_guize starts.
							if (alert!=null) {
								alert.dismiss();
							}
							Intent intent_guize=new Intent(context, Activity_qiangdan_guize.class);
							context.startActivity(intent_guize);
						}
					});
					ab.setView(view_alert);
					ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							/** 发送接单数据（大厅可能在登录前建好，此时再取登录信息） */
							str_name = sharedP.getString("name", null);
							str_appkey = sharedP.getString("appkey", null);
							// Nothing in the body is URL-encoded; for example, name a, appkey k
							// and taskid 7 give uid=a&appkey=k&taskid=7.
							MyAsyncTask_post mayT = new MyAsyncTask_post(
									context, "uid=" + str_name + "&appkey="
											+ str_appkey + "&taskid="
											+ bq.getTaskid(), handler);
							mayT.execute("https://www.tuishou.example/wiki_ts/guyong_qiangdan.asp");
						}
					});
					ab.setNegativeButton("取消", null);
					// Stored before show so the rules link inside this same dialog can dismiss it.
					alert = ab.create();
					alert.show();
				}
			});

		}
		return convertView;
	}

	/**
	 * Caches the row's child views, including the tv_jiedan button, once per inflated row.
	 */
	class MyHolder {
		TextView tv_id, tv_zhuangtai, tv_bid, tv_title, tv_gaojian, tv_sid,
				tv_jiage, tv_endtime;
		TextView tv_jiedan;
	}
}
