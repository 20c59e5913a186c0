/*
 * Edits the signed-in user's profile using the name and appkey read from shared preferences. It
 * fetches the profile with MyAsyncTask_get, lets the user change sex and pick an avatar from the
 * gallery or the camera, and posts the result with MyAsyncTask_post. Every network task reports to
 * one Handler keyed by msg.what: 1010 fills the form, 1006 records an uploaded avatar and 1002
 * reports the save. The sb_sex and sb_avatar buffers hold exactly what the save request sends, so
 * every path that changes the form or uploads a picture must also update them.
 */
package com.example.activity;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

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

import www.youke.fragment.Fragment_my;
import www.youke.utils.ImageLoader;
import www.youke.utils.MD5Utils;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.MyAsyncTask_loadingIMG;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyBitmapUtils;
import www.youke.utils.Interface;

/**个人信息
 */
public class Activity_personInfo extends Activity {
	private TextView tv_nick;
	private RadioButton rb_man,rb_women;
	private TextView tv_mobile;
	private RadioGroup rg;
	private TextView tv_qq;
	private TextView tv_email;
	private ImageView img_addimg1;
	
	/**
	 * Name of the preference file that holds the "name" and "appkey" keys; it must match the file
	 * those keys are written to.
	 */
	private String SHAREDNAME="SaveUserNamePwd";
	private SharedPreferences sharedP;
	/**
	 * Both stay null when the preference keys are missing, and they identify the user in the fetch
	 * request and in the save request.
	 */
	private String str_name,str_appkey;//用户名和appkey
	/**
	 * Mutable buffers let the radio listener and the handler replace their contents in place, so
	 * clickButton always sends the latest value; sb_avatar stays empty until the profile loads or
	 * an upload succeeds.
	 */
	private StringBuffer sb_sex=new StringBuffer();
	private StringBuffer sb_avatar=new StringBuffer();
	private Handler handler;
	private PopupWindow popupWindow_filtrate;
	private ColorDrawable dw;
	/**
	 * file is set by saveCroppedImage to the temporary JPEG, which getThumbUploadPath and
	 * uploadFile then read; file_saveCamera is where the camera and the cropper write.
	 */
	private File file_folder,file,file_saveCamera;
	private Uri uri_camera;
	private ImageLoader imageLoader;
	/**
	 * Last decoded picture; the 1006 branch displays it only after the upload succeeds.
	 */
	private Bitmap bm;
	private AlertDialog.Builder ab_deleteImg;
	/**
	 * Request codes passed to startActivityForResult and told apart in onActivityResult; a camera
	 * result goes on to a crop request.
	 */
	private static final int addimg_tag=0;//选择添加附件类的标志
	private static final int camera_tag = 1;//相机
	private static final int CROP_PHOTO = 2; // 截取图片
    /**
     * Compared with a limit of 5 before the picker popup is shown.
     */
    private int tag_imgNum=0;//上传图片个数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personinfo);
		// Must run before the fetch below, since it creates the handler and loads str_name and
		// str_appkey that the request uses.
		init();
		//联网查询
		new MyAsyncTask_get(Activity_personInfo.this, handler)
		.execute("https://www.service-host.example/wiki_ts/get_info.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey));
	}
	/**初始化
	 * <p>Title: init</p>
	 */
	@SuppressWarnings("deprecation")
	private void init(){
		imageLoader=new ImageLoader(this);
		sharedP=this.getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name=sharedP.getString("name", null);
		str_appkey=sharedP.getString("appkey", null);
		
		tv_nick=(TextView) findViewById(R.id.tv_nick);
		rb_man=(RadioButton) findViewById(R.id.rb_man);
		rb_women=(RadioButton) findViewById(R.id.rb_women);
		tv_mobile=(TextView) findViewById(R.id.tv_mobile);
		tv_qq=(TextView) findViewById(R.id.tv_qq);
		tv_email=(TextView) findViewById(R.id.tv_email);
		img_addimg1=(ImageView) findViewById(R.id.img_addimg1);
		//性别监听
		rg=(RadioGroup) findViewById(R.id.rg);
		// Keeps sb_sex in step with the radio buttons; any checked id other than rb_man, including
		// -1 when the group is cleared, stores the female value.
		rg.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.rb_man){
					sb_sex.delete(0, sb_sex.length());
					sb_sex.append("男");
				}else{
					sb_sex.delete(0, sb_sex.length());
					sb_sex.append("女");
				}
			}
		});
		
		// Receives the results of all three async task types; because it is created on the main
		// thread, its toasts and view updates run there.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Save result: arg1 0 means success, 10015 means an unknown user and 10011 means a
				// wrong password; any other code shows nothing.
				case 1002:
					if (msg.arg1==0) {
						Toast.makeText(Activity_personInfo.this, "修改成功", Toast.LENGTH_SHORT).show();
						//通知Fragment_my
						Message message=Message.obtain();
						// Sends what 1013 to the static handler on Fragment_my so that screen can
						// react to the change before this one closes.
						message.what=1013;
						Fragment_my.handler.sendMessage(message);
						finish();
					}else if (msg.arg1==10015) {
						Toast.makeText(Activity_personInfo.this, "找不到对应用户", Toast.LENGTH_SHORT).show();
					}else if (msg.arg1==10011) {
						Toast.makeText(Activity_personInfo.this, "用户密码不正确", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1003:
					Log.i("TAG", "返回结果"+msg.obj.toString());
					break;

				case 1010://网络联网数据回调
					// A null obj means the fetch returned nothing, so the form is left blank.
					if(msg.obj==null){
						break;
					}
					try {
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						// getString throws when a key is missing, and the catch below then stops
						// the update partway: fields already set keep their new values and later
						// ones stay empty.
						String avatar=jsonObject.getString("avatar");//头像
						sb_avatar.delete(0, sb_avatar.length());
						sb_avatar.append(avatar);
						// An empty avatar clears the buffer but requests no image, so the
						// placeholder stays in place.
						if(avatar!=null&&!"".equals(avatar)){
							imageLoader.DisplayImage(avatar,img_addimg1);
						}
						tv_nick.setText(jsonObject.getString("uid"));//昵称
						// Any sex value other than the male string selects the women button. The
						// buffer is written directly because setChecked on an already checked
						// button fires no change event, so the listener alone could leave the
						// buffer stale.
						if(jsonObject.getString("sex").equals("男")){//性别
							rb_man.setChecked(true);
							sb_sex.delete(0, sb_sex.length());
							sb_sex.append("男");
						}else{
							rb_women.setChecked(true);
							sb_sex.delete(0, sb_sex.length());
							sb_sex.append("女");
						}
						tv_mobile.setText(jsonObject.getString("mobile"));
						// An empty qq value shows a fixed notice instead of a blank field.
						if("".equals(jsonObject.getString("qq"))){
							tv_qq.setText("不可自行修改");
						}else{
							tv_qq.setText(jsonObject.getString("qq"));
						}
						tv_email.setText(jsonObject.getString("email"));//邮箱
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				case 1006://异步返回消息
					// An empty or null reply from an upload is ignored without a toast.
					if(msg.obj==null||"".equals(msg.obj.toString())){
						break;
					}
					try {
						JSONObject jsonObject=new JSONObject(msg.obj.toString());
						// errcode 0 means success: the server's filename replaces the avatar that
						// the save will send, and bm appears only now, so the preview always
						// matches an accepted upload.
						if(jsonObject.getInt("errcode")==0){
							Toast.makeText(Activity_personInfo.this, "上传成功", Toast.LENGTH_SHORT).show();
							//刷新图片
							sb_avatar.delete(0, sb_avatar.length());
							sb_avatar.append(jsonObject.getString("filename"));
							img_addimg1.setImageBitmap(bm);
						}else{
							Toast.makeText(Activity_personInfo.this, "上传失败.", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				default:
					break;
				}
			}
		};
		
		//相机保存照片路径
		file_folder=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// Photo target in the public DCIM folder, deleted and recreated each time the screen opens
		// so an old photo is never picked up; IO errors are only printed.
		file_saveCamera=new File(file_folder, "savecamera.jpg");
		try {
			if (file_saveCamera.exists()) {
				file_saveCamera.delete();
			}
			file_saveCamera.createNewFile();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		// One URI serves as the camera's output, the cropper's input and the cropper's output, so
		// each step overwrites the same file.
		uri_camera=Uri.fromFile(file_saveCamera);
		dw=new ColorDrawable(Color.TRANSPARENT);
		//条件筛选
		View popup_view2 = LayoutInflater.from(this).inflate(R.layout.popup_delete_fujian, null);
		// The shared popup layout is reused here, with its two action labels renamed to album and
		// camera.
		TextView tv_look=(TextView) popup_view2.findViewById(R.id.tv_look);
		tv_look.setText("相册");
		tv_look.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow_filtrate.dismiss();
				// Opens any app that can supply an image; the chosen URI comes back under
				// addimg_tag.
				Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
	            albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
	            albumIntent.setType("image/*");
	            albumIntent.putExtra("tag", "0");
	            albumIntent.putExtra("return-data", true);
				startActivityForResult(albumIntent, addimg_tag);
			}
		});
		
		TextView tv_delete=(TextView) popup_view2.findViewById(R.id.tv_delete);
		tv_delete.setText("拍照");
		tv_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_filtrate.dismiss();
				Intent intent_camera=new Intent("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT makes the camera write the full-size photo to uri_camera instead of
				// returning a small thumbnail in the result.
				intent_camera.putExtra(MediaStore.EXTRA_OUTPUT,uri_camera);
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
	    // Focusable, so the popup takes back presses; the background drawable set below is what
	    // lets touches outside dismiss it.
	    popupWindow_filtrate= new PopupWindow(popup_view2,//PopupWindow实例中的popwindow关联的视图View。
	    		LayoutParams.MATCH_PARENT, 
	    		LayoutParams.WRAP_CONTENT, 
	    		true);//PopupWindow可获得焦点
	    //动画效果...
		popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
		popupWindow_filtrate.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow_filtrate.setBackgroundDrawable(dw);
		popupWindow_filtrate.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	
	/**提交
	 * @param view
	 * <p>Title: clickButton</p>
	 */
	public void clickButton(View view){
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.img_addIMG://添加附件
			// Shows the picker only while fewer than 5 uploads are counted.
			if(tag_imgNum>=5){
				Toast.makeText(Activity_personInfo.this, "附件最多上传5个.", Toast.LENGTH_SHORT).show();
			}else{
				popupWindow_filtrate.setFocusable(true);
				// Anchored to the decor view so the popup slides in along the bottom of the whole
				// window.
				popupWindow_filtrate.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
				popupWindow_filtrate.setBackgroundDrawable(dw);
				popupWindow_filtrate.update();
			}
			break;
		case R.id.bt_edit://提交
			try {
				// Sends the current buffer values, whatever the last load, radio change or
				// successful upload left in them.
				new MyAsyncTask_post(
						Activity_personInfo.this, 
						"uid="+str_name+
						"&appkey="+str_appkey+
						"&act=info"+
						"&sex="+sb_sex.toString()+
						"&avatar="+sb_avatar.toString(),
						handler)
						.execute("https://www.service-host.example/wiki_ts/set_info.asp");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	/**上传文件
	 * @param url
	 * <p>Title: uploadFile</p>
	 */
	public void uploadFile(String url){
		// Timeout of 60*1000 = 60000 ms. file must already point to a saved image, and the
		// callbacks only toast and log the reply.
		HttpUtils httpUtils=new HttpUtils(60*1000);
		
		RequestParams requestParams=new RequestParams();
		requestParams.addBodyParameter("upfile", file.getPath());
		requestParams.addBodyParameter("uptype", "avatar");
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://pay.service-host.example/upload_ts_android.php",requestParams,new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException httpException, String message) {
				Toast.makeText(Activity_personInfo.this, "失败"+message,Toast.LENGTH_SHORT).show();
				Log.i("TAG", "失败结果"+message);
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Toast.makeText(Activity_personInfo.this, "成功"+responseInfo.result,Toast.LENGTH_SHORT).show();
				Log.i("TAG", "成功结果"+responseInfo.result);
				if(TextUtils.isEmpty(responseInfo.result)){
					return;
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so data is read only after RESULT_OK.
		if (resultCode==RESULT_OK) {
			if(requestCode==addimg_tag){
				// 获得图片的uri
				Uri originalUri = data.getData();
				InputStream imageStream = null;
				ContentResolver resolver = this.getContentResolver();
				try {
					// 先读尺寸，按480缩小解码（原图过大避免出现OOM）
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Two-pass decode: the first pass reads only the size. The stream is then
					// closed and reopened because the first pass used it up.
					options.inJustDecodeBounds = true;
					imageStream = resolver.openInputStream(originalUri);
					BitmapFactory.decodeStream(imageStream, null, options);
					imageStream.close();
					// Example: for a 1920x1080 picture, width > height, so round(1080/480) =
					// round(2.25) = 2, and the image decodes at 960x540.
					options.inSampleSize = calculateInSampleSize(options, 480, 480);
					options.inJustDecodeBounds = false;
					imageStream = resolver.openInputStream(originalUri);
					bm = BitmapFactory.decodeStream(imageStream, null, options);
					//图片保存成文件
					saveCroppedImage(bm);
					// Produces a 480-wide, size-limited copy under a new name, and that copy is
					// what gets uploaded.
					String thumbPath = getThumbUploadPath(file.getPath(), 480);
					new MyAsyncTask_loadingIMG(
							Activity_personInfo.this, 
							handler, 
							thumbPath)
							.execute("https://pay.service-host.example/upload_ts_android.php?uptype=info_avatar");
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closes the second stream on every path; the first was closed right after the
					// bounds pass.
					if (imageStream != null) {
						try {
							imageStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}else if (requestCode==camera_tag) {
				// Chains the camera result into a square 1:1 crop of 400x400 written back to
				// uri_camera.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri_camera, "image/*");
				intent.putExtra("scale", true);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("output", uri_camera);
				Toast.makeText(Activity_personInfo.this, "剪裁图片", Toast.LENGTH_SHORT).show();
				//发送广播通知更新相册
				Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intentBc.setData(uri_camera);
				sendBroadcast(intentBc);
				startActivityForResult(intent, CROP_PHOTO);
			}else if(requestCode==CROP_PHOTO){
				//设置图片
				try {
					// The cropped file is decoded at full size for the preview and uploaded
					// straight from its path, without the thumbnail step used for gallery images.
					bm = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(uri_camera));
					//上传图片
					new MyAsyncTask_loadingIMG(
							Activity_personInfo.this, 
							handler, 
							uri_camera.getPath())
							.execute("https://pay.service-host.example/upload_ts_android.php");//图片上传字段
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**保存到file
	 */
	@SuppressWarnings("resource")
	private String getThumbUploadPath(String oldPath, int bitmapMaxWidth) throws Exception {
		//将一个图片（图片过大避免出现OOM）显示在一款比它小的容器空间中
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size first. Example: a 1200x900 file with bitmapMaxWidth 480 gives
		// reqHeight = 480*900/1200 = 360, using integer division.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(oldPath, options);
		int outHeight = options.outHeight;
		int outWidth = options.outWidth;
		int reqWidth = bitmapMaxWidth;
		int reqHeight = (reqWidth * outHeight) / outWidth;//按比例缩小
		// For that example width > height, so round(900/360) = round(2.5) = 3, and the decode
		// yields 400x300; createScaledBitmap then forces exactly 480x360.
		options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth, reqHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);
		Bitmap preUploadBitmap = Bitmap.createScaledBitmap(bitmap, bitmapMaxWidth,reqHeight, false);
		Bitmap compressedBitmap = compressImage(preUploadBitmap);
		//以当前时间的MD5作为文件名保存到本地
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMdd_HHmmss");
		String time_temp=simpleDateFormat.format(new Date());//得到当前时间
		return MyBitmapUtils.saveImg(compressedBitmap, MD5Utils.md5(time_temp));
	}
	/**
	 * Returns 1 when the image already fits. Otherwise it divides the shorter side by its target
	 * and rounds: 1080x1920 against 480x480 gives round(1080/480) = 2. A very wide, short image
	 * can round to 0, which BitmapFactory decodes the same as 1.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 源图片的高度和宽度
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// 计算出实际宽高和目标宽高的比率
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}
	/**压缩
	 * @param image
	 * @return
	 * <p>Title: compressImage</p>
	 */
	private Bitmap compressImage(Bitmap image) {  
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first pass uses quality 80, but the retries start from 100 and step down, trying 90,
		// 80, 70 and so on.
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);  
		int options = 100;
		// Integer division by 1024 means up to 101*1024-1 bytes still pass. For example, 103000
		// bytes gives 100 and stops the loop.
		while ( baos.toByteArray().length / 1024>100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
			options -= 10;//每次都减少10
			baos.reset();//重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
		}
		// Decoding turns the JPEG back into an uncompressed bitmap; the size limit holds only for
		// the encoded bytes, and the caller encodes the image again when saving.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片   
    }
	/**按照当前系统时间进行命名
	 * @return
	 * <p>Title: getName</p>
	 */
	public String getName() {
		// Second resolution, so two calls within the same second return the same name.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return format.format(date); // 设置照片名称，使其不重复
	}
	/** 保存图片
	 * @param bmp
	 * <p>Title: saveCroppedImage</p>
	 */
	private void saveCroppedImage(Bitmap bmp) {
		//临时文件夹
		file = new File("/sdcard"+ "/" +"onetooneholder");
		if (file.exists()) {
			//删除文件夹
			deleteFile(file);
		}
		if (!file.exists()) {
			//创建文件夹
			file.mkdir();
		}
		// Always the same name, so each save replaces the previous temporary image.
		file = new File("/sdcard" + "/" +"onetooneholder"+"/temp.jpg".trim());//保存图片命名temp.jpg
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream (file);//根据指定的文件名创建一个新的文件输出流，用于将数据写入该文件
			//将Bitmap对象写入文件输出流中，压缩质量50
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	//删除用户头像存放文件夹中的文件
	public void deleteFile(File file) {
		if (file.exists()) {// 判断文件是否存在
			if (file.isFile()) {// 判断是否是文件
				file.delete();// 删除文件
			} else if (file.isDirectory()) {// 判断是否是文件夹
				// Children are deleted first because File.delete fails on a directory that is not
				// empty.
				File[] files = file.listFiles();// 获取文件夹下所有的文件
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);// 递归调用删除方法
				}
			}
			file.delete();// 删除文件夹
		}
	}
}
