/*
 * Static about page with no title bar; the layout's buttons call clickButton, and only the back
 * button acts, by finishing the screen.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.sandahanetpushinghands.R;

/**
 * 关于我们
 */
public class Activity_guanyu extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guanyu);
	}

	public void clickButton(View view){
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;
		}
	}
}
