/*
 * Binds received employment-service beans to list rows, inflating one layout per row and caching
 * its child views in a holder. getView copies id, price, title, date range and a status label from
 * each bean. It shows or hides the submit and modify buttons from the bean's flags, and turns the
 * terminate button into a view-refund link that opens the refund activity with the task id. The
 * constructor also reads the stored "name" and "appkey" values from SharedPreferences and sets up
 * a Handler that toasts the result of a termination.
 */
package www.youke.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.activity.Activity_tuikuan_show;
import com.example.sandahanetpushinghands.R;

import java.util.List;

import www.youke.bean.Bean_receivedEmploymentS;

/**
 * 收到的雇佣服务adapter
 */
public class Adapter_receivedEmploymentS extends BaseAdapter {
	/**
	 * Backing rows; getCount and getItem read this list directly, so any position passed in must
	 * lie within its size.
	 */
	private List<Bean_receivedEmploymentS> list;
	private Context context;
	private Handler handler;
	/**
	 * Preferences file the constructor reads "name" and "appkey" from; either value is null when
	 * the entry is missing.
	 */
	private String SHAREDNAME="SaveUserNamePwd";
	private String str_name;//账号
	private String str_appkey;//密
	private SharedPreferences sharedP;//取用户名和密码用的

	public Adapter_receivedEmploymentS(Context context,List<Bean_receivedEmploymentS> list) {
		super();
		this.context = context;
		this.list = list;

		//取得sp
		sharedP=context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
		//取得存入的账号，密码
		str_name=sharedP.getString("name", null);
		str_appkey=sharedP.getString("appkey",null);

		// Created in the constructor, so the Handler is tied to the Looper of the thread that
		// builds the adapter. Message 1003 carries the termination result in arg1: 0 shows a
		// success toast, any other value a failure toast, and other what codes are ignored.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1003) {//终止雇佣的结果
					int result = msg.arg1;
					if (result == 0) {
						Toast.makeText(context, "终止成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "终止失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder holder=null;
		// Only a new row inflates the layout and looks up its views; a recycled row gets its
		// holder back from the tag set below.
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_receivedemploymentservice, null);
			holder.tv_id=(TextView)convertView.findViewById(R.id.tv_id);//编号
			holder.tv_zhuangtai=(TextView)convertView.findViewById(R.id.tv_zhuangtai);//状态
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);//标题
			holder.tv_jiage=(TextView)convertView.findViewById(R.id.tv_jiage);//价格
			holder.tv_starttime=(TextView)convertView.findViewById(R.id.tv_starttime);//开始日期
			holder.tv_endtime=(TextView)convertView.findViewById(R.id.tv_endtime);//截止日期
			holder.tv_jiaogao=(TextView)convertView.findViewById(R.id.tv_jiaogao);//交稿按钮
			holder.tv_zhongzhi=(TextView)convertView.findViewById(R.id.tv_zhongzhi);//终止按钮
			holder.tv_xiugai=(TextView)convertView.findViewById(R.id.tv_xiugai);//修改按钮
			convertView.setTag(holder);
		}else{
			holder=(MyHolder)convertView.getTag();
		}

		Bean_receivedEmploymentS bm=list.get(position);
		if(bm!=null){
			// Final copy so the click listener below can capture this row's task id.
			final int taskid=bm.getTaskid();
			holder.tv_id.setText("编号["+bm.getTaskid()+"]");
			holder.tv_jiage.setText("￥"+bm.getJiage());
			holder.tv_title.setText(bm.getTitle());
			// The start date gets a trailing dash so the two date fields read as a range, start
			// then "-" then end.
			holder.tv_starttime.setText(bm.getStarttime()+"-");
			holder.tv_endtime.setText(bm.getEndtime());
			// Status codes map to labels: -1 closed, 0 not opened, 1 working, 4 finished, 6
			// terminated.
			int task_zhuangtai=bm.getTask_zhuangtai();
			if(task_zhuangtai==-1){
				holder.tv_zhuangtai.setText("已关闭");
			}else if(task_zhuangtai==0){
				holder.tv_zhuangtai.setText("未开通");
			}else if(task_zhuangtai==1){
				holder.tv_zhuangtai.setText("工作中");
			}
			else if(task_zhuangtai==4){
				holder.tv_zhuangtai.setText("已完成");
			}else if(task_zhuangtai==6){
				holder.tv_zhuangtai.setText("已终止");
			}
			// A flag of 0 hides the button; any other value shows it.
			int jiaogao_btn=bm.getJiaogao_btn();
			if(jiaogao_btn==0){
				holder.tv_jiaogao.setVisibility(View.GONE);
			}else{
				holder.tv_jiaogao.setVisibility(View.VISIBLE);
			}
			int xiugai_btn=bm.getXiugai_btn();
			if(xiugai_btn==0){
				holder.tv_xiugai.setVisibility(View.GONE);
			}else{
				holder.tv_xiugai.setVisibility(View.VISIBLE);
			}
			int zhongzhi_btn=bm.getZhongzhi_btn();
			// Only a flag of exactly 1 shows this button, relabelled as view refund. The listener
			// is set again on every bind, so a recycled row opens the refund screen for its
			// current task id.
			if(zhongzhi_btn==1){
				holder.tv_zhongzhi.setVisibility(View.VISIBLE);
				holder.tv_zhongzhi.setText("查看退款");
				holder.tv_zhongzhi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent_detail=new Intent(context, Activity_tuikuan_show.class);//页面跳入
						intent_detail.putExtra("taskid", taskid);
						context.startActivity(intent_detail);
					}
				});
			}else{
				holder.tv_zhongzhi.setVisibility(View.GONE);
			}


		}
		return convertView;
	}


	class MyHolder
	
	{

		private TextView tv_id,//编号
		tv_zhuangtai,//状态
		tv_title,//标题
		tv_jiage,//价格
		tv_starttime,//开始日期
		tv_endtime,//截止日期
		tv_jiaogao,//交稿
		tv_zhongzhi,//终止
		tv_xiugai;//修改
		
	}

	

}
