/*
 * Shows the manuscripts the user submitted, grouped by task and by review state. On start it
 * fetches the user's task list into a spinner whose first entry is a fixed prompt; choosing a real
 * task builds a four-page ViewPager once and sends every page a 1101 message carrying the current
 * tab index and the chosen task id. Tab titles and underline views are kept in parallel lists so
 * that setTextColor highlights the pair matching the selected page. The tab buttons do nothing
 * until the ViewPager exists, because vp_submitMyManuscript stays null before the first task
 * choice.
 */
package com.example.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.sandahanetpushinghands.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_sp_SubmitMyManuscript;
import www.youke.adapter.Adapter_Service_Detail_fragment;
import www.youke.bean.Bean_sp_submitMyManuscript;
import www.youke.fragment.Fragment_submitMyManuscript1;
import www.youke.fragment.Fragment_submitMyManuscript2;
import www.youke.fragment.Fragment_submitMyManuscript3;
import www.youke.fragment.Fragment_submitMyManuscript4;
import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.Interface;

/** 
 * 看看我提交的稿件
 * */
public class Activity_SubmitMyManuscript extends FragmentActivity {
	private LinearLayout linear_titleTextview,linear_titleLine;
	/**
	 * Paired by index: list_title.get(i) and list_lines.get(i) belong to the same tab.
	 */
	private List<TextView> list_title,list_lines;
	private ViewPager vp_submitMyManuscript;
	private List<Fragment> list_vp;
	private Adapter_Service_Detail_fragment adapter_vp;
	/**
	 * Index 0 always holds the prompt bean with id 0; server tasks are appended after it.
	 */
	private List<Bean_sp_submitMyManuscript> list_sp;
	private Adapter_sp_SubmitMyManuscript adapter_sp;
	private String SHAREDNAME="SaveUserNamePwd";
	private String str_name,str_appkey;
	private SharedPreferences sharedP;
	private Handler handler;
	private Spinner spinner1;
	private boolean isFirst_sp=true;
	/**
	 * True until a task is first picked; it both guards init_viewpager from running twice and
	 * tells clickButton whether the ViewPager has been created.
	 */
	private boolean isFirst_init_vp=true;
	/**
	 * Index of the currently shown page, updated by onPageSelected and passed to the fragments as
	 * arg1.
	 */
	private int ty=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) // 各页Fragment由下面用构造参数重新创建（它们没有无参构造方法），不从保存的状态恢复
			savedInstanceState.remove("android:support:fragments");
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);   
		setContentView(R.layout.activity_submitmymanuscript);
		init();
	}
	public void init(){
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1010:  //传递任务列表标识
					
					// A null reply is ignored and the spinner keeps only the prompt entry.
					if(msg.obj!=null){
						try {
							JSONObject ob=new JSONObject(msg.obj.toString());
							// Parses the reply as a JSON object and appends its "data" array as
							// beans; a reply without "data" throws JSONException, which is only
							// logged.
							list_sp.addAll(JSON.parseArray(ob.getString("data"), Bean_sp_submitMyManuscript.class));
							Log.i("TAG", "dayinxinxi"+list_sp.toString());
							
							adapter_sp.notifyDataSetChanged();
							Toast.makeText(Activity_SubmitMyManuscript.this, "请选择要查看的任务", Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;

				default:
					break;
				}
			}
		};
		
		sharedP=getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		str_name=sharedP.getString("name", null);
		str_appkey=sharedP.getString("appkey", null);
		linear_titleTextview=(LinearLayout)findViewById(R.id.linear_titleTextview);  //题目tv
		linear_titleLine=(LinearLayout)findViewById(R.id.linear_titleLine);   //横线布局
		list_title=new ArrayList<TextView>();
		list_lines=new ArrayList<TextView>();
		// Assumes linear_titleLine has at least as many children as linear_titleTextview, since
		// the line at the same index is taken; a missing one would be stored as null.
		for(int i=0;i<linear_titleTextview.getChildCount();i++){
			list_title.add((TextView) linear_titleTextview.getChildAt(i));
			list_lines.add((TextView) linear_titleLine.getChildAt(i));
		}
		// spinner
		spinner1=(Spinner)findViewById(R.id.spinner1);
		list_sp=new ArrayList<Bean_sp_submitMyManuscript>();
		Bean_sp_submitMyManuscript bean_prompt=new Bean_sp_submitMyManuscript();
		bean_prompt.setId(0);
		bean_prompt.setJiage(0);
		bean_prompt.setTitle("请选择要查看的任务");
		list_sp.add(bean_prompt);
		adapter_sp=new Adapter_sp_SubmitMyManuscript( Activity_SubmitMyManuscript.this,list_sp);
		spinner1.setAdapter(adapter_sp);
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the prompt entry and triggers nothing, including the automatic
				// selection a Spinner makes when its adapter is first set.
				if(position!=0){
					if(isFirst_init_vp){
						isFirst_init_vp=false;
						init_viewpager();
					}
					// Each time a new task is chosen the pager returns to its first page.
					vp_submitMyManuscript.setCurrentItem(0);
					// Four separate Message objects are needed because a Message cannot be sent
					// twice; each carries the tab index in arg1 and the task id in arg2, for
					// example arg1 0 and arg2 the id of the bean at that spinner position.
					Message message1=Message.obtain();
					message1.arg1=ty;
					message1.arg2=list_sp.get(position).getId();
					message1.what=1101;
					Message message2=Message.obtain();
					message2.arg1=ty;
					message2.arg2=list_sp.get(position).getId();
					message2.what=1101;
					Message message3=Message.obtain();
					message3.arg1=ty;
					message3.arg2=list_sp.get(position).getId();
					message3.what=1101;
					Message message4=Message.obtain();
					message4.arg1=ty;
					message4.arg2=list_sp.get(position).getId();
					message4.what=1101;
					// The four fragments expose static handlers that receive 1101 directly,
					// without going through the adapter.
					Fragment_submitMyManuscript1.handler.sendMessage(message1);
					Fragment_submitMyManuscript2.handler.sendMessage(message2);
					Fragment_submitMyManuscript3.handler.sendMessage(message3);
					Fragment_submitMyManuscript4.handler.sendMessage(message4);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		MyAsyncTask_get task=new MyAsyncTask_get(this, handler);
		// The name and app key are URL-encoded through Interface.encode; the handler's 1010 case
		// consumes a JSON reply with a "data" array.
		task.execute("https://www.taskportal.example/wiki_ts/gaojian_search_tasklist.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey));
	}
	public void init_viewpager(){
		vp_submitMyManuscript=(ViewPager)findViewById(R.id.vp_submitMyManuscript);
		// With four pages a limit of 4 keeps every page alive once created, so no fragment is
		// destroyed while the user switches tabs.
		vp_submitMyManuscript.setOffscreenPageLimit(4); //预加载4页
		list_vp=new ArrayList<Fragment>();
		list_vp.add(new Fragment_submitMyManuscript1(Activity_SubmitMyManuscript.this));
		list_vp.add(new Fragment_submitMyManuscript2(Activity_SubmitMyManuscript.this));
		list_vp.add(new Fragment_submitMyManuscript3(Activity_SubmitMyManuscript.this));
		list_vp.add(new Fragment_submitMyManuscript4(Activity_SubmitMyManuscript.this));
		adapter_vp=new Adapter_Service_Detail_fragment(getSupportFragmentManager(), list_vp, Activity_SubmitMyManuscript.this);
		vp_submitMyManuscript.setAdapter(adapter_vp);
		vp_submitMyManuscript.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setTextColor(position);
				// ty is updated after recolouring, so the next task choice reports the page now
				// shown.
				ty=position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	public void setTextColor(int tag){  //改变字体颜色
		for(int i=0;i<list_title.size();i++){
			// For example tag 2 colours the third title and its underline with back1 and resets
			// the other three to back5.
			if(tag==i){  //对比传入的标签，被选中的设置为back1颜色
				list_title.get(i).setTextColor(getResources().getColor(R.color.back1));
				list_lines.get(i).setBackgroundColor(getResources().getColor(R.color.back1));
			}else{
				list_title.get(i).setTextColor(getResources().getColor(R.color.back5));
				list_lines.get(i).setBackgroundColor(getResources().getColor(R.color.back5));
			}
		}
	}
	public void clickButton(View view){
		switch (view.getId()) {
		case R.id.img_comeback:
			finish();
			break;

		case R.id.tv_All:
			// Guards against the null ViewPager before any task has been chosen; a tap then does
			// nothing.
			if(!isFirst_init_vp){
				vp_submitMyManuscript.setCurrentItem(0);
			}
			break;
			
		case R.id.tv_qualifiled:
			if(!isFirst_init_vp){
				vp_submitMyManuscript.setCurrentItem(1);
			}
			break;
			
		case R.id.tv_NotTaken:
			if(!isFirst_init_vp){
				vp_submitMyManuscript.setCurrentItem(2);
			}
			break;
			
		case R.id.tv_NotAudit:
			if(!isFirst_init_vp){
				vp_submitMyManuscript.setCurrentItem(3);
			}
			break;
			
		}
	}
}
