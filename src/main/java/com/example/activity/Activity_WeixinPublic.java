/*
 * Shows ten order-status tabs on a ViewPager bound to a ViewPagerIndicator. The "全部" tab uses the
 * VpSimpleFragment_weixingpublic2 fragment and every other title uses
 * VpSimpleFragment_weixingpublic, each created from its title. onCreate must run initView and
 * initDatas before the adapter is set and the indicator is linked, because both the views and
 * mAdapter are null until then.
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

import www.youke.utils.ViewPagerIndicator;
import www.youke.utils.VpSimpleFragment_weixingpublic;
import www.youke.utils.VpSimpleFragment_weixingpublic2;

/**
 * 公众号订单
 * */
public class Activity_WeixinPublic extends FragmentActivity {
	private ViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private TextView tv_heard_title;
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	/**
	 * The order of titles fixes both the tab order and the page index each fragment gets.
	 */
	private List<String> mDatas = Arrays.asList("全部", "可执行", "待执行", "需截图",
			"已派单", "已完成", "拒单", "流单", "不合格", "已取消");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.vp_indicator);
		tv_heard_title=(TextView)findViewById(R.id.tv_heard_title);
		tv_heard_title.setText("公众号订单");
		initView();
		initDatas();
		// Titles are given to the indicator before setViewPager links it to the pager and selects
		// page 0.
		mIndicator.setTabItemTitles(mDatas);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);
	}
	public void clickButton(View view){
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		}
	}
	private void initDatas() {
		// One fragment is built per title, so mTabContents has the same size and order as mDatas.
		for (String data : mDatas) {
			if (data.equals("全部")) {
				VpSimpleFragment_weixingpublic2 fragment = VpSimpleFragment_weixingpublic2.newInstance(data);
				mTabContents.add(fragment);
			} else {
				VpSimpleFragment_weixingpublic fragment =VpSimpleFragment_weixingpublic.newInstance(data);
				mTabContents.add(fragment);
			}
		}
		// The adapter hands back the prebuilt fragments rather than creating new ones in getItem.
		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabContents.get(position);
			}
		};
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_vp);
		// A limit of 10 keeps all ten pages, at most nine neighbours away, alive after they are
		// first created.
		mViewPager.setOffscreenPageLimit(10);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
	}

}
