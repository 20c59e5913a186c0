/*
 * Menu screen that opens a listing or the withdrawal screen for each tapped row; the "info" string
 * it receives is passed on only to Activity_Withdrawal.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.sandahanetpushinghands.R;

public class Activity_myHabao extends Activity
{
	private String info;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_myhabao);
		// Read once here and kept only to forward to Activity_Withdrawal; this screen shows
		// nothing from it.
		info = getIntent().getStringExtra("info");
	}
	public void clickButton(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.img_comeback:
			finish();
			break;
		case R.id.linear_xuanshangmingxi://用于悬赏任务
			Intent intent_OfferAReward = new Intent(Activity_myHabao.this, Activity_OfferAReward.class);
			startActivity(intent_OfferAReward);
			break;
		case R.id.linear_hongrenmingxi:
			Intent intent_hongrenmingxi = new Intent(Activity_myHabao.this, Activity_hongrenweibo_listing.class);
			startActivity(intent_hongrenmingxi);
			break;
		case R.id.linear_weixinmingxi:
			Intent intent_weixinmingxi = new Intent(Activity_myHabao.this, Activity_weixinDetail.class);
			startActivity(intent_weixinmingxi);
			break;
		case R.id.linear_tixian://利润提现
			Intent intent_withdrawal = new Intent(Activity_myHabao.this, Activity_Withdrawal.class);
			intent_withdrawal.putExtra("info", info);
			startActivity(intent_withdrawal);
			break;
			
		default:
			break;
		}
	}
}
