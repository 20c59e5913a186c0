/*
 * A paged list of records for one task, shown in one of five tabs chosen by page_tag, with
 * page_tag minus one sent as the ty query value. The fragment builds a request URL in onCreateView
 * and starts the first load when it becomes visible. After that it fetches more pages when the
 * tab's broadcast actions arrive. Every network reply comes back through the private handler,
 * which fills the shared list, refreshes the adapter, resizes the ListView to fit all its rows and
 * reports the measured height to handler_detail as message 100011. page and total carry the paging
 * state between the handler and the broadcast receivers, and all of that runs on the handler's
 * thread.
 */
package www.youke.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.activity.Activity_detail_xuanshang_detail;
import com.example.sandahanetpushinghands.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.youke.adapter.Adapter_detail_xuanshang;
import www.youke.bean.Bean_detail_xuanshang_require;
import www.youke.utils.MyAsyncTask_get_1;
import www.youke.utils.MyAsyncTask_listing_xuanshang2;
import www.youke.utils.MyListView;
import www.youke.utils.Interface;

/**
 * Fragment with a custom constructor; the tab index, task id, weibo type, moshi and the outer
 * handler are passed in directly rather than through arguments.
 */
public class Fragment_detail_xuanshang_require extends Fragment {
    /**
     * Tab index 1 to 5; it picks both the ty value in the URL and which pair of broadcast actions
     * this instance listens to.
     */
    private int page_tag;

    private Context context;
    private TextView tv_NoData;
    private MyListView plv_xuanshang;
    /**
     * Created in onCreateView, so it is null before the view exists; setUserVisibleHint checks
     * this before the first load.
     */
    private List<Bean_detail_xuanshang_require> list;
    private Adapter_detail_xuanshang adapter;

    private String SHAREDNAME = "SaveUserNamePwd";
    private SharedPreferences sharedP;
    private String str_name;
    private String str_appkey;

    /**
     * Holds the request URL ending in "&page=", so a page number can be appended directly; it
     * stays empty for page_tag values outside 1 to 5.
     */
    private StringBuffer sb_requestUrl = new StringBuffer();
    private int taskid;
    private int weibo_type;
    private int moshi;
    private Handler handler_detail;
    /**
     * -1 means nothing has loaded yet and triggers the first load; afterwards page and total come
     * from each reply and decide whether a load-more broadcast fetches another page.
     */
    private int page = -1,total;
    private Handler handler;

    /**
     * The handler is created here, so it binds to the Looper of the thread that constructs the
     * fragment, and every reply is handled there.
     */
    public Fragment_detail_xuanshang_require(int page_tag, Context context, int taskid, int weibo_type, int moshi, Handler handler_detail) {
        this.page_tag = page_tag;
        this.context = context;
        this.taskid = taskid;
        this.weibo_type = weibo_type;
        this.moshi = moshi;
        this.handler_detail = handler_detail;
        // A missing "name" or "appkey" preference leaves the field null, and it is encoded into
        // the URL as is.
        sharedP= context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        str_name = sharedP.getString("name", null);
        str_appkey = sharedP.getString("appkey", null);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Reply from a paged request, a JSON object with page, total and a data array
                    // of beans.
                    case 1010:
                        if (msg.obj != null) {
                            try {
                                JSONObject object = new JSONObject(msg.obj.toString());
                                page = object.getInt("page");
                                total = object.getInt("total");
                                // Page 0 or 1 counts as a fresh load and replaces the list, while
                                // later pages are appended; for example, a top refresh that
                                // returns page 1 clears the old rows, and page 3 adds to them.
                                if (page == 0||page==1) {
                                    list.clear();
                                }
                                list.addAll(JSON.parseArray(object.getString("data") , Bean_detail_xuanshang_require.class));
                                adapter.notifyDataSetChanged();
                                // The list is first stretched to the full height of its rows and
                                // then measured unconstrained, so the height sent out covers every
                                // row.
                                setListViewHeightBasedOnChildren(plv_xuanshang);
                                int w = View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED);
                                int h = View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED);
                                plv_xuanshang.measure(w, h);
                                all_height = plv_xuanshang.getMeasuredHeight();
                                Message messge = Message.obtain();
                                messge.what = 100011;
                                // A zero height is sent as 100 so the outer container never gets a
                                // zero height; a non-zero height such as 640 is passed through
                                // unchanged.
                                if (all_height == 0) {
                                    messge.arg1 = all_height+100;
                                }else{
                                    messge.arg1 = all_height;
                                }
                                // handler_detail receives the height as arg1 of message 100011.
                                handler_detail.sendMessage(messge);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Paging state arrives in arg1 (page) and arg2 (total) instead of in JSON; the
                    // list is only redrawn here, and the empty-list text shows when no rows are
                    // present.
                    case 1001:
                        page = msg.arg1;
                        total = msg.arg2;
                        if (list.size() == 0) {
                            tv_NoData.setVisibility(View.VISIBLE);
                        } else {
                            tv_NoData.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(plv_xuanshang);
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        plv_xuanshang.measure(w, h);
                        plv_xuanshang.getMeasuredWidth();
                        all_height = plv_xuanshang.getMeasuredHeight();
                        Message messge = Message.obtain();
                        messge.what = 100011;
                        if (all_height == 0) {
                            messge.arg1 = all_height+100;
                        }else{
                            messge.arg1 = all_height;
                        }
                        handler_detail.sendMessage(messge);
                        break;
                    // No more pages: after the toast, 100100 is forwarded to handler_detail so the
                    // outer screen also learns that loading has finished.
                    case 100100:
                        Toast.makeText(context, "数据加载完成", Toast.LENGTH_SHORT).show();
                        Message mesg = Message.obtain();
                        mesg.what = 100100;
                        handler_detail.sendMessage(mesg);
                        break;
                    // Only a toast is shown, and page keeps any value a receiver already advanced
                    // it to.
                    case 1003:
                        Toast.makeText(context, "数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }

            }
        };
    }


    /**
     * Called by the pager each time the tab's visibility changes; it also runs once from
     * onCreateView, because the first tab can become visible before its view and list exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//fragment显示
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//完全可见
            // The receiver is registered only once per instance, so the extra call from
            // onCreateView does not register it twice; onDestroy clears it again.
            if (br == null) {
                // Tab 1 listens to the unsuffixed actions, and tabs 2 to 5 listen to the same
                // action names with the tab digit appended.
                if (page_tag == 1) {
                    br = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context receiverContext, Intent intent) {
                            if ("activity.xuanshang.detail_end".equals(intent.getAction())) {
                                // Load more: when page has reached total, the handler reports that
                                // everything is loaded; otherwise the next page is requested, so
                                // page 2 of total 3 becomes a request ending in "&page=3", and the
                                // next broadcast then stops.
                                if (page >= total) {
                                    Message message1 = Message.obtain();
                                    message1.what = 100100;
                                    handler.sendMessage(message1);
                                } else {
                                    // page is advanced before the request runs, and the reply's
                                    // own page value later overwrites it in the handler.
                                    page = page + 1;
                                    MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context, handler);
                                    get_1.execute(sb_requestUrl.toString() + page);
                                }
                            } else if ("activity.xuanshang.detail_TOP".equals(intent.getAction()))  {
                                // Top refresh: the URL is sent with nothing after "&page=", and
                                // the reply's page value decides in the handler whether the list
                                // is replaced.
                                MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context,handler);
                                get_1.execute(sb_requestUrl.toString());
                            }
                        }
                    };
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("activity.xuanshang.detail_end");
                    intentFilter.addAction("activity.xuanshang.detail_TOP");
                    context.registerReceiver(br, intentFilter);
                } else if (page_tag == 2) {
                    br = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context receiverContext, Intent intent) {
                            if ("activity.xuanshang.detail_end2".equals(intent.getAction())) {
                                if (page >= total) {
                                    Message message1 = Message.obtain();
                                    message1.what = 100100;
                                    handler.sendMessage(message1);
                                } else {
                                    page = page + 1;
                                    MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context, handler);
                                    get_1.execute(sb_requestUrl.toString() + page);
                                }
                            } else if ("activity.xuanshang.detail_TOP2".equals(intent.getAction()))  {
                                MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context,handler);
                                get_1.execute(sb_requestUrl.toString());
                            }
                        }
                    };
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("activity.xuanshang.detail_end2");
                    intentFilter.addAction("activity.xuanshang.detail_TOP2");
                    context.registerReceiver(br, intentFilter);
                } else if (page_tag == 3) {
                    br = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context receiverContext, Intent intent) {
                            if ("activity.xuanshang.detail_end3".equals(intent.getAction())) {
                                if (page >= total) {
                                    Message message1 = Message.obtain();
                                    message1.what = 100100;
                                    handler.sendMessage(message1);
                                } else {
                                    page = page + 1;
                                    MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context, handler);
                                    get_1.execute(sb_requestUrl.toString() + page);
                                }
                            } else if ("activity.xuanshang.detail_TOP3".equals(intent.getAction()))  {
                                MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context,handler);
                                get_1.execute(sb_requestUrl.toString());
                            }
                        }
                    };
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("activity.xuanshang.detail_end3") ;
                    intentFilter.addAction("activity.xuanshang.detail_TOP3") ;
                    context.registerReceiver(br, intentFilter);
                } else if (page_tag == 4) {
                    br = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context receiverContext, Intent intent) {
                            if ("activity.xuanshang.detail_end4".equals(intent.getAction())) {
                                if (page >= total) {
                                    Message message1 = Message.obtain();
                                    message1.what = 100100;
                                    handler.sendMessage(message1);
                                } else {
                                    page = page + 1;
                                    MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context, handler);
                                    get_1.execute(sb_requestUrl.toString() + page);
                                }
                            } else if ("activity.xuanshang.detail_TOP4".equals(intent.getAction()))  {
                                MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context,handler);
                                get_1.execute(sb_requestUrl.toString());
                            }
                        }
                    };
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("activity.xuanshang.detail_end4") ;
                    intentFilter.addAction("activity.xuanshang.detail_TOP4") ;
                    context.registerReceiver(br, intentFilter);
                } else if (page_tag == 5) {
                    br = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context receiverContext, Intent intent) {
                            if ("activity.xuanshang.detail_end5".equals(intent.getAction())) {
                                if (page >= total) {
                                    Message message1 = Message.obtain();
                                    message1.what = 100100;
                                    handler.sendMessage(message1);
                                } else {
                                    page = page + 1;
                                    MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context, handler);
                                    get_1.execute(sb_requestUrl.toString() + page);
                                }
                            } else if ("activity.xuanshang.detail_TOP5".equals(intent.getAction()))  {
                                MyAsyncTask_get_1 get_1 = new MyAsyncTask_get_1(context,handler);
                                get_1.execute(sb_requestUrl.toString());
                            }
                        }
                    };
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("activity.xuanshang.detail_end5") ;
                    intentFilter.addAction("activity.xuanshang.detail_TOP5") ;
                    context.registerReceiver(br, intentFilter);
                }
            }
            // Only the first visible call after creation loads data, and only once the list
            // exists; later calls just report the last height again, 100 if it is still 0.
            if (page == -1 && list != null) {
                // The listing task receives the list and the handler; handler case 1001 then reads
                // page and total from the message's arg1 and arg2.
                MyAsyncTask_listing_xuanshang2 async = new MyAsyncTask_listing_xuanshang2(context, null, list,2, handler);
                async.execute(sb_requestUrl.toString());
            } else {
                Message messge = Message.obtain();
                messge.what = 100011;
                if (all_height == 0) {
                    messge.arg1 = 100;
                }else{
                    messge.arg1 = all_height;
                }
                handler_detail.sendMessage(messge);
            }

        }
    }

    /**
     * Set only while visible and registered on the context passed to the constructor, not on the
     * fragment's own host.
     */
    private BroadcastReceiver br;
    /**
     * Last measured height of the fully expanded ListView, reused when the tab becomes visible
     * again without a new load.
     */
    private int all_height;

    @Override
    public void onDestroy() {
        // Unregisters from the same context used to register, then nulls the field so a later
        // visibility call could register again.
        if (br != null) {
            context.unregisterReceiver(br);
            br = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so its root layout parameters are not taken from
        // the container.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_detail_xuanshang, null);
        tv_NoData = (TextView) view.findViewById(R.id.tv_NoData);
        plv_xuanshang = (MyListView) view.findViewById(R.id.plv_xuanshang);
        // A new list and adapter are made each time the view is created, and the click listener
        // and the handler both work on this same list.
        list = new ArrayList<>();
        adapter = new Adapter_detail_xuanshang(list, context, moshi);
        plv_xuanshang.setAdapter(adapter);
        // Opens the detail screen for the tapped row, passing the bean's toString() text together
        // with the task id, weibo type and moshi.
        plv_xuanshang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_detail = new Intent(context, Activity_detail_xuanshang_detail.class);
                intent_detail.putExtra("object", list.get(position).toString());
                intent_detail.putExtra("weibo_type", weibo_type);
                intent_detail.putExtra("moshi", moshi);
                intent_detail.putExtra("tid", taskid);
                startActivity(intent_detail);
            }
        });
        // Clears and rebuilds the URL for this tab with the user name and app key encoded by
        // Interface.encode, and sets ty to page_tag minus one, so tab 3 asks for ty=2.
        switch (page_tag) {
            case 1:
                sb_requestUrl.delete(0, sb_requestUrl.length());
                sb_requestUrl.append("https://www.taskhost.example/wiki_ts/task_detail_xuanshang.asp" + "?uid=" + Interface.encode(str_name) +"&appkey="+Interface.encode(str_appkey)+ "&taskid=" + taskid + "&ty="+0+"&page=");
                Log.i("TAG", "访问接口viewpager1" + " taskid=" + taskid + "&ty=" + 0);
                break;
            case 2:
                sb_requestUrl.delete(0, sb_requestUrl.length());
                sb_requestUrl.append("https://www.taskhost.example/wiki_ts/task_detail_xuanshang.asp" + "?uid=" + Interface.encode(str_name) +"&appkey="+Interface.encode(str_appkey)+ "&taskid=" + taskid + "&ty="+1+"&page=");
                break;
            case 3:
                sb_requestUrl.delete(0, sb_requestUrl.length());
                sb_requestUrl.append("https://www.taskhost.example/wiki_ts/task_detail_xuanshang.asp" + "?uid=" + Interface.encode(str_name) +"&appkey="+Interface.encode(str_appkey)+ "&taskid=" + taskid + "&ty="+2+"&page=");
                break;
            case 4:
                sb_requestUrl.delete(0, sb_requestUrl.length());
                sb_requestUrl.append("https://www.taskhost.example/wiki_ts/task_detail_xuanshang.asp" + "?uid=" + Interface.encode(str_name) +"&appkey="+Interface.encode(str_appkey)+ "&taskid=" + taskid + "&ty="+3+"&page=");
                break;
            case 5:
                sb_requestUrl.delete(0, sb_requestUrl.length());
                sb_requestUrl.append("https://www.taskhost.example/wiki_ts/task_detail_xuanshang.asp" + "?uid=" + Interface.encode(str_name) +"&appkey="+Interface.encode(str_appkey)+ "&taskid=" + taskid + "&ty="+4+"&page=");
                break;

        }
        // 第一页的setUserVisibleHint(true)先于onCreateView，视图建好后再加载
        if (getUserVisibleHint()) {
            // Repeats the visibility work now that list and adapter exist, because the earlier
            // call skipped loading while list was null.
            setUserVisibleHint(true);
        }
        return view;
    }

    /**
     * Forces the ListView to be as tall as all its rows, so it can sit inside a scrolling parent,
     * and the measured height then reflects every row.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built from scratch with a null convertView and measured with unspecified
        // width and height, so rows whose height depends on width can measure differently than on
        // screen.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The total adds one divider between each pair of rows; for example, three rows of 80 px
        // with a 2 px divider give 240 + 2 × 2 = 244 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
        // The cast above needs the parent to supply MarginLayoutParams, and a 10 px margin on
        // every side is applied together with the new height.
        listView.setLayoutParams(params);
    }
}
