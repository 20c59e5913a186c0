/*
 * Highlights one stage of a four-stage progress display, chosen by the "zhuangtai" extra. It also
 * shows "addtime" under the first two stages and "endtime" under the last two. init() binds the
 * views and must run before the texts are set.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

/**
 * 悬赏大厅界面详情中的进度界面
 */
public class Activity_detail_xuanshang_schedule extends Activity {
	private ImageView img_schedule;
	private TextView tv_schedule1,tv_schedule11;
	private TextView tv_schedule2,tv_schedule22;
	private TextView tv_schedule3,tv_schedule33;
	private TextView tv_schedule4,tv_schedule44;
   @Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_detail_xuanshang_schedule);
			// Defaults to -1 when the extra is absent, which matches no case, so no stage is
			// highlighted and the image keeps its layout default.
			int zhuangtai=this.getIntent().getIntExtra("zhuangtai", -1);
			String addtime=this.getIntent().getStringExtra("addtime");
			String endtime=this.getIntent().getStringExtra("endtime");
			init();
			
			tv_schedule11.setText(addtime);
			tv_schedule22.setText(addtime);
			tv_schedule33.setText(endtime);
			tv_schedule44.setText(endtime);
			
			// Mapping: 0 gives stage 1, 1 gives stage 2, 2 gives stage 3, and 4, 6 or 7 give stage
			// 4; 3, 5 and any other value change nothing. Each case swaps the progress image and
			// colours that stage's label and date with back1.
			switch (zhuangtai) {
			case 0:
				img_schedule.setImageResource(R.drawable.xin_schedule1);
				tv_schedule1.setTextColor(this.getResources().getColor(R.color.back1));
				tv_schedule11.setTextColor(this.getResources().getColor(R.color.back1));
				break;
			case 1:
				img_schedule.setImageResource(R.drawable.xin_schedule2);
				tv_schedule2.setTextColor(this.getResources().getColor(R.color.back1));
				tv_schedule22.setTextColor(this.getResources().getColor(R.color.back1));
				break;
			case 2:
				img_schedule.setImageResource(R.drawable.xin_schedule3);
				tv_schedule3.setTextColor(this.getResources().getColor(R.color.back1));
				tv_schedule33.setTextColor(this.getResources().getColor(R.color.back1));
				break;
			case 4:
			case 6:
			case 7:
				img_schedule.setImageResource(R.drawable.schedule4);
				tv_schedule4.setTextColor(this.getResources().getColor(R.color.back1));
				tv_schedule44.setTextColor(this.getResources().getColor(R.color.back1));
				break;
			default:
				break;
			}
			
	}

	public void init(){
		img_schedule=(ImageView) this.findViewById(R.id.img_schedule);
		tv_schedule1=(TextView) this.findViewById(R.id.tv_schedule1);
		tv_schedule11=(TextView) this.findViewById(R.id.tv_schedule11);
		tv_schedule2=(TextView) this.findViewById(R.id.tv_schedule2);
		tv_schedule22=(TextView) this.findViewById(R.id.tv_schedule22);
		tv_schedule3=(TextView) this.findViewById(R.id.tv_schedule3);
		tv_schedule33=(TextView) this.findViewById(R.id.tv_schedule33);
		tv_schedule4=(TextView) this.findViewById(R.id.tv_schedule4);
		tv_schedule44=(TextView) this.findViewById(R.id.tv_schedule44);
	}
	
	
	/**
	 * Only img_comeback is handled; it finishes the screen.
	 */
	public void clickButton(View view){
		switch (view.getId()) {
		case R.id.img_comeback:
			this.finish();
			break;
		default:
			break;
		}
	}

}
