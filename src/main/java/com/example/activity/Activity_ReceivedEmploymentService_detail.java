/*
 * Shows the detail of one hired-service task for the logged-in user and lets them upload and
 * submit draft files for it. onCreate runs init to read the stored uid and appkey, bind views and
 * build the shared Handler, then starts a GET whose JSON reply the Handler turns into labels,
 * buttons and clickable attachment entries. Images come from the gallery (decoded small, saved and
 * compressed) or from the camera (cropped in place), then go to an upload task that reports back
 * through the same Handler. Each successful upload adds a filename to list_fujian. clickButton
 * joins list_fujian with commas and posts it as gaojian_fujian.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MD5Utils;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_loadingIMG;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyBitmapUtils;
import www.youke.utils.Interface;

/**
 * All network results arrive on the single handler built in init, routed by msg.what, so every
 * async task must be constructed after init has run.
 */
public class Activity_ReceivedEmploymentService_detail extends Activity {
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name;
	private String str_appkey;
	private TextView tv_fuwu_id;
	private TextView tv_title;
	private TextView tv_guzhu;
	private TextView tv_jiage;
	private WebView tv_content;
	private TextView tv_starttime;
	private TextView tv_endtime;
	private TextView tv_tijiao;
	private TextView tv_xiugai;
	private TextView tv_zhongzhi;
	private Handler handler;
	/**
	 * Read from the launching Intent's "taskid" extra. It is -1 when the extra is absent, and it
	 * is sent unchanged in both the detail GET and the submit POST.
	 */
	private int taskid;
	/**
	 * Filled from the detail JSON. clickButton treats null or empty as "no contact available".
	 */
	private String qq;
	private TextView tv_task_zhuangtai;
	private LinearLayout linear_add_jiaogao_fujian;// 交稿时需要显示的附件
	private LinearLayout linear_task_fujian;// 提交任务时输入的附件
	private TextView tv_select_fujian;
	private TextView tv_jiaogao_zhuangtai;
	/**
	 * Request codes for startActivityForResult. Gallery uses addimg_tag 0, camera uses camera_tag
	 * 1, and the follow-up crop uses CROP_PHOTO 2, so the three must stay distinct.
	 */
	private static final int CROP_PHOTO = 2;// 剪切图库
	private File file;
	/**
	 * Files that will be submitted: existing draft links split from jiaogao_fujian plus filenames
	 * returned by each successful upload. Delete actions remove entries by value, and the size
	 * check in clickButton caps picking at 5 entries.
	 */
	private List<String> list_fujian = new ArrayList<>();
	// 点击选择附件后的界面
	private PopupWindow popupWindow_filtrate_shang;
	private static final int camera_tag = 1;
	private static final int addimg_tag = 0;
	private Bitmap bm;
	private ColorDrawable dw;
	// 开通时显示的新稿件
	private LinearLayout linear_add_xingaojian;
	/**
	 * Running count used only to label new upload entries. It is never decremented when one is
	 * deleted, so labels keep increasing.
	 */
	private int tag_xingaojian = 0;
	private AlertDialog.Builder ab_deleteImg;
	/**
	 * Reassigned every time an attachment entry is tapped. The look, delete and cancel listeners
	 * all dismiss through this field, so they act on the most recently created popup.
	 */
	private PopupWindow popupWindow_filtrate;
	/**
	 * Reused buffer for the jiaogao_fujian string. It is cleared before each fill so a second
	 * detail reply does not append to the first.
	 */
	StringBuffer url_link = new StringBuffer();
	/**
	 * Fixed camera output file in the public DCIM folder. uri_camera points at it and is both the
	 * capture target and the crop input and output.
	 */
	private File file_saveCamera;
	private File file_folder;
	private Uri uri_camera;
	private int tag_imgNum = 0;

	/**
	 * Order matters: init must run before the GET is built, because handler is null until init
	 * assigns it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_received_detail);
		taskid = getIntent().getIntExtra("taskid", -1);
		init();
		MyAsyncTask_get myAsyncTask_get = new MyAsyncTask_get(Activity_ReceivedEmploymentService_detail.this, handler);
		// uid and appkey pass through Interface.encode before being placed in the query string;
		// taskid is appended as a plain int.
		StringBuffer url = new StringBuffer("https://www.task-site.example/wiki_ts/task_guyong_detail.asp?uid=" + Interface.encode(str_name) + "&appkey=" + Interface.encode(str_appkey) + "&taskid=" + taskid);
		myAsyncTask_get.execute(url.toString());
	}

	/**
	 * Loads credentials, binds every view, builds the message handler, prepares the camera file
	 * and builds the album/camera chooser popup. It performs no network calls itself.
	 */
	@SuppressLint("JavascriptInterface")
	public void init() {
		// str_name and str_appkey become null if the preferences lack "name" or "appkey".
		sharedP = this.getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		dw = new ColorDrawable(Color.TRANSPARENT);
		linear_add_jiaogao_fujian = (LinearLayout) findViewById(R.id.linear_add_jiaogao_fujian);
		tv_select_fujian = (TextView) findViewById(R.id.tv_select_fujian);
		tv_fuwu_id = (TextView) findViewById(R.id.tv_fuwu_id);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_guzhu = (TextView) findViewById(R.id.tv_guzhu);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_content = (WebView) findViewById(R.id.tv_content);
		tv_task_zhuangtai = (TextView) findViewById(R.id.tv_task_zhuangtai);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_endtime = (TextView) findViewById(R.id.tv_endtime);
		tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
		tv_xiugai = (TextView) findViewById(R.id.tv_xiugai);
		tv_zhongzhi = (TextView) findViewById(R.id.tv_zhongzhi);
		tv_jiaogao_zhuangtai = (TextView) findViewById(R.id.tv_jiaogao_zhuangtai);
		linear_task_fujian = (LinearLayout) findViewById(R.id.linear_task_fujian);
		linear_add_xingaojian = (LinearLayout) findViewById(R.id.linear_add_xingaojian);
		// Dispatches on msg.what. Cases 1010, 1002, 1003, 1006 and 1001 each expect a differently
		// shaped result; any other code is ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Renders the detail reply. Every getString/getInt throws JSONException on a
				// missing key, which jumps to the catch and leaves the rest of the screen
				// unfilled.
				case 1010:
					if (msg.obj != null) {
						Log.i("TAG", msg.obj.toString());
						try {
							final JSONObject object = new JSONObject(msg.obj.toString());
							// qq is read before errcode is checked, so it is stored even when
							// errcode is non-zero and nothing else is shown.
							qq = object.getString("qq");
							if (object.getInt("errcode") == 0) {
								tv_fuwu_id.setText(taskid + "");
								tv_title.setText(object.getString("title"));
								tv_guzhu.setText(object.getString("guzhu"));
								// getDouble plus "" gives Java's double text, e.g. a jiage of 50
								// is shown as "50.0".
								tv_jiage.setText(object.getDouble("jiage") + "");
								WebSettings ws_tv_content = tv_content.getSettings();
								ws_tv_content.setTextSize(WebSettings.TextSize.NORMAL);
								ws_tv_content.setSupportZoom(false);
								// The content HTML is rendered with JavaScript off and a null base
								// URL, so it displays as static markup.
								ws_tv_content.setJavaScriptEnabled(false);
								ws_tv_content.setDomStorageEnabled(true);
								tv_content.loadDataWithBaseURL(null, object.getString("content"), "text/html", "utf-8", null);
								tv_starttime.setText(object.getString("starttime"));
								tv_endtime.setText(object.getString("endtime"));
								url_link.delete(0, url_link.length());
								url_link.append(object.getString("jiaogao_fujian"));
								// A blank value or the literal text "null" means there are no
								// existing drafts, so no entries are created.
								if (url_link.toString() != null && !"".equals(url_link.toString()) && !"null".equals(url_link.toString())) {
									// Comma-separated links become one numbered entry each, e.g.
									// "a,b" gives entries 1 and 2. Each link is also added to
									// list_fujian so it is resubmitted unless deleted.
									final String[] str_url = url_link.toString().split(",");
									for (int i = 0; i < str_url.length; i++) {
										list_fujian.add(str_url[i]);
										// Copies the loop index into a final local so each click
										// listener reads its own array slot.
										final int tag = i;
										TextView tv = new TextView(Activity_ReceivedEmploymentService_detail.this);
										tv.setText("稿件" + (i + 1));
										tv.setTextColor(getResources().getColor(R.color.back1));
										tv.setPadding(0, 0, 10, 0);
										tv.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												if (str_url[tag] == null || "".equals(str_url[tag])) {
													Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "无法查看附件", Toast.LENGTH_SHORT).show();
												} else {
													View popup_view2 = LayoutInflater.from(Activity_ReceivedEmploymentService_detail.this).inflate(R.layout.popup_delete_fujian, null);
													TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
													tv_look.setText("查看附件");
													tv_look.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {
															popupWindow_filtrate.dismiss();
															try {
																Intent i = new Intent("android.intent.action.VIEW");
																i.setData(Uri.parse(str_url[tag]));
																startActivity(i);
															} catch (Exception e) {
																Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "无法查看改稿件", Toast.LENGTH_SHORT).show();
															}
														}
													});

													TextView tv_delete = (TextView) popup_view2.findViewById(R.id.tv_delete);
													tv_delete.setText("删除附件");
													tv_delete.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {
															popupWindow_filtrate.dismiss();
															// Deleting removes both the view and the list entry.
															// The next submission then omits this link.
															linear_add_jiaogao_fujian.removeView(tv);
															list_fujian.remove(str_url[tag]);
														}
													});
													TextView tv_cancel = (TextView) popup_view2.findViewById(R.id.tv_cancel);
													tv_cancel.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {
															popupWindow_filtrate.dismiss();
														}
													});

													// A new focusable bottom popup is built on every
													// tap. The background drawable is set so outside
													// taps and back dismiss it.
													popupWindow_filtrate = new PopupWindow(popup_view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
													popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
													popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
													popupWindow_filtrate.setBackgroundDrawable(dw);
													popupWindow_filtrate.setFocusable(true);
													popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
													popupWindow_filtrate.setBackgroundDrawable(dw);
													popupWindow_filtrate.update();
												}
											}
										});
										linear_add_jiaogao_fujian.addView(tv);
									}
								}
								// The three button flags are read before any visibility change, so
								// a missing key leaves all buttons in their layout state.
								int jiaogao_btn = object.getInt("jiaogao_btn");
								int xiugai_btn = object.getInt("xiugai_btn");
								int zhongzhi_btn = object.getInt("zhongzhi_btn");
								if (object.getInt("jiaogao_zhuangtai") == 0) {
									tv_jiaogao_zhuangtai.setText("未交稿");
								} else {
									tv_jiaogao_zhuangtai.setText("已交稿");
								}
								// A non-zero jiaogao_btn also reveals the file picker. Nothing
								// here hides the picker again when both flags are 0.
								if (jiaogao_btn == 0) {
									tv_tijiao.setVisibility(View.GONE);
								} else {
									tv_tijiao.setVisibility(View.VISIBLE);
									tv_select_fujian.setVisibility(View.VISIBLE);
								}
								if (xiugai_btn == 0) {
									tv_xiugai.setVisibility(View.GONE);
								} else {
									tv_xiugai.setVisibility(View.VISIBLE);
									tv_select_fujian.setVisibility(View.VISIBLE);

								}
								// Only exactly 1 shows terminate. Its click opens
								// Activity_tuikuan_show with the same taskid instead of calling
								// the server here.
								if (zhongzhi_btn == 1) {
									tv_zhongzhi.setVisibility(View.VISIBLE);
									tv_zhongzhi.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent_detail = new Intent(Activity_ReceivedEmploymentService_detail.this, Activity_tuikuan_show.class);
											intent_detail.putExtra("taskid", taskid);
											startActivity(intent_detail);
										}
									});
								} else {
									tv_zhongzhi.setVisibility(View.GONE);
								}
								// Only -1, 0, 1, 4 and 6 have labels. Any other value leaves the
								// status text as it was in the layout.
								int task_zhuangtai = object.getInt("task_zhuangtai");
								if (task_zhuangtai == -1) {
									tv_task_zhuangtai.setText("已关闭");
								} else if (task_zhuangtai == 0) {
									tv_task_zhuangtai.setText("未开通");
								} else if (task_zhuangtai == 1) {
									tv_task_zhuangtai.setText("工作中");
								} else if (task_zhuangtai == 4) {
									tv_task_zhuangtai.setText("已完成");
								} else if (task_zhuangtai == 6) {
									tv_task_zhuangtai.setText("已终止");
								}
								// Task attachments are view-only: the same popup layout is used
								// but its delete option is hidden below.
								String task_fujian = object.getString("task_fujian");
								if (task_fujian != null && !"".equals(task_fujian) && !"null".equals(task_fujian)) {
									final String[] fujian_array = task_fujian.split(",");
									for (int i = 0; i < fujian_array.length; i++) {
										final int tag = i;
										TextView tv = new TextView(Activity_ReceivedEmploymentService_detail.this);
										tv.setText(fujian_array[i]);
										tv.setText("附件" + (i + 1));
										tv.setPadding(0, 0, 10, 0);
										tv.setTextColor(getResources().getColor(R.color.back1));
										tv.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												if (fujian_array[tag] == null || "".equals(fujian_array[tag])) {
													Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "无法查看附件", Toast.LENGTH_SHORT).show();
												} else {
													View popup_view2 = LayoutInflater.from(Activity_ReceivedEmploymentService_detail.this).inflate(R.layout.popup_delete_fujian, null);
													TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
													tv_look.setText("查看附件");
													tv_look.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {
															popupWindow_filtrate.dismiss();
															try {
																Intent i = new Intent("android.intent.action.VIEW");
																i.setData(Uri.parse(fujian_array[tag]));
																startActivity(i);
															} catch (Exception e) {
																Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "无法查看改附件", Toast.LENGTH_SHORT).show();
															}
														}
													});
													TextView tv_delete = (TextView) popup_view2.findViewById(R.id.tv_delete);
													// Hiding delete keeps task attachments out of
													// list_fujian handling entirely; they are never
													// added to it.
													tv_delete.setVisibility(View.GONE);
													TextView tv_cancel = (TextView) popup_view2.findViewById(R.id.tv_cancel);
													tv_cancel.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {
															popupWindow_filtrate.dismiss();
														}
													});
													popupWindow_filtrate = new PopupWindow(popup_view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
													popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
													popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
													popupWindow_filtrate.setBackgroundDrawable(dw);
													popupWindow_filtrate.setFocusable(true);
													popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
													popupWindow_filtrate.setBackgroundDrawable(dw);
													popupWindow_filtrate.update();
												}
											}
										});

										linear_task_fujian.addView(tv);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				// Submit result. The outcome is read from msg.arg1, not the JSON. 0 closes the
				// screen, three known codes show specific toasts, and other codes show nothing.
				case 1002:
					if (msg.obj != null) {
						try {
							final JSONObject obj = new JSONObject(msg.obj.toString());
							// A JSONException from an unparseable body skips all toasts, even when
							// arg1 is 0.
							if (msg.arg1 == 0) {
								Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "提交成功", Toast.LENGTH_SHORT).show();
								finish();
							}else if(msg.arg1 == 20014){
								Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "找不到相关的任务信息", Toast.LENGTH_SHORT).show();
							}else if(msg.arg1 == 20001){
								Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "任务不能交稿", Toast.LENGTH_SHORT).show();
							}else if(msg.arg1 == 20011){
								Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "交稿地址超出限制", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				// Terminate result, decided only by arg1. It needs no body.
				case 1003:
					if (msg.arg1 == 0) {
						Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "终止成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "终止失败", Toast.LENGTH_SHORT).show();
					}
					break;

				// Upload result variant that compares errcode as an int. It also bumps tag_imgNum
				// on success.
				case 1006:
					// 上传附件
					if (msg.obj != null && !"".equals(msg.obj.toString())) {
						try {
							final JSONObject object = new JSONObject(msg.obj.toString());
							if (object.getInt("errcode") == 0) {
								// Counter and list change together only on success, so a failed
								// upload neither numbers an entry nor adds a filename.
								tag_xingaojian++;
								list_fujian.add(object.getString("filename"));
								final TextView tv_xingaojian = new TextView(Activity_ReceivedEmploymentService_detail.this);
								tv_xingaojian.setText("新稿件" + tag_xingaojian);
								tv_xingaojian.setTextColor(getResources().getColor(R.color.back1));
								tv_xingaojian.setPadding(0, 0, 15, 0);
								tv_xingaojian.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											// The filename is re-read from the captured JSON
											// object on each tap rather than stored separately.
											if (object.getString("filename") == null || "".equals(object.getString("filename"))) {
												Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "无法查看附件", Toast.LENGTH_SHORT).show();
											} else {
												View popup_view2 = LayoutInflater.from(Activity_ReceivedEmploymentService_detail.this).inflate(R.layout.popup_delete_fujian, null);
												TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
												tv_look.setText("查看附件");
												tv_look.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														popupWindow_filtrate.dismiss();
														try {
															Intent i = new Intent("android.intent.action.VIEW");
															i.setData(Uri.parse(object.getString("filename")));
															startActivity(i);
														} catch (JSONException e) {
															Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "无法查看附件", Toast.LENGTH_SHORT).show();
															e.printStackTrace();
														}
													}
												});

												TextView tv_delete = (TextView) popup_view2.findViewById(R.id.tv_delete);
												tv_delete.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														try {
															list_fujian.remove(object.getString("filename"));
															linear_add_xingaojian.removeView(tv_xingaojian);
															popupWindow_filtrate.dismiss();
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});

												TextView tv_cancel = (TextView) popup_view2.findViewById(R.id.tv_cancel);
												tv_cancel.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														popupWindow_filtrate.dismiss();
													}
												});

												popupWindow_filtrate = new PopupWindow(popup_view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
												popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
												popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
												popupWindow_filtrate.setBackgroundDrawable(dw);
												popupWindow_filtrate.setFocusable(true);
												popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
												popupWindow_filtrate.setBackgroundDrawable(dw);
												popupWindow_filtrate.update();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								linear_add_xingaojian.addView(tv_xingaojian);
								// Success path appends the entry to linear_add_xingaojian. That
								// child count is what the submit check in clickButton relies on.
								tag_imgNum++;
								Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "上传成功.", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "上传失败.", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
				// Upload result variant that treats a null body as failure and compares errcode as
				// the string "0". A numeric 0 from getString also yields "0".
				case 1001:
					if (msg.obj == null) {
						Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "上传失败", Toast.LENGTH_SHORT).show();
					} else {
						try {
							final JSONObject obj = new JSONObject(msg.obj.toString());
							if (obj.getString("errcode").equals("0")) {
								Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "上传成功", Toast.LENGTH_SHORT).show();
								tag_xingaojian++;
								list_fujian.add(obj.getString("filename"));

								final TextView tv_xingaojian = new TextView(Activity_ReceivedEmploymentService_detail.this);
								tv_xingaojian.setText("新稿件" + tag_xingaojian);
								tv_xingaojian.setTextColor(getResources().getColor(R.color.back1));
								tv_xingaojian.setPadding(0, 0, 15, 0);
								tv_xingaojian.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											if (obj.getString("filename") == null || "".equals(obj.getString("filename"))) {
												Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "无法查看附件", Toast.LENGTH_SHORT).show();
											} else {
												View popup_view2 = LayoutInflater.from(Activity_ReceivedEmploymentService_detail.this).inflate(R.layout.popup_delete_fujian, null);
												TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
												tv_look.setText("查看附件");
												tv_look.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														popupWindow_filtrate.dismiss();
														Intent i = new Intent("android.intent.action.VIEW");
														try {
															i.setData(Uri.parse(obj.getString("filename")));
															startActivity(i);
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});

												TextView tv_delete = (TextView) popup_view2.findViewById(R.id.tv_delete);
												tv_delete.setOnClickListener(new OnClickListener() {
													@Override
													public void onClick(View v) {
														try {
															list_fujian.remove(obj.getString("filename"));
															linear_add_xingaojian.removeView(tv_xingaojian);
															popupWindow_filtrate.dismiss();
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});
												TextView tv_cancel = (TextView) popup_view2.findViewById(R.id.tv_cancel);
												tv_cancel.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														popupWindow_filtrate.dismiss();
													}
												});

												popupWindow_filtrate = new PopupWindow(popup_view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
												popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
												popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
												popupWindow_filtrate.setBackgroundDrawable(dw);
												popupWindow_filtrate.setFocusable(true);
												popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
												popupWindow_filtrate.setBackgroundDrawable(dw);
												popupWindow_filtrate.update();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								linear_add_xingaojian.addView(tv_xingaojian);
							} else {
								Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "上传失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		};
		// Camera capture file setup. Any stale savecamera.jpg is deleted and an empty one created,
		// so the camera never reads an old photo. An IOException is only logged.
		file_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// 再检查临时文件是否存在
		file_saveCamera = new File(file_folder, "savecamera.jpg");
		try {
			// 如果已经存在就删掉
			if (file_saveCamera.exists()) {
				file_saveCamera.delete();

			}
			file_saveCamera.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Built from the file even if createNewFile failed, so uri_camera is never null after
		// init.
		uri_camera = Uri.fromFile(file_saveCamera);

		// Reuses the attachment popup layout as a source chooser: tv_look is relabelled for the
		// album and tv_delete for the camera.
		View popup_view2 = LayoutInflater.from(this).inflate(R.layout.popup_delete_fujian, null);
		TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
		tv_look.setText("相册");
		tv_look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_filtrate_shang.dismiss();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// Request code addimg_tag routes the picked image to the gallery branch of
				// onActivityResult.
				intent.putExtra("tag", "0");
				intent.putExtra("return-data", true);
				startActivityForResult(intent, addimg_tag);
			}
		});

		TextView tv_delete = (TextView) popup_view2.findViewById(R.id.tv_delete);
		tv_delete.setText("拍照");
		tv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_filtrate_shang.dismiss();
				Intent intent_camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT makes the camera write into file_saveCamera, so the result Intent's
				// data is not read for this path.
				intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
				startActivityForResult(intent_camera, camera_tag);
			}
		});

		TextView tv_cancel = (TextView) popup_view2.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow_filtrate_shang.dismiss();
			}
		});

		popupWindow_filtrate_shang = new PopupWindow(popup_view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow_filtrate_shang.setBackgroundDrawable(new PaintDrawable());
		popupWindow_filtrate_shang.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow_filtrate_shang.setBackgroundDrawable(dw);
		popupWindow_filtrate_shang.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
	}

	/**
	 * Routes taps by view id: back, contact, pick file, submit and modify. Submit and modify post
	 * the identical request.
	 */
	public void clickButton(View view) {
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.img_qqconnection:
			if (qq == null || "".equals(qq)) {
				Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "暂无联系方式", Toast.LENGTH_SHORT).show();
			} else {
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			break;
		case R.id.tv_select_fujian:
			// The cap counts list_fujian, which includes existing draft links. With 3 old drafts,
			// only 2 new uploads can be picked.
			if (list_fujian.size() >= 5) {
				Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "稿件最多上传5个", Toast.LENGTH_SHORT).show();
			} else {
				popupWindow_filtrate_shang.setFocusable(true);
				popupWindow_filtrate_shang.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				popupWindow_filtrate_shang.setBackgroundDrawable(dw);
				popupWindow_filtrate_shang.update();
			}
			break;
		case R.id.tv_tijiao:
			// Requires more than one child in linear_add_xingaojian. Each successful upload adds
			// one child, so the count reflects new uploads, not list_fujian.
			if (linear_add_xingaojian.getChildCount() <= 1) {
				Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "请上传稿件", Toast.LENGTH_SHORT).show();
			} else {
				// Joins list_fujian with commas and no trailing comma, e.g. [a, b, c] gives
				// "a,b,c". An empty list yields "".
				StringBuffer tv_fujian_str = new StringBuffer();
				if (list_fujian != null && list_fujian.size() > 0) {
					for (int i = 0; i < list_fujian.size(); i++) {
						if (i == list_fujian.size() - 1) {
							tv_fujian_str.append(list_fujian.get(i));
						} else {
							tv_fujian_str.append(list_fujian.get(i) + ",");
						}
					}
				}

				// The form body is posted to the submit endpoint. Its reply is handled in the
				// handler's arg1 branch.
				StringBuffer sb_property = new StringBuffer("uid=" + str_name + "&appkey=" + str_appkey + "&taskid=" + taskid + "&gaojian_fujian=" + tv_fujian_str.toString());
				MyAsyncTask_post myAsyncTask_post = new MyAsyncTask_post(Activity_ReceivedEmploymentService_detail.this, sb_property.toString(), handler);
				myAsyncTask_post.execute("https://www.task-site.example/wiki_ts/guyong_jiaogao.asp");
			}
			break;
		// Same body and endpoint as tv_tijiao. Only the visibility flags from the detail reply
		// decide which of the two buttons appears.
		case R.id.tv_xiugai:
			if (linear_add_xingaojian.getChildCount() <= 1) {
				Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "请上传稿件", Toast.LENGTH_SHORT).show();
			} else {
				StringBuffer tv_fujian_str = new StringBuffer();
				if (list_fujian != null && list_fujian.size() > 0) {
					for (int i = 0; i < list_fujian.size(); i++) {
						if (i == list_fujian.size() - 1) {
							tv_fujian_str.append(list_fujian.get(i));
						} else {
							tv_fujian_str.append(list_fujian.get(i) + ",");
						}
					}
				}

				StringBuffer sb_property = new StringBuffer("uid=" + str_name + "&appkey=" + str_appkey + "&taskid=" + taskid + "&gaojian_fujian=" + tv_fujian_str.toString());
				MyAsyncTask_post myAsyncTask_post = new MyAsyncTask_post(Activity_ReceivedEmploymentService_detail.this, sb_property.toString(), handler);
				myAsyncTask_post.execute("https://www.task-site.example/wiki_ts/guyong_jiaogao.asp");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Continues the picker flows. Gallery decodes, saves and compresses, then uploads. Camera
	 * first launches a crop on the same URI. The crop result uploads that file. Non-OK results are
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == addimg_tag) {
				Uri uri = data.getData();
				ContentResolver resolver = getContentResolver();
				InputStream input = null;
				try {
					// 先读尺寸，按480缩小解码（原图过大避免出现OOM）
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first decode only fills outWidth/outHeight. The stream is closed and
					// reopened because the first pass consumed it.
					options.inJustDecodeBounds = true;
					input = resolver.openInputStream(uri);
					BitmapFactory.decodeStream(input, null, options);
					input.close();
					// Picks a power-free integer subsample against 480x480 so the full-size image
					// is never held in memory.
					options.inSampleSize = calculateInSampleSize(options, 480, 480);
					options.inJustDecodeBounds = false;
					input = resolver.openInputStream(uri);
					bm = BitmapFactory.decodeStream(input, null, options);
					// Writes the bitmap to the fixed temp.jpg and sets the field file, which the
					// next line reads. Reordering these two steps would read a stale or null file.
					saveCroppedImage(bm);
					// Scales to 480 wide, compresses, and saves under a timestamp-hash name. The
					// returned path is what gets uploaded.
					String thumbPath = getThumbUploadPath(file.getPath(), 480);
					MyAsyncTask_loadingIMG myAsyncTask_loadingIMG = new MyAsyncTask_loadingIMG(Activity_ReceivedEmploymentService_detail.this, handler, thumbPath);
					myAsyncTask_loadingIMG.execute("https://upload.task-site.example/upload_ts_android.php");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (input != null)
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
				}
			} else if (requestCode == camera_tag) {
				// Crops the captured photo in place: input and output both use uri_camera, with a
				// 1:1 aspect at 400x400.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri_camera, "image/*");
				intent.putExtra("scale", true);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("output", uri_camera);
				Toast.makeText(Activity_ReceivedEmploymentService_detail.this, "剪裁图片", Toast.LENGTH_SHORT).show();
				// 通知媒体库扫描拍摄的照片
				Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intentBc.setData(uri_camera);
				this.sendBroadcast(intentBc);
				startActivityForResult(intent, CROP_PHOTO);
			} else if (requestCode == CROP_PHOTO) {
				try {
					// The decoded bitmap is kept in bm, but the upload reads the file path, so it
					// sends the cropped file as written.
					bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri_camera));
					MyAsyncTask_loadingIMG myAsyncTask_loadingIMG = new MyAsyncTask_loadingIMG(Activity_ReceivedEmploymentService_detail.this, handler, uri_camera.getPath());
					myAsyncTask_loadingIMG.execute("https://upload.task-site.example/upload_ts_android.php");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 压缩图片并保存，返回保存后的路径
	 *
	 */
	private String getThumbUploadPath(String oldPath, int bitmapMaxWidth) throws Exception {
		// Reads only the bounds first so the target height can follow the aspect ratio.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		int reqHeight;
		int reqWidth;
		reqWidth = bitmapMaxWidth;
		// Height keeps the aspect ratio, e.g. an 800x600 image at max width 480 gives 480*600/800
		// = 360. A zero width from an unreadable file would divide by zero and throw to the
		// caller.
		reqHeight = (reqWidth * height) / width;

		// Subsampling first keeps the decode small. createScaledBitmap then sets the exact
		// 480-wide size.
		options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);
		// Scaled to exact size, then re-encoded by compressImage to keep the JPEG around 100 KB.
		Bitmap thumb = compressImage(Bitmap.createScaledBitmap(bitmap, bitmapMaxWidth, reqHeight, false));
		// Names the saved file by hashing a second-resolution timestamp, so two saves in the same
		// second share a name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return MyBitmapUtils.saveImg(thumb, MD5Utils.md5(timeStamp));
	}

	/**
	 * Returns 1 when the image fits. Otherwise it divides the shorter side by its target and
	 * rounds, e.g. 2000x1500 against 480x480 gives round(1500/480) = round(3.125) = 3, and
	 * 1000x3000 gives round(1000/480) = 2.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Landscape images use height and others use width, so the ratio is taken on the image's
		// shorter side.
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	/**
	 * Re-encodes as JPEG until the bytes are at most 100 KB by integer KB count, then decodes back
	 * to a Bitmap. That means up to 103,423 bytes still passes.
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first pass uses quality 80. Later passes lower options from 100 by 10, so the second
		// pass uses 90 and the third 80.
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) {
			options -= 10;
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// Returns a fresh bitmap decoded from the final compressed bytes, so JPEG loss is baked
		// in.
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * Current local time formatted as yyyyMMddHHmmss, e.g. 14 digits such as 20240101120000 in
	 * shape.
	 */
	public String getName() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		Date date = new Date(System.currentTimeMillis());
		return df.format(date);
	}

	/**
	 * Replaces the whole holder folder with a fresh one containing only temp.jpg at JPEG quality
	 * 50. It sets the field file to that JPEG for the caller.
	 */
	private void saveCroppedImage(Bitmap bmp) {
		file = new File("/sdcard/onetooneholder");
		if (file.exists()) {
			// The folder is removed with all of its contents before being recreated, so any
			// earlier temp files are gone.
			deleteFile(file);
		}
		if (!file.exists()) {
			file.mkdir();// 如果文件夹不存在则新建一个文件夹
		}
		// Reassigns file from the folder to the image path. Callers rely on file pointing at the
		// JPEG afterwards.
		file = new File(("/sdcard/onetooneholder/temp.jpg").trim());
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (null != fos) {
				// The stream is closed only on this success path. An IOException during compress
				// or flush is just logged.
				bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);// 转换为JPG格式的文件
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Depth-first removal: files are deleted directly, directories are emptied recursively and
	 * then removed. This overloads Context's name-based deleteFile with a File parameter.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {// 判断文件是否存在
			if (file.isFile()) {// 判断是否是文件
				file.delete();// 删除文件
			} else if (file.isDirectory()) {// 否则如果它是一个目录
				File files[] = file.listFiles();// 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) {// 遍历目录下所有的文件
					deleteFile(files[i]);// 把每个文件用这个方法进行迭代
				}
			}
			// Runs for both cases. For a directory it succeeds only once the recursion above has
			// emptied it.
			file.delete();// 删除文件夹
		}
	}
}
