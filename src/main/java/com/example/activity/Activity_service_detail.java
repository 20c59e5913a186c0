/*
 * Shows one service's detail page, identified by the "fuwu_id" intent extra. onCreate builds the
 * views, the handler and two tab fragments, then starts a download of the detail JSON. The
 * download's reply comes back through the handler as message 1010 and goes to setData, which fills
 * the text fields, the store logo and an image carousel with its row of dot indicators. Two
 * ViewPagers keep their own selection state: select_tag for the tab strip and page_tag for the
 * carousel. Both use the same scheme: highlight the new index, then reset the previous one.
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

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_Service_Detail_fragment;
import www.youke.adapter.Adapter_store_detail1;
import www.youke.fragment.Fragment_service_detail1;
import www.youke.fragment.Fragment_service_detail2;
import www.youke.utils.MyASyncTask_Edit_show;

/**
 * 服务详情
 */
public class Activity_service_detail extends FragmentActivity {

	private TextView tv_title,tv_jiagedanwei,tv_chengjiao,tv_store_name,tv_money,tv_haopinglv,tv_pingfen,tv_credit,tv_isOpen;
	private ImageView img_store_logo,img_isOpen;
	
	private LinearLayout linear_open,linear_hide,linear_gundong;
	
	private ViewPager vp_service,vp_pic_content ;
	
	/**
	 * The two service tab pages, in the same order as the tab titles in list_tv1 and the bars in
	 * list_tv2.
	 */
	private List<Fragment> list_fragment_service ;//存放Fragment;
	
	private int page_tag = 0 ;//记录当前页；
	
	private Adapter_store_detail1 adapter_store ; //viewpage的适配器；
	
	private Adapter_Service_Detail_fragment adapter_service ;//viewpage关联Fragment的适配器；
	
	private List<ImageView> list_img ; //存放发布图片
	private List<View> list_view ; //存放发布图片对应的View
	private List<TextView> list_tv1 ; //存放页卡标题
	private List<TextView> list_tv2 ; //存放页卡指示条
	
	/**
	 * Whether linear_hide is currently shown; clickButton flips it on each tap of linear_open.
	 */
	private boolean isOpen = false ;//是否展开；
	
	private int select_tag = 0 ;//viewpage切换页面；
	
	private Handler handler ;
	
	private int fuwu_id ;
	
	
	/**
	 * 最近添加的滚动按钮下标
	 */
	private int tag = -1 ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) // 各页Fragment由下面用构造参数重新创建（它们没有无参构造方法），不从保存的状态恢复
			savedInstanceState.remove("android:support:fragments");
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_detail);
		// Defaults to -1 when the extra is absent, and that value still reaches the fragments and
		// the request URL.
		fuwu_id = this.getIntent().getIntExtra("fuwu_id", -1);
		
		// Must come before the request below, because init creates the handler that the task is
		// given.
		init();
		
		//加载数据；
		new MyASyncTask_Edit_show(this, handler).execute("https://api.pushhands.example/wiki_ts/guyong_service_detail.asp?fuwu_id=" + fuwu_id);
	}

	public void init(){
		//初始化handler接收异步任务加载的数据；
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 1010 : 
					if(msg.obj != null ){
						setData(msg.obj.toString());
					}
					break ;
				}
			}
		} ;
		
		// Index 0 and 1 match vp_service pages 0 and 1, which setTextview_Color relies on.
		list_tv1 = new ArrayList<TextView>();
		list_tv1.add((TextView) this.findViewById(R.id.tv_store1));
		list_tv1.add((TextView) this.findViewById(R.id.tv_store2));
		
		list_tv2 = new ArrayList<TextView>();
		list_tv2.add((TextView) this.findViewById(R.id.tv_back1));
		list_tv2.add((TextView) this.findViewById(R.id.tv_back2));
		
		tv_isOpen = (TextView) this.findViewById(R.id.tv_isOpen);
		
		img_isOpen = (ImageView) this.findViewById(R.id.img_isOpen);
		
		linear_gundong = (LinearLayout) this.findViewById(R.id.linear_gundong);//存放滚动按钮
		
		linear_open = (LinearLayout) this.findViewById(R.id.linear_open);
		
		linear_hide = (LinearLayout) this.findViewById(R.id.linear_hide);
		
		vp_pic_content = (ViewPager) this.findViewById(R.id.vp_pic_content);
		
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_jiagedanwei = (TextView) this.findViewById(R.id.tv_jiagedanwei);
		tv_chengjiao = (TextView) this.findViewById(R.id.tv_chengjiao);
		tv_store_name = (TextView) this.findViewById(R.id.tv_store_name);
		tv_money = (TextView) this.findViewById(R.id.tv_money);
		tv_haopinglv = (TextView) this.findViewById(R.id.tv_haopinglv);
		tv_pingfen = (TextView) this.findViewById(R.id.tv_pingfen);
		tv_credit = (TextView) this.findViewById(R.id.tv_credit);
		img_store_logo = (ImageView) this.findViewById(R.id.img_store_logo);
		vp_service = (ViewPager) this.findViewById(R.id.vp_service);
		
		list_fragment_service = new ArrayList<Fragment>();
		list_fragment_service.add(new Fragment_service_detail1(this,fuwu_id));  //servcie1
		list_fragment_service.add(new Fragment_service_detail2(this,fuwu_id));
		
		adapter_service = new Adapter_Service_Detail_fragment(getSupportFragmentManager(), list_fragment_service,this);
		vp_service.setAdapter(adapter_service);
		// Swipes and setCurrentItem calls from clickButton both end up here, so the tab colours
		// follow the page from either source.
		vp_service.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {   //获取当前页面可以根据position；
				setTextview_Color(position);
				select_tag = position ;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**
	 * Colours the tab at tag as active (back1) and the one at select_tag as inactive
	 * (back3/back2), then records tag. For example, moving from page 0 to 1 turns title 1 and bar
	 * 1 back1 and title 0 back3 with bar 0 back2. The order matters: the previous index is reset
	 * after the new one is set.
	 */
	public void setTextview_Color(int tag){
		list_tv1.get(tag).setTextColor(this.getResources().getColor(R.color.back1));
		list_tv1.get(select_tag).setTextColor(this.getResources().getColor(R.color.back3));
		list_tv2.get(tag).setBackgroundColor(this.getResources().getColor(R.color.back1));
		list_tv2.get(select_tag).setBackgroundColor(this.getResources().getColor(R.color.back2));
		select_tag = tag;
	}
	
	/**
	 * 设置数据；
	 * @param str
	 */
	public void setData(String str){
		try {
			// Each getString/getDouble/getInt throws JSONException when its key is missing; the
			// catch then stops filling, leaving the fields after it unset.
			JSONObject object = new JSONObject(str);
			
			tv_title.setText(object.getString("title"));
			// Price and unit are joined with "/", and the double prints in Java's form, e.g.
			// 50.0/次.
			tv_jiagedanwei.setText(object.getDouble("jiage") + "/" + object.getString("danwei"));
			tv_chengjiao.setText(object.getInt("chengjiao") + "");
			tv_store_name.setText(object.getString("store_name"));
			tv_money.setText(object.getDouble("money") + "元");
			tv_haopinglv.setText(object.getDouble("haopinglv")+ "");
			tv_pingfen.setText(object.getDouble("pingfen") + "");
			tv_credit.setText(object.getInt("credit") + "");
			
			String store_logo = object.getString("store_logo");
			if(store_logo !=null && !"".equals(store_logo)){
				loadIMG(img_store_logo, store_logo);
			}
			
			String pic_content = object.getString("pic_content");
			// An empty pic_content leaves the carousel with no adapter and no dots.
			if(pic_content != null && !"".equals(pic_content)){
				list_img = new ArrayList<ImageView>();
				list_view = new ArrayList<View>();
				
				//动态添加滚动按钮
				String[] str_sf = pic_content.split(",");
				for(int i = 0;i < str_sf.length;i ++){
					if(!"|||".equals(str_sf[i])){
						// tag is a field starting at -1, so the first kept entry gets index 0 in
						// list_img and list_view.
						tag ++ ;
						list_img.add(new ImageView(this));
						// The selected dot depends on i rather than tag, so it is only drawn when
						// the first comma entry is kept.
						if(i == 0){
							list_img.get(tag)
							.setImageResource(R.drawable.gundong_select);
						}else{
							list_img.get(tag).setImageResource(R.drawable.gundong);
						}
						
						linear_gundong.addView(list_img.get(tag));
						list_view.add(LayoutInflater.from(this)
								.inflate(R.layout.viewpage_img1, null));
						// The inflated page and its dot share index tag, which lets the pager
						// listener map a page position straight to its dot.
						loadIMG((ImageView) list_view.get(tag).findViewById(R.id.imageView1),str_sf[i]);
					}
				}
				
				adapter_store = new Adapter_store_detail1(list_view);
				vp_pic_content.setAdapter(adapter_store);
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
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载图片
	 * @param str 
	 */
	public void loadIMG(ImageView img,String str){
		// A new BitmapUtils is made per call; display loads the image from the given address into
		// img.
		BitmapUtils bu = new BitmapUtils(this);
		bu.display(img, str);
	}
	
	/**
	 * Dispatches taps by view id; both linear_finish and img_comeback close the screen.
	 */
	public void clickButton(View view){
		switch(view.getId()){
		case R.id.linear_finish : 
			this.finish();
			break ;
		case R.id.img_comeback : 
			this.finish();
			break ;
		case R.id.linear_open : 
			// Toggles the extra section and updates its label and arrow to match isOpen.
			if(isOpen){
				//收起
				linear_hide.setVisibility(View.GONE);
				isOpen = false ;
				tv_isOpen.setText("点击展开");
				img_isOpen.setImageResource(R.drawable.down);
			}else{
				//展开
				linear_hide.setVisibility(View.VISIBLE);
				isOpen = true ;
				tv_isOpen.setText("点击收起");
				img_isOpen.setImageResource(R.drawable.up);
			}
			break ;
		case R.id.tv_store1 : 
			// Changing the page fires onPageSelected, which recolours the tabs.
			vp_service.setCurrentItem(0);
			break ;
		case R.id.tv_store2 : 
			vp_service.setCurrentItem(1);
			break ;
		}
	}
}
