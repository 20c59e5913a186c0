/*
 * Lets a logged-in user apply to open a store: it collects a store name, introduction, category,
 * region, certification type and up to three uploaded images, then posts them as a form and reacts
 * to the server's result code. Regions come from a bundled JSON resource, parsed on a background
 * task into province, city and area beans that drive three cascading spinners. Images are picked
 * from the gallery or taken with the camera and cropped, then shrunk and uploaded, and the file
 * names the upload returns are kept for the final submit. Background tasks and the upload and post
 * helpers report back through the static handler. tag_img records which image slot the pending
 * upload fills.
 */
package com.example.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.os.AsyncTask;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import www.youke.fragment.Fragment_Store;
import www.youke.utils.MD5Utils;
import www.youke.utils.MyAsyncTask_loadingIMG;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyBitmapUtils;

/**
 * 入驻
 */
public class Activity_store_addStore extends Activity {
	private ColorDrawable dw;// 弹出小窗口的背景
	private PopupWindow popupWindow_filtrate;
	//消息管理者
	public static Handler handler;
	/**
	 * Sent as cert_type on submit; 1 hides the two license image rows and 2 shows them. Going by
	 * result code 30013, the server then expects both license images.
	 */
	private int cert_type = 2; // 认证类型  1个人  2企业
	private TextView tv_leixing;//类型文本
	private EditText et_storeName;//店铺名称
	private EditText et_jieshao;//店铺简介
	private TextView tv_leimu;//类目
	private ImageView img_dianpu;//店铺logo
	private ImageView img_zhizhao;//营业执照
	private ImageView img_jigouzheng;//组织机构代码证
	/**
	 * Fixed camera output file in the public DCIM folder. init deletes and recreates it, and the
	 * camera and crop steps both write to it through uri_camera.
	 */
	private File file_folder;//用于保存相机图片的文件夹
	private File file_saveCamera;//相机照片文件
	private AlertDialog.Builder ab_deleteImg;
	private Uri uri_camera;

	private Spinner sp_province;// 省spinner
	private Spinner sp_city;// 市spinner
	private Spinner sp_country;// 区spinner
	/**
	 * Province beans in resource order; index i matches item i of list_province_name and so the
	 * province spinner position.
	 */
	private List<Bean_province> list_province;
	private Bean_province b_province;// 省
	/**
	 * Cities of the selected province and areas of the selected city. The spinner listeners
	 * replace these references and read ids from them by spinner position.
	 */
	private List<Bean_city> list_city_;
	private List<Bean_country> list_country_;
	private List<String> list_province_name;// 省
	private List<String> list_city_name;// 市
	private List<String> list_country_name;// 区
	private ArrayAdapter<String> adapter_province;
	private ArrayAdapter<String> adapter_city;
	private ArrayAdapter<String> adapter_country;
	/**
	 * Region ids sent on submit. -1 means not yet chosen and blocks submission; 0 is set when the
	 * chosen province or city has no children, and that still passes the check.
	 */
	private int sheng = -1;
	private int shi = -1;
	private int qu = -1;
	/**
	 * Filled from message 10012 with their outer characters stripped; submit needs at least one of
	 * the two to be non-empty.
	 */
	private StringBuffer sb_big_class = new StringBuffer();//大类字符串
	private StringBuffer sb_small_class = new StringBuffer();//小类字符串
	private SharedPreferences sharedP;
	private String SHAREDNAME = "SaveUserNamePwd";
	private String str_name;
	private String str_appkey;
	/**
	 * File names returned by the image upload for the logo and the two certificates; they are sent
	 * as empty strings if nothing was uploaded.
	 */
	private StringBuffer sb_logo = new StringBuffer();
	private StringBuffer sb_cert_pic1 = new StringBuffer();
	private StringBuffer sb_cert_pic2 = new StringBuffer();
	private LinearLayout linear_zhuzhijigou;
	private LinearLayout linear_zhizhao;
	private InputMethodManager imm;
	private ScrollView slv;
	/**
	 * Image slot for the pending upload: 0 logo, 1 business license, 2 organization code
	 * certificate. It is set before the picker popup opens and read when the upload result
	 * arrives.
	 */
	private int tag_img;
	private int tag_imgNum = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_add);
		init();
	}
	/**
	 * Order matters here: the handler must exist before MyAsyncTask starts, because its
	 * onPostExecute posts to it. The adapters wrap the name lists by reference, so names added
	 * later show up once the adapters are attached or notified.
	 */
	public void init(){
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		slv = (ScrollView) findViewById(R.id.slv);
		// Returning false hides the keyboard without consuming the touch, so the scroll view still
		// scrolls.
		slv.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				imm.hideSoftInputFromWindow(et_jieshao.getWindowToken() , 0);
				return false;
			}
		});
		//获取保存的登录信息
		sharedP = getSharedPreferences(SHAREDNAME,Context.MODE_PRIVATE);
		// Both are null when no login was saved; submit then refuses with a login prompt.
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Province names were filled on the background thread, and only now is the adapter
				// attached. Selecting position 0 fires the province listener, which fills the city
				// and area spinners.
				case 10011:
					Log.i("TAG", ""+list_province_name.toString());
					sp_province.setAdapter(adapter_province);// 省份在子线程解析完后才交给spinner
					sp_province.setSelection(0, true);// 把选中的省赋值为第一个
					break;
				// arg1 is the server result code. 0 closes this screen and posts 11010 to
				// Fragment_Store's handler, and codes 30001 to 30014 each map to one message. Any
				// other code shows nothing.
				case 1002:
					if (msg.arg1 == 0) {
						Toast.makeText(Activity_store_addStore.this, "开通店铺成功。", Toast.LENGTH_SHORT).show();
						finish();
						Message message_ = Message.obtain();
						message_.what = 11010;
						Fragment_Store.handler.sendMessage(message_);
					}else {
						if (msg.arg1 == 30001) {
							Toast.makeText(Activity_store_addStore.this, "开通店铺需要通过手机绑定,邮箱绑定,实名认证,银行认证", Toast.LENGTH_LONG).show();
						}else if (msg.arg1 == 30002) {
							Toast.makeText(Activity_store_addStore.this, "已开通店铺,不能重复开通", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30003) {
							Toast.makeText(Activity_store_addStore.this, "入驻类目不能为空", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30004) {
							Toast.makeText(Activity_store_addStore.this, "入驻类目超过限制", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30005) {
							Toast.makeText(Activity_store_addStore.this, "店铺名称不能为空", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30006) {
							Toast.makeText(Activity_store_addStore.this, "店铺名称超过最大限制数", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30007) {
							Toast.makeText(Activity_store_addStore.this, "店铺简单不能为空", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30008) {
							Toast.makeText(Activity_store_addStore.this, "店铺简介超过最大限制数", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30009) {
							Toast.makeText(Activity_store_addStore.this, "省份必须选择", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30010) {
							Toast.makeText(Activity_store_addStore.this, "城市必须选择", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30011) {
							Toast.makeText(Activity_store_addStore.this, "县/区必须选择", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30012) {
							Toast.makeText(Activity_store_addStore.this, "店铺LOGO必须上传", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30013) {
							Toast.makeText(Activity_store_addStore.this, "企业认证需上传营业执照和组织机构证", Toast.LENGTH_SHORT).show();
						}else if (msg.arg1 == 30014) {
							Toast.makeText(Activity_store_addStore.this, "店铺名称已被使用", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// obj must be a String array of at least three items: [0] big classes, [1] small
				// classes, [2] the label shown. The first and last characters of [0] and [1] are
				// dropped, so [3,7] becomes 3,7. The label changes only when [0] is non-empty.
				case 10012:
					sb_big_class.delete(0, sb_big_class.length());
					sb_small_class.delete(0, sb_small_class.length());
					String [] str_class = (String[]) msg.obj;
					if (str_class[0] != null && !"".equals(str_class[0])) {
						sb_big_class.append(str_class[0].substring(1,str_class[0].length()-1));
						tv_leimu.setText(str_class[2].toString());
					}
					if (str_class[1] != null && !"".equals(str_class[1])) {
						sb_small_class.append(str_class[1].substring(1,str_class[1].length()-1));
					}
					break;
				// obj is the upload response JSON. On errcode 0, its filename goes into the buffer
				// chosen by tag_img, and bm, decoded in onActivityResult, appears in the matching
				// ImageView. A parse error only prints a stack trace.
				case 1006://图片上传
					if ((msg.obj != null) && (!"".equals(msg.obj.toString()))) {
						try {
							JSONObject obj = new JSONObject(msg.obj.toString());
							if (obj.getString("errcode").equals("0")) {
								Toast.makeText(Activity_store_addStore.this, "上传成功", Toast.LENGTH_SHORT).show();
								if (tag_img == 0) {
									sb_logo.delete(0, sb_logo.length());
									sb_logo.append(obj.getString("filename"));
									img_dianpu.setImageBitmap(bm);
								}else if(tag_img == 1){
									sb_cert_pic1.delete(0, sb_cert_pic1.length());
									sb_cert_pic1.append(obj.getString("filename"));
									img_zhizhao.setImageBitmap(bm);
								}else if (tag_img == 2) {
									sb_cert_pic2.delete(0, sb_cert_pic2.length());
									sb_cert_pic2.append(obj.getString("filename"));
									img_jigouzheng.setImageBitmap(bm);
								}
							}else {
								Toast.makeText(Activity_store_addStore.this, "上传失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				default:
					break;
				}
			};
		};
		//初始化控件
		linear_zhuzhijigou=  (LinearLayout) findViewById(R.id.linear_zhuzhijigou);
		linear_zhizhao=  (LinearLayout) findViewById(R.id.linear_zhizhao);
		
		tv_leixing = (TextView) findViewById(R.id.tv_leixing);
		tv_leimu = (TextView) findViewById(R.id.textView4);
		et_storeName = (EditText) findViewById(R.id.et_storeName);
		et_jieshao = (EditText) findViewById(R.id.et_jieshao);
		img_dianpu =  (ImageView) findViewById(R.id.img_dianpu);//店铺logo
		img_zhizhao =  (ImageView) findViewById(R.id.img_zhizhao);//营业执照
		img_jigouzheng =  (ImageView) findViewById(R.id.img_jigouzheng);//组织机构代码证
		sp_province = (Spinner) findViewById(R.id.sp_province);
		sp_city = (Spinner) findViewById(R.id.sp_city);
		sp_country = (Spinner) findViewById(R.id.sp_country);
		list_province = new ArrayList<Bean_province>();
		list_province_name = new ArrayList<String>();
		list_city_name = new ArrayList<String>();
		list_country_name = new ArrayList<String>();
		// Parses the region resource off the UI thread behind a progress dialog, then posts 10011.
		MyAsyncTask maTask = new MyAsyncTask();
		maTask.execute();
		adapter_province = new ArrayAdapter<String>(this,
				R.layout.item_list1, list_province_name);
		adapter_city = new ArrayAdapter<String>(this,
				R.layout.item_list1, list_city_name);
		adapter_country = new ArrayAdapter<String>(this,
				R.layout.item_list1, list_country_name);
		// The city and area spinners get their adapters now but stay empty until a province is
		// selected.
		sp_city.setAdapter(adapter_city);
		sp_country.setAdapter(adapter_country);
		sp_province
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {

						// Rebuilds the city names from the chosen province and the area names from
						// its first city, then selects index 0 in both, so shi and qu hold the ids
						// of that first city and area. Example: a province with cities A and B,
						// where A has areas x and y, leaves shi as A's id and qu as x's id.
						sheng = list_province.get(position).getP_id();

						list_city_name.clear();
						list_country_name.clear();
						b_province = list_province.get(position);
						list_city_ = b_province.getList();
						if (list_city_.size() == 0) {
							shi = 0;
							qu = 0;
						} else {
							for (int i = 0; i < list_city_.size(); i++) {
								list_city_name.add(list_city_.get(i)
										.getC_title());
							}
							list_country_ = list_city_.get(0).getList();
							if (list_country_.size() == 0) {
								qu = 0;
							} else {
								for (int t = 0; t < list_country_.size(); t++) {
									list_country_name.add(list_country_.get(t)
											.getA_title());
								}
							}

							adapter_country.notifyDataSetChanged();
							if (list_country_.size() != 0)
							{
								sp_country.setSelection(0, true);
								qu = list_country_.get(0).getA_id();
							}
						}
						adapter_city.notifyDataSetChanged();
						adapter_country.notifyDataSetChanged();
						if (list_city_.size() != 0) {
							sp_city.setSelection(0, true);
							shi = list_city_.get(0).getC_id();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// Rebuilds only the area list from the chosen city and selects its first area. Positions
		// index list_city_, so this relies on the province listener having set it first.
		sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						shi = list_city_.get(position).getC_id();
						
						list_country_name.clear();
						Bean_city bc_ = list_city_.get(position);
						list_country_ = bc_.getList();
						if (list_country_.size() == 0) {
							qu = 0;
						} else {
							for (int i = 0; i < list_country_.size(); i++) {
								list_country_name.add(list_country_.get(i)
										.getA_title());
							}
						}

						adapter_country.notifyDataSetChanged();
						if (list_country_.size() != 0)
						{
							sp_country.setSelection(0, true);
							qu = list_country_.get(0).getA_id();
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
		sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// list_country_ is null until a province with at least one city has been
						// selected.
						if (list_country_ != null)
						{
							qu = list_country_.get(position).getA_id();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						
					}
				});
		
		// Recreating the file means each visit starts with an empty camera output. The URI built
		// from it is handed to both the camera and the crop activities.
		file_folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		file_saveCamera = new File(file_folder, "savecamera" + ".jpg");
		try {
			//存在删除，不存在新建
			if (file_saveCamera.exists()) {
				file_saveCamera.delete();
			}
			file_saveCamera.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		//保存图片的指定路径
		uri_camera = Uri.fromFile(file_saveCamera);
		
		dw = new ColorDrawable(Color.TRANSPARENT);// 弹出小窗口的背景
		//选择图片来源的弹窗
		View popup_view2 = LayoutInflater.from(this).inflate(
				R.layout.popup_delete_fujian, null);
		
		TextView tv_look = (TextView) popup_view2.findViewById(R.id.tv_look);
		// The popup layout's look and delete items are relabelled to act as the gallery and camera
		// choices.
		tv_look.setText("相册");
		tv_look.setOnClickListener(new View.OnClickListener() {//进入相册
							@Override
							public void onClick(View arg0) {
								popupWindow_filtrate.dismiss();
								Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null); 
							    intent.addCategory(Intent.CATEGORY_OPENABLE);
							    intent.setType("image/*");
							    intent.putExtra("tag", "0");
							    intent.putExtra("return-data", true);
							    // The gallery result arrives in onActivityResult under addimg_tag
							    // as a content URI in the returned intent.
							    startActivityForResult(intent, addimg_tag); 
							}
						});
		TextView tv_delete = (TextView) popup_view2.findViewById(R.id.tv_delete);//拍照
		tv_delete.setText("拍照");
		tv_delete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								popupWindow_filtrate.dismiss();
								Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
								intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);  
								// The camera writes the full photo to uri_camera, so the later
								// steps read that file rather than intent data.
								startActivityForResult(intent_camera, camera_tag);  
							}
						});
		TextView tv_cancel = (TextView) popup_view2
				.findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popupWindow_filtrate.dismiss();
					}
				});

		// Focusable, so the popup takes touches and the back key; one popup is reused for all
		// three image slots.
		popupWindow_filtrate = new PopupWindow(popup_view2,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow_filtrate.setBackgroundDrawable(new PaintDrawable());
		// 设置popupwindow显示的动画效果
		popupWindow_filtrate
				.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 设置点击popupwindow外屏幕其它地方消失
		popupWindow_filtrate.setBackgroundDrawable(dw);
		popupWindow_filtrate.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
	}
	/**
	 * 上下文点击事件
	 * @param view
	 */
	public void clickButton(View view){
		// Hides the keyboard on every tap, before dispatching by view id.
		imm.hideSoftInputFromWindow(et_jieshao.getWindowToken() , 0);
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.linear_selectType:
			// Opens the category chooser; categories are read only from message 10012 on the
			// static handler.
			Intent intent_selecttype = new Intent(this,Activity_selectType.class);
			startActivity(intent_selecttype);
			break;
		case R.id.linear_renzhengleixing:
				AlertDialog.Builder ab_leixing = new AlertDialog.Builder(this);//创建dialog对象
				ab_leixing.setMessage("选择认证类型");
				// The positive button means personal and the negative button means enterprise;
				// dismissing the dialog keeps the previous type.
				ab_leixing.setPositiveButton("个人认证", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						linear_zhuzhijigou.setVisibility(View.GONE);
						linear_zhizhao.setVisibility(View.GONE);
						tv_leixing.setText("个人认证");
						cert_type = 1;
					}
				});
				ab_leixing.setNegativeButton("企业认证", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						linear_zhuzhijigou.setVisibility(View.VISIBLE);
						linear_zhizhao.setVisibility(View.VISIBLE);
						tv_leixing.setText("企业认证");
						cert_type = 2;
					}
				});
				ab_leixing.create().show();
			break;
		case R.id.img_dianpu://店铺logo
			// tag_img must be set before the popup opens, since the upload result handled later
			// has no other record of which slot it fills.
			tag_img = 0;
			popupWindow_filtrate.setFocusable(true);
			popupWindow_filtrate.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
			// 设置点击popupwindow外屏幕其它地方消失
			popupWindow_filtrate.setBackgroundDrawable(dw);
			popupWindow_filtrate.update();
			break;
		case R.id.img_zhizhao://营业执照
			tag_img = 1;
			popupWindow_filtrate.setFocusable(true);
			popupWindow_filtrate.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
			// 设置点击popupwindow外屏幕其它地方消失
			popupWindow_filtrate.setBackgroundDrawable(dw);
			popupWindow_filtrate.update();
			break;
		case R.id.img_jigouzheng://组织机构证
			tag_img = 2;
			popupWindow_filtrate.setFocusable(true);
			popupWindow_filtrate.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
			// 设置点击popupwindow外屏幕其它地方消失
			popupWindow_filtrate.setBackgroundDrawable(dw);
			popupWindow_filtrate.update();
			break;
		case R.id.bt_addStore:
			// Checks run in the order login, category, region, name, introduction, and only the
			// first failure is reported. Image file names are not checked here; server codes 30012
			// and 30013 cover them.
			if (str_appkey != null && !"".equals(str_appkey) && str_name != null && !"".equals(str_name)) {
				if ("".equals(sb_big_class.toString()) && "".equals(sb_small_class.toString())) {
					Toast.makeText(this, "请选择类目", Toast.LENGTH_SHORT).show();
				}else {
					if (sheng != -1 && shi != - 1 && qu != - 1) {
						if (et_storeName.getText() == null || "".equals(et_storeName.getText().toString())) {
							Toast.makeText(this, "请填写店铺名称", Toast.LENGTH_SHORT).show();
						}else {
							if (et_jieshao.getText() == null || "".equals(et_jieshao.getText().toString())) {
								Toast.makeText(this, "请填写店铺介绍", Toast.LENGTH_SHORT).show();
							}else {
								//进行上传操作
								try {
									// Builds a URL-encoded form body. Every free text value is
									// encoded as UTF-8, while the region and type ids go in as
									// plain integers.
									StringBuffer  sb_property = new StringBuffer("uid="
											+URLEncoder.encode(str_name, "UTF-8")
											+"&appkey="+URLEncoder.encode(str_appkey, "UTF-8")
											+"&act=add&big_class="
											+URLEncoder.encode(sb_big_class.toString(), "UTF-8")
											+"&small_class="+URLEncoder.encode(sb_small_class.toString(), "UTF-8")
											+"&sheng="+sheng
											+"&shi="+shi
											+"&qu="+qu
											+"&cert_type="+cert_type
											+"&store_name="+URLEncoder.encode(et_storeName.getText().toString(), "UTF-8")
											+"&jieshao="+URLEncoder.encode(et_jieshao.getText().toString(), "UTF-8")
											+"&logo="+URLEncoder.encode(sb_logo.toString(), "UTF-8")
											+"&cert_pic1="+URLEncoder.encode(sb_cert_pic1.toString(), "UTF-8")
											+"&cert_pic2="+URLEncoder.encode(sb_cert_pic2.toString(), "UTF-8"));
									// The server reply comes back through handler, where case 1002
									// interprets its result code.
									MyAsyncTask_post map = new MyAsyncTask_post(this,sb_property.toString(),handler);
									map.execute("https://www.shop-service.example/wiki_ts/store_save.asp");
								} catch (Exception e) {
									e.printStackTrace();
								}								
							}
						}
					}else {
						Toast.makeText(this, "请选择地区", Toast.LENGTH_SHORT).show();
					}
				}
			}else {
				Toast.makeText(this, "请先登录，或登录超时，请从新登录", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Reads the raw region resource as UTF-8, one char at a time while the reader reports ready,
	 * then parses it; it runs on MyAsyncTask's background thread.
	 */
	public void loadingJson(){
		InputStream input = this.getResources().openRawResource(R.raw.are);
		// 字节->字符
		try {
			InputStreamReader reader = new InputStreamReader(input, "utf-8");
			StringBuffer bf = new StringBuffer();
			// 将json文件内容读出
			while (reader.ready()) {
				char ch = (char) reader.read();
				bf.append(ch);
			}
			if (bf.toString() != null && !"".equals(bf.toString()))
			{
				// 解析
				parseJson(bf.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Expects data, an array of provinces with p_id, p_title and city, where each city has c_id,
	 * c_title and area, and each area has a_id and a_title. It builds nested beans to match and
	 * copies each province title into list_province_name. A JSONException stops parsing at that
	 * point and keeps what was already added.
	 */
	public void parseJson(String str) {
		JSONObject object;
		try {
			object = new JSONObject(str);
			JSONArray array1 = object.getJSONArray("data");
			for (int i = 0; i < array1.length(); i++) {
				Bean_province bp = new Bean_province();
				JSONObject object1 = array1.getJSONObject(i);
				bp.setP_id(object1.getInt("p_id"));
				bp.setP_title(object1.getString("p_title"));
				list_province_name.add(object1.getString("p_title"));
				List<Bean_city> list_c = new ArrayList<Bean_city>();
				JSONArray array2 = object1.getJSONArray("city");
				for (int j = 0; j < array2.length(); j++) {
					JSONObject object2 = array2.getJSONObject(j);
					Bean_city bc = new Bean_city();
					bc.setC_id(object2.getInt("c_id"));
					bc.setC_title(object2.getString("c_title"));
					List<Bean_country> list_count = new ArrayList<Bean_country>();
					JSONArray array3 = object2.getJSONArray("area");
					for (int k = 0; k < array3.length(); k++) {
						JSONObject object3 = array3.getJSONObject(k);
						Bean_country bcoun = new Bean_country();
						bcoun.setA_id(object3.getInt("a_id"));
						bcoun.setA_title(object3.getString("a_title"));
						list_count.add(bcoun);
					}
					bc.setList(list_count);
					list_c.add(bc);
				}
				bp.setList(list_c);
				list_province.add(bp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	// 请求码：相册、拍照、裁剪
	private static final int addimg_tag = 0;
	private static final int camera_tag = 1;
	private static final int CROP_PHOTO = 2;
	private Bitmap bm;
	/**
	 * Only RESULT_OK is handled; a cancelled picker, camera or crop leaves bm and the stored file
	 * names unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if (requestCode == addimg_tag) {
				// Gallery flow: read the bounds, pick a sample size for 480 by 480, decode, save
				// as a temp JPEG, build a thumbnail under 100 KB, and upload it. saveCroppedImage
				// must run first, because it sets the file field that getThumbUploadPath reads.
				Uri uri = data.getData(); 
			    ContentResolver resolver = getContentResolver();  
			     InputStream input = null; 
			     try { 
			    	 // 先读尺寸，按480缩小解码（原图过大避免出现OOM）
			    	 BitmapFactory.Options options = new BitmapFactory.Options();
			    	 options.inJustDecodeBounds = true;
			    	 input = resolver.openInputStream(uri);
			    	 BitmapFactory.decodeStream(input, null, options);
			    	 input.close();
			    	 // Example: a 3000 by 2000 image gives inSampleSize round(2000/480)=4, so it
			    	 // decodes to 750 by 500.
			    	 options.inSampleSize = calculateInSampleSize(options, 480, 480);
			    	 options.inJustDecodeBounds = false;
			    	 // The first stream was consumed by the bounds pass, so the URI is opened
			    	 // again for the real decode.
			    	 input = resolver.openInputStream(uri);
			    	 bm = BitmapFactory.decodeStream(input, null, options);
				     saveCroppedImage(bm);
		         	 String thumbPath = getThumbUploadPath(file.getPath(), 480);
			         MyAsyncTask_loadingIMG mA_loadingIMG = new MyAsyncTask_loadingIMG(this,handler,thumbPath);
			         mA_loadingIMG.execute("https://pay.shop-service.example/upload_ts_android.php");
			     } catch (Exception e) { 
			          e.printStackTrace(); 
			     }finally{
			    	 if (input != null) {
			    		 try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						} 
					}
			     }
			}else if(requestCode == camera_tag){
				// Camera flow: the photo at uri_camera goes to the crop activity at 1:1 and 400 by
				// 400, written back over the same file; a media scan is also requested for that
				// file.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri_camera, "image/*");
				intent.putExtra("scale", true);
				// aspectX aspectY 是宽高的比例
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				// outputX outputY 是裁剪图片宽高
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri_camera);
				Toast.makeText(Activity_store_addStore.this, "剪裁图片", Toast.LENGTH_SHORT).show();
				// 通知媒体库扫描拍摄的照片
				Intent intentBc = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");  
				intentBc.setData(uri_camera);  
				sendBroadcast(intentBc);
				startActivityForResult(intent, CROP_PHOTO);
			}else if(requestCode == CROP_PHOTO){
				try {      			
	    			//读取裁剪后的图片并上传
	    			bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri_camera));
         	        MyAsyncTask_loadingIMG mA_loadingIMG = new MyAsyncTask_loadingIMG(this,handler,uri_camera.getPath());
         	        mA_loadingIMG.execute("https://pay.shop-service.example/upload_ts_android.php");
	    		} catch (FileNotFoundException e) {  
	    			e.printStackTrace();  
	                    }  
			}
		}
	}
	/** 
     * 获取缩略图上传地址 
     *  
     * @param oldPath 
     * @param bitmapMaxWidth 
     * @return 
     * @throws Exception 
     */  
    private String getThumbUploadPath(String oldPath, int bitmapMaxWidth)  
            throws Exception {  
        BitmapFactory.Options options = new BitmapFactory.Options();  
        options.inJustDecodeBounds = true;  
        BitmapFactory.decodeFile(oldPath, options); // 只读取图片尺寸  
        // 计算压缩比例  
        int height = options.outHeight;  
        int width = options.outWidth;  
        // Target height keeps the aspect ratio at the given width. Example: 1000 by 800 with 480
        // gives reqHeight 384 and inSampleSize round(800/384)=2. It therefore decodes to 500 by
        // 400, then scales to 480 by 384.
        int reqHeight = bitmapMaxWidth * height / width;  
        int reqWidth = bitmapMaxWidth;  
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
        // 正式加载图片  
        options.inJustDecodeBounds = false;  
        Bitmap bitmap = BitmapFactory.decodeFile(oldPath, options);  
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight,  
                false);  
        thumb = compressImage(thumb);  
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");  
        String timestamp = format.format(new Date());  
        // The thumbnail key is the MD5 of the current timestamp to the second.
        // MyBitmapUtils.saveImg stores the bitmap under it, and the path it returns is what gets
        // uploaded.
        String key = MD5Utils.md5(timestamp);  
        return MyBitmapUtils.saveImg(thumb, key);  
    }  
  
    /** 
     * 计算图片采样率 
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
      
        // Shrinks only when a side exceeds its target, and divides by the shorter side's ratio, so
        // that side lands near the target. Example: 1920 by 1080 against 480 by 480 gives
        // round(1080/480)=2.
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
      
    /** 
     * 图片质量压缩，压缩到100k位之内 
     * @param image 
     * @return 
     */  
    private Bitmap compressImage(Bitmap image) {  
        ByteArrayOutputStream baos = new ByteArrayOutputStream();  
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，把压缩后的数据存放到baos中  
      
        // The first pass uses quality 80. While the result exceeds 100 KB, retries start at 90 and
        // drop by 10 each round. Sizes are whole KB by integer division, so up to 103423 bytes
        // passes. Example: 150 KB at 80 leads to tries at 90, then 80, then 70, and so on.
        int options = 100;  
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩  
            options -= 10;// 每次都减少10  
            baos.reset(); // 重置baos即清空baos  
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 压缩，把压缩后的数据存放到baos中  
        }  
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中  
        // Decoding the JPEG gives back a bitmap of the same pixel size; only the compression
        // artefacts carry over, and the caller saves it again.
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片  
    }  

	/**
	 * Set by saveCroppedImage to the temp JPEG and read by the gallery flow in onActivityResult.
	 */
	private File file;
	public String getName() {
		// Current time as 14 digits, from year to second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}
	
	/**
	 * Clears the whole onetooneholder folder on external storage, recreates it and writes bmp
	 * there as temp.jpg at JPEG quality 50. It leaves file pointing at that JPEG; write failures
	 * are only printed.
	 */
	private void saveCroppedImage(Bitmap bmp) {
		  file= new File("/sdcard/onetooneholder");
		  if(file.exists())
		  {      
			  deleteFile(file);
		  }
	      
	      if (!file.exists()) {
	       file.mkdir();
	   }
	   file= new File("/sdcard/onetooneholder/temp.jpg".trim());
	   if(file.exists())
	   {
	   file.delete();
	   
	   }
	   FileOutputStream fos;
	try {
	    fos = new FileOutputStream(file);
	       bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos);
	       fos.flush();
	       fos.close();
	 } catch (IOException e) {
	        e.printStackTrace();
	    }
	}
	/**
	 * Overload taking a File, separate from Activity's deleteFile(String). It deletes files,
	 * recurses into directories before deleting them, and does nothing if the path is missing.
	 */
	public void deleteFile(File file) {
        // 判断文件是否是夹，如果是夹就是有下一级，即子文件或子夹
        if (file.exists()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory()) {
                // 得到file夹下所有的文件
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    // 递归遍历每个文件，删除之
                    deleteFile(files[i]);
                }
            }
            // 删除夹及下面的文件：不管file是文件还是夹，均删除
             file.delete();
        }
    }
	
	/**
	 * Shows a progress dialog on the UI thread, runs loadingJson in the background, then posts
	 * 10011 so the province spinner gets its adapter, and closes the dialog.
	 */
	class MyAsyncTask extends AsyncTask<Void, Void, Void>{
		private ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(Activity_store_addStore.this);
			dialog.setTitle("提示");
			dialog.setMessage("正在加载...");
			dialog.show();
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			loadingJson();
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute already runs on the UI thread, yet it routes through handler case
			// 10011, which keeps the spinner setup in one place.
			Message message = Message.obtain();
			message.what = 10011;
			handler.sendMessage(message);
			dialog.dismiss();
		}
	}
}
