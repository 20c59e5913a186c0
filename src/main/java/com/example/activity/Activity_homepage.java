/*
 * Hosts the app's five-page home screen and its slide-out login panel, and keeps the saved login
 * in shared preferences. onCreate builds everything through init, then reads the stored name,
 * appkey and password and, if name and appkey exist, starts a background login whose reply arrives
 * on the private handler. The handlers write the uid and appkey from successful replies back into
 * the same preferences file. clickButton and the page-change listener read that file again to
 * decide whether to open the login menu or go on. The bottom tabs, the ViewPager pages and the
 * icon arrays are all addressed by the same index, 0 to 4.
 */
package com.example.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_homepageAdapter;
import www.youke.fragment.Fragment_Store;
import www.youke.fragment.Fragment_homepage;
import www.youke.fragment.Fragment_my;
import www.youke.fragment.Fragment_publishService;
import www.youke.fragment.Fragment_qiangdanHall;
import www.youke.utils.Code;
import www.youke.utils.FixedSpeedScroller;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyAsyncTask_register;
import www.youke.utils.Interface;

/**
 * Activity that owns the pager, the sliding login menu and both message handlers; init must run
 * before any click or message because every view field is assigned there.
 */
public class Activity_homepage extends FragmentActivity {
	
	private ViewPager vp_homepage;
	private List<TextView> tv_list;
	private List<ImageView> img_list;
	
	private AlertDialog.Builder ab;
	private AlertDialog.Builder ad_login;
	private SlidingMenu slidingmenu;
	
	private LinearLayout linear_finish;
	private ImageView yanzhengma_img;
	
	private EditText et_UserName;
	private EditText et_PassWard;
	private EditText edit_authcode;
	private Code code;
	private InputMethodManager imm;
	private SharedPreferences sharedP;
	
	public static Handler handler1;
	private Handler handler;
	
	private String str_name;		/*  用户名   */
	private String str_pwd;			/*  用户密码  */
	private String str_appkey;		/*  用户appkey  */
	
	/**
	 * Unselected tab icons, indexed in the same order as tv_list, img_list and the pager's
	 * fragments.
	 */
	private int[] img_id = {R.drawable.xin_homepage, R.drawable.xin_publishedtask, 
			R.drawable.xin_xuanshang_hall, R.drawable.xin_store_dianpu, R.drawable.xin_my};
	private int[] imgSelected_id = {R.drawable.xin_homepage_selected, R.drawable.xin_publishedtask_selected, 
			R.drawable.xin_xuanshang_hall_selected, R.drawable.xin_store_dianpu_selected, R.drawable.xin_my_selected};
	
	/**
	 * Preference file holding the login keys "name", "appkey" and "pwd_sandaha_tuishou", shared by
	 * every read and write below.
	 */
	private String SHAREDNAME = "SaveUserNamePwd";

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) // 各页Fragment由下面用构造参数重新创建（它们没有无参构造方法），不从保存的状态恢复
			savedInstanceState.remove("android:support:fragments");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homepage);

		// init runs before the preferences are read so that handler exists when the auto-login
		// task is handed to it.
		init();
		
		// init does not open the preferences, so they are opened here; later reads in the page
		// listener and in clickButton depend on this having run.
		if(sharedP == null){
			sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
		}
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);
		str_pwd = sharedP.getString("pwd_sandaha_tuishou", null);
		
		// Auto-login happens only when both name and appkey were saved; a missing password is
		// still passed to Interface.encode as null.
		if(str_name != null && str_appkey != null){
			MyAsyncTask_post asyncTask_post = new MyAsyncTask_post(
					Activity_homepage.this, "uid=" + str_name + "&pass=" + Interface.encode(str_pwd), handler);
			asyncTask_post.execute("https://www.service.example/wiki_ts/login.asp");
		}else{
			Toast.makeText(Activity_homepage.this, "您还没登录", Toast.LENGTH_SHORT).show();
		}
		
	}
	public void init(){
		
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		// Static, so other classes can post to it without a reference to this activity; each init
		// replaces it, so it always points at the most recently created instance.
		handler1 = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1003:
					if(msg.obj != null){
						String[] userInfo = (String[]) msg.obj;
						if(sharedP == null){
							sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
						}
						Editor edit = sharedP.edit();
						try {
							// An array of any other length saves nothing, but the empty commit,
							// the menu toggle and the jump to page 4 still happen.
							if(userInfo.length == 3){
								edit.putString("name", userInfo[0]);
								edit.putString("appkey", userInfo[1]);
								edit.putString("pwd_sandaha_tuishou", userInfo[2]);
							}
							edit.commit();
							// Closes the open login menu and shows the last page, the fifth
							// fragment in fragment_array.
							slidingmenu.toggle();
							vp_homepage.setCurrentItem(4);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				}
			};
		};
		
		// Receives results from the login tasks started in onCreate and clickButton; msg.what
		// picks the reply type and, for 1001, arg1 carries the result code.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == 1001){
					switch (msg.arg1) {
					// arg1 0 is the only success case; the listed error codes each show their own
					// toast, and any other code shows nothing.
					case 0:					/*  登录成功   */
						/*  保存appkey值  */
						JSONObject object = (JSONObject) msg.obj;
						if(sharedP == null){
							sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
						}
						Editor edit = sharedP.edit();
						// If getString throws for a missing key, the keys already put are still
						// committed below and the menu still closes; for example, a reply without
						// "appkey" saves only the name.
						try {
							edit.putString("name", object.getString("uid"));
							edit.putString("appkey", object.getString("appkey"));
							// The password is read from the login field at the moment the reply
							// arrives, not from the reply.
							edit.putString("pwd_sandaha_tuishou", et_PassWard.getText().toString());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						edit.commit();
						
						slidingmenu.toggle();
						vp_homepage.setCurrentItem(4);
						Toast.makeText(Activity_homepage.this, "登录成功", Toast.LENGTH_SHORT).show();
						break;
					case 10001:
						Toast.makeText(Activity_homepage.this, "用户名为空...", Toast.LENGTH_SHORT).show();
						break;
					case 10008:
						Toast.makeText(Activity_homepage.this, "密码为空...", Toast.LENGTH_SHORT).show();
						break;
					case 10009:
						Toast.makeText(Activity_homepage.this, "密码为6-16位字符...", Toast.LENGTH_SHORT).show();
						break;
					case 10010:
						Toast.makeText(Activity_homepage.this, "未找到用户信息...", Toast.LENGTH_SHORT).show();
						break;
					case 10011:
						Toast.makeText(Activity_homepage.this, "用户密码不正确...", Toast.LENGTH_SHORT).show();
						break;
					case 10012:
						Toast.makeText(Activity_homepage.this, "用户账户尚未激活...", Toast.LENGTH_SHORT).show();
						break;
					case 10013:
						Toast.makeText(Activity_homepage.this, "用户账户已被锁定...", Toast.LENGTH_SHORT).show();
						break;
					}
				}else if(msg.what == 1002){
					// Only arg1 0 saves the uid and appkey; any other value just reports failure.
					if(msg.arg1 == 0){
						JSONObject object = (JSONObject) msg.obj;
						if(sharedP == null){
							sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
						}
						Editor edit = sharedP.edit();
						try {
							edit.putString("name", object.getString("uid"));
							edit.putString("appkey", object.getString("appkey"));
							edit.putString("pwd", et_PassWard.getText().toString());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						edit.commit();
						Toast.makeText(Activity_homepage.this, "加载成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(Activity_homepage.this, "加载失败", Toast.LENGTH_SHORT).show();
					}
				}else if(msg.what == 1003){
					// A null or empty payload is skipped; otherwise the text is parsed as JSON and
					// saved without any UI change, and a parse or key error only logs.
					if(msg.obj != null && !"".equals(msg.obj.toString())){
						try {
							JSONObject object = new JSONObject(msg.obj.toString());
							if(sharedP == null){
								sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
							}
							Editor edit = sharedP.edit();
							edit.putString("name", object.getString("uid"));
							edit.putString("appkey", object.getString("appkey"));
							edit.putString("pwd_sandaha_tuishou", et_PassWard.getText().toString());
							edit.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};

		// The order of these views must match the pager page order, because setTextColorAndIMG
		// indexes both lists and both icon arrays with the same page position.
		tv_list = new ArrayList<TextView>();
		/*  添加textView  */
		tv_list.add((TextView) findViewById(R.id.tv_homepage));
		tv_list.add((TextView) findViewById(R.id.tv_qiangdan));
		tv_list.add((TextView) findViewById(R.id.tv_publishTask));
		tv_list.add((TextView) findViewById(R.id.tv_findServiceProvider));
		tv_list.add((TextView) findViewById(R.id.tv_my));
		
		img_list = new ArrayList<ImageView>();
		/*  添加imageView  */
		img_list.add((ImageView) findViewById(R.id.img_homepage));
		img_list.add((ImageView) findViewById(R.id.img_qiangdan));
		img_list.add((ImageView) findViewById(R.id.img_publishTask));
		img_list.add((ImageView) findViewById(R.id.img_findServiceprovider));
		img_list.add((ImageView) findViewById(R.id.img_my));
		
		vp_homepage = (ViewPager) findViewById(R.id.vp_homepage);
		// A limit of 4 keeps all five fragments alive, so switching tabs never recreates a page.
		vp_homepage.setOffscreenPageLimit(4);  /*  预加载页面  */
		
/***********  ViewPager切换页面速度控制  开始  ************/
		try {
			// Replaces ViewPager's private scroller by reflection with FixedSpeedScroller; with
			// duration 0, tab taps switch pages with no visible scroll. If the field lookup fails,
			// the exception is swallowed and the default scrolling stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(vp_homepage.getContext(), new AccelerateInterpolator());
			field.set(vp_homepage, scroller);
			scroller.setmDuration(0);  /*  设置ViewPager滑动速度  */
		} catch (Exception e) {
		} 
/*********************  ViewPager切换页面速度控制   结束  **********************/		
		
		
		Fragment[] fragment_array = new Fragment[] { new Fragment_homepage(Activity_homepage.this), 
				new Fragment_qiangdanHall(Activity_homepage.this), new Fragment_publishService(Activity_homepage.this), 
				new Fragment_Store(), new Fragment_my(Activity_homepage.this) };
		
		// The array order fixes the page indices used by every setCurrentItem call in this class,
		// such as 4 for Fragment_my.
		Adapter_homepageAdapter vp_adapter = new Adapter_homepageAdapter(
				getSupportFragmentManager(), fragment_array );
		
		vp_homepage.setAdapter(vp_adapter);
		vp_homepage.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// 该方法在滚动时调用,滚动停止时,此方法不走
			}
			// Updates tab colours, then allows the edge swipe that opens the login menu only on
			// page 0 and only while logged out; every other page disables it.
			public void onPageSelected(int position) {
				// 页面切换后调用
				setTextColorAndIMG(position);
				
				if(position == 0){
					
					str_name = sharedP.getString("name", null);
					str_appkey = sharedP.getString("appkey", null);
					
					if(str_name !=null && str_appkey != null){
						slidingmenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
					}else{
						slidingmenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
					}
				}else{
					slidingmenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
				}
			}
			public void onPageScrollStateChanged(int state) {
				// 状态改变时调用,先执行滚动的监听,然后是滚动停止的监听
			}
		});
		
/**********************   SlidingMenu    **************************/
		// 1.找到视图,用linearlayout布局加载;
		View view_left = LayoutInflater.from(this).inflate(
				R.layout.slidingmenu_left, null);
		
		// Returning false lets the touch go on to the panel's children after the keyboard is
		// hidden.
		linear_finish = (LinearLayout) view_left.findViewById(R.id.linear_finish);
		linear_finish.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(et_UserName.getWindowToken(), 0);
				return false;
			}
		});
		
		yanzhengma_img = (ImageView) view_left
				.findViewById(R.id.yanzhengma_img);
		// The same Code instance draws the captcha image and supplies the expected answer checked
		// in clickButton.
		code = Code.getInstance();
		et_UserName = (EditText) view_left.findViewById(R.id.et_UserName);
		et_PassWard = (EditText) view_left.findViewById(R.id.et_PassWard);
		edit_authcode = (EditText) view_left.findViewById(R.id.edit_authcode);
		
		// 2.SlidingMenu();
		slidingmenu = new SlidingMenu(this);
		// 3.侧边栏出现场景;
		slidingmenu.setMode(SlidingMenu.LEFT);
		// 4.阴影宽度;
		slidingmenu.setShadowWidth(0);
		// 5.阴影图片;
		slidingmenu.setShadowDrawable(R.drawable.homepage_background);
		// 6.第二个阴影图片;
		slidingmenu.setSecondaryShadowDrawable(R.drawable.homepage_background);
		// 7.滑动菜单的视图;
		slidingmenu.setMenu(view_left);
		// 8.渐变因素开启;
		slidingmenu.setFadeEnabled(true);
		// 9.渐变因子;
		slidingmenu.setFadeDegree(0.4f);
		// 10.背景色的缩放比例;
		slidingmenu.setBehindScrollScale(0);
		// 11.菜单栏与右边框留出来的空隙;
		slidingmenu.setBehindOffset(getWindowManager().getDefaultDisplay().getWidth()/8);
		// 12.关联到activity上;
		slidingmenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		// 监听侧滑栏展开 与 是否关闭
		slidingmenu.setOnOpenedListener(new OnOpenedListener() {
			/**
			 * 侧滑菜单显示出来以后回调的方法
			 */
			public void onOpened() {
				// Each opening draws a new captcha, so an answer from an earlier opening no longer
				// matches.
				imm.hideSoftInputFromWindow(et_UserName.getWindowToken(), 0);
				yanzhengma_img.setImageBitmap(code.createBitmap());
			}
		});

		// 1.侧边栏关闭;
		slidingmenu.setOnClosedListener(new OnClosedListener() {
			/**
			 * 侧滑菜单关闭以后回调的方法
			 */
			public void onClosed() {
				// Clears the password and captcha on close but keeps the typed user name for the
				// next attempt.
				et_PassWard.setText("");
				edit_authcode.setText("");
				imm.hideSoftInputFromWindow(et_UserName.getWindowToken(), 0);
			}
		});
	}

	/**
	 * Single click dispatcher keyed by view id; the keyboard is hidden first on every click,
	 * whichever view was tapped.
	 */
	public void clickButton(View view){
		
		imm.hideSoftInputFromWindow(et_UserName.getWindowToken(), 0);
		
		switch (view.getId()) {
		case R.id.yanzhengma_img:
			yanzhengma_img.setImageBitmap(code.createBitmap());  //验证码
			break;
		case R.id.bt_login:																					//登录
			// Checks run in order (user name, password, captcha), and the first failure shows its
			// toast and stops the login.
			if(et_UserName.getText().toString() == null || "".equals(et_UserName.getText().toString())){
				Toast.makeText(Activity_homepage.this, "用户名为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(et_PassWard.getText().toString() == null || "".equals(et_PassWard.getText().toString())){
				Toast.makeText(Activity_homepage.this, "密码为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(edit_authcode.getText() == null || "".equals(edit_authcode.getText().toString())){
				Toast.makeText(Activity_homepage.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				break;
			}else if(!code.getCode().equalsIgnoreCase(edit_authcode.getText().toString())){
				Toast.makeText(Activity_homepage.this, "验证码输入错误", Toast.LENGTH_SHORT).show();
				break;
			}
			
			/**异步任务  执行登录操作*/
			String message = "uid=" + et_UserName.getText().toString() + "&pass=" + Interface.encode(et_PassWard.getText().toString());
			// The reply is delivered to the same handler as the auto-login, so success saves the
			// keys and closes the menu there.
			MyAsyncTask_register register = new MyAsyncTask_register(Activity_homepage.this, message, handler);
			register.execute("https://www.service.example/wiki_ts/login.asp");
			break;
		case R.id.linear_shouye:																		//底部的 首页
			vp_homepage.setCurrentItem(0);
			break;
		case R.id.linear_qiangdan:																	// 底部的 我要赚钱
			vp_homepage.setCurrentItem(1);
			break;
		case R.id.linear_publishTask:															// 底部的 发表任务
			vp_homepage.setCurrentItem(2);
			break;
		case R.id.linear_findserviceprovider:										// 底部的 找服务商
			vp_homepage.setCurrentItem(3);
			break;
		case R.id.linear_my:																				// 底部的 我的
			vp_homepage.setCurrentItem(4);
			break;
		case R.id.img_denglu:																			// 用户名按钮
		// Both buttons open the menu only when name or appkey is missing; sharedP needs no null
		// check because onCreate always set it.
		case R.id.img_closeSlidingmenu:															// 关闭侧滑菜单
			/* 
			 * 判断用户是否登录
			 * 	有登录信息: 提示已登录
			 * 
			 *   没登录:
			 *   	显示登录界面
			 */
			str_name = sharedP.getString("name", null);
			str_appkey = sharedP.getString("appkey", null);

			if(str_name == null || str_appkey ==null){									// 还没登录，打开侧滑菜单登录
				slidingmenu.toggle();
				
			}else{																							// 已登录
					Toast.makeText(Activity_homepage.this, "您已登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_hp_PS:
			if(sharedP == null){
				sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
			}
			str_name = sharedP.getString("name", null);
			str_appkey = sharedP.getString("appkey", null);
			
			// Unlike the check above, empty strings also count as logged out here, so a saved
			// blank name still triggers the prompt.
			if(str_name == null || "".equals(str_name) || str_appkey == null || "".equals(str_appkey)){
				ad_login = new AlertDialog.Builder(Activity_homepage.this);
				ad_login.setTitle("提示");
				ad_login.setMessage("请先登录！");
				ad_login.setNegativeButton("取消", null);
				ad_login.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Goes to page 0 before toggling so the menu opens over the home page.
						vp_homepage.setCurrentItem(0);
						slidingmenu.toggle();
					}
				});
				ad_login.create().show();
			}else{
				Intent intent_mypopularity = new Intent(Activity_homepage.this,Activity_my_MParticipateP.class);
				startActivity(intent_mypopularity);
			}
			break;
		case R.id.img_hp_FS:
			if(sharedP == null){
				sharedP = getSharedPreferences(SHAREDNAME, MODE_PRIVATE);
			}
			str_name = sharedP.getString("name", null);
			str_appkey = sharedP.getString("appkey", null);
			
			if(str_name == null || "".equals(str_name) || str_appkey == null || "".equals(str_appkey)){
				ad_login = new AlertDialog.Builder(Activity_homepage.this);
				ad_login.setTitle("提示");
				ad_login.setMessage("请先登录！");
				ad_login.setNegativeButton("取消", null);
				ad_login.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						vp_homepage.setCurrentItem(0);
						slidingmenu.toggle();
					}
				});
				ad_login.create().show();
			}else{
				Intent intent_guyongfuwu = new Intent(Activity_homepage.this,Activity_ReceivedEmploymentService.class);
				startActivity(intent_guyongfuwu);
			}
			break;
		case R.id.tv_skip_login:																// 跳过登录
			vp_homepage.setCurrentItem(0);
			slidingmenu.toggle();
			break;
		// These entries always show the login prompt without reading the saved login state.
		case R.id.tv_yue:
		case R.id.tv_tixian:
		case R.id.linear_tuiguang:
		case R.id.linear_guyong:
		case R.id.linear_habao:
		case R.id.linear_ziliao:
			ad_login = new AlertDialog.Builder(Activity_homepage.this);
			ad_login.setTitle("提示");
			ad_login.setMessage("请先登录！");
			ad_login.setNegativeButton("取消", null);
			ad_login.setPositiveButton("登录", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					vp_homepage.setCurrentItem(0);
					slidingmenu.toggle();
				}
			});
			ad_login.create().show();
			break;
		case R.id.linear_guanyu:
		case R.id.linear_guanyu1:
			Intent intent_guanyu = new Intent(Activity_homepage.this,Activity_guanyu.class);
			startActivity(intent_guanyu);
			break;
		case R.id.tv_register:																			// 注册按钮
			Intent intent_register = new Intent(Activity_homepage.this,Activity_register.class);
			startActivity(intent_register);
			break;
		case R.id.tv_findName:																			// 找回用户名
			Intent intent_findname = new Intent(Activity_homepage.this,Activity_findName.class);
			startActivity(intent_findname);
			break;
		case R.id.tv_forgetPWD:																			// 忘记密码	
			Intent intent_findpwd = new Intent(Activity_homepage.this,Activity_findpwd.class);
			startActivity(intent_findpwd);
			
			break;

		default:
			break;
		}
	}
	
	/**
	 * 设置textview的颜色与图标
	 * @param index
	 */
	public void setTextColorAndIMG(int index){

		// Any index outside 0 to 4 leaves every tab unselected; tv_list, img_list and both icon
		// arrays must all have the same length for this loop to stay in bounds.
		for (int i = 0; i < tv_list.size(); i++) {
			if(i == index){						// 选中
				tv_list.get(index).setTextColor(getResources().getColor(R.color.selectedColor));
				img_list.get(index).setImageResource(imgSelected_id[index]);
			}else{									// 非选中
				tv_list.get(i).setTextColor(getResources().getColor(R.color.diselectColor));
				img_list.get(i).setImageResource(img_id[i]);
			}
		}
	}

}
