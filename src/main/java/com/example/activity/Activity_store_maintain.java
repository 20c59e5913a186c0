/*
 * Lets a logged-in user edit their shop. It loads the shop's saved fields from the server and
 * fills a three-level province/city/district picker from a bundled JSON resource. The user can
 * replace the logo and two certificate images from the gallery or the camera, and the edited form
 * is then posted back. Every asynchronous result returns as a Message to the shared handler, which
 * dispatches on msg.what to show shop data, report the save result, attach the region list, store
 * category strings or record an uploaded image. The region parse and the shop fetch run at the
 * same time, and whichever finishes second calls selectProvince so the spinners land on the shop's
 * saved region. Before an image source is opened, tag_img records which slot is being filled, so
 * the upload reply can put the returned filename into the matching buffer that submit sends.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.youke.bean.Bean_city;
import www.youke.bean.Bean_country;
import www.youke.bean.Bean_province;
import www.youke.utils.MD5Utils;
import www.youke.utils.MyAsyncTask_get2;
import www.youke.utils.MyAsyncTask_loadingIMG;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyBitmapUtils;
import www.youke.utils.Interface;

/**
 * 店铺编辑页
 */
public class Activity_store_maintain extends Activity {

	/**
	 * Containers for the business licence and organization certificate sections; showData hides
	 * both when cert_type is 1.
	 */
	private LinearLayout linear_zhuzhijigou,linear_zhizhao;
	/**
	 * Static and rebuilt in every init call; background tasks get it passed in, and MyAsyncTask
	 * posts to it through this field. Because it is public, code outside this activity can also
	 * reach it.
	 */
	public static Handler handler;
	//拍照裁剪所需要的值
	private static final int camera_tag =1;//拍照
	/**
	 * addimg_tag, camera_tag and CROP_PHOTO are the request codes that onActivityResult compares
	 * to tell the gallery, camera and crop results apart.
	 */
	private static final int addimg_tag =0;//选择图片
	private static final int CROP_PHOTO = 2;//裁剪
	private EditText et_storeName,et_jieshao;//店铺名称，店铺介绍
	private ImageView img_dianpu,img_zhizhao,img_jigouzheng;
	private int tag_imgNum=0;
	/**
	 * Bitmap most recently decoded for upload; it is put into an ImageView only when the upload
	 * reply reports errcode 0.
	 */
	private Bitmap bm;
	/**
	 * Target image slot: 0 logo, 1 business licence, 2 organization certificate. clickButton sets
	 * it, and the 1006 branch reads it when the upload reply arrives, not when the image was
	 * picked.
	 */
	private int tag_img;
	private InputMethodManager imm;
	/**
	 * File URI of file_saveCamera. The camera writes the photo there, the crop activity reads it
	 * and overwrites it, and the CROP_PHOTO branch decodes and uploads it.
	 */
	private Uri uri_camera;
	//文件夹
	private File file_folder;
	//保存相册的名称
	private File file_saveCamera;
	/**
	 * Set by saveCroppedImage to the temp JPEG; the gallery branch reads its path right after that
	 * call.
	 */
	private File file;
	private PopupWindow popupWindow_filtrate_shang;
	private ScrollView slv;
	private ColorDrawable dw;
	private Spinner sp_province,sp_city,sp_country;
	/**
	 * Parsed region tree; indices line up with list_province_name, so a spinner position indexes
	 * both lists.
	 */
	private List<Bean_province> list_province;
	private Bean_province b_province;
	/**
	 * Cities of the selected province; list_country_ holds the districts of the selected city.
	 * Spinner positions index into these lists.
	 */
	private List<Bean_city> list_city_;
	/**
	 * The three name lists back the adapters directly. They are cleared and refilled in place and
	 * then notifyDataSetChanged is called, so replacing them with new list objects would detach
	 * the spinners from the data.
	 */
	private List<String> list_province_name;
	private List<String> list_city_name;
	private List<String> list_country_name;
	private ArrayAdapter<String> adapter_province;
	private ArrayAdapter<String> adapter_city;
	private ArrayAdapter<String> adapter_country;
	private List<Bean_country> list_country_;
	/**
	 * Overwritten by showData and sent unchanged on submit. A value of 1 hides the certificate
	 * sections.
	 */
	private int cert_type=2;
	/**
	 * Selected province, city and district ids sent on submit. -1 means not loaded yet, and 0 is
	 * set when a level has no entries; submit only blocks on sheng being -1.
	 */
	private int sheng=-1,shi=-1,qu=-1;
	private int store_shi=-1,store_qu=-1;//店铺所在的市、区，下拉框据此定位
	/**
	 * Taken from the shop JSON and echoed back as store_id on save.
	 */
	private int store_id;
	/**
	 * Category strings sent as big_class and small_class. showData fills them from bids and sids,
	 * and a 10012 message replaces them.
	 */
	private StringBuffer sb_big_class = new StringBuffer();
	private StringBuffer sb_small_class=new StringBuffer();
	/**
	 * The preferences file named by SHAREDNAME provides the login name (sent as uid) and the
	 * appkey.
	 */
	private SharedPreferences sharedP;
	private String SHAREDNAME="SaveUserNamePwd";
	private String str_name;
	//key
	private String str_appkey;
	/**
	 * Server-side filenames of the three images, sent on submit. They are StringBuffers so the
	 * handler can replace their contents in place.
	 */
	private StringBuffer sb_logo=new StringBuffer(),sb_cert_pic1=new StringBuffer(),sb_cert_pic2=new StringBuffer();
	private AlertDialog.Builder ab_deleteImg;
	StringBuffer url_link=new StringBuffer();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
		setContentView(R.layout.activity_store_maintain1);
		init();
		//加载数据
		new MyAsyncTask_get2(Activity_store_maintain.this,handler).execute("https://www.shop-service.example/wiki_ts/store_edit_show.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey));
	}

	/**
	 * Wires up all views, the handler, the spinner listeners, the camera file and the image-source
	 * popup, and starts the background region parse. onCreate relies on it having set the
	 * credentials and the handler.
	 */
	public void init(){
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		slv = (ScrollView)findViewById(R.id.slv);
		//触摸滚动区域时收起输入法
		slv.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_jieshao.getWindowToken(), 0);
				// Returning false leaves the touch unconsumed, so the ScrollView still scrolls
				// after the keyboard is hidden.
				return false;
			}
		});
		sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey",null);
		// Runs on the main thread, so each branch may touch views; senders choose the branch with
		// msg.what.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100100://获取店铺数据
					// A null payload is ignored, leaving the form empty.
					if(msg.obj!=null){
						showData(msg.obj.toString());
					}
					break;
				case 1002://post提交服务器
					// arg1 is the server's result code: 0 closes the screen, and each 300xx code
					// shows its validation message. Codes not listed show nothing.
					if(msg.arg1==0){//提交成功
						Toast.makeText(Activity_store_maintain.this, "修改成功,等待审核.", Toast.LENGTH_SHORT).show();
						finish();
					}else if(msg.arg1==30001){
						Toast.makeText(Activity_store_maintain.this, "开通店铺需要通过手机绑定,邮箱绑定,实名认证,银行认证", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30002){
						Toast.makeText(Activity_store_maintain.this, "已开通店铺,不能重复开通", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30003){
						Toast.makeText(Activity_store_maintain.this, "入驻类目不能为空", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30004){
						Toast.makeText(Activity_store_maintain.this, "入驻类目超过限制", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30005){
						Toast.makeText(Activity_store_maintain.this, "店铺名称不能为空", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30006){
						Toast.makeText(Activity_store_maintain.this, "店铺名称超过最大限制数", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30007){
						Toast.makeText(Activity_store_maintain.this, "店铺简单不能为空", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30008){
						Toast.makeText(Activity_store_maintain.this, "店铺简介超过最大限制数", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30009){
						Toast.makeText(Activity_store_maintain.this, "省份必须选择", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30010){
						Toast.makeText(Activity_store_maintain.this, "城市必须选择", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30011){
						Toast.makeText(Activity_store_maintain.this, "县/区必须选择", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30012){
						Toast.makeText(Activity_store_maintain.this, "店铺LOGO必须上传", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30013){
						Toast.makeText(Activity_store_maintain.this, "企业认证需上传营业执照和组织机构证", Toast.LENGTH_SHORT).show();
					}else if(msg.arg1==30014){
						Toast.makeText(Activity_store_maintain.this, "店铺名称已被使用", Toast.LENGTH_SHORT).show();
					}
					break;
				// Posted by MyAsyncTask once the region JSON has been parsed.
				case 10011:
					selectProvince();
					break;
				case 10012://获取到类目
					// Both buffers are emptied first so a new category choice replaces the old one
					// instead of being appended to it.
					sb_big_class.delete(0, sb_big_class.length());
					sb_small_class.delete(0, sb_small_class.length());
					String[] str_class = (String[])msg.obj;
					//去掉首尾各一个字符
					if(str_class[0]!=null && !"".equals(str_class[0])){
						// substring drops the first and last character, for example ",3,5,"
						// becomes "3,5".
						sb_big_class.append(str_class[0].substring(1, str_class[0].length()-1));
					}
					if(str_class[1]!=null && !"".equals(str_class[1])){
						sb_small_class.append(str_class[1].substring(1, str_class[1].length()-1));
					}
					break;
				case 1006://上传图片
					// The payload is a JSON reply holding errcode and, on success, the stored
					// filename.
					if(msg.obj!=null && !"".equals(msg.obj.toString())){
						try {
							JSONObject obj = new JSONObject(msg.obj.toString());
							if(obj.getInt("errcode")==0){
								// The slot is chosen by tag_img at reply time, and the preview
								// only changes after a successful upload, so the shown image
								// always matches the filename that will be submitted.
								if(tag_img==0){
									sb_logo.delete(0, sb_logo.length());
									sb_logo.append(obj.getString("filename"));
									img_dianpu.setImageBitmap(bm); 
								}else if(tag_img==1){
									sb_cert_pic1.delete(0, sb_cert_pic1.length());
									sb_cert_pic1.append(obj.getString("filename"));
									img_zhizhao.setImageBitmap(bm); 
								}else if(tag_img==2){
									sb_cert_pic2.delete(0, sb_cert_pic2.length());
									sb_cert_pic2.append(obj.getString("filename"));
									img_jigouzheng.setImageBitmap(bm); 
								}
							}else{
								//上传失败
								Toast.makeText(Activity_store_maintain.this, "上传失败.", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
			}
		};
		// The region lists must exist before MyAsyncTask starts, because parseJson appends to them
		// from the background thread.
		linear_zhuzhijigou = (LinearLayout)findViewById(R.id.linear_zhuzhijigou);
		linear_zhizhao = (LinearLayout)findViewById(R.id.linear_zhizhao);
		et_storeName = (EditText)findViewById(R.id.et_storeName);
		et_jieshao = (EditText)findViewById(R.id.et_jieshao);
		img_dianpu = (ImageView)findViewById(R.id.img_dianpu);
		img_zhizhao = (ImageView)findViewById(R.id.img_zhizhao);
		img_jigouzheng = (ImageView)findViewById(R.id.img_jigouzheng);
		sp_province = (Spinner)findViewById(R.id.sp_province);
		sp_city = (Spinner)findViewById(R.id.sp_city);
		sp_country = (Spinner)findViewById(R.id.sp_country);
		list_province = new ArrayList<Bean_province>();
		list_province_name=new ArrayList<String>();
		list_city_name = new ArrayList<String>();
		list_country_name = new ArrayList<String>();
		// Parses the bundled region JSON off the main thread and then posts 10011.
		new MyAsyncTask().execute();
		//适配器
		adapter_province = new ArrayAdapter<String>(Activity_store_maintain.this, R.layout.item_list1,list_province_name);
		adapter_city = new ArrayAdapter<String>(Activity_store_maintain.this, R.layout.item_list1,list_city_name);
		adapter_country = new ArrayAdapter<String>(Activity_store_maintain.this, R.layout.item_list1,list_country_name);
		//设置适配器
		sp_city.setAdapter(adapter_city);
		sp_country.setAdapter(adapter_country);
		//选择事件
		sp_province.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a province rebuilds its city and district lists. It preselects the
				// shop's saved city and district when they belong to this province, and otherwise
				// the first entries.
				sheng = list_province.get(position).getP_id();
				list_city_name.clear();
				list_country_name.clear();
				b_province = list_province.get(position);//每一个省份
				list_city_ = b_province.getList();
				// Both default to index 0. The loops move them to the entry whose id equals
				// store_shi or store_qu; if several match, the last one wins.
				int c = 0,a = 0;//店铺所在的城市、区县，不在此省时取第一个
				//判断是否有城市
				if(list_city_.size()!=0){
					//放入每一个城市的名称
					for (int i = 0; i < list_city_.size(); i++) {
						list_city_name.add(list_city_.get(i).getC_title());
						if(list_city_.get(i).getC_id()==store_shi){
							c = i;
						}
					}
					//默认取店铺所在城市的区县
					Bean_city bc = list_city_.get(c);
					list_country_ = bc.getList();
					
					//判断是否有市区，如果有放入adapter中
					if(list_country_.size()==0){
						// A city without districts sends qu as 0.
						qu=0;
					}else{
						for(int l = 0;l<list_country_.size();l++){
							list_country_name.add(list_country_.get(l).getA_title());
							if(list_country_.get(l).getA_id()==store_qu){
								a = l;
							}
						}	
					}
					adapter_country.notifyDataSetChanged();
					//=====重置spCountry=====
					//定位到店铺所在的区县
					if(list_country_.size()!=0){
						// Moves the district spinner to the preselected entry and copies its id,
						// so qu is correct even if no selection event fires.
						sp_country.setSelection(a,true);
						qu = list_country_.get(a).getA_id();
					}
				}else{
					// A province with no cities sends both shi and qu as 0.
					shi=0;
					qu=0;
				}
				adapter_country.notifyDataSetChanged();
				adapter_city.notifyDataSetChanged();
				//=====重置spCity=====
				//定位到店铺所在的城市
				if(list_city_.size()!=0){
					// If this changes the city position, the city spinner's own listener also runs
					// and repeats the district lookup with the same store_qu rule, so both paths
					// agree.
					sp_city.setSelection(c,true);
					//重置shi
					shi = list_city_.get(c).getC_id();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		sp_city.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A manual city change reloads that city's districts. It keeps the shop's district
				// if this city has it, and otherwise uses the first one.
				shi = list_city_.get(position).getC_id();
				list_country_name.clear();
				//选中的城市
				Bean_city bc_ = list_city_.get(position);
				//取出这个城市所对应的区县
				list_country_ = bc_.getList();
				//判断是否有市区，如果有放入adapter中
				int a = 0;//店铺所在的区县，不在此城市时取第一个
				if(list_country_.size()==0){
					qu=0;
				}else{
					//存放
					for(int i = 0;i<list_country_.size();i++){
						list_country_name.add(list_country_.get(i).getA_title());
						if(list_country_.get(i).getA_id()==store_qu){
							a = i;
						}
					}	
				}
				adapter_country.notifyDataSetChanged();
				//=====重置spCountry=====
				//定位到店铺所在的区县
				if(list_country_.size()!=0){
					sp_country.setSelection(a,true);
					qu = list_country_.get(a).getA_id();
				}
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		sp_country.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the district id changes; nothing depends on it apart from submit.
				qu = list_country_.get(position).getA_id();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		//file和uri指向拍照后照片存放的位置
		// 获取SD卡的公用目录
				file_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				// Fixed camera target in the public DCIM folder. It is deleted and recreated empty
				// on every init.
				file_saveCamera = new File(file_folder, "savecamera.jpg");// 保存相片的地方，如果有就删掉，然后创建一个
				try {
					if (file_saveCamera.exists()) {
						file_saveCamera.delete();
					}
					file_saveCamera.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Passed to both the camera and the crop intent as their output location.
				uri_camera = Uri.fromFile(file_saveCamera); 
		
		//popupWindow1（添加照片的浮窗）
		View popup_view2 = LayoutInflater.from(this).inflate(R.layout.popup_delete_fujian, null);
		// The inflated layout's text views are relabelled: tv_look opens the gallery and tv_delete
		// opens the camera.
		TextView tv_look = (TextView)popup_view2.findViewById(R.id.tv_look);
		tv_look.setText("相册");
		tv_look.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_filtrate_shang.dismiss();
				// Opens any openable image source; the result comes back under addimg_tag.
				Intent intent =new Intent(Intent.ACTION_GET_CONTENT,null);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				intent.putExtra("tag", addimg_tag+"");
				intent.putExtra("return-data", true);
				startActivityForResult(intent, addimg_tag);
		}
		});
		TextView tv_delete = (TextView)popup_view2.findViewById(R.id.tv_delete);
		tv_delete.setText("拍照");
		tv_delete.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v) {
				popupWindow_filtrate_shang.dismiss();
				// With EXTRA_OUTPUT set, the camera writes the full photo to uri_camera instead of
				// returning only a thumbnail.
				Intent intent_camera  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);		
				//添加上面设置的uri到意图中
				intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);//设置在哪保存
				startActivityForResult(intent_camera, camera_tag);
			}
		});
		TextView tv_cancel = (TextView)popup_view2.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow_filtrate_shang.dismiss();
		}
		});
		// Created focusable, so the back key and outside touches reach the popup.
		popupWindow_filtrate_shang = new PopupWindow(popup_view2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true); 
		popupWindow_filtrate_shang.setBackgroundDrawable(new PaintDrawable());
		popupWindow_filtrate_shang.setAnimationStyle(R.style.mypopwindow_anim_style);//动画
		popupWindow_filtrate_shang.setBackgroundDrawable(dw);
		popupWindow_filtrate_shang.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	//显示数据
	public void showData(String str){
		// Fills the form from the shop JSON. getString and getInt throw JSONException when a key
		// is missing, which skips every later field.
		try {
			JSONObject object = new JSONObject(str);//总的一个json对象
			et_storeName.setText(object.getString("store_name"));
			et_jieshao.setText(object.getString("store_jieshao"));
			store_id = object.getInt("store_id");
			cert_type = object.getInt("cert_type");
			//cert_type为1时隐藏营业执照和组织机构证
			if(object.getInt("cert_type")==1){
				linear_zhizhao.setVisibility(View.GONE);
				linear_zhuzhijigou.setVisibility(View.GONE);
			}else{
				linear_zhizhao.setVisibility(View.VISIBLE);
				linear_zhuzhijigou.setVisibility(View.VISIBLE);
			}
			String store_logo = object.getString("store_logo");
			String cert_pic1=object.getString("cert_pic1");
			String cert_pic2=object.getString("cert_pic2");
			// The buffers start empty, so after the first load they hold the server's filenames,
			// and a new upload later replaces them.
			sb_logo.append(store_logo);
			sb_cert_pic1.append(cert_pic1);
			sb_cert_pic2.append(cert_pic2);
			// Only slots with a non-empty name are loaded from the network; the others keep their
			// layout image.
			if(store_logo!=null && !"".equals(store_logo)){
				loadingImg(img_dianpu, store_logo);
			}
			if(cert_pic1!=null && !"".equals(cert_pic1)){
				loadingImg(img_zhizhao, cert_pic1);
			}
			if(cert_pic2!=null && !"".equals(cert_pic2)){
				loadingImg(img_jigouzheng, cert_pic2);
			}
			sb_big_class.append(object.getString("bids"));
			sb_small_class.append(object.getString("sids"));
			sheng=object.getInt("province_id");
			shi=object.getInt("city_id");
			qu = object.getInt("area_id");
			// The saved city and district ids are kept apart from shi and qu, which the spinner
			// listeners overwrite, so every province reselection can still find the shop's
			// location.
			store_shi = shi;
			store_qu = qu;
			// If the regions are not parsed yet, 10011 will call selectProvince later using the
			// sheng stored just above.
			if(sp_province.getAdapter()!=null){
				selectProvince();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//省份在子线程解析完后才交给spinner，并定位到店铺所在的省（重设适配器，同一个省也重新选择一次）
	public void selectProvince(){
		// Attaching the adapter here, even again for the same province, makes the spinner select
		// an item and run the province listener. If no id equals sheng, the first province stays
		// selected and the listener overwrites sheng with its id.
		sp_province.setAdapter(adapter_province);
		for(int i = 0;i<list_province.size();i++){
			if(list_province.get(i).getP_id()==sheng){
				sp_province.setSelection(i,true);
			}
		}
	}
	//加载图片
		public void loadingImg(ImageView img,String url){
			// The xUtils BitmapUtils downloads the image from the given address and sets it on the
			// view.
			BitmapUtils bu = new BitmapUtils(Activity_store_maintain.this);
			bu.display(img, url);
		}
	//点击事件
	public void clickButton(View view){
		// Every handled click first hides the soft keyboard.
		imm.hideSoftInputFromWindow(et_jieshao.getWindowToken(), 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			this.finish();
			break;
		case R.id.textView1:
			// Shows the currently held province, city and district ids.
			Toast.makeText(Activity_store_maintain.this, "省"+sheng+",市"+shi+",区"+qu, Toast.LENGTH_SHORT).show();
			break;
		case R.id.linear_selectType://选择分类
			Intent intent_selecttype = new Intent(Activity_store_maintain.this, Activity_selectType.class);
			// The category screen is opened with extra tag 0; this method takes no result back
			// from it.
			intent_selecttype.putExtra("tag", 0);
			startActivity(intent_selecttype);
			break;
		case R.id.bt_addStore://提交到服务器
			// The checks run in order: login, at least one category buffer non-empty, province,
			// name, then introduction. The first failing check shows its message and nothing is
			// sent.
			if(str_appkey!=null && !"".equals(str_appkey) && str_name!=null && !"".equals(str_name)){
				if(!"".equals(sb_big_class.toString()) || !"".equals(sb_small_class.toString())){
					if(sheng != -1){
						//店铺名称
						if(et_storeName.getText()!=null && !"".equals(et_storeName.getText().toString())){
							//判断是否填写了简介
							if(et_jieshao.getText()==null || "".equals(et_jieshao.getText().toString())){
									Toast.makeText(Activity_store_maintain.this, "请填写店铺介绍", Toast.LENGTH_SHORT).show();
								}else{
									//都不为空
									try {
											// Text values are URL-encoded as UTF-8, while the
											// numeric ids are appended as they are.
											StringBuffer sb_property = new StringBuffer("uid="+URLEncoder.encode(str_name, "UTF-8")+"&appkey="+URLEncoder.encode(str_appkey, "UTF-8")+"&act=edit"
													+ "&store_id="+store_id+"&big_class="+URLEncoder.encode(sb_big_class.toString(), "UTF-8")+"&small_class="+URLEncoder.encode(sb_small_class.toString(), "UTF-8")
													+ "&sheng="+sheng+"&shi="+shi+"&qu="+qu
													+ "&cert_type="+cert_type
													+ "&store_name="+URLEncoder.encode(et_storeName.getText().toString(), "UTF-8")+"&jieshao="+URLEncoder.encode(et_jieshao.getText().toString(), "UTF-8")
													+ "&logo="+URLEncoder.encode(sb_logo.toString(), "UTF-8")+"&cert_pic1="+URLEncoder.encode(sb_cert_pic1.toString(), "UTF-8")+"&cert_pic2="+URLEncoder.encode(sb_cert_pic2.toString(), "UTF-8"));
									//传递参数到提交的异步框架中
											new MyAsyncTask_post(Activity_store_maintain.this,sb_property.toString(),handler).execute("https://www.shop-service.example/wiki_ts/store_save.asp");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
						}else{
							Toast.makeText(Activity_store_maintain.this, "请填写店铺名称", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(Activity_store_maintain.this, "请选择省份", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(Activity_store_maintain.this, "请选择类目", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(Activity_store_maintain.this, "请先登录，或登录超时，请从新登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_dianpu_add://店铺主图
			// Each add button records its slot before showing the shared popup, so the later
			// upload result goes to the right ImageView and buffer.
			tag_img = 0;
			popupWindow_filtrate_shang.setFocusable(true);
			// The popup is anchored to the bottom of the whole window.
			popupWindow_filtrate_shang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			popupWindow_filtrate_shang.setBackgroundDrawable(dw);
			popupWindow_filtrate_shang.update();
			break;
		case R.id.img_zhizhao_add://营业执照
			tag_img = 1;
			popupWindow_filtrate_shang.setFocusable(true);
			popupWindow_filtrate_shang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			popupWindow_filtrate_shang.setBackgroundDrawable(dw);
			popupWindow_filtrate_shang.update();
			break;
		case R.id.img_jigouzheng_add://组织机构证
			tag_img = 2;
			popupWindow_filtrate_shang.setFocusable(true);
			popupWindow_filtrate_shang.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			popupWindow_filtrate_shang.setBackgroundDrawable(dw);
			popupWindow_filtrate_shang.update();
			break;
		default:
			break;
		}
	}
	//加载json原型
		public void loadingJson(){
			//1.把json文件读取过来
			InputStream input = getResources().openRawResource(R.raw.are);
			// Runs on the MyAsyncTask background thread. It reads the raw region resource one
			// character at a time while the reader reports ready and passes the text to parseJson.
			try {
				//定义缓存
				InputStreamReader reader = new InputStreamReader(input, "utf-8");
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				StringBuffer bf = new StringBuffer();
				while(reader.ready()){
					char ch = (char) reader.read();
					bf.append(ch);
				}
				//读取json数据
				if(bf.toString()!=null){//json读取值传到pasejson中
					parseJson(bf.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Walks data, then each province's city array, then each city's area array, building the
		 * Bean tree in list_province. list_province_name gets names in the same order, so
		 * positions match.
		 */
		public void parseJson(String str){
			try {
				JSONObject object = new JSONObject(str);//最外层第一个括号
				JSONArray array1 = object.getJSONArray("data");//所有的省,array1都到这里
				//因为array1有好几个对象，所以需要第一层的for循环
				for(int i = 0;i<array1.length();i++){
					Bean_province bp = new Bean_province();
					JSONObject object1 = array1.getJSONObject(i);
					bp.setP_id(object1.getInt("p_id"));
					bp.setP_title(object1.getString("p_title"));
					// A province name is added even if a later key in its entry throws, which
					// aborts the rest of the parse.
					list_province_name.add(object1.getString("p_title"));//每一次加一个省份
					//创建第二个集合
					List<Bean_city> list_c = new ArrayList<Bean_city>();
					JSONArray array2 = object1.getJSONArray("city");//每一个州“city”数组
					//需要第二层for循环
					for(int j = 0;j<array2.length();j++){
						JSONObject object2 = array2.getJSONObject(j);
						Bean_city bc  =  new Bean_city();//每个州集合中的一对元素集合
						bc.setC_id(object2.getInt("c_id"));
						bc.setC_title(object2.getString("c_title"));
						List<Bean_country> list_count = new ArrayList<Bean_country>();
						JSONArray array3 = object2.getJSONArray("area");
						//需要第三层for循环
						for(int k= 0;k<array3.length();k++){
							JSONObject object3 = array3.getJSONObject(k);
							Bean_country bcoun = new Bean_country();
							bcoun.setA_id(object3.getInt("a_id"));
							bcoun.setA_title(object3.getString("a_title"));
							list_count.add(bcoun);
						}
						bc.setList(list_count);//这里将bc中的c_id,c_titl和list集合中的数值都赋予到list_province中的list集合中
						list_c.add(bc);
					}
					bp.setList(list_c);//这里将list_c中的city和从属于city的area数据，赋予到list_province中
					list_province.add(bp);//省份的成员，从provincce第一号－－－逐个添加
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//异步加载子线程
		class MyAsyncTask extends AsyncTask<Void, Void, Void>{
			/**
			 * Blocking progress dialog shown while the region JSON is parsed.
			 */
			private ProgressDialog dialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(Activity_store_maintain.this);
				dialog.setTitle("提示");
				dialog.setMessage("正在加载...");
				dialog.show();
			}
			@Override
			protected Void doInBackground(Void... params) {
				loadingJson();//启动加载并实例化
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// onPostExecute runs on the main thread. Posting 10011 sends the spinner setup
				// through the same handler queue as the shop data reply.
				Message message = Message.obtain();
				message.what=10011;
				handler.sendMessage(message);
				dialog.dismiss();
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
					super.onActivityResult(requestCode, resultCode, data);
					if (resultCode == RESULT_OK) {
						if (requestCode == addimg_tag) {
							// Gallery path: decode a reduced bitmap, save it, make an upload-sized
							// copy and upload that copy.
							Uri uri = data.getData();
							InputStream input = null;
							ContentResolver resolver = getContentResolver();
							try {
								// 先读尺寸，按480缩小解码（原图过大避免出现OOM）
								BitmapFactory.Options options = new BitmapFactory.Options();
								// First pass reads only the dimensions. The stream is consumed, so
								// it is closed and reopened for the real decode.
								options.inJustDecodeBounds = true;
								input = resolver.openInputStream(uri);
								BitmapFactory.decodeStream(input, null, options);
								input.close();
								// Example: a 3000x2000 image gives round(2000/480) = 4, so it
								// decodes at about 750x500.
								options.inSampleSize = calculateInSampleSize(options, 480, 480);
								options.inJustDecodeBounds = false;
								input = resolver.openInputStream(uri);
								bm = BitmapFactory.decodeStream(input, null, options);
								// Writes temp.jpg and sets file, which the next line needs.
								saveCroppedImage(bm);
								String thumbPath = getThumbUploadPath(file.getPath(), 480);//上传压缩图片
								// The upload reply comes back to the handler as message 1006.
								new MyAsyncTask_loadingIMG(Activity_store_maintain.this, handler, thumbPath).execute("https://wxpay.shop-service.example/upload_ts_android.php");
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
							// 照相后启动一个裁剪的activity
							Intent intent = new Intent("com.android.camera.action.CROP");
							// 指定裁剪的面板显示为uri指向的文件
							intent.setDataAndType(uri_camera, "image/*");
							// 发送裁剪所需要的数据就是把一些常规东西放到intent中，如下
							intent.putExtra("scale", true);
							// 它将产生一个正方形的裁剪面板，需要横纵比就是输出的宽高比。
							intent.putExtra("aspectX", 1);
							// A 1:1 aspect ratio asks the crop screen for a square selection.
							intent.putExtra("aspectY", 1);
							// 再就是outputX和outputY，指的是输出的图形的大小。
							intent.putExtra("outputX", 400);
							// The 400x400 crop result is written back over the photo at
							// uri_camera.
							intent.putExtra("outputY", 400);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
							Toast.makeText(this, "剪裁图片", Toast.LENGTH_SHORT).show();
							// 通知媒体库扫描该文件
							Intent intentBc = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
							// Asks the media scanner to index the photo file.
							intentBc.setData(uri_camera);
							this.sendBroadcast(intentBc);
							// 不要忘了用startActivityForResult
							startActivityForResult(intent, CROP_PHOTO);
						} else if (requestCode == CROP_PHOTO) {
							// 裁剪完成后解码图片并上传
							try {
								// Decodes the cropped file into bm for the preview and uploads
								// that same file path.
								bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri_camera));
								new MyAsyncTask_loadingIMG(Activity_store_maintain.this, handler, uri_camera.getPath()).execute("https://wxpay.shop-service.example/upload_ts_android.php");
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
					}
				}
		
		/**
		 * Example: a 1200x900 file with a 480 width limit gives height 480*900/1200 = 360.
		 * Sampling is round(900/360) = 3, so it decodes at 400x300, is scaled to exactly 480x360
		 * and is quality-compressed. The method returns what MyBitmapUtils.saveImg returns, which
		 * the caller uploads as a file path.
		 */
		private String getThumbUploadPath(String oldPath, int bitmapMaxWidth) throws Exception {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(oldPath, options);
			int bitmapHeight = options.outHeight;
			int bitmapWidth = options.outWidth;
			// Integer arithmetic keeps the source aspect ratio at the fixed target width.
			int bitmapMaxHeight = bitmapMaxWidth * bitmapHeight / bitmapWidth;
			options.inSampleSize = calculateInSampleSize(options, bitmapMaxWidth, bitmapMaxHeight);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmapMaxWidth, bitmapMaxHeight,//设置图片大小
					false);
			bitmap = compressImage(bitmap);
			// Second resolution, so two thumbnails made within the same second get the same MD5
			// name.
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			return MyBitmapUtils.saveImg(bitmap, MD5Utils.md5(timeStamp));

		}
		//计算尺寸
				private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
						int reqHeight) {
					// 源图片的高度和宽度
					final int height = options.outHeight;
					// Scales by the smaller side relative to its target. Example: 3000x2000 with
					// 480x480 takes the width > height branch and gives round(2000/480) =
					// round(4.17) = 4.
					final int width = options.outWidth;
					int inSampleSize = 1;
					// An image that already fits both bounds keeps a factor of 1, meaning full
					// size.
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
				// 设置图片质量
				private Bitmap compressImage(Bitmap image) {
					// Starts with quality 80. While the result is over 100 KB, it re-encodes from
					// the original at 90, 80, 70 and so on, each time from the unchanged image
					// rather than the previous output.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，这里80代表压缩20%，把压缩后的数据存放到baos中
					int options = 100;
					
					// Integer KB division means anything under 101*1024 bytes passes; for example,
					// 103,000 bytes is 100 KB and stops the loop.
					while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
						options -= 10;// 每次都减小10
						baos.reset();// 重置baos即清空baos
						image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
					}
					ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
																							
					// Decodes the compressed bytes back into a bitmap, so the caller saves an
					// image that already carries the JPEG quality loss.
					return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
				}
				/**
				 * Returns the current time as a fourteen-digit year-to-second string.
				 */
				public String getName() {
					SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
					Date date = new Date(System.currentTimeMillis());
					return df.format(date);
				}
				private void saveCroppedImage(Bitmap bmp) {
					// The fixed folder is removed recursively and recreated, so it only ever holds
					// the file written below.
					file = new File("/sdcard/onetooneholder");
					if (file.exists()) {
						deleteFile(file);
					}
					if (!file.exists()) {
						file.mkdir();// 创建文件夹
					}
					file = new File("/sdcard/onetooneholder/" + "temp.jpg".trim());
					if (file.exists()) {
						file.delete();
					}
					try {
						FileOutputStream fos = new FileOutputStream(file);
						// Quality 50 JPEG. The caller then reads this file back through
						// file.getPath for the thumbnail step.
						bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				/**
				 * Deletes a file, or a directory's contents depth-first before the directory
				 * itself, since File.delete fails on a non-empty directory.
				 */
				public void deleteFile(File file) {
					if (file.exists()) {
						if (file.isFile()) {
							file.delete();
						} else if (file.isDirectory()) {
							File files[] = file.listFiles();
							for (int i = 0; i < files.length; i++) {
								this.deleteFile(files[i]);
							}
						}
						// Reached for both files and emptied directories; a missing path is left
						// alone.
						file.delete();
					}
				}
				
}
