/*
 * Shows one tab of a paged task list in a pull-to-refresh list, picking the query from the title
 * given to newInstance. onCreateView reads the saved name and appkey, then sets up the handler,
 * list and adapter. It builds a base URL ending in "page=" and starts the first request at once
 * through MyAsyncTask_get, so every creation of the view fetches again, whether or not the tab is
 * showing. The handler parses a 1010 reply into list and updates page and total. Pull down
 * refetches the base URL, and pull up requests page + 1 or, once no page is left, posts 1011 to
 * stop the spinner.
 */
package www.youke.utils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.activity.Activity_hongrenweibo_detail;
import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_hongrenweibo;
import www.youke.bean.Bean_hongrenWeibo;

public class VpSimpleFragment_HongrenWeibo2 extends Fragment {


    public static final String BUNDLE_TITLE = "title";
    /**
     * Stays "DefaultValue" without arguments; such a title matches no branch, so no first request
     * is sent and sb_property stays empty.
     */
    private String mTitle = "DefaultValue";
    private SharedPreferences sharedP;
    /**
     * Private preferences file read for the "name" and "appkey" values placed in every request
     * URL.
     */
    private String SHAREDNAME = "SaveUserNamePwd";
    private Handler handler;
    private PullToRefreshListView listview;
    private Adapter_hongrenweibo adapter ;
    private List<Bean_hongrenWeibo> list;
    /**
     * Holds the base URL ending in "page="; the refresh listeners read it after onCreateView
     * returns.
     */
    private StringBuffer sb_property = new StringBuffer();


    /**
     * Starts at 0 with total also 0, so a pull up before any reply finds page >= total and only
     * posts 1011.
     */
    private int page;
    private int total;
    private TextView tv_NoData;
    private int tag_page;
    private String str_name;
    private String str_appkey;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keys that were never saved come back as null and are passed to Interface.encode
        // unchanged.
        sharedP=getActivity().getSharedPreferences(SHAREDNAME,getActivity().MODE_PRIVATE);
        str_name=sharedP.getString("name",null);
        str_appkey=sharedP.getString("appkey",null);

        Bundle bundle = getArguments();
        if (bundle != null){
            mTitle = bundle.getString(BUNDLE_TITLE);
        }

       // Built on the thread running onCreateView, so replies are handled there and can touch the
       // adapter and views.
       handler=new Handler(){
           @Override
           public void handleMessage(Message msg) {
               super.handleMessage(msg);
               // The reply text arrives in msg.obj; page and total are overwritten before errcode
               // is checked, even for a failing reply.
               if(msg.what==1010){
                   try {
                       if (msg.obj != null) {
                           JSONObject jsonObject = new JSONObject(msg.obj.toString());
                           int errcode = jsonObject.getInt("errcode");
                           page = jsonObject.getInt("page");
                           total = jsonObject.getInt("total");
                           if (errcode == 0) {
                               // A reply for page 0 or 1 drops the old rows, while later pages are
                               // added after them; for example, 20 rows plus a page 2 reply of 5
                               // rows gives 25.
                               if(page==0||page==1){
                                   list.clear();
                               }
                               list.addAll(JSON.parseArray(jsonObject.getString("data"), Bean_hongrenWeibo.class));
                               // tv_NoData is shown only when the list is still empty after the
                               // reply has been merged.
                               if(list.size()==0){
                                   tv_NoData.setVisibility(View.VISIBLE);
                               }else{
                                   tv_NoData.setVisibility(View.GONE);
                               }
                               adapter.notifyDataSetChanged();
                           } else {
                               Toast.makeText(getActivity(), "加载数据失败", Toast.LENGTH_SHORT).show();
                               Log.i("TAG", "状态码" + errcode);
                           }

                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
                   // Runs for every 1010 message, including a null obj, so a pull gesture never
                   // stays spinning.
                   listview.onRefreshComplete();
               }else if(msg.what==1011){
                   listview.onRefreshComplete();
                   Toast.makeText(getActivity(), "数据加载完成", Toast.LENGTH_SHORT).show();
               }
           }
       };

        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myparticipateinprice,null);
        tv_NoData = (TextView) view.findViewById(R.id.tv_NoData);
        listview = (PullToRefreshListView) view.findViewById(android.R.id.list);
        // BOTH lets the user pull down to reload and pull up to load the following page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        list=new ArrayList<Bean_hongrenWeibo>();
        adapter = new Adapter_hongrenweibo(getActivity(),list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent_hongrenweibo = new Intent(getActivity(), Activity_hongrenweibo_detail.class);
                // position - 1 is used as the list index, so the row at position 1 opens list
                // element 0.
                intent_hongrenweibo.putExtra("taskid", list.get(position-1).getTaskid());
                startActivity(intent_hongrenweibo);

            }
        });


        // sb_property survives view recreation, so it is emptied first to keep the URL from being
        // appended twice.
        sb_property.delete(0, sb_property.length());

        if(("全部").equals(mTitle)){
            sb_property.append("https://www.taskhost.example/wiki_ts/task_weibo.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=0&page=");
            // The first request starts inside each branch, right after the URL is built, so the
            // handler must already exist at this point.
            new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
        }else if(("可执行").equals(mTitle)){
            sb_property.append("https://www.taskhost.example/wiki_ts/task_weibo.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=7&page=");
            new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
        }else if(("待执行").equals(mTitle)){
            sb_property.append("https://www.taskhost.example/wiki_ts/task_weibo.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=8&page=");
            new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
        }else if(("已派单").equals(mTitle)){
            sb_property.append("https://www.taskhost.example/wiki_ts/task_weibo.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=1&page=");
            new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
        }else if(("已完成").equals(mTitle)){
            sb_property.append("https://www.taskhost.example/wiki_ts/task_weibo.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=2&page=");
            new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
        }else if(("拒单").equals(mTitle)){
            sb_property.append("https://www.taskhost.example/wiki_ts/task_weibo.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=3&page=");
            new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
        }else if(("流单").equals(mTitle)){
            sb_property.append("https://www.taskhost.example/wiki_ts/task_weibo.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=4&page=");
            new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
        }else if(("不合格").equals(mTitle)){
            sb_property.append("https://www.taskhost.example/wiki_ts/task_weibo.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=5&page=");
            new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
        }else if(("已取消").equals(mTitle)){
            sb_property.append("https://www.taskhost.example/wiki_ts/task_weibo.asp?uid="+Interface.encode(str_name)+"&appkey="+Interface.encode(str_appkey)+"&ty=6&page=");
            new MyAsyncTask_get(getActivity(),handler).execute(sb_property.toString());
        }


        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down sends the base URL with nothing after "page="; the reply replaces rows
                // when it reports page 0 or 1.
                new MyAsyncTask_get_1(getActivity(),handler).execute(sb_property.toString());

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, page 4 with total 4 posts 1011, and page 1 with total 4 requests
                // the base URL followed by 2.
                if(page>=total){
                    Message msg=Message.obtain();
                    msg.what=1011;
                    handler.sendMessage(msg);
                }else{
                    new MyAsyncTask_get_1(getActivity(),handler).execute(sb_property.toString()+(page+1));
                }
            }
        });
        return view;
    }

    public static VpSimpleFragment_HongrenWeibo2 newInstance(String title){
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        VpSimpleFragment_HongrenWeibo2 fragment = new VpSimpleFragment_HongrenWeibo2();
        fragment.setArguments(bundle);
        return fragment;
    }
}
