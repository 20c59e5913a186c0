/*
 * Tabbed list of rewards the user took part in: seven titled tabs, each backed by its own
 * fragment, shown in a ViewPager driven by a ViewPagerIndicator. onCreate finds the views, builds
 * one fragment per title, then hands the titles to the indicator, sets the adapter and links the
 * indicator to the pager starting at tab 0.
 */
package com.example.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import www.youke.adapter.Adapter_myParticipateInPrice;
import www.youke.fragment.VpSimpleFragment2;
import www.youke.utils.ViewPagerIndicator;
import www.youke.utils.VpSimpleFragment;

/**
 * 我参与的悬赏
 * */
public class Activity_my_myParticipateInPrice extends FragmentActivity {
	private ViewPagerIndicator mIndicator;
	private ViewPager mViewPager;
	private Adapter_myParticipateInPrice mAdapter;
	private TextView tv_heard_title;
	/**
	 * Filled in the same order as mDatas, so the fragment at index i belongs to title i.
	 */
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private List<String> mDatas = Arrays.asList("全部", "进行中", "已暂停", "已到期",
			"已终止", "已完成", "中标的");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.vp_indicator);
		tv_heard_title=(TextView)findViewById(R.id.tv_heard_title);
		tv_heard_title.setText("我参与的悬赏");
		initView();
		initDatas();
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
		for (String data : mDatas) {
			// Only the first tab uses VpSimpleFragment2; the other six get VpSimpleFragment built
			// with their title.
			if (data.equals("全部")) {
				mTabContents.add(VpSimpleFragment2.newInstance(data));
			} else {
				mTabContents.add(VpSimpleFragment.newInstance(data));
			}
		}
		mAdapter = new Adapter_myParticipateInPrice(getSupportFragmentManager(), mTabContents, mDatas);
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.id_vp);
		// A limit of 7 keeps every one of the seven pages alive, so switching tabs does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(7);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
	}

}
