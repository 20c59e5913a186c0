/*
 * Shows the received employment orders as eight swipeable tabs under an indicator. onCreate must
 * call initView before initDatas, and the indicator gets its titles before it is bound to the
 * pager at tab 0. The 全部 tab uses VpSimpleFragment_receivedEmploymentS2, the other tabs share
 * VpSimpleFragment_receivedEmploymentS, each built from its tab title, and the adapter serves the
 * fragments from mTabContents in mDatas order.
 */
package com.example.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import www.youke.fragment.VpSimpleFragment_receivedEmploymentS;
import www.youke.utils.ViewPagerIndicator;
import www.youke.utils.VpSimpleFragment_receivedEmploymentS2;

/**
 * 我收到的雇佣订单
 * */
public class Activity_ReceivedEmploymentService extends FragmentActivity{
	private TextView tv_heard_title;
	private ViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	/**
	 * The title order fixes both the indicator labels and the fragment positions, so reordering
	 * this list moves both together.
	 */
	private List<String> mDatas = Arrays.asList("全部","未付款", "进行中", "已完成", "已终止", "已关闭", "已交稿","未交稿");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vp_indicator);
		tv_heard_title=(TextView) findViewById(R.id.tv_heard_title);
		tv_heard_title.setText("我收到的雇佣订单");
		initView();
		initDatas();
		mIndicator.setTabItemTitles(mDatas);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);
	}
	public void clickButton(View view){
		switch(view.getId()){
		case R.id.img_comeback:
			finish();
			break;
		}
	}
	private void initDatas(){
		// One fragment per title, appended in mDatas order, so adapter position i matches title i.
		for (String data : mDatas){
			if(data.equals("全部")){
				VpSimpleFragment_receivedEmploymentS2 fragment = VpSimpleFragment_receivedEmploymentS2
						.newInstance(data);
				mTabContents.add(fragment);
			}else{
				VpSimpleFragment_receivedEmploymentS fragment = VpSimpleFragment_receivedEmploymentS
						.newInstance(data);
				mTabContents.add(fragment);
			}
		}
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{
			@Override
			public int getCount(){
				return mTabContents.size();
			}
			@Override
			public Fragment getItem(int position){
				return mTabContents.get(position);
			}
		};
	}
	private void initView(){
		mViewPager = (ViewPager) findViewById(R.id.id_vp);
		// Each of the eight tabs has at most seven other pages, so a limit of 8 keeps every tab's
		// fragment view alive while swiping.
		mViewPager.setOffscreenPageLimit(8);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
	}
}
