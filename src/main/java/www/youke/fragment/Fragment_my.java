/*
 * Shows the user's own page. It switches between a logged-in and a logged-out layout, depending on
 * whether a name and an appkey are stored in shared preferences. When logged in, it starts async
 * tasks that fetch an unread message count and the user info JSON, and they post their results
 * back to the static handler. The handler updates the message tip, the display name, the avatar
 * and the static isSetSafeCode flag, and it caches the raw JSON in sb_userInfo, which several
 * click targets pass on as an "info" extra. A broadcast receiver refreshes the count, and logging
 * out clears the stored credentials and notifies Fragment_Store.
 */
package www.youke.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.activity.Activity_PersonInfo_layout;
import com.example.activity.Activity_ReceivedEmploymentService;
import com.example.activity.Activity_Withdrawal;
import com.example.activity.Activity_balance;
import com.example.activity.Activity_infomation_center;
import com.example.activity.Activity_myHabao;
import com.example.activity.Activity_my_MParticipateP;
import com.example.activity.Activity_opinion;
import com.example.activity.Activity_personInfo;
import com.example.activity.Activity_systemPaidan;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.ImageLoader;
import www.youke.utils.MyAsyncTask_get2;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.MyOnTouchListener_BC;
import www.youke.utils.RoundImageView;
import www.youke.utils.Interface;

/**
 * 我的界面
 */
public class Fragment_my extends Fragment implements View.OnClickListener {
    /**
     * Preferences file that holds the "name", "appkey" and "pwd" keys. It is read on each visible
     * visit and cleared on logout.
     */
    private String SHAREDNAME = "SaveUserNamePwd";
    private LinearLayout linear_login_layout;
    private LinearLayout linear_unlogin_layout;
    private LinearLayout linear_unlogin_yijian, linear_guyongfuwu, linear_Mypopularity,linear_systemPaidan;
    private ImageView img_xiaoxi_tip;
    private RoundImageView roundImage_network;
    private PullToRefreshScrollView mScrollView;

    private TextView tv_userName, bt_cancel,tv_balance, tv_withdrawal;
    private LinearLayout linear_personinfo, linear_opinion_visible,linear_myhabao;
    private AlertDialog.Builder ab, ad_login;
    private Context context;
    private SharedPreferences sharedP;
    private String str_name, str_appkey;
    /**
     * Raw user info JSON from the latest 100100 message. An empty buffer means nothing is loaded
     * yet, and setUserVisibleHint uses that emptiness to decide whether to fetch again.
     */
    private StringBuffer sb_userInfo = new StringBuffer();
    private BroadcastReceiver br;
    /**
     * Static, so it is shared across instances. Each onCreateView replaces it, and every async
     * task captures whichever handler is current when the task is created.
     */
    public static Handler handler;

    private ImageLoader imageLoader;
    private FrameLayout img_infoCenter;

    /**
     * Set from "tx_pass" in the user info: 0 gives false and any other value gives true. Logout in
     * this class does not reset it, so it keeps the last loaded value.
     */
    public static Boolean isSetSafeCode = false;

    /**
     * The stored context is used for inflating, preferences, receiver registration, dialogs and
     * intents.
     */
    public Fragment_my(Context context) {
        this.context = context;
    }

    /**
     * Runs each time this page becomes visible. The login is read again from preferences on every
     * call, so a logout or login elsewhere shows on the next visit. The layouts touched here are
     * assigned in init, so it waits for the view: onCreateView calls it again once they exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && linear_login_layout != null) {
            if (sharedP == null)
                sharedP = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
            str_name = sharedP.getString("name", null);
            str_appkey = sharedP.getString("appkey", null);
            // Logout writes null to both keys, so after a logout this test fails and the
            // logged-out layout is shown.
            if (str_name != null && str_appkey != null) {
                // The count reply comes back through the handler as message 1010. The credentials
                // are URL-parameter values passed through Interface.encode.
                new MyAsyncTask_get_1(getActivity(), handler).execute("https://www.portal.example/wiki_ts/message_count.asp?uid=" + Interface.encode(str_name) + "&appkey=" + Interface.encode(str_appkey));
                linear_login_layout.setVisibility(View.VISIBLE);
                linear_unlogin_layout.setVisibility(View.GONE);
                //更新用户信息
                if (sb_userInfo.toString() == null || "".equals(sb_userInfo.toString()))
                    new MyAsyncTask_get2(context, handler).execute("https://www.portal.example/wiki_ts/get_info.asp?uid=" + Interface.encode(str_name) + "&appkey=" + Interface.encode(str_appkey));
            } else {
                linear_login_layout.setVisibility(View.GONE);
                linear_unlogin_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view; the fragment manager attaches the returned view.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_my, null);
        // init runs before the handler is created. This works because the receiver reads the
        // handler field only when a broadcast arrives, not when it is registered.
        init(v);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1010 is the message count JSON, 1011 is avatar data, 1012 and 1013 ask again for
                // user info, and 100100 is the user info JSON.
                switch (msg.what) {
                    case 1010://解析最新信息的条数
                        if (msg.obj != null) {
                            try {
                                // Expects a JSON object with an int "counter". For example,
                                // {"counter":3} shows the tip, while 0 hides it with INVISIBLE,
                                // which keeps its space in the layout. A parse failure leaves the
                                // tip as it was.
                                JSONObject object = new JSONObject(msg.obj.toString());
                                int count = object.getInt("counter");
                                if (count > 0) {
                                    img_xiaoxi_tip.setVisibility(View.VISIBLE);
                                } else {
                                    img_xiaoxi_tip.setVisibility(View.INVISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1011://头像图片数据
                        if (msg.obj != null) {
                            String image = msg.obj.toString();
                            // If the bytes do not decode as an image, decodeByteArray returns null
                            // and the avatar is cleared.
                            Bitmap bp = BitmapFactory.decodeByteArray(image.toString().getBytes(), 0, image.length());
                            roundImage_network.setImageBitmap(bp);
                        }
                        break;
                    case 1012://重新请求用户信息
                        // Repeats the same user info request with the current str_name and
                        // str_appkey. The reply arrives as message 100100.
                        new MyAsyncTask_get2(context, handler).execute("https://www.portal.example/wiki_ts/get_info.asp?uid=" + Interface.encode(str_name) + "&appkey=" + Interface.encode(str_appkey));
                        break;
                    case 1013://重新请求用户信息
                        new MyAsyncTask_get2(context, handler).execute("https://www.portal.example/wiki_ts/get_info.asp?uid=" + Interface.encode(str_name) + "&appkey=" + Interface.encode(str_appkey));
                        break;
                    case 100100://获取用户信息
                        if (msg.obj != null) {
                            // The buffer is replaced rather than appended to, so it only ever
                            // holds the latest reply. It is filled before parsing, so even an
                            // unparsable reply makes it non-empty, and setUserVisibleHint then
                            // stops fetching again.
                            sb_userInfo.delete(0, sb_userInfo.length());
                            sb_userInfo.append(msg.obj.toString());
                            try {
                                JSONObject object = new JSONObject(sb_userInfo.toString());
                                // An empty nick falls back to the uid; for example,
                                // {"nick":"","uid":"abc"} shows "abc". A missing key makes
                                // getString throw, which skips every field after it.
                                if (object.getString("nick") != null && !"".equals(object.getString("nick"))) {
                                    tv_userName.setText(object.getString("nick"));
                                } else {
                                    tv_userName.setText(object.getString("uid"));
                                }

                                // getInt throws if "tx_pass" is missing, which also skips the
                                // avatar step below.
                                int tx_pass = object.getInt("tx_pass");
                                if(tx_pass == 0) {
                                    isSetSafeCode = false;
                                }else{
                                    isSetSafeCode = true;
                                }

                                if (object.getString("avatar") != null && !"".equals(object.getString("avatar"))) {
                                    if (roundImage_network != null) {
                                        // The avatar value is handed to ImageLoader as the image
                                        // source, and the loader fills the round image view.
                                        imageLoader.DisplayImage(object.getString("avatar"), roundImage_network);
                                    } else {
                                        Log.i("TAG", "TUPIANGKONG");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
            }
        };
        // 第一页的setUserVisibleHint(true)先于onCreateView，视图建好后再执行
        if (getUserVisibleHint())
            setUserVisibleHint(true);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered in init on each onCreateView, and this call pairs each
        // registration with an unregister when the view goes away.
        context.unregisterReceiver(br);
    }

    private void init(View v) {
        // The receiver reads str_name and str_appkey when a broadcast arrives, so it uses whatever
        // the last visible visit loaded.
        br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                new MyAsyncTask_get_1(getActivity(), handler).execute("https://www.portal.example/wiki_ts/message_count.asp?uid=" + Interface.encode(str_name) + "&appkey=" + Interface.encode(str_appkey));
            }
        };
        IntentFilter i = new IntentFilter();
        // Only broadcasts with exactly this action string trigger a count refresh.
        i.addAction("activity.information.tip");
        context.registerReceiver(br, i);

        // 小标识
        img_xiaoxi_tip = (ImageView) v.findViewById(R.id.img_xiaoxi_tip);

        img_infoCenter = (FrameLayout) v.findViewById(R.id.img_infoCenter);
        img_infoCenter.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.mScrollView);
        // BOTH lets the user pull from either end; no refresh listener is attached here.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);

        // Used by the 100100 handler branch to load the avatar into roundImage_network.
        imageLoader = new ImageLoader(context);

        // 意见反馈
        linear_unlogin_yijian = (LinearLayout) v.findViewById(R.id.linear_unlogin_yijian);
        linear_unlogin_yijian.setOnClickListener(this);
        // 雇佣服务
        linear_guyongfuwu = (LinearLayout) v.findViewById(R.id.linear_guyongfuwu);
        linear_guyongfuwu.setOnClickListener(this);
        // 登录的layout
        linear_login_layout = (LinearLayout) v.findViewById(R.id.linear_login_layout);
        // 未登录的layout
        linear_unlogin_layout = (LinearLayout) v.findViewById(R.id.linear_unlogin_layout);

        // 我的人气layout
        linear_Mypopularity = (LinearLayout) v.findViewById(R.id.linear_Mypopularity);
        linear_Mypopularity.setOnClickListener(this);
        // 系统派单
        linear_systemPaidan = (LinearLayout) v.findViewById(R.id.linear_systemPaidan);
        linear_systemPaidan.setOnClickListener(this);
        // 网络头像
        roundImage_network = (RoundImageView) v.findViewById(R.id.roundImage_network);
        roundImage_network.setOnClickListener(this);
        // 用户名
        tv_userName = (TextView) v.findViewById(R.id.tv_userName);
        // 注销
        bt_cancel = (TextView) v.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(this);
        bt_cancel.setOnTouchListener(new MyOnTouchListener_BC(context, bt_cancel));// 触摸效果
        // 跳个人信息详情
        linear_personinfo = (LinearLayout) v.findViewById(R.id.linear_personinfo);
        linear_personinfo.setOnClickListener(this);
        // 余额
        tv_balance = (TextView) v.findViewById(R.id.tv_balance);
        tv_balance.setOnClickListener(this);
        // 提现
        tv_withdrawal = (TextView) v.findViewById(R.id.tv_withdrawal);
        tv_withdrawal.setOnClickListener(this);
        // 意见反馈
        linear_opinion_visible = (LinearLayout) v.findViewById(R.id.linear_opinion_visible);
        linear_opinion_visible.setOnClickListener(this);
        // 我的哈豹
        linear_myhabao = (LinearLayout) v.findViewById(R.id.linear_myhabao);
        linear_myhabao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case opens one activity, except bt_cancel, which asks for confirmation before
            // logging out.
            case R.id.img_infoCenter:
                Intent intent_infocenter = new Intent(getActivity(), Activity_infomation_center.class);
                startActivity(intent_infocenter);
                break;
            // The logged-in and logged-out feedback entries open the same activity.
            case R.id.linear_unlogin_yijian:
            case R.id.linear_opinion_visible:
                Intent intent_opinient = new Intent(context, Activity_opinion.class);
                startActivity(intent_opinient);
                break;
            case R.id.linear_guyongfuwu:
                Intent intent_guyongfuwu = new Intent(context, Activity_ReceivedEmploymentService.class);
                startActivity(intent_guyongfuwu);
                break;
            case R.id.linear_systemPaidan:
                Intent intent_paidan = new Intent(context, Activity_systemPaidan.class);
                startActivity(intent_paidan);
                break;
            case R.id.linear_Mypopularity:
                Intent intent_mypopularity = new Intent(context, Activity_my_MParticipateP.class);
                startActivity(intent_mypopularity);
                break;
            case R.id.linear_myhabao:
                Intent intent_myhabao = new Intent(context, Activity_myHabao.class);
                // Passes the cached user JSON, which is an empty string if info has not loaded
                // yet.
                intent_myhabao.putExtra("info", sb_userInfo.toString());
                startActivity(intent_myhabao);
                break;
            case R.id.bt_cancel:
                ab = new AlertDialog.Builder(context);
                ab.setTitle("提示");
                ab.setMessage("确定注销吗！");
                ab.setNegativeButton("取消", null);
                ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // sharedP is still null if the page never became visible after its view
                        // was built, so it is loaded here.
                        if (sharedP == null)
                            sharedP = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedP.edit();
                        // In SharedPreferences, putString with a null value removes the key, so
                        // later getString calls return their null default.
                        editor.putString("name", null);
                        editor.putString("appkey", null);
                        editor.putString("pwd", null);
                        // commit writes synchronously, so the next setUserVisibleHint call already
                        // sees the cleared keys.
                        editor.commit();
                        linear_login_layout.setVisibility(View.GONE);
                        linear_unlogin_layout.setVisibility(View.VISIBLE);
                        // Emptying the buffer makes the next logged-in visit fetch the user info
                        // again.
                        sb_userInfo.delete(0, sb_userInfo.length());
                        roundImage_network.setImageResource(R.drawable.mypage_defaultheadimg);
                        tv_userName.setText("");
                        Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
                        // Sends 1001 to Fragment_Store so it can react to the logout. Its handler
                        // is null-checked because that fragment may not have created one.
                        Message message = Message.obtain();
                        message.what = 1001;
                        if(Fragment_Store.handler != null)
                            Fragment_Store.handler.sendMessage(message);
                    }
                });
                ab.create().show();
                break;
            case R.id.linear_personinfo:
                Intent intent_personInfo = new Intent(context, Activity_PersonInfo_layout.class);
                intent_personInfo.putExtra("info", sb_userInfo.toString());
                startActivity(intent_personInfo);
                break;
            case R.id.roundImage_network:
                // Tapping the avatar opens the edit screen without the "info" extra, unlike the
                // personal info entry above.
                Intent intent_personInfo_edit = new Intent(context, Activity_personInfo.class);
                startActivity(intent_personInfo_edit);
                break;
            case R.id.tv_balance:
                Intent intent_balance = new Intent(context, Activity_balance.class);
                intent_balance.putExtra("info", sb_userInfo.toString());
                startActivity(intent_balance);
                break;
            case R.id.tv_withdrawal:
                Intent intent_withdrawal = new Intent(context, Activity_Withdrawal.class);
                intent_withdrawal.putExtra("info", sb_userInfo.toString());
                startActivity(intent_withdrawal);
                break;

        }
    }

}
