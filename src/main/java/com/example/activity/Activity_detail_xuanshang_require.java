/*
 * Shows a reward task's requirements from the JSON string in the "obj" extra. The title and end
 * time are always shown, and the rest of the layout depends on "moshi". Modes 1 and 2 show only
 * the "content" HTML in the requirement web view. Mode 3 also shows the standard HTML, the extra
 * title and text, the WeChat account and the QR image. Separately, the "sid" field decides whether
 * the two WeChat containers are visible, and all views are bound before parsing so every branch
 * can change them.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送任务要求界面
 */
public class Activity_detail_xuanshang_require extends Activity {
	/**
	 * Holds the raw extra. A missing extra is appended as the text "null", which passes the
	 * emptiness check below and then fails JSON parsing, ending in the catch.
	 */
	private StringBuffer sb_obj=new StringBuffer();
	
	private LinearLayout linear_weixinzhanghao,linear_weixinerweima;
	private TextView tv_title,tv_endtime,tv_wxAccount,tv_other_title,tv_other_content;
	private WebView tv_yaoqiu,tv_biaozhun;
	private ImageView img_wxCode;
	private TextView tv_name_biaozhun,
	tv_name_other_content,
	tv_name_other_title,
	tv_name_wxCode,
	tv_name_wxAccount;
   @Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_detail_xuanshang_require);
			sb_obj.append(this.getIntent().getStringExtra("obj"));
			
			linear_weixinzhanghao=(LinearLayout) this.findViewById(R.id.linear_weixinzhanghao);
			linear_weixinerweima=(LinearLayout) this.findViewById(R.id.linear_weixinerweima);
			
			
			tv_title=(TextView) this.findViewById(R.id.tv_title);
			tv_endtime=(TextView) this.findViewById(R.id.tv_endtime);
			tv_wxAccount=(TextView) this.findViewById(R.id.tv_wxAccount);
			tv_other_title=(TextView) this.findViewById(R.id.tv_other_title);
			tv_other_content=(TextView) this.findViewById(R.id.tv_other_content);
			tv_yaoqiu=(WebView) this.findViewById(R.id.tv_yaoqiu);
			tv_biaozhun=(WebView) this.findViewById(R.id.tv_biaozhun);
			img_wxCode=(ImageView) this.findViewById(R.id.img_wxCode);
			
			tv_name_biaozhun=(TextView) this.findViewById(R.id.tv_name_biaozhun);
			tv_name_other_content=(TextView) this.findViewById(R.id.tv_name_other_content);
			tv_name_other_title=(TextView) this.findViewById(R.id.tv_name_other_title);
			tv_name_wxCode=(TextView) this.findViewById(R.id.tv_name_wxCode);
			tv_name_wxAccount=(TextView) this.findViewById(R.id.tv_name_wxAccount);

			// toString() never returns null, so only the empty check has any effect.
			if(sb_obj.toString()!=null&&!"".equals(sb_obj.toString())){
				try {
					JSONObject object=new JSONObject(sb_obj.toString());
				    tv_title.setText(object.getString("title"));
					tv_endtime.setText(object.getString("endtime"));
					// Values other than 1, 2 and 3 leave every optional view in its layout state.
					switch (object.getInt("moshi")) {
					
					case 1:
					case 2:
						  tv_biaozhun.setVisibility(View.GONE);
						  tv_name_biaozhun.setVisibility(View.GONE);
						  
						  tv_other_content.setVisibility(View.GONE);
				    	  tv_name_other_content.setVisibility(View.GONE);
				    	  tv_other_title.setVisibility(View.GONE);
				    	  tv_name_other_title.setVisibility(View.GONE);
				    	  
				    	  img_wxCode.setVisibility(View.GONE);
				    	  tv_name_wxCode.setVisibility(View.GONE);
				    	  tv_wxAccount.setVisibility(View.GONE);
				    	  tv_name_wxAccount.setVisibility(View.GONE);
				    	  
					      WebSettings ws=tv_yaoqiu.getSettings();
					      ws.setTextSize(WebSettings.TextSize.NORMAL);
					      // With a null base URL the HTML loads against about:blank, so relative
					      // links and images in it have nothing to resolve against.
					      tv_yaoqiu.loadDataWithBaseURL(null, object.getString("content"), "text/html", "utf-8", null);
						break;
					case 3:
						      tv_biaozhun.setVisibility(View.VISIBLE);
						      tv_name_biaozhun.setVisibility(View.VISIBLE);
						      
						      tv_other_content.setVisibility(View.VISIBLE);
						      tv_name_other_content.setVisibility(View.VISIBLE);
						      tv_other_title.setVisibility(View.VISIBLE);
						      tv_name_other_title.setVisibility(View.VISIBLE);
						      
						      img_wxCode.setVisibility(View.VISIBLE);
						      tv_name_wxCode.setVisibility(View.VISIBLE);
						      tv_wxAccount.setVisibility(View.VISIBLE);
						      tv_name_wxAccount.setVisibility(View.VISIBLE);
						      
						    	tv_wxAccount.setText(object.getString("wxAccount"));
								tv_other_title.setText(object.getString("other_title"));
								tv_other_content.setText(object.getString("other_content"));
								
								WebSettings ws1=tv_yaoqiu.getSettings();
								// SINGLE_COLUMN lays the content out in one column fitted to the
								// view width; modes 1 and 2 do not set this.
								ws1.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
								ws1.setTextSize(WebSettings.TextSize.NORMAL);
								tv_yaoqiu.loadDataWithBaseURL(null, object.getString("yaoqiu"), "text/html", "utf-8", null);
								WebSettings wb2=tv_biaozhun.getSettings();
								wb2.setTextSize(WebSettings.TextSize.NORMAL);
								tv_biaozhun.loadDataWithBaseURL(null, object.getString("biaozhun"), "text/html", "utf-8", null);
								// The QR image is fetched only for a non-empty wxCode; otherwise
								// the ImageView keeps its layout content.
								if(object.getString("wxCode")!=null&&!"".equals(object.getString("wxCode"))){
									BitmapUtils bp=new BitmapUtils(this);
									bp.display(img_wxCode, object.getString("wxCode"));
								}
						break;

					default:
						break;
					} /*end switch*/
					
					// This check runs after the switch, whatever the mode.
					if(object.getInt("sid")==57){
						linear_weixinzhanghao.setVisibility(View.VISIBLE);
						linear_weixinerweima.setVisibility(View.VISIBLE);
					}else{
						linear_weixinzhanghao.setVisibility(View.GONE);
						linear_weixinerweima.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			
			}	
			
			
			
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
