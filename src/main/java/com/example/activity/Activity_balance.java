/*
 * Shows the three balances parsed from the "info" JSON extra, each prefixed with ￥, and launches
 * Activity_Withdraw_xuanshang for the tapped kind with its balance and endpoint. No tag_instance
 * is sent, so the withdraw screen falls back to -1 and reports success through this class's static
 * handler. The handler relays what 1012 to Fragment_my.handler and finishes, so this screen closes
 * after a withdrawal.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.fragment.Fragment_my;

/**
 * 我的余额   界面
 */
public class Activity_balance extends Activity implements View.OnClickListener {
	private TextView tv_xuanshang,tv_weibo,tv_weixin;
	private TextView bt_xuanshang,bt_weibo,bt_weixin;
	/**
	 * These stay null, and the views keep their layout text, when info is missing or unparsable.
	 */
	private Double xuanshang,weibo,weixin;
	public static Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的标题栏
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_balance);
		String str = getIntent().getStringExtra("info");
		// This must be set before a withdraw screen opened from here succeeds, because success is
		// routed here by default.
		handler  = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case 1012://提现成功执行操作
					Message message = Message.obtain();
					message.what = 1012;
					// Forwards the same what 1012 upward so Fragment_my learns of the withdrawal
					// before this screen finishes.
					Fragment_my.handler.sendMessage(message);
					finish();
					break;
				}
			}
			
		};
		init();
		// init must run first, because setShowData writes into the TextViews that init looks up.
		if(str!=null){
			setShowData(str);
		}
		
	}
	public void init(){
		tv_xuanshang = (TextView)findViewById(R.id.tv_xuanshang);
		tv_weibo = (TextView)findViewById(R.id.tv_weibo);
		tv_weixin = (TextView)findViewById(R.id.tv_weixin);
		
		bt_xuanshang = (TextView)findViewById(R.id.bt_xuanshang);
		bt_weibo = (TextView)findViewById(R.id.bt_weibo);
		bt_weixin = (TextView)findViewById(R.id.bt_weixin);
		
		bt_xuanshang.setOnClickListener(this);
		bt_weibo.setOnClickListener(this);
		bt_weixin.setOnClickListener(this);
	}
	public void setShowData(String str){
		try {
			JSONObject json = new JSONObject(str);
			xuanshang = json.getDouble("member_balance");
			weibo = json.getDouble("weibo_balance");
			weixin = json.getDouble("weixin_balance");
			// Double concatenation uses Double.toString, so 12.5 shows as ￥12.5 and 10 shows as
			// ￥10.0.
			tv_xuanshang.setText("￥"+xuanshang);
			
			tv_weibo.setText("￥"+weibo);
			
			tv_weixin.setText("￥"+weixin);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 点击事件
	 * @param view
	 */
	public void clickButton(View view){
		switch(view.getId()){
		case R.id.img_comeback:
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_xuanshang://宣赏--提现
			Intent intent_xuanshang = new Intent(Activity_balance.this,Activity_Withdraw_xuanshang.class);
			// Leaving out tag_instance is what makes the withdraw screen send its success message
			// to this class.
			intent_xuanshang.putExtra("balance", ""+xuanshang);//将宣赏金额 传递过去
			intent_xuanshang.putExtra("tag_url", "https://www.app-host.example/wiki_ts/tixian_xs.asp");//传递提现宣赏的url
			startActivity(intent_xuanshang);
			break;
		case R.id.bt_weibo://微博--提现
			Intent intent_weibo = new Intent(Activity_balance.this,Activity_Withdraw_xuanshang.class);
			intent_weibo.putExtra("balance", ""+weibo);//将微博金额 传递过去
			intent_weibo.putExtra("tag_url", "https://www.app-host.example/wiki_ts/tixian_wb.asp");//传递提现微博的url
			startActivity(intent_weibo);
			break;
		case R.id.bt_weixin://微信--提现
			Intent intent_weixin = new Intent(Activity_balance.this,Activity_Withdraw_xuanshang.class);
			intent_weixin.putExtra("balance", ""+weixin);//将微信金额 传递过去
			intent_weixin.putExtra("tag_url", "https://www.app-host.example/wiki_ts/tixian_wx.asp");//传递提现微信的url
			startActivity(intent_weixin);
			break;
		}
	}
}
