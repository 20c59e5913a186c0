/*
 * A MyAsyncTask_post whose constructor arguments pass through unchanged; its only difference is
 * the message code 1001.
 */
package www.youke.utils;

import android.content.Context;
import android.os.Handler;

/**
 * 通过post提交（登录、获取验证码），与MyAsyncTask_post相同，what码为1001
 * arg1为errcode，obj为返回的JSONObject；连接失败时不发送
 */
public class MyAsyncTask_register extends MyAsyncTask_post {

	public MyAsyncTask_register(Context context, String property, Handler handler) {
		super(context, property, handler);
		what = 1001;
	}
}
