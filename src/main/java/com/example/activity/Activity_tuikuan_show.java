/*
 * Shows the refund details for one task and lets the user agree to or reject the refund. onCreate
 * reads the task id from the launching Intent, and init loads the stored credentials, binds the
 * views and builds the Handler. After that a GET request for the task detail is started with that
 * Handler. The 1010 message fills in the price, reason, progress image and attachment grid, and it
 * reveals the agree and reject buttons only when the response flags them. Those buttons post to
 * the refund endpoint, and the 1002 and 1003 messages report the result as a toast.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyAsyncTask_post2;
import www.youke.utils.MyGridview;
import www.youke.utils.Interface;

/**
 * 退款详情
 */
public class Activity_tuikuan_show extends Activity {

	/**
	 * Task id from the launching Intent; it is -1 when the extra is missing, and it is still sent
	 * in every request.
	 */
	private int taskid;

	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";

	private String str_name;
	private String str_appkey;

	private TextView bt_disagree;
	private TextView bt_agree;

	private TextView tv_price;

	private TextView tv_cause;

	private MyGridview mgv_renwu;

	private ImageView img_schedule;
	private TextView tv_schedule0;
	private TextView tv_schedule1;
	private TextView tv_schedule2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tuikuan_show);
		taskid = getIntent().getIntExtra("taskid", -1);
		// init must run before the request because it sets str_name, str_appkey and handler, which
		// the URL and the task both use; with the order reversed, handler would be null.
		init();
		new MyAsyncTask_get(this, handler).execute("https://www.taskhub.example/wiki_ts/task_guyong_detail.asp?uid=" + Interface.encode(str_name) + "&appkey="
				+ Interface.encode(str_appkey) + "&taskid=" + taskid);
	}

	public void init() {
		// All replies arrive here on the main thread. 1010 carries the detail JSON text in obj,
		// while 1002 and 1003 carry a result code in arg1.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 1010:
					if (msg.obj == null) {

					} else {
						try {
							JSONObject jsonObject = new JSONObject(msg.obj.toString());
							tv_price.setText(jsonObject.getDouble("tuikuan_price") + "");
							// tv_cause is looked up only here, not in init, so it stays null until
							// the first detail reply arrives.
							tv_cause = (TextView) findViewById(R.id.tv_cause);
							tv_cause.setText(jsonObject.getString("zhongzhi_yuanyin"));

							// 根据终止状态显示进度
							int zhongzhi = jsonObject.getInt("zhongzhi");
							// zhongzhi picks the progress stage. 1, 3 or 4 shows jindu2 and colors
							// the middle label, and 2 shows jindu3 and colors the last label. Any
							// other value leaves the initial image and colors.
							if (zhongzhi == 1 || zhongzhi == 3 || zhongzhi == 4) {
								img_schedule.setImageResource(R.drawable.jindu2);
								tv_schedule1.setTextColor(getResources().getColor(R.color.back1));
							} else if (zhongzhi == 2) {
								img_schedule.setImageResource(R.drawable.jindu3);
								tv_schedule2.setTextColor(getResources().getColor(R.color.back1));
							}

							String zhongzhi_fujian = jsonObject.getString("zhongzhi_fujian");
							// The literal text "null" is treated like an empty field, so no grid
							// is built when there are no attachments.
							if (zhongzhi_fujian != null && !"".equals(zhongzhi_fujian) && !"null".equals(zhongzhi_fujian)) {
								// Attachments arrive as a comma-separated URL list, but the grid
								// shows numbered labels instead. For example, "a,b" gives 附件1 and
								// 附件2, and tapping position 1 opens b through ACTION_VIEW.
								final String[] renwu_fujian_array = zhongzhi_fujian.split(",");
								String[] renwu_array = new String[renwu_fujian_array.length];
								for (int i = 0; i < renwu_array.length; i++) {
									renwu_array[i] = "附件" + (i + 1);
								}
								ArrayAdapter<String> adapter_renwu = new ArrayAdapter<String>(Activity_tuikuan_show.this, R.layout.item_gridview,
										renwu_array);
								mgv_renwu.setAdapter(adapter_renwu);
								mgv_renwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
										Intent i = new Intent(Intent.ACTION_VIEW);
										i.setData(Uri.parse(renwu_fujian_array[position]));
										startActivity(i);
									}
								});
							}

							// Each button is shown only when its flag equals 1, and any other
							// value hides it, so the reply decides which actions are offered.
							int tongyi_btn = jsonObject.getInt("tongyi_btn");
							if (tongyi_btn == 1) {
								bt_agree.setVisibility(View.VISIBLE);
								bt_agree.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										// Agree uses MyAsyncTask_post and reject uses
										// MyAsyncTask_post2 against the same endpoint, differing
										// only in the act parameter; both report back to this
										// handler.
										new MyAsyncTask_post(Activity_tuikuan_show.this, "uid=" + str_name + "&appkey=" + str_appkey + "&taskid="
												+ taskid + "&act=agree", handler).execute("https://www.taskhub.example/wiki_ts/guyong_tuikuan.asp");
									}
								});
							} else {
								bt_agree.setVisibility(View.GONE);
							}
							int jujue_btn = jsonObject.getInt("jujue_btn");
							if (jujue_btn == 1) {
								bt_disagree.setVisibility(View.VISIBLE);
								bt_disagree.setOnClickListener(new View.OnClickListener() {
									public void onClick(View arg0) {
										new MyAsyncTask_post2(Activity_tuikuan_show.this, "uid=" + str_name + "&appkey=" + str_appkey + "&taskid="
												+ taskid + "&act=disagree", handler).execute("https://www.taskhub.example/wiki_ts/guyong_tuikuan.asp");
									}
								});
							} else {
								bt_disagree.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				// Agree result: arg1 0 means success, and both buttons are hidden so the choice
				// cannot be submitted again. The listed codes get specific messages, and anything
				// else falls back to the generic failure text.
				case 1002:
					if (msg.arg1 == 0) {
						Toast.makeText(Activity_tuikuan_show.this, "您已同意退款", Toast.LENGTH_SHORT).show();
						bt_disagree.setVisibility(View.GONE);
						bt_agree.setVisibility(View.GONE);
					} else if (msg.arg1 == 20014) {
						Toast.makeText(Activity_tuikuan_show.this, "找不到相关的任务信息", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 20018) {
						Toast.makeText(Activity_tuikuan_show.this, "任务已退款", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 20019) {
						Toast.makeText(Activity_tuikuan_show.this, "任务不能执行相关操作", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 20020) {
						Toast.makeText(Activity_tuikuan_show.this, "任务未开通", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Activity_tuikuan_show.this, "退款失败", Toast.LENGTH_SHORT).show();
					}
					break;
				// Reject result, handled like the agree case; only the success text differs.
				case 1003:
					if (msg.arg1 == 0) {
						Toast.makeText(Activity_tuikuan_show.this, "您已拒绝退款", Toast.LENGTH_SHORT).show();
						bt_disagree.setVisibility(View.GONE);
						bt_agree.setVisibility(View.GONE);
					} else if (msg.arg1 == 20014) {
						Toast.makeText(Activity_tuikuan_show.this, "找不到相关的任务信息", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 20018) {
						Toast.makeText(Activity_tuikuan_show.this, "任务已退款", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 20019) {
						Toast.makeText(Activity_tuikuan_show.this, "任务不能执行相关操作", Toast.LENGTH_SHORT).show();
					} else if (msg.arg1 == 20020) {
						Toast.makeText(Activity_tuikuan_show.this, "任务未开通", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Activity_tuikuan_show.this, "退款失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		};
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		bt_disagree = (TextView) findViewById(R.id.bt_disagree);
		bt_agree = (TextView) findViewById(R.id.bt_agree);

		tv_price = (TextView) findViewById(R.id.tv_price);

		mgv_renwu = (MyGridview) findViewById(R.id.mgv_renwu);

		img_schedule = (ImageView) findViewById(R.id.img_schedule);
		tv_schedule0 = (TextView) findViewById(R.id.tv_schedule0);
		tv_schedule1 = (TextView) findViewById(R.id.tv_schedule1);
		tv_schedule2 = (TextView) findViewById(R.id.tv_schedule2);
	}

	private Handler handler;

	/**
	 * Layout click handler; only the back area is handled, and it closes this screen.
	 */
	public void clickButton(View v) {
		switch (v.getId()) {
		case R.id.linear_finish:
			finish();
			break;
		}
	}

}
