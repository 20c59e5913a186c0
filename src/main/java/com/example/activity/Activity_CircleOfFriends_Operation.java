/*
 * Lets the user attach up to four pictures to the task named by the gaojian_id intent extra, and
 * then submit them. onCreate reads the stored name and appkey, builds the screen in init, and
 * sends a GET request. Its reply, through the shared handler, sets jiaogao_btn and shuju_btn,
 * greys out the blocked save buttons and shows pictures the server already holds. Tapping a
 * picture slot records that slot in tag_save and opens a gallery-or-camera popup. onActivityResult
 * shrinks or crops the picked image and uploads it, and the upload reply stores the returned
 * filename in that slot's buffer. A save button then posts that filename, and a success reply
 * shows a dialog that closes the activity.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MD5Utils;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_loadingIMG;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyBitmapUtils;

public class Activity_CircleOfFriends_Operation extends Activity {
	private TextView bt_save1,bt_save2,bt_save3,bt_save4;
	private ImageView img_addIMG1,img_addIMG2,img_addIMG3,img_addIMG4;
	private ImageView img_addimg4,img_addimg3,img_addimg2,img_addimg1;
	/**
	 * Transparent drawable that is set again as the popup background each time the popup is shown.
	 */
	private ColorDrawable dw;
	/**
	 * Shared by the GET, POST and upload tasks; each case below expects a different reply shape.
	 * It is created in init on the main thread, so its cases may touch views.
	 */
	private Handler handler;
	private SharedPreferences sharedP;
	/**
	 * Last decoded picture. It is set before an upload starts and is only put on screen when the
	 * upload reply arrives.
	 */
	private Bitmap bm;
	/**
	 * Points at temp.jpg after saveCroppedImage runs; the gallery path reads it right afterwards
	 * to build the thumbnail.
	 */
	private File file;
	/**
	 * Stays -1 when the extra is missing, and -1 is then sent to the server as is.
	 */
	private int gaojian_id = -1;
	/**
	 * Both stay 0 until the GET reply sets them. Only the value 1 lets a slot open the popup or a
	 * save post; 0 shows a toast, and other values do nothing.
	 */
	private int jiaogao_btn = 0,shuju_btn = 0;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name,str_appkey;
	/**
	 * Filenames returned by the upload server for slots 1 to 4. An empty buffer means nothing has
	 * been uploaded to that slot, and its save is refused.
	 */
	private StringBuffer sb_pic1,sb_pic2,sb_pic3,sb_pic4;
	private PopupWindow popupWindow_filtrate;
	
    /**
     * Request codes matched in onActivityResult. A camera result chains into a second request,
     * CROP_PHOTO.
     */
    private static final int camera_tag = 1;
    private static final int addimg_tag = 0;
    private static final int CROP_PHOTO = 2;
    
    private AlertDialog.Builder ab_deleteImg;
    
    private File file_folder,file_saveCamera;
    /**
     * Slot 1 to 4 chosen by the last tap. It is read when an upload reply arrives, not when the
     * upload starts, so tapping another slot during an upload sends the result to the newer slot.
     */
    private int tag_save;
    private Uri uri_camera;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_circleoffriends_operation);
		gaojian_id = getIntent().getIntExtra("gaojian_id", -1);
		
		init();
		
		// Each text parameter is URL-encoded; gaojian_id is an int and needs no encoding. The
		// reply comes back through handler.
		String str_url = "https://www.tasks.example/wiki_ts/task_weixin_pyq_gaojian.asp?uid="+encodeParam(str_name)+"&appkey="+encodeParam(str_appkey)+"&gaojian_id="+gaojian_id;
		new MyAsyncTask_get(Activity_CircleOfFriends_Operation.this, handler).execute(str_url);
	}
	

	/**
	 * String.valueOf turns a null preference into the text "null", which is then sent literally.
	 * Example: "a b&c" becomes "a+b%26c". UTF-8 support is required of every Java platform, so the
	 * raw-text fallback would only run if that failed.
	 */
	private static String encodeParam(Object value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public void init()
	{
		// Both values are null when nothing was saved under these keys.
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		
		bt_save1 = (TextView) findViewById(R.id.bt_save1);
		bt_save2 = (TextView) findViewById(R.id.bt_save2);
		bt_save3 = (TextView) findViewById(R.id.bt_save3);
		bt_save4 = (TextView) findViewById(R.id.bt_save4);
		img_addIMG1 = (ImageView) findViewById(R.id.img_addimg1);
		img_addIMG2 = (ImageView) findViewById(R.id.img_addimg2);
		img_addIMG3 = (ImageView) findViewById(R.id.img_addimg3);
		img_addIMG4 = (ImageView) findViewById(R.id.img_addimg4);
		img_addimg4 = (ImageView) findViewById(R.id.img_addimg4);
		img_addimg3 = (ImageView) findViewById(R.id.img_addimg3);
		img_addimg2 = (ImageView) findViewById(R.id.img_addimg2);
		img_addimg1 = (ImageView) findViewById(R.id.img_addimg1);
		// The buffers are reused: the upload reply clears one before appending, so a second upload
		// to a slot replaces its filename instead of adding to it.
		sb_pic1 = new StringBuffer();
		sb_pic2 = new StringBuffer();
		sb_pic3 = new StringBuffer();
		sb_pic4 = new StringBuffer();
		
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Task state reply. Any missing key makes getInt or getString throw, which skips
				// all button setup. Keys are read in order, so shuju_btn may already be set while
				// jiaogao_btn stays 0.
				case 1010:
					if (msg.obj!=null) {
						JSONObject object;
						try {
							object = new JSONObject(msg.obj.toString());
							shuju_btn = object.getInt("shuju_btn");
							String shuju_pic1 = object.getString("shuju_pic1");
							String shuju_pic2 = object.getString("shuju_pic2");
							String shuju_pic3 = object.getString("shuju_pic3");
							jiaogao_btn = object.getInt("jiaogao_btn");
							String jiaogao_pic = object.getString("jiaogao_pic");
							
							// Toast meaning "this state can't be operated"; the branches below
							// still run and grey out every button.
							if (shuju_btn!=1 && jiaogao_btn!=1) {
								Toast.makeText(Activity_CircleOfFriends_Operation.this, "改状态无法操作！", Toast.LENGTH_SHORT).show();
							}
							// Server pictures shuju_pic1 to shuju_pic3 go into slots 2 to 4,
							// matching the shuju_num values 1 to 3 that bt_save2 to bt_save4 post.
							// Loading them only shows them; sb_pic2 to sb_pic4 stay empty, so
							// saving still needs a fresh upload.
							if (shuju_btn == 1) {
								bt_save2.setClickable(true);
								bt_save3.setClickable(true);
								bt_save4.setClickable(true);
								if (shuju_pic1 != null && !"".equals(shuju_pic1)) {
									loadingIMG(shuju_pic1, img_addimg2);
								}
								if (shuju_pic2 != null && !"".equals(shuju_pic2)) {
									loadingIMG(shuju_pic2, img_addimg3);
								}
								if (shuju_pic3 != null && !"".equals(shuju_pic3)) {
									loadingIMG(shuju_pic3, img_addimg4);
								}
								
							}else{
								// Blocked buttons get the diselectColor background and stop taking
								// clicks.
								bt_save2.setBackgroundColor(getResources().getColor(R.color.diselectColor));
								bt_save3.setBackgroundColor(getResources().getColor(R.color.diselectColor));
								bt_save4.setBackgroundColor(getResources().getColor(R.color.diselectColor));
								bt_save2.setClickable(false);
								bt_save3.setClickable(false);
								bt_save4.setClickable(false);
							}
							if (jiaogao_btn == 1) {
								bt_save1.setClickable(true);
								if (jiaogao_pic != null && !"".equals(jiaogao_pic)) {
									loadingIMG(jiaogao_pic, img_addimg1);
								}
							}else{
								bt_save1.setBackgroundColor(getResources().getColor(R.color.diselectColor));
								bt_save1.setClickable(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					break;
				// Save reply, with the error code in arg1. On 0, a dialog appears whose OK button
				// finishes the activity. Codes 20001 and 20014 show toasts (task can't be
				// submitted, task not found); any other code is silent.
				case 1002:
					int errocode = msg.arg1;
					if (errocode == 0) {
						AlertDialog.Builder ab = new AlertDialog.Builder(Activity_CircleOfFriends_Operation.this);
						ab.setMessage("保存成功!");
						ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								Activity_CircleOfFriends_Operation.this.finish();
							}
						});
						ab.create().show();
					}
					else if (errocode == 20001)
					{
						Toast.makeText(Activity_CircleOfFriends_Operation.this, "任务不能交稿", Toast.LENGTH_SHORT).show();
					}
					else if (errocode == 20014)
					{
						Toast.makeText(Activity_CircleOfFriends_Operation.this, "找不到相关的任务信息", Toast.LENGTH_SHORT).show();
					}
					break;
				// Upload reply: JSON with errcode and filename. On errcode 0, tag_save picks which
				// view shows bm and which buffer takes the filename. A tag_save outside 1 to 4
				// stores nothing but still toasts success.
				case 1006:
					if (msg.obj!=null&&!"".equals(msg.obj.toString())) {
						JSONObject object = null;
						try {
							object = new JSONObject(msg.obj.toString());
							if (object.getInt("errcode") == 0) {
								if (tag_save == 1) {
									img_addimg1.setImageBitmap(bm);
									sb_pic1.delete(0, sb_pic1.length());
									sb_pic1.append(object.getString("filename"));
								}
								else if (tag_save == 2) {
									sb_pic2.delete(0, sb_pic2.length());
									img_addimg2.setImageBitmap(bm);
									sb_pic2.append(object.getString("filename"));
								}
								else if (tag_save == 3) {
									sb_pic3.delete(0, sb_pic3.length());
									img_addimg3.setImageBitmap(bm);
									sb_pic3.append(object.getString("filename"));
								}
								else if (tag_save == 4) {
									sb_pic4.delete(0, sb_pic4.length());
									img_addimg4.setImageBitmap(bm);
									sb_pic4.append(object.getString("filename"));
								}
								Toast.makeText(Activity_CircleOfFriends_Operation.this, "上传成功.", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(Activity_CircleOfFriends_Operation.this, "上传失败.", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				}
			}
		};
		
		// savecamera.jpg in the public DCIM folder is deleted and created empty each time init
		// runs, so a photo left from an earlier visit is discarded. An IOException is only
		// printed.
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
		
		// Builds the picker popup; its first option opens the gallery, its second the camera, and
		// the third just closes it.
		dw = new ColorDrawable(Color.TRANSPARENT);
		View popup_view2 = LayoutInflater.from(this).inflate(R.layout.popup_delete_fujian, null);
		TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
		tv_look.setText("相册");
		tv_look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow_filtrate.dismiss();
				
				// Picks one openable image. The result comes back under addimg_tag, where
				// data.getData() is read.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				// 设置选择类型为图片类型
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra("tag", "0");
				intent.putExtra("return-data", true);
				startActivityForResult(intent, addimg_tag);
				
			}
		});
		TextView tv_delete = (TextView) popup_view2.findViewById(R.id.tv_delete);
		tv_delete.setText("拍照");
		tv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow_filtrate.dismiss();
					// EXTRA_OUTPUT makes the camera write the full photo to uri_camera, so the
					// result is read from that file and not from the returned Intent.
					Intent intent_camera = new Intent("android.media.action.IMAGE_CAPTURE");
					intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
					startActivityForResult(intent_camera, camera_tag);
			}
		});
		TextView tv_cancel = (TextView) popup_view2.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow_filtrate.dismiss();
			}
		});
		// Full width and focusable, so a tap outside closes it.
		popupWindow_filtrate = new PopupWindow(popup_view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
		// 设置动画效果
		popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
		// This later call replaces the PaintDrawable set above, so dw is the background in effect.
		popupWindow_filtrate.setBackgroundDrawable(dw);
		popupWindow_filtrate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				
			}
		});
	
	}
	
	/**
	 * Dispatches taps by view id. Slot taps (img_add_addimg1 to 4) record tag_save 1 to 4 and show
	 * the popup at the bottom of the window; save taps post that slot's stored filename.
	 */
	public void clickButton(View view)
	{
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.img_add_addimg1:
			/*
			 * 交稿
			 * 
			 */
			if (jiaogao_btn == 0) {
				;
			}else{
				
				if (jiaogao_btn == 1) {
					tag_save = 1;
					popupWindow_filtrate.setFocusable(true);
					popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
					popupWindow_filtrate.setBackgroundDrawable(dw);
					popupWindow_filtrate.update();
				}
			}
			break;
		case R.id.bt_save1:
			/**
			 * 交稿保存
			 */
			if(jiaogao_btn == 0){
				Toast.makeText(Activity_CircleOfFriends_Operation.this, "此任务不能修改", Toast.LENGTH_SHORT).show();
			}else{
				if (jiaogao_btn == 1) {
					// toString never returns null, so only the empty check matters here.
					if (sb_pic1.toString()!=null&&!"".equals(sb_pic1.toString())) {
						StringBuffer sb_save1 = new StringBuffer();
						// Form-encoded body with act=up_jiaogao_pic and the slot 1 filename; the
						// reply is handled by handler.
						sb_save1.append("uid="+encodeParam(str_name)+"&appkey="+encodeParam(str_appkey)+"&gaojian_id="+gaojian_id+"&act=up_jiaogao_pic&jiaogao_pic="+encodeParam(sb_pic1.toString()));
						new MyAsyncTask_post(Activity_CircleOfFriends_Operation.this, sb_save1.toString(), handler).execute("https://www.tasks.example/wiki_ts/weixin_pyq_jiaogao.asp");
					}else
					{
						Toast.makeText(Activity_CircleOfFriends_Operation.this, "请选择图片", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.img_add_addimg2:
			/**
			 * 数据交稿
			 */
			if (shuju_btn == 0) {
				;
			}else{
				
				if (shuju_btn == 1) {
					tag_save = 2;
					popupWindow_filtrate.setFocusable(true);
					popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
					popupWindow_filtrate.setBackgroundDrawable(dw);
					popupWindow_filtrate.update();
				}
			}
			
			break;
		case R.id.bt_save2:
			/**
			 * 数据交稿保存
			 */
			if(shuju_btn == 0){
				Toast.makeText(Activity_CircleOfFriends_Operation.this, "此任务不能修改", Toast.LENGTH_SHORT).show();
			}else{
				if (shuju_btn == 1) {
					if (sb_pic2.toString()!=null&&!"".equals(sb_pic2.toString())) {
						StringBuffer sb_save1 = new StringBuffer();
						// Slot 2 posts shuju_num=1, slot 3 posts 2 and slot 4 posts 3.
						sb_save1.append("uid="+encodeParam(str_name)+"&appkey="+encodeParam(str_appkey)+"&gaojian_id="+gaojian_id+"&act=up_shuju_pic&shuju_pic="+encodeParam(sb_pic2.toString())+"&shuju_num=1");
						new MyAsyncTask_post(Activity_CircleOfFriends_Operation.this, sb_save1.toString(), handler).execute("https://www.tasks.example/wiki_ts/weixin_pyq_jiaogao.asp");
					}else
					{
						Toast.makeText(Activity_CircleOfFriends_Operation.this, "请选择图片", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
			
			break;
		case R.id.img_add_addimg3:
			/**
			 * 数据交稿
			 */
			if (shuju_btn == 0) {
				;
			}else{
				
				if (shuju_btn == 1) {
					tag_save = 3;
					popupWindow_filtrate.setFocusable(true);
					popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
					popupWindow_filtrate.setBackgroundDrawable(dw);
					popupWindow_filtrate.update();
				}
			}
			break;
		case R.id.bt_save3:
			/**
			 * 数据交稿保存
			 */
			if(shuju_btn == 0){
				Toast.makeText(Activity_CircleOfFriends_Operation.this, "此任务不能修改", Toast.LENGTH_SHORT).show();
			}else{
				if (shuju_btn == 1) {
					if (sb_pic3.toString()!=null&&!"".equals(sb_pic3.toString())) {
						StringBuffer sb_save1 = new StringBuffer();
						sb_save1.append("uid="+encodeParam(str_name)+"&appkey="+encodeParam(str_appkey)+"&gaojian_id="+gaojian_id+"&act=up_shuju_pic&shuju_pic="+encodeParam(sb_pic3.toString())+"&shuju_num=2");
						new MyAsyncTask_post(Activity_CircleOfFriends_Operation.this, sb_save1.toString(), handler).execute("https://www.tasks.example/wiki_ts/weixin_pyq_jiaogao.asp");
					}else
					{
						Toast.makeText(Activity_CircleOfFriends_Operation.this, "请选择图片", Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			break;
		case R.id.img_add_addimg4:
			/**
			 * 数据交稿
			 */
			if (shuju_btn == 0) {
				// Unlike slots 2 and 3, which stay silent, slot 4 toasts when shuju_btn is 0.
				Toast.makeText(Activity_CircleOfFriends_Operation.this, "此任务不能修改", Toast.LENGTH_SHORT).show();;
			}else{
				
				if (shuju_btn == 1) {
					tag_save = 4;
					popupWindow_filtrate.setFocusable(true);
					popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
					popupWindow_filtrate.setBackgroundDrawable(dw);
					popupWindow_filtrate.update();
				}
			}
			break;
		case R.id.bt_save4:
			/**
			 * 数据交稿保存
			 */
			if(shuju_btn == 0){
				Toast.makeText(Activity_CircleOfFriends_Operation.this, "此任务不能修改", Toast.LENGTH_SHORT).show();
			}else{
				if (shuju_btn == 1) {
					if (sb_pic4.toString()!=null&&!"".equals(sb_pic4.toString())) {
						StringBuffer sb_save1 = new StringBuffer();
						sb_save1.append("uid="+encodeParam(str_name)+"&appkey="+encodeParam(str_appkey)+"&gaojian_id="+gaojian_id+"&act=up_shuju_pic&shuju_pic="+encodeParam(sb_pic4.toString())+"&shuju_num=3");
						new MyAsyncTask_post(Activity_CircleOfFriends_Operation.this, sb_save1.toString(), handler).execute("https://www.tasks.example/wiki_ts/weixin_pyq_jiaogao.asp");
					}else
					{
						Toast.makeText(Activity_CircleOfFriends_Operation.this, "请选择图片", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
			
			break;

		default:
			break;
		}
	}

	
	/**
	 * 加载图片
	 * @param str 图片地址
	 * @param img 图片控件
	 */
	public void loadingIMG(String str,ImageView img)
	{
		// A new BitmapUtils is made on each call; display loads the address in str into img
		// asynchronously.
		BitmapUtils bu = new BitmapUtils(Activity_CircleOfFriends_Operation.this);
		bu.display(img, str);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick does nothing, and the slot keeps its earlier picture and
		// filename.
		if (resultCode == Activity.RESULT_OK) // 当结果码为成功
		{
			if (requestCode == addimg_tag) {
				Uri uri_returnData = data.getData();
				InputStream input = null;
				ContentResolver resolver = getContentResolver();
				try {
					// 先读尺寸，按480缩小解码（原图过大避免出现OOM）
					BitmapFactory.Options options = new BitmapFactory.Options();
					// First pass reads only the size, so inSampleSize can be chosen before any
					// pixels are decoded.
					options.inJustDecodeBounds = true;
					input = resolver.openInputStream(uri_returnData);
					BitmapFactory.decodeStream(input, null, options);
					input.close();
					// Example: a 3000x2000 image against 480x480 gives round(2000/480) = 4, so the
					// decode is about 750x500.
					options.inSampleSize = calculateInSampleSize(options, 480, 480);
					options.inJustDecodeBounds = false;
					// The stream is opened again because the bounds-only pass has already consumed
					// the first one.
					input = resolver.openInputStream(uri_returnData);
					bm = BitmapFactory.decodeStream(input, null, options);
					// saveCroppedImage must run first, because it sets file, which the next line
					// reads. The upload sends the 480-wide thumbnail, while bm, the picture shown
					// on success, is the sampled decode.
					saveCroppedImage(bm);
					String thumbPath = getThumbUploadPath(file.getPath(), 480);
						
					new MyAsyncTask_loadingIMG(Activity_CircleOfFriends_Operation.this, handler, thumbPath).execute("https://pay.tasks.example/upload_ts_android.php");
						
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
			}
			else if (requestCode == camera_tag)
			{
				// Crops the photo to 1:1 at 400x400 and writes the result back to uri_camera,
				// overwriting the original capture.
				Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri_camera, "image/*");
				intent.putExtra("scale", true);
				//设置宽高比例

				intent.putExtra("aspectX", 1);

				intent.putExtra("aspectY", 1);

				//设置裁剪图片宽高
				
				intent.putExtra("outputX", 400);

				intent.putExtra("outputY", 400);
                
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);

				Toast.makeText(Activity_CircleOfFriends_Operation.this, "剪裁图片", Toast.LENGTH_SHORT).show();
                // Asks the media scanner to index savecamera.jpg before the crop starts.
                Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                intentBc.setData(uri_camera);

                sendBroadcast(intentBc);//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了！，记得要传你更新的file哦
                
				startActivityForResult(intent, CROP_PHOTO);
				
			}
			else if(requestCode == CROP_PHOTO)
			{
				try {
					InputStream inputStream = getContentResolver().openInputStream(uri_camera);
					bm = BitmapFactory.decodeStream(inputStream);
					new MyAsyncTask_loadingIMG(Activity_CircleOfFriends_Operation.this, handler, uri_camera.getPath()).execute("https://pay.tasks.example/upload_ts_android.php");
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Rescales the image to a fixed width while keeping its aspect ratio. Example: 1920x1080 with
	 * width 480 gives reqHeight 270; the sample size is round(1080/270) = 4, so the decode is
	 * 480x270, which createScaledBitmap then fixes exactly. The result is compressed and saved
	 * under the MD5 of a timestamp with one-second resolution, so two calls in the same second
	 * pass the same name.
	 */
	private String getThumbUploadPath(String oldPath, int bitmapMaxWidth) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);
		int height = options.outHeight;
		int width = options.outWidth;
		int reqHeight;
		int reqWidth = bitmapMaxWidth;

		// Integer arithmetic truncates: 480 * 1000 / 1333 gives 360.
		reqHeight = (reqWidth * height) / width;

		options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(oldPath, options);
		bitmap = compressImage(Bitmap.createScaledBitmap(bitmap, bitmapMaxWidth,
				reqHeight, false));
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		return MyBitmapUtils.saveImg(bitmap, MD5Utils.md5(timeStamp));
	}

	/**
	 * Returns 1 when both sides fit. Otherwise it divides the shorter side by its own requested
	 * size and rounds. Example: 600x100 against 480x480 gives round(0.21) = 0, which BitmapFactory
	 * treats as 1.
	 */
	private int calculateInSampleSize(
	BitmapFactory.Options options,int reqWidth, int reqHeight){
		final int height = options.outHeight;
		final int width = options.outWidth;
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
	 * Writes JPEG at quality 80 first, then retries at 90, 80, 70 and so on while the output is
	 * still over 100 KB. Because of integer division, that means 103424 bytes or more. The last
	 * bytes are decoded back into a Bitmap.
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG has no alpha channel, so transparent pixels do not survive this round trip.
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，把压缩后的数据存放到baos中
		int options = 100;
		while ( baos.toByteArray().length / 1024>100) {	//循环判断如果压缩后图片是否大于100kb,大于继续压缩		
			options -= 10;//每次都减少10
			
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
			
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
	}
	
	/**
	 * Returns a 14-digit yyyyMMddHHmmss stamp of the current local time.
	 */
	public String getName() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}
	
	/**
	 * Removes the whole /sdcard/onetooneholder folder and everything in it, creates it again, and
	 * writes the bitmap to temp.jpg at JPEG quality 50. Write errors are only printed, and file
	 * still points at the path.
	 */
	private void saveCroppedImage(Bitmap b) {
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
			b.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes depth-first: children go before their folder, because File.delete fails on a folder
	 * that isn't empty. Paths that don't exist are ignored.
	 */
	public void deleteFile(File file) {
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete(); // 删除文件夹
		}
	}
}
