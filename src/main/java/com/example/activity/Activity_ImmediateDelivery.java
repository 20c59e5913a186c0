/*
 * Shows the submission form for one task and sends the finished draft to the server. onCreate
 * reads the task id from the intent, init wires the views, the image popup and one shared Handler,
 * and a first request fetches the task's settings, which setText uses to show or hide each input
 * section. Images come from the gallery, or from the camera followed by a crop step; each is
 * shrunk, written to a file and uploaded, and the filenames the server returns are kept in two
 * parallel lists. The publish button posts the form text plus those lists, and the Handler turns
 * each server reply into views, dialogs or toasts according to its message code.
 */
package com.example.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MD5Utils;
import www.youke.utils.MyAsyncTask_loadingIMG;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyAsyncTask_post2;
import www.youke.utils.MyBitmapUtils;
import www.youke.utils.MyOnTouchListener_BC;

/**
 * 立即交稿
 * 
 */
public class Activity_ImmediateDelivery extends Activity {

	/**
	 * Receives every network reply on the main thread. It must exist before any async task starts,
	 * which is why onCreate calls init before sending its request.
	 */
	private Handler handler;
	private SharedPreferences sharedP;
	/**
	 * User id and key, read from preferences in init. Both are sent with every request, and
	 * publish refuses to run when either is null or empty.
	 */
	private String str_name;
	private String str_appkey;
	private int taskid;
	/**
	 * Server filenames of uploaded images, kept index-aligned with list_fujian_small. A successful
	 * upload appends to both lists, and deleting its thumbnail removes from both.
	 */
	private List<String> list_fujian = new ArrayList<String>();
	private List<String> list_fujian_small = new ArrayList<String>();
	private TextView bt_publish;
	private LinearLayout linear_isShow, linear_task_url, linear_show_qq,
			linear_show_content_title, linear_xiegai_time,
			linear_show_upLoad_title;
	private TextView tv_show_url_title, tv_show_qq_title, tv_show_content,
			tv_price, tv_class_name, tv_xiegai_time, tv_show_upLoad_title;
	private EditText et_task_url, et_task_qq, et_content;
	private ImageView img_addimg1, img_addimg2, img_addimg3, img_addimg4,
			img_addimg5;
	private List<ImageView> list_img;
	private LinearLayout linear_addImg;
	private File file_folder;
	/**
	 * Fixed camera target file, emptied and recreated on each init; uri_camera points to it for
	 * both the capture output and the crop output.
	 */
	private File file_saveCamera;
	private PopupWindow popupWindow_filtrate;
	private Uri uri_camera;
	private ColorDrawable dw;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: 0 for the
	 * gallery, 1 for the camera, 2 for the crop.
	 */
	private static final int addimg_tag = 0;
	private int tag_select = 0;
	/**
	 * Number of thumbnails currently shown. It rises on each successful upload, falls on each
	 * delete, and is checked against the limit of 5 before the picker opens.
	 */
	private int tag_imgNum = 0;
	/**
	 * Set by saveCroppedImage and read right after it in onActivityResult, so the save must run
	 * first.
	 */
	private File file;
	/**
	 * Last decoded image. The upload reply handler shows it as the thumbnail, so it must be set
	 * before the upload is started.
	 */
	private Bitmap bm;
	private String SHAREDNAME = "SaveUserNamePwd";

	private static final int camera_tag = 1;
	private static final int CROP_PHOTO = 2;
	private AlertDialog.Builder ab_deleteImg;
	private InputMethodManager imm;
	private ScrollView slv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_immediatedelivery);
		// getIntExtra yields -1 when no taskid extra was passed, and that value is then sent
		// unchanged.
		taskid = getIntent().getIntExtra("taskid", -1);
		// init must run before the request, because it loads str_name and str_appkey and creates
		// the handler the task reports to.
		init();
		// Form body for the task-detail request; the reply is handed to setText through the
		// handler.
		StringBuffer sb_property = new StringBuffer("uid=" + str_name
				+ "&appkey=" + str_appkey + "&taskid=" + taskid);
		new MyAsyncTask_post(Activity_ImmediateDelivery.this,
				sb_property.toString(), handler)
				.execute("https://www.taskhost.example/wiki_ts/task_jiaogao_show.asp");
	}

	public void init() {
		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		slv = (ScrollView) findViewById(R.id.slv);
		// Hides the keyboard whenever the scroll area is touched. Returning false lets the
		// ScrollView still receive the touch and scroll.
		slv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				imm.hideSoftInputFromWindow(et_task_url.getWindowToken(), 0);
				return false;
			}
		});

		// Dispatches on msg.what: 1002 fills the form from the task details, 1006 handles an image
		// upload reply, and 1003 handles the publish reply.
		handler = new Handler() {
			@SuppressLint("ShowToast")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1002:
					if (msg.obj != null) {
						setText(msg.obj.toString());
					}
					break;
				case 1006:
					// Upload reply: on errcode 0 both filenames are stored and a deletable
					// thumbnail is added; any other code only shows a toast.
					if (msg.obj != null && !"".equals(msg.obj.toString())) {
						try {
							// Declared final so the delete dialog's listener can later read the
							// same filenames and remove exactly this upload's entries.
							final JSONObject object = new JSONObject(msg.obj.toString());
							int errcode = object.getInt("errcode");
							if (errcode == 0) {
								list_fujian.add(object.getString("filename"));
								list_fujian_small.add(object
										.getString("small_filename"));

								// ------上传文件显示缩略图-------

								final View view_delete_img = LayoutInflater
										.from(Activity_ImmediateDelivery.this)
										.inflate(R.layout.layout_image_delete,
												null);
								ImageView img = (ImageView) view_delete_img
										.findViewById(R.id.img_delete);
								// Uses the shared bm, that is, whatever image was decoded last
								// before this reply arrived.
								img.setImageBitmap(bm);

								view_delete_img
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												ab_deleteImg = new AlertDialog.Builder(
														Activity_ImmediateDelivery.this);
												ab_deleteImg.setTitle("提示");
												ab_deleteImg.setMessage("确定删除此文件吗！");
												ab_deleteImg
														.setPositiveButton(
																"确定",
																new DialogInterface.OnClickListener() {

																	@Override
																	public void onClick(
																			DialogInterface arg0,
																			int arg1) {
																		try {
																			// Removes the first entry equal to this upload's
																			// name from each list, keeping the two lists
																			// aligned. It then drops the view and frees one of
																			// the five slots.
																			list_fujian
																					.remove(object
																							.getString("filename"));
																			list_fujian_small
																					.remove(object
																							.getString("small_filename"));
																			linear_addImg
																					.removeView(view_delete_img);
																			tag_imgNum = tag_imgNum - 1;
																		} catch (JSONException e) {
																			e.printStackTrace();
																		}
																	}
																});
												ab_deleteImg.setNegativeButton(
														"取消", null);
												ab_deleteImg.create().show();
											}
										});
								linear_addImg.addView(view_delete_img);
								tag_imgNum = tag_imgNum + 1;
								Toast.makeText(Activity_ImmediateDelivery.this,
										"上传成功.", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(Activity_ImmediateDelivery.this,
										"上传失败.", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1003:
					try {
						// Publish reply: errcode 0 closes the screen, and each listed non-zero
						// code shows its own message. Any other code shows nothing and leaves the
						// form open.
						JSONObject object = new JSONObject(msg.obj.toString());
						int errcode = object.getInt("errcode");
						if (errcode == 0) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"稿件提交成功", Toast.LENGTH_SHORT).show();
							finish();
						} else if (errcode == 20001) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"任务不能交稿", Toast.LENGTH_SHORT).show();
						} else if (errcode == 20002) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"任务已过期", Toast.LENGTH_SHORT).show();
						} else if (errcode == 20003) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"微博剩余金额为0", Toast.LENGTH_SHORT).show();
						} else if (errcode == 20004) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"微博没通过认证", Toast.LENGTH_SHORT).show();
						} else if (errcode == 20005) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"微博账户已被关闭", Toast.LENGTH_SHORT).show();
						} else if (errcode == 20006) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"微博认证更新时间间隔太久,需重新认证",
									Toast.LENGTH_LONG).show();
						} else if (errcode == 20007) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"任务不能重复提交多个稿件", Toast.LENGTH_LONG)
									.show();
						} else if (errcode == 20008) {
							// 20008 also reads wait_time from the reply and puts it into the
							// message.
							Toast.makeText(
									Activity_ImmediateDelivery.this,
									"任务限定时间交稿,还需要等待"
											+ object.getString("wait_time")
											+ "后才能交再次交稿",
									Toast.LENGTH_LONG).show();
						} else if (errcode == 20009) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"提交的微博转播地址不正确", Toast.LENGTH_LONG)
									.show();
						} else if (errcode == 20010) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"提交的稿件内容不能为空", Toast.LENGTH_LONG).show();
						} else if (errcode == 20011) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"交稿地址超出限制", Toast.LENGTH_SHORT).show();
						} else if (errcode == 20012) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"请勿提交相同地址的稿件", Toast.LENGTH_LONG).show();
						} else if (errcode == 20013) {
							Toast.makeText(Activity_ImmediateDelivery.this,
									"交稿格式不正确", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};

		if (sharedP == null) {
			sharedP = getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		}

		// Both default to null when nothing was stored; clickButton checks for that before
		// publishing.
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		bt_publish = (TextView) findViewById(R.id.bt_publish);
		bt_publish.setOnTouchListener(new MyOnTouchListener_BC(
				Activity_ImmediateDelivery.this, bt_publish));

		linear_isShow = (LinearLayout) findViewById(R.id.linear_isShow);
		linear_task_url = (LinearLayout) findViewById(R.id.linear_task_url);
		linear_show_qq = (LinearLayout) findViewById(R.id.linear_show_qq);
		linear_show_content_title = (LinearLayout) findViewById(R.id.linear_show_content_title);
		linear_xiegai_time = (LinearLayout) findViewById(R.id.linear_xiegai_time);
		linear_show_upLoad_title = (LinearLayout) findViewById(R.id.linear_show_upLoad_title);

		tv_show_url_title = (TextView) findViewById(R.id.tv_show_url_title);
		tv_show_qq_title = (TextView) findViewById(R.id.tv_show_qq_title);
		tv_show_content = (TextView) findViewById(R.id.tv_show_content);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_class_name = (TextView) findViewById(R.id.tv_class_name);
		tv_xiegai_time = (TextView) findViewById(R.id.tv_xiegai_time);
		tv_show_upLoad_title = (TextView) findViewById(R.id.tv_show_upLoad_title);

		et_task_url = (EditText) findViewById(R.id.et_task_url);
		et_task_qq = (EditText) findViewById(R.id.et_task_qq);
		et_content = (EditText) findViewById(R.id.et_content);

		img_addimg1 = (ImageView) findViewById(R.id.img_addimg1);
		img_addimg2 = (ImageView) findViewById(R.id.img_addimg2);
		img_addimg3 = (ImageView) findViewById(R.id.img_addimg3);
		img_addimg4 = (ImageView) findViewById(R.id.img_addimg4);
		img_addimg5 = (ImageView) findViewById(R.id.img_addimg5);

		list_img = new ArrayList<ImageView>();
		list_img.add(img_addimg1);
		list_img.add(img_addimg2);
		list_img.add(img_addimg3);
		list_img.add(img_addimg4);
		list_img.add(img_addimg5);

		linear_addImg = (LinearLayout) findViewById(R.id.linear_addImg);

		file_folder = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);// 获取存储图片的根目录
		file_saveCamera = new File(file_folder, "savecamera.jpg");

		// Deletes any earlier file at this path and recreates it empty. An IOException is only
		// logged, and uri_camera is still built from the path.
		try {
			if (file_saveCamera.exists()) {
				file_saveCamera.delete();
			}
			file_saveCamera.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		uri_camera = Uri.fromFile(file_saveCamera);
		dw = new ColorDrawable(Color.TRANSPARENT);

		// One popup offers gallery, camera and cancel; the layout's tv_look and tv_delete views
		// are relabelled for the two image sources.
		View popup_view2 = LayoutInflater.from(
				Activity_ImmediateDelivery.this).inflate(
				R.layout.popup_delete_fujian, null);
		TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
		tv_look.setText("相册");
		tv_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow_filtrate.dismiss();
				// Gallery request; the Uri of the chosen image is read from the result under
				// addimg_tag.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra("tag", "0");
				intent.putExtra("return-data", true);
				startActivityForResult(intent, addimg_tag);
			}
		});

		TextView tv_delete = (TextView) popup_view2
				.findViewById(R.id.tv_delete);
		tv_delete.setText("拍照");
		tv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow_filtrate.dismiss();
				Intent intent_camera = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo to uri_camera instead of returning it in the
				// intent, so onActivityResult reads it back from that file.
				intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
				startActivityForResult(intent_camera, camera_tag);
			}
		});

		TextView tv_cancel = (TextView) popup_view2
				.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow_filtrate.dismiss();
			}
		});

		// Focusable popup as wide as the screen; the transparent background set last replaces the
		// PaintDrawable.
		popupWindow_filtrate = new PopupWindow(popup_view2,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
		popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow_filtrate.setBackgroundDrawable(dw);

		popupWindow_filtrate.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Shared click handler for several views; the keyboard is hidden first on every click.
	 */
	public void clickButton(View view) {
		imm.hideSoftInputFromWindow(et_task_url.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.img_addImage:
			// The limit counts thumbnails already shown, not uploads still in progress.
			if (tag_imgNum >= 5) {
				Toast.makeText(Activity_ImmediateDelivery.this, "附件最多上传5个.",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Shown at the bottom of the decor view; the background is set again and update()
			// applies the changes to the popup while it is showing.
			popupWindow_filtrate.setFocusable(true);
			popupWindow_filtrate.showAtLocation(
					getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			popupWindow_filtrate.setBackgroundDrawable(dw);
			popupWindow_filtrate.update();
			break;
		case R.id.bt_publish:
			// Publish is only attempted with a stored, non-empty user id and key; otherwise a
			// login prompt is shown.
			if (str_name != null && !"".equals(str_name)
					&& str_appkey != null && !"".equals(str_appkey)) {
				try {
					// Only the three free-text fields are URL-encoded as UTF-8; taskid, uid and
					// appkey are inserted as they are.
					StringBuffer sb_property = new StringBuffer(
							"taskid="
									+ taskid
									+ "&uid="
									+ str_name
									+ "&appkey="
									+ str_appkey
									+ "&content="
									+ URLEncoder.encode(et_content.getText()
											.toString(), "utf-8") + "&task_url="
									+ URLEncoder.encode(et_task_url.getText()
											.toString(), "utf-8") + "&task_qq="
									+ URLEncoder.encode(et_task_qq.getText()
											.toString(), "utf-8"));
					// List.toString gives "[a, b]", and cutting off the first and last character
					// leaves "a, b". For example, ["x.jpg", "y.jpg"] is sent as fujian=x.jpg,
					// y.jpg, while an empty list gives "[]" and so an empty value.
					if (list_fujian.toString() != null
							&& !"".equals(list_fujian.toString())
							&& list_fujian_small.toString() != null
							&& !"".equals(list_fujian_small.toString())) {
						sb_property.append(
								"&fujian="
										+ list_fujian.toString().substring(
												1,
												list_fujian.toString().length() - 1)
								+ "&fujian_small="
								+ list_fujian_small.toString().substring(
										1,
										list_fujian_small.toString().length() - 1));
					}
					new MyAsyncTask_post2(Activity_ImmediateDelivery.this,
							sb_property.toString(), handler)
							.execute("https://www.taskhost.example/wiki_ts/task_jiaogao_save.asp");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(this, "您还没登录，请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * 解析数据
	 */
	public void setText(String str) {
		// Parses the task details. Errcode 20001 or 20002 opens a dialog whose two buttons and
		// whose dismissal all finish the activity.
		try {
			JSONObject object = new JSONObject(str);
			int errcode = object.getInt("errcode");
			if (errcode == 20001) {
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle("提示");
				ab.setMessage("任务不能交稿!");
				ab.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
				ab.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
				ab.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						finish();
					}
				});
				ab.create().show();
			} else if (errcode == 20002) {
				AlertDialog.Builder ab = new AlertDialog.Builder(this);
				ab.setTitle("提示");
				ab.setMessage("任务已过期,不能交稿!");
				ab.setNegativeButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
				ab.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});
				ab.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						finish();
					}
				});
				ab.create().show();
			}
			// Runs for every errcode, including after those dialogs. A missing key makes getString
			// or getInt throw; the exception is caught, and the views after that point stay
			// unchanged.
			linear_isShow.setVisibility(View.VISIBLE);
			tv_price.setText(object.getString("task_title"));
			tv_class_name.setText(object.getString("class_name"));
			// Each section is shown, with its title from the reply, only when its flag is exactly
			// 1; any other value hides it.
			if (object.getInt("show_url") == 1) {
				linear_task_url.setVisibility(View.VISIBLE);
				tv_show_url_title.setText(object.getString("show_url_title"));
			} else {
				linear_task_url.setVisibility(View.GONE);
			}
			if (object.getInt("show_qq") == 1) {
				linear_show_qq.setVisibility(View.VISIBLE);
				tv_show_qq_title.setText(object.getString("show_qq_title"));
			} else {
				linear_show_qq.setVisibility(View.GONE);
			}

			if (object.getInt("show_content") == 1) {
				linear_show_content_title.setVisibility(View.VISIBLE);
				tv_show_content.setText(object.getString("show_content_title"));
			} else {
				linear_show_content_title.setVisibility(View.GONE);
			}

			if (object.getInt("show_upLoad") == 1) {
				linear_show_upLoad_title.setVisibility(View.VISIBLE);
				tv_show_upLoad_title.setText(object
						.getString("show_upLoad_title"));
			} else {
				linear_show_upLoad_title.setVisibility(View.GONE);
			}

			// A non-empty xiegai_time shows a notice with that time in brackets; an empty one
			// hides the notice.
			if (object.getString("xiegai_time") != null
					&& !"".equals(object.getString("xiegai_time"))) {
				linear_xiegai_time.setVisibility(View.VISIBLE);
				tv_xiegai_time
						.setText("任务于["
								+ object.getString("xiegai_time")
								+ "]修改过，请您及时查看最新的任务要求或附件内容");
			} else {
				linear_xiegai_time.setVisibility(View.GONE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == addimg_tag) {
				// 从相册里面取相片
				// 上传相册中的图片
				Uri uri = data.getData();
				InputStream input = null;

				ContentResolver resolver = getContentResolver();
				try {
					// 先读尺寸，按480缩小解码（原图过大避免出现OOM）
					BitmapFactory.Options options = new BitmapFactory.Options();
					// The first pass decodes only the image size. The stream is then reopened,
					// because that first decode has consumed it.
					options.inJustDecodeBounds = true;
					input = resolver.openInputStream(uri);
					BitmapFactory.decodeStream(input, null, options);
					input.close();
					// Example: a 3000x2000 photo gives inSampleSize 4, so it decodes to about
					// 750x500.
					options.inSampleSize = calculateInSampleSize(options, 480, 480);
					options.inJustDecodeBounds = false;
					input = resolver.openInputStream(uri);
					bm = BitmapFactory.decodeStream(input, null, options);
					// The decoded image is saved to temp.jpg at quality 50, then rescaled to width
					// 480 and compressed again into a new file, and that file's path is what gets
					// uploaded.
					saveCroppedImage(bm);
					String thumbPath = getThumbUploadPath(file.getPath(), 480);
					new MyAsyncTask_loadingIMG(
							Activity_ImmediateDelivery.this, handler, thumbPath)
							.execute("https://pay.taskhost.example/upload_ts_android.php");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (input != null) {
						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (requestCode == camera_tag) {
				// Camera result: crops the captured file to a 1:1 square of 400x400, written back
				// to the same uri_camera.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri_camera, "image/*");
				intent.putExtra("scale", true);
				// aspectX aspectY 是裁剪框宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX outputY 是裁剪后生成图片的宽高
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
				Toast.makeText(Activity_ImmediateDelivery.this, "剪裁图片",
						Toast.LENGTH_SHORT).show();
				// 把照片显示在相册
				Intent intentBc = new Intent(
						"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				intentBc.setData(uri_camera);
				sendBroadcast(intentBc);
				startActivityForResult(intent, CROP_PHOTO);
			} else if (requestCode == CROP_PHOTO) {
				try {
					// Crop result: the cropped file is decoded into bm for the thumbnail and
					// uploaded straight from its path, without the rescale and compression applied
					// to gallery images.
					bm = BitmapFactory.decodeStream(getContentResolver()
							.openInputStream(uri_camera));
					new MyAsyncTask_loadingIMG(
							Activity_ImmediateDelivery.this, handler,
							uri_camera.getPath())
							.execute("https://pay.taskhost.example/upload_ts_android.php");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Makes the upload copy. It decodes oldPath scaled to width bitmapMaxWidth with the height
	 * kept in proportion, compresses it, saves it under an MD5 of the current second's timestamp,
	 * and returns the path given by MyBitmapUtils.saveImg.
	 */
	private String getThumbUploadPath(String oldPath, int bitmapMaxWidth)
			throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		int reqWidth = bitmapMaxWidth;
		// Example: a 750x1000 file with width 480 gives reqHeight 480*1000/750 = 640. inSampleSize
		// 2 then decodes it at 375x500, which createScaledBitmap enlarges to 480x640.
		int reqHeight = (reqWidth * height) / width;
		options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap tempmap = BitmapFactory.decodeFile(oldPath, options);
		tempmap = Bitmap.createScaledBitmap(tempmap, reqWidth, reqHeight, false);

		Bitmap thumb = compressImage(tempmap);
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String mdstr = MD5Utils.md5(timeStamp);
		return MyBitmapUtils.saveImg(thumb, mdstr);
	}

	/**
	 * Returns 1 when the image fits both bounds; otherwise it takes the shorter side's ratio to
	 * its bound and rounds it. Landscape 3000x2000 gives round(2000/480) = 4; portrait 1080x1920
	 * gives round(1080/480) = 2. A rounded 0 is treated as 1 by BitmapFactory.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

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
	 * 图片质量压缩
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，按80的质量压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Sizes are compared in whole KB, so the loop continues only while the data is at least
		// 101*1024 = 103,424 bytes. After the first pass at 80, the retry qualities start at 90
		// and fall by 10 on each pass.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			options -= 10;// 每次都减少10
			baos.reset();// 重置baos即让下一次的写入覆盖之前的内容
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		// Returns a new bitmap decoded from the compressed bytes, so a later save compresses this
		// already reduced image again.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}

	public String getName() {
		// Returns the current local time as a fourteen-digit string running from the year down to
		// the seconds.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	/**
	 * Clears the whole /sdcard/onetooneholder folder on every call, recreates it and writes the
	 * image there as temp.jpg at JPEG quality 50, leaving that path in the file field. An
	 * IOException is only logged, so file may then name a file that does not hold the image.
	 */
	private void saveCroppedImage(Bitmap bmp) {
		file = new File("/sdcard/onetooneholder");
		if (file.exists()) {
			deleteFile(file);
		}
		if (!file.exists()) {
			file.mkdir();
		}

		file = new File("/sdcard/onetooneholder/temp.jpg".trim());
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the children first, because File.delete on a directory only succeeds when it is
	 * empty; the final delete then removes the directory itself.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();

		}
	}
}
