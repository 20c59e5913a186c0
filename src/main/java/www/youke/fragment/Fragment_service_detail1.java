/*
 * Service detail fragment that shows the service's HTML description in a WebView. onCreateView
 * inflates the layout, finds the WebView, then starts MyASyncTask_Edit_show for this service id.
 * The handler built in the constructor waits for message 1010 with JSON text in obj and loads that
 * JSON's content field as HTML.
 */
package www.youke.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.example.sandahanetpushinghands.R;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.utils.MyASyncTask_Edit_show;

/**
 * 服务详情：服务的描述(content，HTML)
 */
public class Fragment_service_detail1 extends Fragment{

	private Context context;
	private int fuwu_id;
	private WebView wv_content;
	private Handler handler;
	public Fragment_service_detail1(Context context,int fuwu_id) {
		this.context=context;
		this.fuwu_id=fuwu_id;
		handler=new Handler(){
			public void handleMessage(Message msg) {
				// Empty text is ignored; a parse error or a missing content key only prints the
				// stack trace.
				if(msg.what==1010&&!"".equals(msg.obj.toString())){
					try {
						JSONObject obj=new JSONObject(msg.obj.toString());
						// No base URL or history URL; the content is loaded as utf-8 text/html.
						wv_content.loadDataWithBaseURL(null, obj.getString("content"), "text/html", "utf-8", null);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view=LayoutInflater.from(context).inflate(R.layout.fragment_service_detail1, null);
		wv_content=(WebView) view.findViewById(R.id.wv_content);
		// The WebView is assigned before the task starts, so the handler can use it when the reply
		// arrives.
		new MyASyncTask_Edit_show(context, handler).execute("https://api.pushhands.example/wiki_ts/guyong_service_detail.asp?fuwu_id="+fuwu_id);
		return view;
	}
}
