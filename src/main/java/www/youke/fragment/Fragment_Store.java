/*
 * Shows two entries, enter store and maintain store, and sends each one by whether the logged-in
 * user owns a store. When the page becomes visible, it reads the saved name and appkey and, if no
 * reply is held yet, requests the user's info. The static handler records that reply and takes
 * store_id from it. Clicks check the saved login and then store_id: a value below 1 offers a
 * dialog leading to the add-store screen, and otherwise they open the detail or maintain screen.
 */
package www.youke.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.activity.Activity_store_addStore;
import com.example.activity.Activity_store_detail;
import com.example.activity.Activity_store_maintain;
import com.example.sandahanetpushinghands.R;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyAsyncTask_get;
import www.youke.utils.Interface;

public class Fragment_Store extends Fragment implements View.OnClickListener
{
	// 判断是否当前用户已经开通本地店铺，从而选择 enter or openStore 事件
	private String SHAREDNAME = "SaveUserNamePwd";
	private SharedPreferences sharedP;
	/**
	 * Static, so each onCreateView replaces it and only the most recently created instance
	 * receives messages sent to it.
	 */
	public static Handler handler;
	
	private String str_name;
	private String str_appkey;
	/**
	 * Also serves as a flag: while it holds text, setUserVisibleHint sends no new info request.
	 */
	private StringBuffer sb_userInfo = new StringBuffer();// user的返回结果信息，对应根据返回的errcode判断通信成功与否
	/**
	 * Stays -1 until a reply with errcode 0 supplies a store id; any value below 1 is treated as
	 * having no store.
	 */
	private int store_id = -1;// 用户店铺的id,判断该用户是否拥有店铺

	private LinearLayout linear_enterStore;// 进入店铺
	private LinearLayout linear_maintainStore;// 店铺维护

	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState)
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_store, null);

		linear_enterStore = (LinearLayout) view.findViewById(R.id.linear_enterStore);
		linear_enterStore.setOnClickListener(Fragment_Store.this);
		linear_maintainStore = (LinearLayout) view.findViewById(R.id.linear_maintainStore);
		linear_maintainStore.setOnClickListener(Fragment_Store.this);

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);

				switch (msg.what)
				{
				// Emptying the buffer lets the next visible call of setUserVisibleHint request the
				// info again.
				case 1001:// 清除user返回的标识信息记录数据
					sb_userInfo.delete(0, sb_userInfo.length());
					break;

				case 1010:// 获取当前用户的店铺id
					if (msg.obj != null)
					{
						// The raw reply is kept even when errcode is non-zero, so a failed reply
						// still stops repeated requests.
						sb_userInfo.delete(0, sb_userInfo.length());
						sb_userInfo.append(msg.obj.toString());
						try
						{
							// For example, a reply with errcode 0 and store_id 12 sets store_id to
							// 12, while a non-zero errcode leaves the earlier store_id in place;
							// text that is not valid JSON, or that lacks these keys, is only
							// logged.
							JSONObject j = new JSONObject(msg.obj.toString());
							if (j.getInt("errcode") == 0)
								store_id = j.getInt("store_id");
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					break;

				case 11010:// 执行get_info.asp
					// Sends the same request without checking the buffer or the saved login, using
					// str_name and str_appkey as they were last read.
					new MyAsyncTask_get(getActivity(), handler)
							.execute("https://www.store-service.example/wiki_ts/get_info.asp?uid=" + Interface.encode(str_name)
									+ "&appkey=" + Interface.encode(str_appkey));
					break;
				}
			}
		};

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser)// 判断是否需要刷新最新
		{
			// The preferences object is fetched once and reused, but name and appkey are re-read
			// on every visible call, so a later login or logout is picked up.
			if (sharedP == null)
			{
				sharedP = getActivity().getSharedPreferences(SHAREDNAME, getActivity().MODE_PRIVATE);
			}

			str_name = sharedP.getString("name", null);
			str_appkey = sharedP.getString("appkey", null);

			// When either value is missing, no request is made and store_id keeps its previous
			// value.
			if (str_name != null && str_appkey != null)
			{
				// 用户已登录且尚无返回信息时，请求用户信息以获取店铺id
				if (sb_userInfo.toString() == null || "".equals(sb_userInfo.toString()))
				{
					new MyAsyncTask_get(getActivity(), handler)
							.execute("https://www.store-service.example/wiki_ts/get_info.asp?uid=" + Interface.encode(str_name)
									+ "&appkey=" + Interface.encode(str_appkey));
				}
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.linear_enterStore:// 进入店铺
			if (str_name == null || "".equals(str_name) || str_appkey == null
					|| "".equals(str_appkey))
			{
				Toast.makeText(getActivity(), "您还没有登录，请先登录。", Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
				// 检查是否开通店铺
				// 若开通：进入 店铺的详情页
				// 若未开通：提示是否需要开启店铺 --> 若确认开启，进入 开启店铺的页面
				if (store_id < 1)// 未开通
				{
					// Reached when store_id is below 1, including the initial -1 when no reply has
					// arrived yet.
					AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
					ab.setTitle("您还没开通店铺！");
					ab.setPositiveButton("开通", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int arg1)
						{
							// 开通店铺，在 addStore 页面
							Intent intent_addStore = new Intent(getActivity(),
									Activity_store_addStore.class);
							startActivity(intent_addStore);
						}
					});
					ab.setNegativeButton("取消", null);
					ab.create().show();
				}
				else
				{
					Intent intent_enter = new Intent(getActivity(), Activity_store_detail.class);
					intent_enter.putExtra("store_id", store_id);
					startActivity(intent_enter);
				}
			}
			break;

		case R.id.linear_maintainStore:// 店铺维护
			if (str_name == null || "".equals(str_name) || str_appkey == null
					|| "".equals(str_appkey))
			{
				Toast.makeText(getActivity(), "您还没有登录，请先登录。", Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
				// Uses the same login and store_id checks as the enter case, so both entries
				// behave alike before a store exists.
				if (store_id < 1)// 未开通
				{
					AlertDialog.Builder ab_maintainS = new AlertDialog.Builder(getActivity());
					ab_maintainS.setTitle("您还没开通店铺！");
					ab_maintainS.setPositiveButton("开通", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int arg1)
						{
							// 开通店铺，在 addStore 页面
							Intent intent_addStore = new Intent(getActivity(),
									Activity_store_addStore.class);
							startActivity(intent_addStore);
						}
					});
					ab_maintainS.setNegativeButton("取消", null);
					ab_maintainS.create().show();
				}
				else
				{
					Intent intent_maintain = new Intent(getActivity(),
							Activity_store_maintain.class);
					startActivity(intent_maintain);
				}
			}
			break;
		}
	}
}
