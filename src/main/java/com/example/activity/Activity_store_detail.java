/*
 * Shows a store's detail page, identified by the "store_id" intent extra. init builds three tab
 * fragments and a focus-image carousel, then requests the store JSON. The handler reads errcode
 * from the reply: on 0 it passes the same string to setData, and otherwise it shows a toast and
 * closes the screen. setData fills the header fields and builds the carousel pages and dots.
 * select_tag tracks the active tab and page_tag tracks the active carousel page.
 */
package com.example.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_Service_Detail_fragment;
import www.youke.adapter.Adapter_store_detail1;
import www.youke.fragment.Fragment_store_evualute;
import www.youke.fragment.Fragment_store_intruduce;
import www.youke.fragment.Fragment_store_listing;
import www.youke.utils.ImageAsynTask;
import www.youke.utils.MyASyncTask_Edit_show;

/**
 * 店铺详情；
 */
public class Activity_store_detail extends FragmentActivity{
	private ViewPager vp_service,vp_pic_content;
	/**
	 * tv_store1..3 are tab titles and tv_back1..3 their underline bars, also collected in list_tv1
	 * and list_tv2 by index.
	 */
	private TextView tv_store1,tv_store2,tv_store3,tv_back1,tv_back2,tv_back3,
	tv_biaoti,tv_money,tv_haopinglv,tv_pingfen ;
	private LinearLayout linear_isShow,linear_gundong;
	
	private List<TextView> list_tv1 ; //存放tv
	private List<TextView> list_tv2; //存放tv
	
	private List<Fragment> list_fragment ;
	private int select_tag = 0 ; //记录上次viewpager选择的页卡
	private int store_id ;//店铺id
	
	/**
	 * Stays null until setData runs; the carousel listener registered in init dereferences it only
	 * when a page is selected, which needs the adapter set in setData first.
	 */
	private List<ImageView> list_img; //存放滚动图片
	private List<View> list_view; //存放焦点图片对应的view
	private Adapter_store_detail1 adapter_store ; //焦点图片适配器；
	private int page_tag = 0 ;//记录当前页；
	
	private Handler handler ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) // 各页Fragment由下面用构造参数重新创建（它们没有无参构造方法），不从保存的状态恢复
			savedInstanceState.remove("android:support:fragments");
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_detail);
		// Defaults to -1 when the extra is absent; init passes it to all three fragments and the
		// URL.
		store_id = this.getIntent().getIntExtra("store_id", -1);
		// init also starts the network request, so nothing needs to run after it here.
		this.init();
	}
	
	public void clickButton(View view){
		switch(view.getId()){
			case R.id.img_comeback : 
				this.finish();
				break ;
			// Each tab title moves vp_service to its index; the page listener then updates the
			// colours.
			case R.id.tv_store1 : 
				vp_service.setCurrentItem(0);
				break ;
			case R.id.tv_store2 : 
				vp_service.setCurrentItem(1);
				break ;
			case R.id.tv_store3 : 
				vp_service.setCurrentItem(2);
				break ;
		}
	}
	
	public void init(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
					case 1010 : 
						if(msg.obj != null){
							try {
								JSONObject object = new JSONObject(msg.obj.toString());
								// errcode is checked before setData, which parses the same text
								// again; 50001 and any other non-zero code give the same toast and
								// finish.
								if(object.getInt("errcode") == 0){																		
									setData(msg.obj.toString());
								}else if(object.getInt("errcode") == 50001){
									Toast.makeText(Activity_store_detail.this, "无法查看店铺详情", Toast.LENGTH_SHORT).show();
									finish();
								}else{
									finish();
									Toast.makeText(Activity_store_detail.this, "无法查看店铺详情",Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}											
						break ;
				}
			}
		} ;
		linear_isShow = (LinearLayout) this.findViewById(R.id.linear_isShow);
		linear_gundong = (LinearLayout) this.findViewById(R.id.linear_gundong);
		
		list_tv1 = new ArrayList<TextView>();
		tv_store1 = (TextView) this.findViewById(R.id.tv_store1);
		tv_store2 = (TextView) this.findViewById(R.id.tv_store2);
		tv_store3 = (TextView) this.findViewById(R.id.tv_store3);
		list_tv1.add(tv_store1);
		list_tv1.add(tv_store2);
		list_tv1.add(tv_store3);
		
		list_tv2 = new ArrayList<TextView>();
		tv_back1 = (TextView) this.findViewById(R.id.tv_back1);
		tv_back2 = (TextView) this.findViewById(R.id.tv_back2);
		tv_back3 = (TextView) this.findViewById(R.id.tv_back3);
		list_tv2.add(tv_back1);
		list_tv2.add(tv_back2);
		list_tv2.add(tv_back3);
		
		tv_biaoti = (TextView) this.findViewById(R.id.tv_biaoti);//店铺标题；
		tv_money = (TextView) this.findViewById(R.id.tv_money);//店铺钱
		tv_haopinglv = (TextView) this.findViewById(R.id.tv_haopinglv);
		tv_pingfen = (TextView) this.findViewById(R.id.tv_pingfen);
		
		vp_pic_content = (ViewPager) this.findViewById(R.id.vp_pic_content);
		
		// Registered before any pages exist; positions map one-to-one to list_img because setData
		// adds exactly one dot per page.
		vp_pic_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageSelected(int position) {
	                list_img.get(position).setImageResource(R.drawable.gundong_select);  
	                list_img.get(page_tag).setImageResource(R.drawable.gundong);  
	                page_tag = position ;
	        }
	        @Override
	        public void onPageScrolled(int arg0, float arg1, int arg2) {
	        }
	        @Override
	        public void onPageScrollStateChanged(int arg0) {        
	        }
	    });
		
		vp_service = (ViewPager) this.findViewById(R.id.vp_service);
		// With three fragments, a limit of 3 keeps every tab page alive, so switching tabs does
		// not recreate them.
		vp_service.setOffscreenPageLimit(3);
		list_fragment = new ArrayList<Fragment>();
		list_fragment.add(new Fragment_store_listing(this, store_id));
		list_fragment.add(new Fragment_store_intruduce(this, store_id));
		list_fragment.add(new Fragment_store_evualute(this, store_id));
				
		Adapter_Service_Detail_fragment adapter_fragment = new Adapter_Service_Detail_fragment(getSupportFragmentManager(), list_fragment, this);

		vp_service.setAdapter(adapter_fragment);
		vp_service.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTextview_Color(position);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {            }
		});
				
		//加载店铺数据
		String url = "https://api.pushhands.example/wiki_ts/guyong_store_service.asp?store_id="+ store_id + "&sid=0&od=0&page=";
		new MyASyncTask_Edit_show(this, handler).execute(url);
	}
	
	public void setData(String str){
		try {
			JSONObject object = new JSONObject(str);
			// The yen sign is prefixed and the good-rate value gets a "%" suffix, e.g. money 12.5
			// shows as ￥12.5.
			tv_money.setText("￥" + object.getDouble("money"));
			tv_haopinglv.setText(object.getDouble("haopinglv")+ "%");
			tv_pingfen.setText(object.getDouble("pingfen")+ "");
			tv_biaoti.setText(object.getString("store_name"));
			list_img = new ArrayList<ImageView>();
			list_view = new ArrayList<View>();
			String store_fucos = object.getString("store_fucos");
			// Every comma entry becomes a page, with no skipping, so the loop index i addresses
			// list_img and list_view directly. For example, "a,b,c" gives three pages and three
			// dots, with the first drawn selected.
			if(store_fucos !=null){
				//动态添加view
				String[] str_sf = store_fucos.split(",");
				for(int i = 0;i < str_sf.length;i ++){
					list_img.add(new ImageView(this));
					
					if(i == 0){
						list_img.get(i)
						.setImageResource(R.drawable.gundong_select);
					}else{
						list_img.get(i).setImageResource(R.drawable.gundong);
					}
					
					linear_gundong.addView(list_img.get(i));
					list_view.add(LayoutInflater.from(this)
							.inflate(R.layout.viewpage_img1, null));
					// Each page's image is loaded by ImageAsynTask from the entry text rather than
					// through loadIMG.
					new ImageAsynTask((ImageView) list_view.get(i).findViewById(R.id.imageView1)).execute(str_sf[i]);
				}
				
				adapter_store = new Adapter_store_detail1(list_view);
				vp_pic_content.setAdapter(adapter_store);
				
			}
			// Only reached when every field above parsed, so a JSONException leaves linear_isShow
			// untouched.
			linear_isShow.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载图片
	 * @param str 
	 */
	public void loadIMG(ImageView img,String str){
		BitmapUtils bu = new BitmapUtils(this);
		bu.display(img, str);
	}
	
	/**
	 * 设置颜色；
	 * @param tag
	 */
	public void setTextview_Color(int tag){
		// New index first, previous index second, then store it. For example, moving from tab 2 to
		// 0 makes title 0 back1 and title 2 back3.
		list_tv1.get(tag).setTextColor(this.getResources().getColor(R.color.back1));
		list_tv1.get(select_tag).setTextColor(this.getResources().getColor(R.color.back3));
		list_tv2.get(tag).setBackgroundColor(this.getResources().getColor(R.color.back1));
		list_tv2.get(select_tag).setBackgroundColor(this.getResources().getColor(R.color.back2));
		select_tag = tag; //记录当前选择的页卡
	}
}
