/*
 * Shows a tabbed screen of order lists under its own header title, built the same way: views
 * first, then fragments and adapter, then the indicator is bound to the pager. There are nine tab
 * titles, and each one produces one fragment in the same order, so tab n always matches page n.
 * The pager needs mAdapter, which initDatas creates, so initDatas must run before setAdapter.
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
import www.youke.utils.VpSimpleFragment_HongrenWeibo;
import www.youke.utils.VpSimpleFragment_HongrenWeibo2;

public class Activity_HongrenWeibo extends FragmentActivity {
	private TextView tv_heard_title;
	/**
	 * ViewPager的适配器
	 */
	private FragmentPagerAdapter mAdapter;

	/**
	 * 与之绑定的ViewPager
	 */
	private ViewPager mViewPager;

	/**
	 * Tab标题
	 */
	private List<String> mDatas = Arrays.asList("全部", "可执行", "待执行", "已派单",
			"已完成", "拒单", "流单", "不合格", "已取消");
	/**
	 * 存放Fragment
	 */
	private List<Fragment> mTabContents = new ArrayList<Fragment>();

	/**
	 * 自定义的Tab
	 */
	private ViewPagerIndicator mIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android refuses window features once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vp_indicator);
		tv_heard_title = (TextView) findViewById(R.id.tv_heard_title);
		tv_heard_title.setText("红人微博订单");
		initView();
		initDatas();
		// 设置Tab上的标题
		mIndicator.setTabItemTitles(mDatas);
		// 设置关联的ViewPager
		mViewPager.setAdapter(mAdapter);
		// The indicator starts on index 0, the first title.
		mIndicator.setViewPager(mViewPager, 0);
	}

	/**
	 * 点击事件监听
	 */
	public void clickButton(View v) {
		switch (v.getId()) {
		case R.id.img_comeback:// 返回上一页

			finish();

			break;
		default:
			break;
		}
	}

	/**
	 * 初始化所有的Fragment.
	 */
	private void initDatas() {
		// 初始化所有的Fragment
		for (String data : mDatas) {
			// The first title gets the second fragment class. The other eight titles, pages 1 to
			// 8, get the first class, and each receives its title through newInstance.
			if (data.equals("全部")) {
				VpSimpleFragment_HongrenWeibo2 fragment = VpSimpleFragment_HongrenWeibo2
						.newInstance(data);
				mTabContents.add(fragment);
			} else {
				VpSimpleFragment_HongrenWeibo fragment = VpSimpleFragment_HongrenWeibo
						.newInstance(data);
				mTabContents.add(fragment);
			}
		}

		// The page count comes from mTabContents.size(), which is 9 here. getItem returns the
		// fragments that are already built, so the list and the titles must stay the same length.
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

	/**
	 * 初始化控件
	 */
	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_vp);
		// A limit of 10 is larger than the greatest distance between any two of the 9 pages (8),
		// so every page stays alive once it has been created.
		mViewPager.setOffscreenPageLimit(10);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);

	}

}
