/*
 * Runs the screen for one manuscript task. It loads the task's submission state, lets the user
 * pick or shoot a picture for one of three slots, uploads it, and then saves the returned picture
 * names or a link back to the server. onCreate reads the task id, and init wires the views, the
 * picture popup and one shared Handler. Only after that does the GET request go out, and its reply
 * fills the screen. Choosing a slot sets tag_save before the popup opens, and onActivityResult
 * decodes and uploads the picture. The upload reply then puts the server's file name into that
 * slot's buffer, which the matching save button posts.
 */
package com.example.activity;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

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
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_loadingIMG;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyBitmapUtils;
import www.youke.utils.Interface;

//交稿和数据的上传和操作
public class Activity_weixinPublic_operation extends Activity {

	//交稿和数据按钮
	private TextView bt_save ,bt_save1 , bt_save2 ,bt_save3;
	/**
	 * Used to force the soft keyboard closed whenever the scroll view is touched or any button is
	 * clicked.
	 */
	private InputMethodManager imm;
	private ImageView img_addimg1,img_addimg2,img_addimg3;
	private EditText et_link;

	/**
	 * Preferences file holding the login. init reads keys "name" and "appkey" from it, and either
	 * value is null if that key was never written.
	 */
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name , str_appkey;

	/**
	 * Stays -1 when the launching intent carries no "gaojian_id" extra. It is sent unchanged in
	 * every request this screen makes.
	 */
	private int gaojian_id = -1;

	//请求码：0-从相册选取，1-拍照，2-裁剪后的图片
	private static final int addimg_tag = 0 , camera_tag = 1 , CROP_PHOTO = 2;
	//相机相关
	private File file ,file_folder ,file_saveCamera;
	/**
	 * File URI of savecamera.jpg in DCIM. The camera writes the photo there, the crop step reads
	 * and overwrites the same file, and the cropped result is read back from it.
	 */
	private Uri uri_camera;
	/**
	 * Most recently decoded picture. It is placed in a slot only when message 1006 confirms the
	 * upload, so it must still hold the picked image when that reply arrives.
	 */
	private Bitmap bm;

	private AlertDialog.Builder ab_deleteImg;
	//相册相关
	private ColorDrawable dw;
	/**
	 * One popup (album, camera, cancel) shared by all three slots. Which slot it serves is decided
	 * by tag_save, set just before the popup is shown.
	 */
	private PopupWindow popupWindow_filtrate;

	//获取服务数据处理
	private Handler handler;

	/**
	 * The act value sent with the link. Message 1010 fills it from "tijiao": 0 clears it to "add",
	 * any other value appends "edit".
	 */
	private StringBuffer sb_act = new StringBuffer();
	//交稿按钮判断是否可以点击 
	private int jiaogao_btn = 0;
	/**
	 * Together with jiaogao_btn, this field gates picking. A value of 1 lets the slots open the
	 * popup and 0 only shows a toast. Both start at 0, so nothing can be picked before the task
	 * info arrives.
	 */
	private int shuju_btn = 0;
	//当前上传的是第几张图片（1-交稿图片，2-数据第一张，3-数据第二张）
	private int tag_save;
	//点评内容
	private TextView tv_comment; 
	/**
	 * Label above the link field; message 1010 switches it between the submit and edit wording.
	 */
	private TextView tv_show_link;

	/**
	 * sb_pic1 to sb_pic3 hold the server file names of the latest successful upload for slots 1 to
	 * 3. Each save button refuses to post while its buffer is empty.
	 */
	private StringBuffer sb_pic1;
	private StringBuffer sb_pic2;
	private StringBuffer sb_pic3;
	//临时附图保存的图片名称集合
	private List<String> list_fujian = new ArrayList<String>();

	private ScrollView slv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weixinpublic_operation);
		gaojian_id = this.getIntent().getIntExtra("gaojian_id", -1);
		// Must run before the request below: it creates the handler that receives the reply and
		// reads str_name and str_appkey, which go into the URL.
		init();
		
		//获取交稿和数据结果
		new MyAsyncTask_get(this, handler)
	    .execute("https://www.app-host.example/wiki_ts/task_weixin_gzh_gaojian.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&gaojian_id="+gaojian_id);

	}
	public void init(){
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		slv = (ScrollView) findViewById(R.id.slv);
		// Returning false lets the scroll view still handle the touch, so hiding the keyboard does
		// not block scrolling.
		slv.setOnTouchListener(new OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) { 
				imm.hideSoftInputFromWindow(et_link.getWindowToken(), 0); //强制隐藏键盘
				return false; 
			} 
		});

		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		tv_comment = (TextView) findViewById(R.id.tv_comment);

		img_addimg3 = (ImageView) findViewById(R.id.img_addimg3);
		img_addimg2 = (ImageView) findViewById(R.id.img_addimg2);
		img_addimg1 = (ImageView) findViewById(R.id.img_addimg1);
		et_link = (EditText) findViewById(R.id.et_link);
		bt_save = (TextView) findViewById(R.id.bt_save);
		bt_save1 = (TextView) findViewById(R.id.bt_save1);
		bt_save2 = (TextView) findViewById(R.id.bt_save2);
		bt_save3 = (TextView) findViewById(R.id.bt_save3);
		tv_show_link = (TextView) findViewById(R.id.tv_show_link);
		
		// Buffers start empty, so no save can be posted until an upload in this session succeeds.
		sb_pic1 = new StringBuffer();
		sb_pic2 = new StringBuffer();
		sb_pic3 = new StringBuffer();
		
		// The single receiver for every network reply on this screen; replies are told apart by
		// msg.what.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				JSONObject object;
				switch (msg.what) {
				// Reply to a save post, with the server code in arg1. Code 0 shows a dialog whose
				// OK button closes the screen, 20001 and 20014 show a toast, and any other code
				// shows nothing.
				case 1002:
					int errocode = msg.arg1;
					if (errocode == 0) {//保存信息成功
						AlertDialog.Builder ab = new AlertDialog.Builder(Activity_weixinPublic_operation.this);
						ab.setMessage("保存成功!");
						ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});
						ab.create().show();
					}else if(errocode == 20001){//任务不能交稿
						Toast.makeText(Activity_weixinPublic_operation.this, "任务不能交稿", Toast.LENGTH_SHORT).show();
					}else if(errocode == 20014){//找不到相关的任务
						Toast.makeText(Activity_weixinPublic_operation.this, "找不到相关的任务信息", Toast.LENGTH_SHORT).show();
					}
					break;
					
				case 1006://连接上传图片返回结果
					// A null or empty upload reply is ignored, so the slot keeps its old picture
					// and name.
					if (msg.obj != null && !"".equals(msg.obj.toString())) {
						try {
							object = new JSONObject(msg.obj.toString());
							int errcode = object.getInt("errcode");
							if (errcode == 0) {//上传图片成功
								// tag_save picks the slot. Example: after the user taps the second
								// data slot, tag_save is 3, so bm goes into img_addimg3 and the
								// name into sb_pic3.
								if(tag_save == 1){
									img_addimg1.setImageBitmap(bm);
									// The buffer is cleared before appending, so it only ever
									// holds the latest file name, not a concatenation of several
									// uploads.
									sb_pic1.delete(0, sb_pic1.length());
									sb_pic1.append(object.getString("filename"));
								}else if(tag_save == 2){
									sb_pic2.delete(0, sb_pic2.length());
									img_addimg2.setImageBitmap(bm);
									sb_pic2.append(object.getString("filename"));
								}else if(tag_save == 3){
									sb_pic3.delete(0, sb_pic3.length());
									img_addimg3.setImageBitmap(bm);
									sb_pic3.append(object.getString("filename"));
								}

								Toast.makeText(Activity_weixinPublic_operation.this, "上传成功.", Toast.LENGTH_SHORT).show();
							} else {
								//显示上传失败
								Toast.makeText(Activity_weixinPublic_operation.this, "上传失败.", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// Malformed JSON or a missing key is only logged, and the user gets no
							// toast for it.
							e.printStackTrace();
						}
					}
					break;
				// Task info reply. It prefills the link, the comment, the act value and the
				// pictures, and sets both gating flags.
				case 1010://交稿和数据的信息
					if (msg.obj != null) {
						try {
							object = new JSONObject(msg.obj.toString());
							int errcode = object.getInt("errcode");

							if (errcode == 0) {
								String comment = object.getString("comment");
								shuju_btn = object.getInt("shuju_btn");
								String shuju_pic1 = object.getString("shuju_pic1");
								String shuju_pic2 = object.getString("shuju_pic2");
								// The link field is prefilled with what the server already has, so
								// editing starts from the stored link.
								et_link.setText(object.getString("jiaogao_url"));

								int tijiao = object.getInt("tijiao");
								if(tijiao == 0){
									tv_show_link.setText("提交连接");
									sb_act.delete(0, sb_act.length());
									sb_act.append("add");
								}else{
									tv_show_link.setText("修改连接");
									sb_act.append("edit");
								}

								String jiaogao_pic = object.getString("jiaogao_pic");
								//点评内容
								if(comment != null && !"".equals(comment)){
									tv_comment.setText(comment);
								}else{
									tv_comment.setText("没有点评内容哦！");
								}
								//判断按钮是否可以点击
								if(shuju_btn == 1){//可以点击
									bt_save2.setClickable(true);
									bt_save3.setClickable(true);

									if(shuju_pic1 != null && !"".equals(shuju_pic1)){
										loadingIMG(shuju_pic1, img_addimg2);
									}
									if(shuju_pic2 != null && !"".equals(shuju_pic2)){
										loadingIMG(shuju_pic2, img_addimg3);
									}

								}else{//不可以点击
									bt_save2.setClickable(false);
									bt_save3.setClickable(false);
									bt_save2.setBackgroundColor(
								              getResources().getColor(R.color.diselectColor));
									bt_save3.setBackgroundColor(
								              getResources().getColor(R.color.diselectColor));
								}
								// Stored in the field that clickButton checks, so this reply also
								// decides whether the manuscript slot can open the popup.
								jiaogao_btn = object.getInt("jiaogao_btn");
								if(jiaogao_btn == 1){
									bt_save.setClickable(true);
									bt_save1.setClickable(true);
									if(jiaogao_pic != null && !"".equals(jiaogao_pic)){
										loadingIMG(jiaogao_pic, img_addimg1);
									}
								}else{
									bt_save.setClickable(false);
									bt_save1.setClickable(false);
									bt_save.setBackgroundColor(
								              getResources().getColor(R.color.diselectColor));
									bt_save1.setBackgroundColor(
								              getResources().getColor(R.color.diselectColor));
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					break;
				}
			}
		};
		
		// The camera target file is deleted and recreated empty on every init, so an old photo is
		// not mistaken for a new one. A failure is only logged, and the URI is built anyway.
		file_folder = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM);
		file_saveCamera = new File(file_folder, "savecamera.jpg");
		try {
			if(file_saveCamera.exists())
				file_saveCamera.delete ();
			file_saveCamera.createNewFile ();
		} catch (IOException e) {
			e.printStackTrace();
		}
		uri_camera = Uri.fromFile(file_saveCamera);
		dw = new ColorDrawable(Color.TRANSPARENT);
		// The popup layout's look and delete views are relabelled and reused here as the album and
		// camera choices.
		View popup_view2 = LayoutInflater.from(this).inflate(R.layout.popup_delete_fujian, null);
		TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
		tv_look.setText("相册");
		tv_look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_filtrate.dismiss();
				// Asks for any openable image. The result comes back with request code addimg_tag,
				// and the picked URI is in the result data.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");// 这里的type，各种后缀对应，可以从java的API中查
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
				popupWindow_filtrate.dismiss();
				// The camera writes the full photo to uri_camera. The result handling then reads
				// that file, not the intent data.
				Intent intent_camera = new Intent("android.media.action.IMAGE_CAPTURE");
				intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
				startActivityForResult(intent_camera, camera_tag);
			}
		});

		TextView tv_cancel = (TextView) popup_view2.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_filtrate.dismiss();
			}
		});
		popupWindow_filtrate = new PopupWindow(popup_view2, 
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
		// The second setBackgroundDrawable replaces this one, so the transparent dw is what the
		// popup keeps.
		popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
		popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow_filtrate.setBackgroundDrawable(dw);
		popupWindow_filtrate.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {

			}
		});
	}
	
	/**
	 * Handles every button and slot on the screen by view id, and hides the keyboard first in
	 * every case.
	 */
	public void clickButton(View view) {
		imm.hideSoftInputFromWindow(et_link.getWindowToken(), 0); //强制隐藏键盘
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.img_add_addimg1: //添加交稿图片
			if(jiaogao_btn ==  0){
				Toast.makeText(this, "无法上传", Toast.LENGTH_SHORT).show();
			}else if(jiaogao_btn == 1){
				// tag_save must be set before the popup opens, because the later upload reply uses
				// it to choose the slot.
				tag_save = 1;
				popupWindow_filtrate.setFocusable(true);
				popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				popupWindow_filtrate.setBackgroundDrawable(dw);
				popupWindow_filtrate.update();
			}
			break;
		case R.id.bt_save1: //交稿图片保存信息
			// toString on a StringBuffer returns a string, so the empty test is the one that stops
			// an unsaved slot.
			if(sb_pic1.toString() == null || "".equals(sb_pic1.toString())){
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			}else{
				// Form body for the manuscript picture, for example
				// "uid=…&appkey=…&gaojian_id=5&act=up_jiaogao_pic&jiaogao_pic=<name>". The act
				// value tells the server which field to update, and the reply arrives as message
				// 1002.
				StringBuffer sb_save1 = new StringBuffer("uid=" + str_name + "&appkey=" + str_appkey 
						+ "&gaojian_id=" + gaojian_id + "&act=up_jiaogao_pic&jiaogao_pic=" + sb_pic1.toString());
				new MyAsyncTask_post(this, sb_save1.toString(), handler)
				.execute("https://www.app-host.example/wiki_ts/weixin_gzh_jiaogao.asp");
			}
			break;
		case R.id.img_add_addimg2: //增加第一张图片
			if(shuju_btn == 0){
				Toast.makeText(this, "无法上传", Toast.LENGTH_SHORT).show();
			}else if(shuju_btn == 1){
				tag_save = 2;
				popupWindow_filtrate.setFocusable(true);
				popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				popupWindow_filtrate.setBackgroundDrawable(dw);
				popupWindow_filtrate.update();
			}
			break;
		case R.id.bt_save2: //保存第一张图片
			if(sb_pic2.toString() == null || "".equals(sb_pic2.toString())){
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			}else{
				StringBuffer sb_save2 = new StringBuffer("uid=" + str_name + "&appkey=" + str_appkey 
						+ "&gaojian_id=" + gaojian_id + "&act=up_shuju_pic1&shuju_pic1=" + sb_pic2.toString());
				new MyAsyncTask_post(this, sb_save2.toString(), handler)
				.execute("https://www.app-host.example/wiki_ts/weixin_gzh_jiaogao.asp");
			}
			break;
		case R.id.img_add_addimg3: //第二张图片
			if(shuju_btn == 0){
				Toast.makeText(this, "无法上传", Toast.LENGTH_SHORT).show();
			}else if(shuju_btn == 1){
				tag_save = 3;
				popupWindow_filtrate.setFocusable(true);
				popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				popupWindow_filtrate.setBackgroundDrawable(dw);
				popupWindow_filtrate.update();
			}
			break;
		case R.id.bt_save3: //第二张图片保存
			if(sb_pic3.toString() == null || "".equals(sb_pic3.toString())){
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			}else{
				StringBuffer sb_save3 = new StringBuffer("uid=" + str_name + "&appkey=" + str_appkey 
						+ "&gaojian_id=" + gaojian_id + "&act=up_shuju_pic2&shuju_pic2=" + sb_pic3.toString());
				new MyAsyncTask_post(this, sb_save3.toString(), handler)
				.execute("https://www.app-host.example/wiki_ts/weixin_gzh_jiaogao.asp");
			}
			break;
		case R.id.bt_save:
			// A link is required. It goes through encodeParam so its own & and = stay inside the
			// link_url value.
			if(et_link.getText() == null || "".equals(et_link.getText().toString())){
				Toast.makeText(this, "请输入提交连接", Toast.LENGTH_SHORT).show();
			}else{
				StringBuffer sb_save = new StringBuffer("uid=" + str_name + 
						"&appkey=" + str_appkey + "&gaojian_id=" + gaojian_id + "&act=" + sb_act.toString() + 
						"&link_url=" + encodeParam(et_link.getText().toString()));
				new MyAsyncTask_post(this, sb_save.toString(), handler)
				.execute("https://www.app-host.example/wiki_ts/weixin_gzh_jiaogao.asp");
			}
			break;
		default:
			break;
		}
	}
	//连接中的&和=会被MyAsyncTask_post拆开，先编码
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	//加载图片
	public void loadingIMG(String path , ImageView img){
		// A new BitmapUtils is made per call, and it loads the picture from the given path into
		// the view.
		BitmapUtils bitmapUtils=new BitmapUtils(this);
		bitmapUtils.display(img, path);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers leave every field as it was.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == addimg_tag) {
				// Album path. The first decode only reads the size, and the second decodes at a
				// sample size meant to keep large originals from exhausting memory.
				Uri uri = data.getData();
				InputStream input = null;
				ContentResolver cr = getContentResolver();
				try {
					// 先读尺寸，按480缩小解码（原图过大避免出现OOM）
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					input = cr.openInputStream(uri);
					BitmapFactory.decodeStream(input, null, options);
					// The size-only pass consumes the stream, so it is closed and reopened before
					// the real decode.
					input.close();
					options.inSampleSize = calculateInSampleSize(options, 480, 480);
					options.inJustDecodeBounds = false;
					input = cr.openInputStream(uri);
					bm = BitmapFactory.decodeStream(input, null, options);
					// saveCroppedImage sets the file field to temp.jpg. That write must happen
					// first, because the next line reads file.getPath().
					saveCroppedImage(bm);
					// The temp file is shrunk to 480 px wide, saved, and that new path is
					// uploaded. The server reply comes back as message 1006.
					String thumbPath = getThumbUploadPath(file.getPath(), 480);
					new MyAsyncTask_loadingIMG(Activity_weixinPublic_operation.this, handler, thumbPath)
					.execute("https://wxpay.app-host.example/upload_ts_android.php");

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
				// Camera path. The photo is cropped to a square 400x400 and written back into the
				// same uri_camera file.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri_camera, "image/*");
				intent.putExtra("scale", true);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
				Toast.makeText(this, "剪裁图片", Toast.LENGTH_SHORT).show();
				// Broadcasts a media scan for the photo file before the crop activity is started
				// on it.
				Intent intentBc = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");  
				intentBc.setData(uri_camera);  
				this.sendBroadcast(intentBc);  
				startActivityForResult(intent, CROP_PHOTO); //启动裁剪
			} else if (requestCode == CROP_PHOTO) {
				try {
					//读取裁剪好的图片并上传
					bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri_camera));
					new MyAsyncTask_loadingIMG(Activity_weixinPublic_operation.this, handler, uri_camera.getPath())
					.execute("https://wxpay.app-host.example/upload_ts_android.php");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Scales a stored image to a fixed width, keeping its aspect ratio, and saves it under a name
	 * made from the MD5 of the current time. Example: 1200x1600 at width 480 gives reqHeight
	 * 480*1600/1200 = 640; the sample size is round(1200/480) = round(2.5) = 3, and the decoded
	 * result is then scaled to exactly 480x640 and passed to compressImage.
	 */
	private String getThumbUploadPath(String oldPath ,int bitmapMaxWidth) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int height = options.outHeight;
       int width = options.outWidth;    
       int reqWidth = bitmapMaxWidth;
		// Multiplying before dividing keeps the integer result exact. For 1200x1600 this gives
		// 768000/1200 = 640.
		int reqHeight = (reqWidth * height )/ width;
		options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);
		Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, bitmapMaxWidth,reqHeight
				, false);
		Bitmap compressedBitmap = compressImage(bitmapScale);

		// The timestamp has one-second resolution, so two calls within the same second hash to the
		// same name.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return MyBitmapUtils.saveImg(compressedBitmap, MD5Utils.md5(timeStamp));
	}

	/**
	 * 计算等比例缩小的inSampleSize
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Returns 1 when the image already fits. Otherwise the ratio comes from the shorter side,
		// so that side ends up near its target. Example: 4000x3000 with 480x480 gives
		// round(3000/480) = round(6.25) = 6. A thin 1000x200 image gives round(0.42) = 0, which
		// BitmapFactory treats like 1.
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			if(width > height){
				inSampleSize = Math.round((float) height / (float) reqHeight);
			}else{
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}
	/**
	 * 压缩图片质量，直到不大于100kb。
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {
		// Keeps re-encoding as JPEG at a quality 10 lower each pass until the bytes divided by
		// 1024 are at most 100. Integer division means anything under 103424 bytes stops the loop.
		// The result is decoded back, so the returned bitmap carries the JPEG loss at the same
		// pixel size.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		int option = 100;
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			option -= 10;// 每次都减少10
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, option, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}
	/** 
	 * 使用当前系统时间作为文件名 
	 * @return String 
	 */  
	public String getName() {  
		// Gives a 14-digit string, so calls made in the same second return the same name.
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmss");    
		Date date = new Date(System.currentTimeMillis());    
		return dateformat.format(date);   
	}  

	/**
	 * Wipes the whole folder, recreates it, and writes the bitmap as temp.jpg at JPEG quality 50.
	 * It also leaves the file field pointing at that file for the caller.
	 */
	private void saveCroppedImage(Bitmap bmp) {
		file = new File("/sdcard/onetooneholder");
		if (file.exists()) {
			deleteFile(file);
		}
		// After the recursive delete the folder is gone, so this branch always recreates it.
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File("/sdcard/onetooneholder/temp.jpg".trim());

		if(file.exists() )
			file.delete ();
		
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
	 * Deletes depth first, because a directory can only be removed once it is empty. Each child
	 * goes through the same method before its parent.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {//判断文件是否存在
			if (file.isFile()) {//判断是否是文件
				file.delete();//删除文件
			} else if (file.isDirectory()) {//否则如果它是一个目录
				File[] files = file.listFiles();//声明目录下所有的文件 files[];
				for (int i = 0;i < files.length;i ++) {//遍历目录下所有的文件
					this.deleteFile(files[i]);//把每个文件用这个方法进行迭代
				}
			}
			// Runs for a directory only after its contents are gone. For a plain file it repeats
			// the delete above.
			file.delete();//删除文件夹
		}
	}
}
