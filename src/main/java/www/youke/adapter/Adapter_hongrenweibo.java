/*
 * Lists the user's weibo orders and lets the user submit or edit a post link for each one. The
 * constructor reads name and appkey from the SaveUserNamePwd preferences and builds a Handler.
 * getView fills each row: tv_jiaogao opens a dialog showing the comment, and tv_operation opens an
 * input dialog. That dialog's OK button is OkPostLink (act=add) or OkPostLink1 (act=edit). Both
 * post the form through MyAsyncTask_post with the shared handler, which shows a toast for a what
 * 1002 message whose arg1 is 0.
 */
package www.youke.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import www.youke.bean.Bean_hongrenWeibo;
import www.youke.utils.MyAsyncTask_post;

/**
 * 我的红人微博适配器
 *
 */
public class Adapter_hongrenweibo extends BaseAdapter {
	private Context context;
	private List<Bean_hongrenWeibo> list;
	/**
	 * Preference file holding the login; name is sent as uid and appkey as appkey in every link
	 * post.
	 */
	private String SHAREDNAME = "SaveUserNamePwd";
	private SharedPreferences sharedP;
	private String str_name, str_appkey;
	private Handler handler;

	public Adapter_hongrenweibo(Context context, List<Bean_hongrenWeibo> list) {
		this.context = context;
		this.list = list;
		if (sharedP == null)
			sharedP = context.getSharedPreferences(SHAREDNAME,
					Context.MODE_PRIVATE);
		// Read once at construction; both link posts use these values as they stood then.
		str_name = sharedP.getString("name", null);
		str_appkey = sharedP.getString("appkey", null);

		// The no-argument Handler binds to the constructing thread's Looper, so the adapter must
		// be built on a thread that has one. The same handler is given to every MyAsyncTask_post.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1002:
					// Only arg1 0 produces a toast; any other arg1 under what 1002 passes without
					// feedback.
					if(msg.arg1==0){
						 Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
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
		MyHolder holder = null;
		if (convertView == null) {
			holder = new MyHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_hongrenweibo, null);
			holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
			holder.tv_zhuangtai = (TextView) convertView
					.findViewById(R.id.tv_zhuangtai);
			holder.tv_weixin_id = (TextView) convertView
					.findViewById(R.id.tv_weixin_id);
			holder.tv_jiage = (TextView) convertView
					.findViewById(R.id.tv_jiage);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_starttime = (TextView) convertView
					.findViewById(R.id.tv_starttime);
			holder.tv_operation = (TextView) convertView
					.findViewById(R.id.tv_operation);
			holder.tv_jiaogao = (TextView) convertView
					.findViewById(R.id.tv_jiaogao);
			holder.tv_jiaogao_url = (TextView) convertView
					.findViewById(R.id.tv_jiaogao_url);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// Declared final so the click listeners below can capture this row's record. The listeners
		// are replaced on every bind, so a recycled row acts on its current record.
		final Bean_hongrenWeibo bw = list.get(position);
		if (bw != null) {
			holder.tv_id.setText("订单号:" + bw.getGaojian_id());
			holder.tv_jiage.setText("￥" + bw.getJiage());
			holder.tv_starttime.setText(bw.getStarttime());
			holder.tv_title.setText(bw.getTitle());
			holder.tv_weixin_id
					.setText("" + bw.getWeibo_nick());
			holder.tv_jiaogao_url.setText(bw.getJiaogao_url());
			// Maps the integer status to a label, for example -1 gives 已取消, 2 gives 已完成 and 5
			// gives 不合格; an unlisted value sets no text.
			int zhuangtai = bw.getZhuangtai();
			switch (zhuangtai) {
			case -1:
				holder.tv_zhuangtai.setText("已取消");
				break;
			case 0:
				holder.tv_zhuangtai.setText("未派单");
				break;
			case 1:
				holder.tv_zhuangtai.setText("已派单");
				break;
			case 2:
				holder.tv_zhuangtai.setText("已完成");
				break;
			case 3:
				holder.tv_zhuangtai.setText("拒单");
				break;
			case 4:
				holder.tv_zhuangtai.setText("流单");
				break;
			case 5:
				holder.tv_zhuangtai.setText("不合格");
				break;
			default:
				break;
			}
			/*** 点击交稿信息 */
			holder.tv_jiaogao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a dialog from alertdialog_layout that shows the record's comment, or
					// a placeholder when the comment is null or empty. It offers only a cancel
					// button.
					AlertDialog.Builder ba = new AlertDialog.Builder(context);
					ba.setTitle("点评信息");
					View view = LayoutInflater.from(context).inflate(
							R.layout.alertdialog_layout, null);
					
					TextView tv_db_layout = (TextView) view
							.findViewById(R.id.tv_db_layout);
					/**显示点评信息**/
					if (bw.getComment() == null
							|| "".equals(bw.getComment())) {
						tv_db_layout.setText("点评信息为空!");
					} else {
						tv_db_layout.setText(bw.getComment());
					}
					ba.setView(view);
					ba.setNegativeButton("取消", null);
					ba.create().show();
				}
			});
			/**根据提交状态显示按钮文字**/
			final int tijiao=bw.getTijiao();
			if (tijiao==0) {
				holder.tv_operation.setText("[提交连接]");
			} else {
				holder.tv_operation.setText("[修改连接]");
			}
			/**提交修改连接**/
			holder.tv_operation.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// There are two gates. tijiao chooses the add or edit path, and then
					// jiaogao_btn or xiugai_btn must be non-zero before the input dialog appears.
					// For example, tijiao 0 with jiaogao_btn 0 only shows a toast.
					if (tijiao==0) {
						int jiaogao_btn=bw.getJiaogao_btn();
						if (jiaogao_btn==0) {

				                Toast.makeText(context, "不可提交连接", Toast.LENGTH_SHORT).show();
						}else{
							  AlertDialog.Builder ba = new AlertDialog.Builder(context);
	    	    				  ba.setTitle("请填写连接");
	    	    				  // The EditText goes to OkPostLink, so its text is read when OK
	    	    				  // is pressed rather than when the dialog is built.
	    	    				  final EditText et=new EditText(context);
	    	    				  ba.setView(et);
	    	    				  ba.setPositiveButton("确定", new OkPostLink(bw,et));
	    	    				  ba.setNegativeButton("取消", null);
	    	    				  ba.create().show();
						}
					} else {
						int xiugai_btn=bw.getXiugai_btn();
						if (xiugai_btn==0) {
							  Toast.makeText(context, "不可修改连接", Toast.LENGTH_SHORT).show();
						}else{
							AlertDialog.Builder ba = new AlertDialog.Builder(context);
  	    				  ba.setTitle("请填写连接");
  	    				  final EditText et=new EditText(context);
  	    				  et.setHint("请输入");
  	    				  ba.setView(et);
  	    				  ba.setPositiveButton("确定", new OkPostLink1(bw,et));
  	    				  ba.setNegativeButton("取消", null);
  	    				  ba.create().show();
						}
						
					}
				}
			});
		}
		return convertView;
	}
	/**提交连接确定按钮**/
	class OkPostLink implements DialogInterface.OnClickListener{
		private EditText et;
		private Bean_hongrenWeibo bw;
		public OkPostLink(Bean_hongrenWeibo bw, EditText et) {
			this.et=et;
			this.bw=bw;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The form body is uid, appkey, gaojian_id, act=add and link_url. Only the link is
			// URL-encoded; the other values go in as their plain string forms.
			MyAsyncTask_post mayT=new MyAsyncTask_post(context, "uid="+str_name+"&appkey="+str_appkey+"&gaojian_id="+bw.getGaojian_id()+"&act=add&link_url="+encodeParam(et.getText().toString()), handler);
			mayT.execute("https://www.tuishou.example/wiki_ts/weibo_hr_jiaogao.asp");
		}
		
	}
	/**修改连接确定按钮**/
	class OkPostLink1 implements DialogInterface.OnClickListener{

		private EditText et;
		private Bean_hongrenWeibo bw;
		public OkPostLink1(Bean_hongrenWeibo bw, EditText et) {
			this.et=et;
			this.bw=bw;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Same request as OkPostLink except act=edit; both use the same handler, so add and
			// edit success show the same toast.
			MyAsyncTask_post mayT=new MyAsyncTask_post(context, "uid="+str_name+"&appkey="+str_appkey+"&gaojian_id="+bw.getGaojian_id()+"&act=edit&link_url="+encodeParam(et.getText().toString()), handler);
			mayT.execute("https://www.tuishou.example/wiki_ts/weibo_hr_jiaogao.asp");
		}
		
	}
	/**
	 * URL-encodes a form value as UTF-8; for example, "a b&c" becomes "a+b%26c". The catch returns
	 * the raw value unchanged.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	/**
	 * Caches the row's child views once per inflated row so rebinding only sets text and
	 * listeners.
	 */
	class MyHolder {
		private TextView tv_id, tv_zhuangtai, tv_weixin_id, tv_jiage, tv_title,
				tv_starttime,tv_operation,tv_jiaogao,tv_jiaogao_url;
	}
}
