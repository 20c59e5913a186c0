/*
 * Shows a menu screen whose clicks all arrive at clickButton, which either closes the screen or
 * opens one of five other activities with a plain explicit Intent that carries no extras.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.sandahanetpushinghands.R;

/**我要参与
 */
public class Activity_my_MParticipateP extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_mparticipatep);
	}
	/**点击事件监听
	 * @param view
	 * <p>Title: clickButton</p>
	 */
	public void clickButton(View view){
		// Dispatches on the clicked view's id; an id not listed here falls to the default branch
		// and is ignored.
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.linear_xuanshang://悬赏
			Intent intent_xuanshang=new Intent(this,Activity_my_myParticipateInPrice.class);
			startActivity(intent_xuanshang);
			break;
		case R.id.linear_tijiaogaojian://提交稿件
			Intent intent_tijiaogaojian=new Intent(this,Activity_SubmitMyManuscript.class);
			startActivity(intent_tijiaogaojian);
			break;
		case R.id.linear_weixingongzhonghao://微信发布任务
			Intent intent_weixin=new Intent(this,Activity_WeixinPublic.class);
			startActivity(intent_weixin);
			break;
		case R.id.linear_friendsdingdan://朋友圈订单
			Intent intent_friends=new Intent(this,Activity_CircleOfFriends.class);
			startActivity(intent_friends);
			break;
		case R.id.linear_hongrendingdan://网红新浪微博
			Intent intent_hongren=new Intent(this,Activity_HongrenWeibo.class);
			startActivity(intent_hongren);
			break;
		default:
			break;
		}
	}
}
