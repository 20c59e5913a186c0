/*
 * Collects feedback text and posts it as a single msg form field through MyAsyncTask_post, with
 * the handler built in onCreate receiving the reply. The handler treats what 1002 with arg1 0 as
 * success: it shows a thank-you toast and closes the screen. Any other arg1 leaves the screen open
 * so the user can submit again.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import www.youke.utils.MyAsyncTask_post;

/**意见反馈
 */
public class Activity_opinion extends Activity {

	private Handler handler;
	private EditText et_opinion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_opinion);
		et_opinion=(EditText) findViewById(R.id.editText1);
		// Created in onCreate, before any click can happen, so clickButton always hands the task a
		// non-null handler; the no-argument constructor ties it to the main thread, where the
		// toasts run.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1002:
					if(msg.arg1==0){
						Toast.makeText(Activity_opinion.this, "感谢您为我们提出的宝贵意见，我们将努力改进哦！", Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(Activity_opinion.this, "提交失败，请从新提交哦！", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}
			}
			
		};
		
	}
	public void clickButton(View view){
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		case R.id.button1:
			// Blocks empty input only; text made of spaces still gets sent.
			if(et_opinion.getText()==null||"".equals(et_opinion.getText().toString())){
				Toast.makeText(this, "请输入您的宝贵意见，谢谢", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				new MyAsyncTask_post(
						Activity_opinion.this, 
						"msg="+et_opinion.getText().toString(),
						handler)
						.execute("https://www.service-host.example/wiki_ts/set_jianyi.asp");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
