/*
 * Account menu screen: it keeps the "info" string it was started with and opens the edit-profile,
 * change-password or account-settings screen depending on which row is tapped. Only the
 * account-settings screen receives "info".
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.sandahanetpushinghands.R;

public class Activity_PersonInfo_layout extends Activity {

	String info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_personinfo_layout);
		
		// This is null if the starting Intent carried no "info" extra, and it is then forwarded as
		// null.
		info = getIntent().getStringExtra("info");
		
	}
		
	//按钮点击事件
	public void clickButton(View view){
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.linear_editinfo:
			Intent intent_personInfo = new Intent(this,Activity_personInfo.class);
			startActivity(intent_personInfo);
			break;
		case R.id.linear_editpwd:
			Intent intent_editpwd = new Intent(this,Activity_personInfo_modifile.class);
			startActivity(intent_editpwd);
			break;
		case R.id.linear_zhanghaoseting:
			Intent intent_zhanghaoseting = new Intent(this,Activity_IDSeting.class);
			// The value received in onCreate is passed on unchanged.
			intent_zhanghaoseting.putExtra("info", info);
			startActivity(intent_zhanghaoseting);
			break;

		default:
			break;
		}
	}
}
