/*
 * Lets a user submit real-name verification: a name, an ID number and photos of the front and back
 * of an ID card. Tapping a photo slot records the side in tag and opens a popup offering the
 * gallery or the camera. The chosen image is downscaled, or cropped, and uploaded by an async
 * task, and the handler's 1006 branch stores the returned filename for that side. The save button
 * sends nothing until both fields and both filenames are present, then posts them, and the 1002
 * branch reports the result code. init must run first, since it builds the popup, the camera file
 * and the handler that the later steps use.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MD5Utils;
import www.youke.utils.MyAsyncTask_loadingIMG;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyBitmapUtils;

/**
 * 实名认证
 * */
public class Activity_RealityBody extends Activity{
	private InputMethodManager imm;
	private ScrollView slv;
	private ImageView img_fujianzheng,img_fujianfan;
	private TextView et_name,et_ID;
	private SharedPreferences sharedP;
	/**
	 * str_name and str_appkey are read once from the SaveUserNamePwd preferences and are sent as
	 * uid and appkey when the form is submitted.
	 */
	private String str_name,str_appkey,SHAREDNAME="SaveUserNamePwd";
	private Handler handler;
	/**
	 * Request codes for startActivityForResult; onActivityResult branches on them, and CROP_PHOTO
	 * is only started from the camera_tag branch.
	 */
	private static final int addimg_tag = 0,camera_tag=1,CROP_PHOTO=2;//标志
	/**
	 * file is reassigned by saveCroppedImage and read straight after it in the gallery branch.
	 */
	private File file,file_folder,file_saveCamera;//截取后的图片文件，图片目录，拍照后的图片文件
	private Uri uri_camera;
	private PopupWindow popupWindow_filtrate;
	private AlertDialog.Builder ab_deleteImg;
	/**
	 * Hold the server filenames of the front and back uploads; bt_save treats an empty buffer as a
	 * missing photo.
	 */
	private StringBuffer url_link1=new StringBuffer(),url_link2=new StringBuffer();
	/**
	 * Last decoded image; the 1006 branch shows it in whichever slot tag selects, so it must be
	 * set before the matching upload reply arrives.
	 */
	private Bitmap bm;
	private ColorDrawable backgroundDrawable;
	/**
	 * tag is 0 for the front slot and 1 for the back; it is set when a slot is tapped and read
	 * only when an upload reply arrives.
	 */
	private int tag,tag_imgNum=0; //区分图片的正反面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_realitybody);
		init();
	}
	public void init(){
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		slv=(ScrollView) findViewById(R.id.slv);
		// Touching the scroll area hides the keyboard; returning false lets the ScrollView still
		// handle the touch and scroll.
		slv.setOnTouchListener(new OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//隐藏软键盘
				imm.hideSoftInputFromWindow(et_ID.getWindowToken(),0);
				return false;
			}
		});
		img_fujianzheng=(ImageView) findViewById(R.id.img_fujianzheng);
		img_fujianfan=(ImageView) findViewById(R.id.img_fujianfan);
		et_name=(TextView) findViewById(R.id.et_name);
		et_ID=(TextView) findViewById(R.id.et_ID);
		sharedP=this.getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name=sharedP.getString("name", null);
		str_appkey=sharedP.getString("appkey", null);
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A message with what 1002 carries the verification result code in arg1, and one
				// with what 1006 carries the upload reply JSON in obj.
				switch (msg.what) {
				case 1002://发送个人实名认证
					// Code 0 shows success and closes the screen; 10030, 10015, 10031 and 10036
					// each get their own toast, and any other code shows nothing.
					if(msg.arg1==0){
						Toast.makeText(Activity_RealityBody.this, "实名认证已成功", Toast.LENGTH_SHORT).show();
						finish();
					}else if(msg.arg1==10030){
						Toast.makeText(Activity_RealityBody.this, "身份证已有备案", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==10015){
						Toast.makeText(Activity_RealityBody.this, "找不到对应用户", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==10031){
						Toast.makeText(Activity_RealityBody.this, "已通过实名认证", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==10036){
						Toast.makeText(Activity_RealityBody.this, "申请实名认证需任务收入达5元以上", Toast.LENGTH_LONG).show();
					}
					break;
				case 1006:
					// A null or empty reply is ignored without any toast.
					if (msg.obj != null&&!"".equals(msg.obj.toString())) {
						try {
							JSONObject obj=new JSONObject(msg.obj.toString());
							// Only errcode 0 counts as success; a reply without errcode throws
							// JSONException, which is only printed.
							if(obj.getInt("errcode")==0){
								Toast.makeText(Activity_RealityBody.this,"上传成功",Toast.LENGTH_SHORT).show();
								if(tag==0){
									img_fujianzheng.setImageBitmap(bm);
									// The buffer is cleared before appending, so a new upload for
									// the same side replaces the stored filename instead of
									// extending it.
									url_link1.delete(0, url_link1.length());
									url_link1.append(obj.getString("filename"));
								}else{
									img_fujianfan.setImageBitmap(bm);
									url_link2.delete(0, url_link2.length());
									url_link2.append(obj.getString("filename"));
								}
							}else{
								Toast.makeText(Activity_RealityBody.this,"上传失败.",Toast.LENGTH_SHORT).show();
							}					
						}catch(JSONException e){
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		};
		//准备拍照保存用的文件
		file_folder=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		file_saveCamera=new File(file_folder,"savecamera.jpg");		
		try {
			if(file_saveCamera.exists()){
				file_saveCamera.delete();
			}
			file_saveCamera.createNewFile();
		}catch (IOException e) {
			e.printStackTrace();
		}
		uri_camera=Uri.fromFile(file_saveCamera);
		//以下是popupWindow小窗相关的设置
		backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
		// One popup layout is reused, with its tv_look and tv_delete views relabelled as gallery
		// and camera.
		View popup_view2 = LayoutInflater.from(this).inflate(R.layout.popup_delete_fujian, null);
		TextView tv_look=(TextView) popup_view2.findViewById(R.id.tv_look);
		tv_look.setText("相册");
		tv_look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option dismisses the popup before launching the picker, so the popup is not
				// still showing when the result returns.
				popupWindow_filtrate.dismiss();
				//打开相册应用
				Intent intent=new Intent(Intent.ACTION_GET_CONTENT,null);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra("tag", "0");
				intent.putExtra("return-data",true);
				// The gallery result returns as addimg_tag, with the picked content uri in data.
				startActivityForResult(intent,addimg_tag);
			}
		});
		TextView tv_delete=(TextView) popup_view2.findViewById(R.id.tv_delete);
		tv_delete.setText("拍照");
		tv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_filtrate.dismiss();
				//打开相机应用
				Intent intent_camera=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//相机拍照，拍照完后图片保存在图片目录下面的savecamera.jpg，裁剪后上传
				intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,uri_camera);//把保存地址传递过去
				startActivityForResult(intent_camera,camera_tag);
			}
		});
		TextView tv_cancel=(TextView) popup_view2.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_filtrate.dismiss();
			}
		});
		// The last argument makes the popup focusable; the transparent background set two lines
		// later replaces the PaintDrawable.
		popupWindow_filtrate=new PopupWindow(popup_view2, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
		popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow_filtrate.setBackgroundDrawable(backgroundDrawable);	
		popupWindow_filtrate.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	public void clickButton(View view){
		// The keyboard is hidden on every click, before the view id is checked.
		imm.hideSoftInputFromWindow(et_ID.getWindowToken(),0);//隐藏软键盘
		switch(view.getId()){
		case R.id.img_comeback:
			finish();
			break;
		case R.id.img_fujianzheng://正面
			// tag must be set before the popup opens, because the later upload reply uses it to
			// choose the slot and the buffer.
			tag=0;
			popupWindow_filtrate.setFocusable(true); 
			popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			popupWindow_filtrate.setBackgroundDrawable(backgroundDrawable);
			popupWindow_filtrate.update();
			break;
		case R.id.img_fujianfan://反面
			tag=1;
			popupWindow_filtrate.setFocusable(true); 
			popupWindow_filtrate.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			popupWindow_filtrate.setBackgroundDrawable(backgroundDrawable);
			popupWindow_filtrate.update();
			break;
		case R.id.bt_save:
			// Checks run in the order name, ID, front, back; the first missing item gets a toast
			// and stops the submit.
			if(et_name.getText()==null||"".equals(et_name.getText().toString())){
				Toast.makeText(this,"请填写真实姓名", Toast.LENGTH_SHORT).show();
				return;
			}
			if(et_ID.getText()==null||"".equals(et_ID.getText().toString())){
				Toast.makeText(this,"请填写身份证号码", Toast.LENGTH_SHORT).show();
				return;
			}
			if(url_link1.toString()==null||"".equals(url_link1.toString())){
				Toast.makeText(this,"请添加附件正面照片", Toast.LENGTH_SHORT).show();
				return;
			}
			if(url_link2.toString()==null||"".equals(url_link2.toString())){
				Toast.makeText(this,"请添加附件反面照片", Toast.LENGTH_SHORT).show();
				return;
			}
			// Builds a form-style body of key=value pairs joined by &: uid, appkey, truename,
			// idnumber and the two picture filenames.
			StringBuffer sb_property=new StringBuffer("uid="+str_name+"&appkey="+str_appkey+"&truename="+et_name.getText().toString()+"&idnumber="+et_ID.getText().toString()+"&idcard_pic1="+url_link1.toString()+"&idcard_pic2="+url_link2.toString());
			MyAsyncTask_post asyncTask_post=new MyAsyncTask_post(Activity_RealityBody.this, sb_property.toString(), handler);
			asyncTask_post.execute("https://www.api-host.example/wiki_ts/idnumber_auth.asp");	
			break;
		}
	}
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving both slots as they were.
		if(resultCode==RESULT_OK){								
			if(requestCode==addimg_tag){
				Uri uri = data.getData();
				InputStream input = null ;		
				ContentResolver resolver = getContentResolver();
				try { 
					// 先读尺寸，按480缩小解码（原图过大避免出现OOM）
					BitmapFactory.Options options = new BitmapFactory.Options();
					// With inJustDecodeBounds set, the decoder fills only outWidth and outHeight
					// without allocating pixels, which gives calculateInSampleSize the size it
					// needs.
					options.inJustDecodeBounds = true;
					input = resolver.openInputStream(uri);
					BitmapFactory.decodeStream(input, null, options);
					input.close();
					options.inSampleSize = calculateInSampleSize(options, 480, 480);
					options.inJustDecodeBounds = false;
					// The stream is reopened because the bounds pass has already consumed the
					// first one.
					input = resolver.openInputStream(uri);
					bm=BitmapFactory.decodeStream(input, null, options);
					// The sampled bitmap is written to temp.jpg, then read back, resized to 480
					// wide and compressed into a new file, and that file's path is what gets
					// uploaded; bm stays as the preview. Any exception in this chain is printed
					// and no upload starts.
					saveCroppedImage(bm);		
					String fileN=file.getPath();//保存好的临时文件路径
					String thumbPath = Activity_RealityBody.this.getThumbUploadPath(fileN , 480);//按比例大小压缩图片，放在临时文件目录		
					MyAsyncTask_loadingIMG asyncTask_up = new MyAsyncTask_loadingIMG(this,handler,thumbPath);//上传
					asyncTask_up.execute("https://upload.api-host.example/upload_ts_android.php");
				}catch(Exception e){
					e.printStackTrace();
				}finally {
					if (input != null) {
						try {
							input.close();
						}catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}else if(requestCode==camera_tag){
				//拍照结果,拍照完后，把图片放在了图片目录下面，名称叫savecamera.jpg，然后裁剪图片后上传

				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri_camera, "image/*");
				intent.putExtra("scale", true);
				//X方向上的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				//裁剪区的宽
				intent.putExtra("outputX", 400);
				//裁剪区的高
				intent.putExtra("outputY", 400);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
				Toast.makeText(this,"剪裁图片", Toast.LENGTH_SHORT).show();
				//发送广播
				Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intentBc.setData(uri_camera);
				sendBroadcast(intentBc);
				startActivityForResult(intent,CROP_PHOTO);

			}else if(requestCode==CROP_PHOTO){
				try {
					// The cropped file is decoded in full for the preview, and its path is
					// uploaded as it is, without the resizing that the gallery branch applies.
					bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri_camera));

					MyAsyncTask_loadingIMG asyncTask_loadingIMG=new MyAsyncTask_loadingIMG(Activity_RealityBody.this, handler, uri_camera.getPath());
					asyncTask_loadingIMG.execute("https://upload.api-host.example/upload_ts_android.php");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Resizes to uploadWidth and keeps the aspect ratio, e.g. 1000x750 at 480 gives 480*750/1000 =
	 * 360, and integer division truncates, so 1000x333 gives 159. It decodes with inSampleSize to
	 * save memory, lets createScaledBitmap set the exact size, shrinks the bytes with
	 * compressImage, and returns the path from MyBitmapUtils.saveImg, named by the md5 of a
	 * timestamp to the second.
	 */
	private String getThumbUploadPath(String oldPath, int uploadWidth)throws Exception {   
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int uploadHeight = uploadWidth*options.outHeight/options.outWidth;
		options.inSampleSize = calculateInSampleSize(options, uploadWidth, uploadHeight);
		options.inJustDecodeBounds = false;
		Bitmap oldBitmap = BitmapFactory.decodeFile(oldPath,options);
		Bitmap thumb =Bitmap.createScaledBitmap(oldBitmap, uploadWidth, uploadHeight, false);
		thumb = compressImage(thumb);
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); 
		return MyBitmapUtils.saveImg(thumb,MD5Utils.md5(timeStamp));
	}
	/**
	 * Derives an integer divisor from the shorter side: 3000x2000 against 480x480 is landscape, so
	 * round(2000/480) = round(4.17) = 4; 1000x2000 gives round(1000/480) = 2; an image within both
	 * limits stays at 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight){
		final int height = options.outHeight;//bitmap的实际高度
		final int width = options.outWidth;//实际宽度
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			}else{
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;//inSampleSize压缩为原来的几倍
	}
	/**
	 * Encodes as JPEG at quality 80, then, while the result is over 100 KB, re-encodes at 90, 80,
	 * 70 and so on, and decodes the final bytes back into a Bitmap of the same dimensions. The
	 * check uses integer division, so 103424 bytes is the smallest size that starts another pass.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);//质量压缩方法，这里80表示压缩质量，把压缩后的数据存放到baos中
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100) {	//循环判断如果压缩后图片是否大于100kb,大于继续压缩		
			options -=10;//每次都减少10
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
	}
	/**
	 * Returns the current local time as a 14-digit yyyyMMddHHmmss string.
	 */
	public String getName(){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return simpleDateFormat.format(date);
	}
	/**
	 * Removes the whole onetooneholder directory with deleteFile, recreates it and writes bmp as
	 * temp.jpg at JPEG quality 50, leaving file pointing at temp.jpg for the caller. A write
	 * failure is only printed, so the caller still goes on with that path.
	 */
	private void saveCroppedImage(Bitmap bmp){
		file = new File("/sdcard/onetooneholder");
		if(file.exists()){
			deleteFile(file);
		}
		if (!file.exists()){
			file.mkdir();
		}       
		file = new File("/sdcard/onetooneholder/temp.jpg".trim());
		if(file.exists()){
			file.delete();
		}
		try{
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}
	//删除文件夹和文件夹里面的文件
	public void deleteFile(java.io.File file) {  
		// Depth-first: children are removed before the directory itself, since delete on a
		// non-empty directory fails; a path that does not exist is left alone.
		if (file.exists()) {    
			if (file.isFile()) {
				file.delete();  
			}else if (file.isDirectory()) { 
				java.io.File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {           
					deleteFile(files[i]);        
				}  
			}   
			file.delete();
		}
	}
}
