/*
 * Lists Bean_Paidan tasks as rows with accept and reject buttons. Each button asks for
 * confirmation in a dialog, then posts uid, appkey and taskid to the server through an async task
 * that is handed this adapter's handler. The user name and appkey come from the SaveUserNamePwd
 * preferences. That handler turns each result code into a toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.sandahanetpushinghands.R;

import java.util.List;

import www.youke.bean.Bean_Paidan;
import www.youke.utils.MyAsyncTask_post;
import www.youke.utils.MyAsyncTask_post2;

/**
 * 接单或拒单成功后，向handler_paidan发送10011消息
 */
public class Adapter_SystemPaidan extends BaseAdapter{
    private Context context;
    private List<Bean_Paidan> list;
    /**
     * May be null; in that case a successful result only shows a toast and nothing is forwarded.
     */
    private Handler handler_paidan;
    private SharedPreferences sharedP;
    private String SHAREDNAME = "SaveUserNamePwd";
    /**
     * Read once in the constructor, so a different login saved later is not seen until a new
     * adapter is built.
     */
    private String str_name;
    private String str_appkey;
    private Handler handler;
    public Adapter_SystemPaidan(Context context, List<Bean_Paidan> list, Handler handler_paidan) {
        this.context = context;
        this.list = list;
        this.handler_paidan = handler_paidan;
        if (null == sharedP) {
            sharedP = context.getSharedPreferences(SHAREDNAME, Context.MODE_PRIVATE);
        }
        str_name = sharedP.getString("name", null);
        str_appkey = sharedP.getString("appkey", null);

        // The no-argument Handler binds to the looper of the constructing thread, so the adapter
        // must be built on a thread with a looper, such as the main thread, for these toasts to
        // run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Per the inline labels, what 1002 is the accept result and 1003 the reject
                // result. arg1 carries the server code.
                switch (msg.what) {
                    case 1002://接单
                        // arg1 0 means success. For accepting, 20014 means the task was not found
                        // and 20015 that it cannot be accepted. Any other code gives no feedback
                        // at all.
                        if (msg.arg1 == 0) {
                            Toast.makeText(context, "接单成功", Toast.LENGTH_SHORT).show();
                            if (handler_paidan!=null){
                                Message message_paidan = Message.obtain();
                                message_paidan.what=10011;
                                handler_paidan.sendMessage(message_paidan);
                            }
                        } else if (msg.arg1 == 20014) {
                            Toast.makeText(context, "找不到相关的任务信息", Toast.LENGTH_SHORT).show();
                        } else if (msg.arg1 == 20015) {
                            Toast.makeText(context, "任务不能接单", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1003://拒单
                        // The reject branch checks only 0 and 20014; other codes pass silently.
                        if (msg.arg1 == 0) {
                            Toast.makeText(context, "您以拒单成功", Toast.LENGTH_SHORT).show();
                            if (handler_paidan!=null){
                                Message message_paidan = Message.obtain();
                                message_paidan.what=10011;
                                handler_paidan.sendMessage(message_paidan);
                            }
                        }else if (msg.arg1 == 20014) {//找不到相关的任务信息
                            Toast.makeText(context, "找不到相关的任务信息", Toast.LENGTH_SHORT).show();
                        }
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
        final MyHolder holder;
        if (convertView==null){
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_systempaidan, null);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
            holder.tv_gaojian = (TextView) convertView.findViewById(R.id.tv_gaojian);
            holder.tv_bid = (TextView) convertView.findViewById(R.id.tv_bid);
            holder.tv_sid = (TextView) convertView.findViewById(R.id.tv_sid);
            holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
            holder.tv_jiedan = (TextView) convertView.findViewById(R.id.tv_jiedan);
            holder.tv_judan = (TextView) convertView.findViewById(R.id.tv_judan);
            convertView.setTag(holder);
        }else{
            holder = (MyHolder) convertView.getTag();
        }
       // Listeners are rebuilt on every bind, so bp always refers to this row's entry even when
       // the view is recycled.
       final Bean_Paidan bp = list.get(position);
        if (bp!=null){
            holder.tv_bid.setText(bp.getBtitle()+"-");
            holder.tv_endtime.setText(bp.getEndtime());
            // A gaojian value of 5 shows as "5个".
            holder.tv_gaojian.setText(bp.getGaojian()+"个");
            holder.tv_id.setText("编号["+bp.getTaskid()+"]");
            holder.tv_jiage.setText("￥"+bp.getJiage());
            holder.tv_sid.setText(bp.getStitle());
            holder.tv_title.setText(bp.getTitle());
            // Rejecting needs confirmation because, as the dialog text says, the task then moves
            // to the grab-order hall.
            holder.tv_judan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(context);
                    ab.setTitle("提示");
                    ab.setMessage("您拒单后，该任务进入抢单大厅！");
                    ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The form body is built by hand, and the values are appended as they
                            // are. For taskid 42 the body ends with "&taskid=42".
                            StringBuffer sb = new StringBuffer();
                            sb.append("uid=").append(str_name).append("&appkey=").append(str_appkey)
                                    .append("&taskid=").append(bp.getTaskid());
                            // Rejecting uses MyAsyncTask_post2 and accepting uses
                            // MyAsyncTask_post. Both get the same body shape and this adapter's
                            // handler.
                            new MyAsyncTask_post2(context, sb.toString(), handler).execute("https://www.taskhall.example/wiki_ts/guyong_judan.asp");
                        }
                    });
                    // A null listener on the negative button just lets the dialog close.
                    ab.setNegativeButton("取消", null);
                    ab.create().show();
                }
            });
            holder.tv_jiedan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder ab = new AlertDialog.Builder(context);
                    ab.setTitle("提示");
                    ab.setMessage("您确定能完成抢单任务吗？");
                    ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("uid=").append(str_name).append("&appkey=").append(str_appkey)
                                    .append("&taskid=").append(bp.getTaskid());
                            new MyAsyncTask_post(context, sb.toString(), handler).execute("https://www.taskhall.example/wiki_ts/guyong_jiedan.asp");
                        }
                    });
                    ab.setNegativeButton("取消", null);
                    ab.create().show();
                }
            });
        }
        return convertView;
    }
    /**
     * Holds the row's nine TextViews; it is created once per inflated row and stored as that row's
     * tag.
     */
    class MyHolder{
        TextView tv_id;

        TextView tv_bid;
        TextView tv_jiage;
        TextView tv_gaojian;
        TextView tv_title;
        TextView tv_sid;
        TextView tv_endtime;
        TextView tv_judan;
        TextView tv_jiedan;
    }
}
