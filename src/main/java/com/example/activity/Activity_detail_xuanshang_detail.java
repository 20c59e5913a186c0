/*
 * Shows one submission for a reward task. It parses the JSON passed in the "object" extra and
 * fills in the avatar, level, author, time, text and attachment list, then either the task-link
 * fields or the weibo fields, chosen by the "weibo_type" extra. init() must run first because it
 * builds the reply handler, reads the saved name and appkey, and binds every view the parser
 * writes to. The handler and the "zhuangtai" field both hide the same five grading buttons, so
 * those buttons show only for state 0 and only until a success reply arrives.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;
import com.lidroid.xutils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬赏大厅界面详情中的内容详情界面
 */
public class Activity_detail_xuanshang_detail extends Activity {
	private Handler handler;
	private SharedPreferences sharedP;
	/**
	 * Name of the preferences file that init() reads the login name and appkey from.
	 */
	private String SHAREDNAME="SaveUserNamePwd";
	private String str_name,str_appkey;
	/**
	 * Both start at -1 to mean not set; gid is taken from the JSON "id", and tid from the "tid"
	 * extra, whose default is also -1.
	 */
	private int gid=-1,tid=-1;
	
	private TextView tv_grade1,tv_grade2,tv_grade3,tv_disqualification,tv_beixuan;
	private ImageView img_avatar,img_level;
	private TextView tv_tuishou,tv_addtime,tv_content;
	private TextView tv_taskurl,tv_taskqq;
	private TextView tv_weibo_fans,tv_weibo_weibo_url,tv_weibo_weibo_zhuanboUrl;
	private LinearLayout linear_content,linear_fujian,linear_taskurl,linear_taskqq,linear_weibo_fans,linear_weibo_url,linear_weibo_zhuanboUrl;
   @Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_detail_xuanshang_detail);
			String json=this.getIntent().getStringExtra("object");
			int weibo_type=this.getIntent().getIntExtra("weibo_type", 0);
			this.getIntent().getIntExtra("moshi", 0);
			tid=this.getIntent().getIntExtra("tid", -1);
			Log.i("TAG","JIEGUO"+json);
			// Must come before the parsing below, because every view field stays null until init()
			// binds it.
			init();
		try {
			// org.json getString throws JSONException for a missing key instead of returning null,
			// so the null checks below never fire. A missing key stops filling at that point, and
			// the views after it keep their layout defaults.
			JSONObject object=new JSONObject(json);
			gid=object.getInt("id");
			if(object.getString("avatar")!=null&&!"".equals(object.getString("avatar"))){
				loadingImg(img_avatar,object.getString("avatar"));
			}
			if(object.getString("level")!=null&&!"".equals(object.getString("level"))){
				loadingImg(img_level, object.getString("level"));
			}
			
			tv_tuishou.setText(object.getString("tuishou"));
			tv_addtime.setText(object.getString("addtime"));
			
			if(object.getString("content")!=null&&!"".equals(object.getString("content"))){
				tv_content.setText(object.getString("content"));
			}else{
				linear_content.setVisibility(View.GONE);
			}
			Log.i("TAG","附件"+object.getString("fujian"));
			// Attachments arrive as one comma-separated string, and "|||" entries are skipped.
			// Example: "a.png,|||,b.pdf" adds an ImageView for a.png and a TextView labelled
			// b.pdf.
			if(object.getString("fujian")!=null&&!"".equals(object.getString("fujian"))){
				String[] array_str=object.getString("fujian").split(",");
				for (int i = 0; i < array_str.length; i++) {
					if(!array_str[i].equals("|||")){
						// The final copy lets each listener open its own entry.
						final String str_fujian=array_str[i];
						// The extension match is case-sensitive, so "A.PNG" falls through to the
						// text branch.
						if(array_str[i].endsWith(".png")||array_str[i].endsWith(".gif")||array_str[i].endsWith(".jpg")||array_str[i].endsWith(".jpeg")
								||array_str[i].endsWith(".bmp")){
							ImageView img = new ImageView(this);
							img.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Any failure to open the link, such as no app handling the
									// URI, becomes a toast instead of a crash.
									try{
										Intent it = new Intent(Intent.ACTION_VIEW);
										it.setData(Uri.parse(str_fujian));
										Activity_detail_xuanshang_detail.this.startActivity(it);
									}catch(Exception e){
										Toast.makeText(Activity_detail_xuanshang_detail.this, "无法查看附件", Toast.LENGTH_SHORT).show();
									}
								}
							});
							loadingImg(img, array_str[i]);
							linear_fujian.addView(img);
						}else{
							TextView tv=new TextView(this);
							tv.setText(array_str[i]);
							tv.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									try{
										Intent it = new Intent(Intent.ACTION_VIEW);
										it.setData(Uri.parse(str_fujian));
										Activity_detail_xuanshang_detail.this.startActivity(it);
									}catch(Exception e){
										Toast.makeText(Activity_detail_xuanshang_detail.this, "无法查看附件", Toast.LENGTH_SHORT).show();
									}
								}
							});
							linear_fujian.addView(tv);
							
						}
					}
				}
			}else{
				// An empty attachment string hides the whole attachment block.
				linear_fujian.setVisibility(View.GONE);
			}
			// weibo_type 0, which is also the default when the extra is absent, shows the task URL
			// and QQ rows. Any other value hides them and shows the weibo fields instead.
			if(weibo_type==0){
				linear_weibo_fans.setVisibility(View.GONE);
				linear_weibo_url.setVisibility(View.GONE);
				linear_weibo_zhuanboUrl.setVisibility(View.GONE);
				if(object.getString("taskurl")!=null&&!"".equals(object.getString("taskurl"))){
					tv_taskurl.setText(object.getString("taskurl"));
					tv_taskurl.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							try{
					    	    Intent intent = new Intent();
					            intent.setAction("android.intent.action.VIEW");
					            // The URL is read from the JSON again at click time, and the catch
					            // also covers the checked JSONException this can throw.
					            Uri content_url = Uri.parse(object.getString("taskurl"));
					            intent.setData(content_url);
					            startActivity(intent);
					    	    }catch(Exception e)
					    	    {
					    	    	Toast.makeText(Activity_detail_xuanshang_detail.this, "无法查看地址", Toast.LENGTH_SHORT).show();
					    	    }
						}
					});
				}else{
					linear_taskurl.setVisibility(View.GONE);
				}
				
				if(object.getString("taskqq")!=null&&!"".equals(object.getString("taskqq"))){
					tv_taskqq.setText(object.getString("taskqq"));
				}else{
					linear_taskqq.setVisibility(View.GONE);
				}				
			}else{
				linear_taskurl.setVisibility(View.GONE);
				linear_taskqq.setVisibility(View.GONE);
				Log.i("TAG","进入了weixinxinxin");
				Log.i("TAG","weixinxinxin1"+object.getString("weibo_fans"));
				// The weibo fields are set without emptiness checks, so an empty value leaves its
				// row visible but blank.
				tv_weibo_fans.setText(object.getString("weibo_fans"));
				Log.i("TAG","weixinxinxin2"+object.getString("weibo_url"));
				tv_weibo_weibo_url.setText(object.getString("weibo_url"));
				Log.i("TAG","weixinxinxin3"+object.getString("weibo_zhuanboUrl"));
				tv_weibo_weibo_zhuanboUrl.setText(object.getString("weibo_zhuanboUrl"));
				
			}
			
			// Grading controls stay visible only for state 0; any other state hides all five.
			if(object.getInt("zhuangtai")!=0){
				tv_grade1.setVisibility(View.GONE);
				tv_grade2.setVisibility(View.GONE);
				tv_grade3.setVisibility(View.GONE);
				tv_disqualification.setVisibility(View.GONE);
				tv_beixuan.setVisibility(View.GONE);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Creates a new BitmapUtils on every call and lets it display the image at url in img.
     */
    public void loadingImg(ImageView img,String url){
		BitmapUtils bu=new BitmapUtils(this);
		bu.display(img, url);
	}
	
	/**
	 * Runs after setContentView. It wires the reply handler, loads the saved preferences and binds
	 * the views.
	 */
	public void init(){
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
		    	// Only what 1001 is handled, with arg1 carrying the result code. Code 0 hides the
		    	// same five grading buttons as the state check in onCreate, and the 4000x and
		    	// 20004 codes only show a toast.
		    	if(msg.what==1001){
		    		switch (msg.arg1) {
					case 0:
						Toast.makeText(Activity_detail_xuanshang_detail.this, "审稿成功", Toast.LENGTH_SHORT).show();
						 tv_grade1.setVisibility(View.GONE);
						 tv_grade2.setVisibility(View.GONE);
						 tv_grade3.setVisibility(View.GONE);
						 tv_disqualification.setVisibility(View.GONE);
						 tv_beixuan.setVisibility(View.GONE);
						break;
					case 40001:
						Toast.makeText(Activity_detail_xuanshang_detail.this, "无法找到稿件信息源", Toast.LENGTH_SHORT).show();
						break;
					case 40002:
						Toast.makeText(Activity_detail_xuanshang_detail.this, "您无权对该稿件进行操作", Toast.LENGTH_SHORT).show();
						break;
					case 40003:
						Toast.makeText(Activity_detail_xuanshang_detail.this, "稿件状态不可变更", Toast.LENGTH_SHORT).show();
						break;
					case 40004:
						Toast.makeText(Activity_detail_xuanshang_detail.this, "合格稿件已达上限", Toast.LENGTH_SHORT).show();
						break;
					case 20004:
						Toast.makeText(Activity_detail_xuanshang_detail.this, "没有找到任务信息", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
		    	}
			}
		};
		sharedP=this.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
    	// Both values fall back to null if nothing was saved under these keys.
    	str_name =sharedP.getString("name", null);
    	str_appkey =sharedP.getString("appkey", null);
    	
       	tv_grade1=(TextView) this.findViewById(R.id.tv_grade1);
    	tv_grade2=(TextView) this.findViewById(R.id.tv_grade2);
    	tv_grade3=(TextView) this.findViewById(R.id.tv_grade3);
    	tv_disqualification=(TextView) this.findViewById(R.id.tv_disqualification);
    	tv_beixuan=(TextView) this.findViewById(R.id.tv_beixuan);
    	img_avatar=(ImageView) this.findViewById(R.id.img_avatar);
    	img_level=(ImageView) this.findViewById(R.id.img_level);
    	tv_tuishou=(TextView) this.findViewById(R.id.tv_tuishou);
    	tv_addtime=(TextView) this.findViewById(R.id.tv_addtime);
    	tv_content=(TextView) this.findViewById(R.id.tv_content);
    	
    	tv_taskurl=(TextView) this.findViewById(R.id.tv_taskurl);
    	tv_taskqq=(TextView) this.findViewById(R.id.tv_taskqq);
    	tv_weibo_fans=(TextView) this.findViewById(R.id.tv_weibo_fans);
    	tv_weibo_weibo_url=(TextView) this.findViewById(R.id.tv_weibo_weibo_url);
    	tv_weibo_weibo_zhuanboUrl=(TextView) this.findViewById(R.id.tv_weibo_weibo_zhuanboUrl);
    	
    	linear_content=(LinearLayout) this.findViewById(R.id.linear_content);
    	linear_fujian=(LinearLayout) this.findViewById(R.id.linear_fujian);
    	
    	linear_taskurl=(LinearLayout) this.findViewById(R.id.linear_taskurl);
    	linear_taskqq=(LinearLayout) this.findViewById(R.id.linear_taskqq);
    	linear_weibo_fans=(LinearLayout) this.findViewById(R.id.linear_weibo_fans);
    	linear_weibo_url=(LinearLayout) this.findViewById(R.id.linear_weibo_url);
    	linear_weibo_zhuanboUrl=(LinearLayout) this.findViewById(R.id.linear_weibo_zhuanboUrl);
	}	
	
   

	/**
	 * Only the img_comeback id is handled; it closes the screen, and other ids do nothing.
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
