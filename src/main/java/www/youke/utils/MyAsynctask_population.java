/*
 * Posts &-separated key=value pairs in the background and reports the errcode from the JSON reply
 * to a Handler as message 1001. execute takes the URL, and doInBackground calls post and reduces
 * the reply to an Integer. Back on the UI thread, onPostExecute dismisses the progress dialog
 * shown by onPreExecute, then either messages the Handler or shows a failure toast. The Integer
 * carries three outcomes: null for no reply, -1 for an unreadable reply, and otherwise the
 * server's errcode.
 */
package www.youke.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Posts the given properties and passes the returned errcode to the handler
 * 
 */
public class MyAsynctask_population extends AsyncTask<String, Void, Integer> {
	private Context context;
	private String property;
	private ProgressDialog dialog;
	private Handler handler;
	public MyAsynctask_population(Context context, String property,Handler handler) {
		super();
		this.context = context;
		this.property = property;
		this.handler = handler;
	}
	@Override
	protected void onPreExecute(){
		super.onPreExecute();
		dialog = new ProgressDialog(context);
		dialog.setTitle("提示");
		dialog.setMessage("正在加载...");
		dialog.show();
	}
	@Override
	protected Integer doInBackground(String... str_url) {
		String str_jsonResult = post(str_url[0], property);
		if (str_jsonResult == null) {
			// 连接失败，交给onPostExecute提示
			return null;
		}
		// -1 remains when the reply is not JSON or lacks a numeric errcode, so the Handler
		// receives arg1 = -1 rather than the user seeing a toast.
		int errorCode = -1;
		try {
			JSONObject obj_jsonResult = new JSONObject(str_jsonResult);
			errorCode = obj_jsonResult.getInt("errcode");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorCode;
	}
	@Override
	protected void onPostExecute(Integer errorCode) {
		super.onPostExecute(errorCode);
		// Dismissing before the branch closes the dialog on both paths.
		dialog.dismiss();
		if(errorCode != null){
			Message msg = new Message();
			msg.what = 1001;
			// Only the code is sent; msg.obj stays null, unlike MyAsyncTask_post, which also
			// attaches the JSONObject.
			msg.arg1 = errorCode;
			handler.sendMessage(msg);
		}else{
			Toast.makeText(context, "连接失败",Toast.LENGTH_SHORT).show();
		}

		
	}
	
	
	/**
	 * 通过post提交
	 * 
	 * @param url_string
	 *            提交的地址
	 * @param property
	 *            提交的内容，多个键值对以&分隔开
	 * @return 提交获取网页的内容
	 * */
	public String post(String url_string, String property) {
		String str_context = null;
		List<NameValuePair> list_property = new ArrayList<NameValuePair>();
		// 将property按照＂＆＂分开
		if (property != null && !"".equals(property)) {
			String[] str_property = property.split("&");
			for (int i = 0; i < str_property.length; i++) {
				if (str_property[i] != null && !"".equals(str_property[i])) {
					// "k=v" gives (k, v), while "k" or "k=" gives (k, ""), and a piece containing
					// two '=' signs is skipped.
					String[] str_property_value = str_property[i].split("=");
					if (str_property_value.length == 2) {
						list_property.add(new BasicNameValuePair(
								str_property_value[0], str_property_value[1]));
					} else if (str_property_value.length == 1) {
						list_property.add(new BasicNameValuePair(
								str_property_value[0], ""));
					}
				}
			}
		}
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// 设置连接超时和Socket超时
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
			HttpPost httpPost = new HttpPost(url_string);
			
			httpPost.setEntity(new UrlEncodedFormEntity(list_property, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			// The body is read into a string before consumeContent releases the entity's stream.
			str_context = EntityUtils.toString(entity);
			if (entity != null) {
				entity.consumeContent();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {

			e.printStackTrace();
		} catch (ParseException e) {

			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		// doInBackground treats this null as a connection failure.
		return str_context;
	}

}
