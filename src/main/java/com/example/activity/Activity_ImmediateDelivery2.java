/*
 * Lets a logged-in user submit a manuscript for one task. On creation it posts the stored user
 * name, app key and task id, and the reply fills a spinner of the user's weibo accounts and shows
 * the task title. The user can attach up to five images from the gallery or the camera. Each image
 * is shrunk, saved to a file and uploaded, and a successful upload adds the server file names to
 * two parallel lists and shows a thumbnail that can be deleted. Publishing posts the form fields
 * plus those file names, and one Handler receives every async result and dispatches on msg.what,
 * so init must create it before any request starts.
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
import android.graphics.Bitmap.CompressFormat;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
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

import www.youke.bean.Bean_Imediate_Deliverly;
import www.youke.utils.MD5Utils;
import www.youke.utils.MyAsyncTask_loadingIMG;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyAsyncTask_post2;
import www.youke.utils.MyBitmapUtils;

public class Activity_ImmediateDelivery2 extends Activity {

	/**
	 * Name of the preferences file from which init reads the login "name" and "appkey"; publishing
	 * is refused while either is null or empty.
	 */
	private String SHAREDNAME = "SaveUserNamePwd";
	private SharedPreferences sharedP;
	private String str_name;
	private String str_appkey;
	private InputMethodManager imm;
	private ScrollView slv;

	/**
	 * Task id from the launching intent, -1 when the extra is absent; it is sent with both the
	 * account query and the submission.
	 */
	private int taskid;
	private Handler handler;

	private Spinner spinner1;
	/**
	 * Accounts parsed by setText; the spinner shows their nicknames in the same order, so a
	 * spinner position is also an index into this list.
	 */
	private List<Bean_Imediate_Deliverly> list;
	private EditText et_task_url;
	private EditText et_content;
	private TextView tv_class_name;
	/**
	 * Server file names of uploaded attachments; entry i here and in list_fujian_small come from
	 * the same upload response, and both are removed together when that thumbnail is deleted.
	 */
	private List<String> list_fujian = new ArrayList<String>();
    private List<String> list_fujian_small = new ArrayList<String>();
	/**
	 * Spinner position of the chosen account; it stays 0, the first account, until a selection
	 * event arrives.
	 */
	private int tag_weibo_id = 0;

	// 通过弹出的popupwindow的拍照和相册选择得到5个发表说说的图片
	private LinearLayout linear_addImg;
	private ColorDrawable dw;
	private PopupWindow popupWindow_filtrate;

	/**
	 * Most recently decoded image; the 1006 branch shows whatever this holds when the upload
	 * response arrives, so it is set right before each upload starts.
	 */
	private Bitmap bm;
	/**
	 * Temp file written by saveCroppedImage and read right afterwards by getThumbUploadPath.
	 */
	private File file;
	private int img_tag;
	/**
	 * One file URI shared by the camera capture, the crop output and the upload of the cropped
	 * result.
	 */
	private Uri uri_camera;
	/**
	 * Request codes: addimg_tag (0) for the gallery, camera_tag (1) for capture and CROP_PHOTO (2)
	 * for cropping; onActivityResult branches on them.
	 */
	private static final int camera_tag = 1;
	private File file_saveCamera;
	private File file_folder;
	private static final int CROP_PHOTO = 2;
	private static final int addimg_tag = 0;
	private AlertDialog.Builder ab_deleteImg;
	/**
	 * Number of thumbnails on screen; it rises on a successful upload, falls on delete, and is
	 * checked against 5 before the picker popup opens.
	 */
	private int tag_imgNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_immediatedelivery2);

		// init runs next because it creates the handler and loads the credentials used in the
		// query string below.
		taskid = this.getIntent().getIntExtra("taskid", -1);

		init();// 初始化并显示，直接显示出来

		 // String values are URL-encoded, while taskid is an int and goes in as is.
		 StringBuffer sb_property = new StringBuffer("uid=" +
		 encodeParam(str_name)+"&appkey="+ encodeParam(str_appkey)+"&taskid="+taskid);
		 new MyAsyncTask_post(this, sb_property.toString(),
		 handler).execute("https://www.taskhub.example/wiki_ts/task_jiaogao_show_weibo.asp");
	}

	public void init() {
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		slv = (ScrollView) this.findViewById(R.id.slv);
		slv.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_task_url.getWindowToken(), 0);
				return false;
			}
		});

		// Shared callback for all async tasks given this handler; it runs on the main thread, so
		// it can touch views directly.
		handler = new Handler() {
			@SuppressLint("InflateParams")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
                    // Account list response, parsed into the spinner by setText.
                    case 1002:
                        Log.i("TAG", "进入了setText方法");
                        setText(msg.obj.toString());
                        break;
                    // Submission response: errcode 0 shows success and closes the screen, 20001 to
                    // 20013 each show their own message and keep the form open, and any other code
                    // shows nothing.
                    case 1003:
                        try {
                            JSONObject object = new JSONObject(msg.obj.toString());
                            int errcode = object.getInt("errcode");
                            if (errcode == 0) {
                                Toast.makeText(Activity_ImmediateDelivery2.this, "稿件提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else if (errcode == 20001) {
                                Toast.makeText(Activity_ImmediateDelivery2.this, "任务不能交稿", Toast.LENGTH_SHORT).show();
                            }else if (errcode == 20002){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "任务已过期", Toast.LENGTH_SHORT).show();
                            }else if (errcode == 20003){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "微博剩余金额为0", Toast.LENGTH_SHORT).show();
                            }else if (errcode == 20004){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "微博没通过认证", Toast.LENGTH_SHORT).show();
                            }else if (errcode == 20005){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "微博账户已被关闭", Toast.LENGTH_SHORT).show();
                            }else if (errcode == 20006){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "微博认证更新时间间隔太久,需重新认证", Toast.LENGTH_LONG).show();
                            }else if (errcode == 20007){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "任务不能重复提交多个稿件", Toast.LENGTH_LONG).show();
                            }else if (errcode == 20008){
                                // 20008 also reads wait_time from the same response and puts it
                                // into the message.
                                Toast.makeText(Activity_ImmediateDelivery2.this, "任务限定时间交稿,还需要等待"+object.getString("wait_time")+"后才能交再次交稿", Toast.LENGTH_LONG).show();
                            }else if (errcode == 20009){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "提交的微博转播地址不正确", Toast.LENGTH_LONG).show();
                            }else if (errcode == 20010){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "提交的稿件内容不能为空", Toast.LENGTH_LONG).show();
                            }else if (errcode == 20011){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "交稿地址超出限制", Toast.LENGTH_SHORT).show();
                            }else if (errcode == 20012){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "请勿提交相同地址的稿件", Toast.LENGTH_LONG).show();
                            }else if (errcode == 20013){
                                Toast.makeText(Activity_ImmediateDelivery2.this, "交稿格式不正确", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Upload response; a null or empty body is ignored. On errcode 0 both server
                    // names are stored and a deletable thumbnail of bm is added.
                    case 1006:
                        if (msg.obj != null && !"".equals(msg.obj.toString())) {
                            try {
                                // Final so the delete dialog below can later read the same names
                                // and remove exactly these entries.
                                final JSONObject object = new JSONObject(msg.obj.toString());
                                int errcode = object.getInt("errcode");
                                if (errcode == 0) {
                                    list_fujian.add(object.getString("filename"));
                                    list_fujian_small.add(object.getString("small_filename"));

									//显示添加的图片，可以删除
									final View view_delete_img = LayoutInflater.from(Activity_ImmediateDelivery2.this).inflate(R.layout.layout_image_delete, null);
									ImageView img = (ImageView) view_delete_img.findViewById(R.id.img_delete);
									img.setImageBitmap(bm);
									view_delete_img.setOnClickListener(new OnClickListener() {

										public void onClick(View view) {
											ab_deleteImg = new AlertDialog.Builder(Activity_ImmediateDelivery2.this);
											ab_deleteImg.setTitle("提示");
											ab_deleteImg.setMessage("确定删除此文件吗！");
											ab_deleteImg.setPositiveButton("确定", new DialogInterface.OnClickListener() {

												public void onClick(DialogInterface dialog, int which) {
													try {
														// Removes by value, i.e. the first equal entry, so
														// duplicate file names go one per deletion.
														list_fujian.remove(object.getString("filename"));
														list_fujian_small.remove(object.getString("small_filename"));
														linear_addImg.removeView(view_delete_img);
														tag_imgNum--;
													} catch (JSONException e) {
														e.printStackTrace();
													}
												}
											});
											ab_deleteImg.setNegativeButton("取消", null);
											ab_deleteImg.create().show();
										}
									});
									linear_addImg.addView(view_delete_img);
                                    // Counted only on success, so a failed upload does not use one
                                    // of the five slots.
                                    tag_imgNum++;
									Toast.makeText(Activity_ImmediateDelivery2.this, "上传成功.", Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(Activity_ImmediateDelivery2.this, "上传失败.", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
				}
			}
		};

		if (sharedP == null) {
			sharedP = this.getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		}

		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		spinner1 = (Spinner) findViewById(R.id.spinner1);
		tv_class_name = (TextView) findViewById(R.id.tv_class_name);
		et_task_url = (EditText) findViewById(R.id.et_task_url);
		et_content = (EditText) findViewById(R.id.et_content);

		linear_addImg = (LinearLayout) findViewById(R.id.linear_addImg);
		// The camera writes to a fixed savecamera.jpg in the public DCIM folder; deleting and
		// recreating it gives each screen an empty file that the camera and crop steps then
		// overwrite.
		file_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		file_saveCamera = new File(file_folder, "savecamera.jpg");
		try {
			if (file_saveCamera.exists()) {
				file_saveCamera.delete();
			}
			file_saveCamera.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		uri_camera = Uri.fromFile(file_saveCamera);

		// One popup offers album, camera and cancel; each choice dismisses it first, then starts
		// the matching activity for a result.
		final View popup_view2 = LayoutInflater.from(Activity_ImmediateDelivery2.this).inflate(R.layout.popup_delete_fujian, null);
		dw = new ColorDrawable(Color.TRANSPARENT);
		TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
		tv_look.setText("相册");
		tv_look.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow_filtrate.dismiss();

				Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
				// 设置文件类型
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				// The gallery branch of onActivityResult reads only the URI from data.getData().
				intent.putExtra("tag", "0");
				intent.putExtra("return-data", true);
				startActivityForResult(intent, addimg_tag);
			}
		});
		TextView tv_delete = (TextView) popup_view2.findViewById(R.id.tv_delete);
		tv_delete.setText("拍照");
		tv_delete.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow_filtrate.dismiss();
				Intent intent_camera = new Intent("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT makes the camera write the full image into uri_camera rather than
				// return it in the result intent.
				intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
				startActivityForResult(intent_camera, camera_tag);
			}
		});
		TextView tv_cancel = (TextView) popup_view2.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow_filtrate.dismiss();
			}
		});
		// Focusable full-width popup shown at the bottom by clickButton; the transparent drawable
		// set last is the background in effect.
		popupWindow_filtrate = new PopupWindow(popup_view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
		popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow_filtrate.setBackgroundDrawable(dw);
		popupWindow_filtrate.setOnDismissListener(new OnDismissListener() {

			public void onDismiss() {
			}
		});
	}

	// 显示spinner的网络请求到的数据
	public void setText(String str) {
		// Parses a JSON object whose "data" array becomes the account list, one nickname per
		// spinner row in the same order, and whose "task_title" becomes the header text. A null
		// string leaves the screen as is. If "data" is missing, list has already been replaced by
		// an empty one, so publishing is then refused; JSON errors are only logged.
		try {
			if (str != null) {
				JSONObject object = new JSONObject(str);
				list = new ArrayList<Bean_Imediate_Deliverly>();

				list.addAll(JSON.parseArray(object.getString("data"), Bean_Imediate_Deliverly.class));

				List<String> list_data = new ArrayList<String>();
				for (int i = 0; i < list.size(); i++) {
					list_data.add(list.get(i).getWeibo_nick());
				}
				Log.i("TAG", "数据" + list_data.toString());

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_list1, list_data);
				spinner1.setAdapter(adapter);
				tv_class_name.setText(object.getString("task_title"));

				spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						tag_weibo_id = position;
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles taps wired from the layout by view id and hides the keyboard first for every button.
	 * Publishing checks login, then a non-empty address, then a loaded account list, and stops at
	 * the first failure.
	 */
	public void clickButton(View view) {
		imm.hideSoftInputFromWindow(et_task_url.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			this.finish();
			break;
		case R.id.img_addImage:
			// Limits attachments to five, counting the thumbnails currently on screen.
			if (tag_imgNum >= 5) {
				Toast.makeText(Activity_ImmediateDelivery2.this, "附件最多上传5个.", Toast.LENGTH_SHORT).show();
			} else {
				popupWindow_filtrate.setFocusable(true);
				popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				popupWindow_filtrate.setBackgroundDrawable(dw);
				popupWindow_filtrate.update();
			}
			break;
		case R.id.bt_publish:
			if (str_name == null || "".equals(str_name) || str_appkey == null || "".equals(str_appkey)) {
				Toast.makeText(Activity_ImmediateDelivery2.this, "您还没登录，请先登录", Toast.LENGTH_SHORT).show();
			} else if (et_task_url.getText().toString() == null || "".equals(et_task_url.getText().toString())) {
				Toast.makeText(Activity_ImmediateDelivery2.this, "请填写传播地址", Toast.LENGTH_SHORT).show();
			} else if (list == null || list.size() == 0) {
				Toast.makeText(Activity_ImmediateDelivery2.this, "请选择微博账号", Toast.LENGTH_SHORT).show();
			} else {
				// weibo_id comes from the account at the spinner position, which is why a
				// non-empty list is required above; the content field is sent even when empty.
				StringBuffer sb_property = new StringBuffer("taskid=" + taskid + "&uid=" + encodeParam(str_name) + "&appkey=" + encodeParam(str_appkey) + "&content=" + encodeParam(et_content.getText().toString()) + "&zhuanbo_url="
						+ encodeParam(et_task_url.getText().toString()) + "&weibo_id=" + list.get(tag_weibo_id).getWeibo_id());
				if (list_fujian.toString() != null && !"".equals(list_fujian.toString()) && list_fujian_small.toString() != null && !"".equals(list_fujian_small.toString())) {
                    // List.toString gives "[a.jpg, b.jpg]", and substring drops the brackets,
                    // sending "a.jpg, b.jpg" without URL-encoding; an empty list gives "[]" and so
                    // empty values.
                    sb_property.append("&fujian=" + list_fujian.toString().substring(1, list_fujian.toString().length() - 1) + "&fujian_small=" + list_fujian_small.toString().substring(1, list_fujian_small.toString().length() - 1));
                }
                new MyAsyncTask_post2(this, sb_property.toString(), handler).execute("https://www.taskhub.example/wiki_ts/task_jiaogao_save.asp");
            }
            break;
        }
    }

    // 获取到图片，进行裁剪后，加载图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored in every branch.
        if (resultCode == RESULT_OK) {
            if (requestCode == addimg_tag) {
                Uri uri = data.getData();
                InputStream input = null;
                ContentResolver resolver = getContentResolver();
                try {
                    // 先读尺寸，按480缩小解码（原图过大避免出现OOM）
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the dimensions; the stream is reopened because
                    // that decode consumed it.
                    options.inJustDecodeBounds = true;
                    input = resolver.openInputStream(uri);
                    BitmapFactory.decodeStream(input, null, options);
                    input.close();
                    // Example: a 3000x2000 image gives round(2000/480) = 4, so it decodes at about
                    // 750x500.
                    options.inSampleSize = calculateInSampleSize(options, 480, 480);
                    options.inJustDecodeBounds = false;
                    input = resolver.openInputStream(uri);
                    bm = BitmapFactory.decodeStream(input, null, options);

                    // Writes bm to temp.jpg and sets file, so it must come before file.getPath();
                    // the 480-wide copy is then uploaded, and the reply comes back through
                    // handler.
                    saveCroppedImage(bm);// 保存图片，通过file获取文件路径
                    String thumbPath = getThumbUploadPath(file.getPath(), 480);
                    new MyAsyncTask_loadingIMG(Activity_ImmediateDelivery2.this, handler, thumbPath).execute("https://wxpay.taskhub.example/upload_ts_android.php");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == camera_tag) {
                // The captured file goes to the system crop activity, which is asked for a 1:1
                // crop scaled to 400x400 and written back over the same file. The media scanner is
                // told about the file, and the crop result is handled by the CROP_PHOTO branch.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri_camera, "image/*");
                intent.putExtra("scale", true);
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 400);
                intent.putExtra("outputY", 400);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
                Toast.makeText(this, "剪裁图片", Toast.LENGTH_SHORT).show();
                Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intentBc.setData(uri_camera);
                sendBroadcast(intentBc);
                startActivityForResult(intent, CROP_PHOTO);
            } else if (requestCode == CROP_PHOTO) {
                try {
                    // Decoded only for the thumbnail shown later; the upload sends the file at
                    // uri_camera.getPath() itself, without the resizing used for gallery images.
                    bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri_camera));
                    new MyAsyncTask_loadingIMG(Activity_ImmediateDelivery2.this, handler, uri_camera.getPath()).execute("https://wxpay.taskhub.example/upload_ts_android.php");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 按最大宽度缩放并压缩图片，保存后返回新路径
    private String getThumbUploadPath(String oldPath, int bitmapMaxWidth) throws Exception {

        // Resizes an image file to exactly bitmapMaxWidth wide, keeping its aspect ratio, then
        // recompresses and saves it. Example: a 750x500 file with width 480 gives reqHeight 320.
        // The sample size is round(500/320) = 2, so it decodes 375x250, which createScaledBitmap
        // then enlarges to 480x320.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(oldPath, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int reqHeight;
        int reqWidth;
        reqWidth = bitmapMaxWidth;
        // Integer division truncates, e.g. 480 * 333 / 500 = 319.
        reqHeight = (reqWidth * outHeight) / outWidth;

        options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth, reqHeight);

        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(oldPath, options);
        bm = Bitmap.createScaledBitmap(bm, bitmapMaxWidth, reqHeight, false);
        Bitmap thumb = compressImage(bm);

        // The name is MD5Utils.md5 of a timestamp with one-second resolution, so two calls in the
        // same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = dateFormat.format(new Date());
        String filename = MD5Utils.md5(timeStamp);

        return MyBitmapUtils.saveImg(thumb, filename);
    }

    /**
     * String.valueOf turns null into the text "null", so a missing value is sent as that word
     * rather than failing; UTF-8 is always available, so the catch is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Compares the shorter side with its required size and rounds the ratio, so the factor can
     * fall below the exact ratio; it returns 1 when both sides already fit. Example: 1080x1920
     * against 480x480 gives round(1080/480) = 2.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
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
     * Re-encodes as JPEG until it is about 100 KB, first at quality 80 and then, while it is too
     * large, at 90, 80, 70 and so on, resetting the buffer each time. The bytes are decoded back
     * to a Bitmap, so the pixel size stays the same and only JPEG loss is added.
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        int options = 100;
        // With integer division anything under 101 * 1024 = 103,424 bytes passes.
        while (baos.toByteArray().length / 1024 > 100) {
            options -= 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    // 以当前时间生成文件名
    public String getName() {
        // Gives the local time as a 14-digit string with one-second resolution.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        return format.format(date);
    }

    // 把图片保存到临时文件
    private void saveCroppedImage(Bitmap bmp) {
        // Clears /sdcard/onetooneholder recursively, recreates it and writes bmp there as temp.jpg
        // at JPEG quality 50. Afterwards the field file names that jpg; an IOException is only
        // logged, which can leave a missing or partial file.
        file = new File("/sdcard/onetooneholder");
        if (file.exists()) {
            deleteFile(file);
        }
        if (!file.exists()) {
            file.mkdir();// 文件夹不存在时创建文件夹
        }
        // 给创建的文件设置文件名
        file = new File("/sdcard/onetooneholder/temp.jpg".trim());
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(CompressFormat.JPEG, 50, fos);// 从bmp里面压缩,质量50%
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deleteFile(File file) {
        // Depth-first: children are deleted before their directory, since File.delete removes only
        // empty directories; the closing delete also runs for plain files.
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
