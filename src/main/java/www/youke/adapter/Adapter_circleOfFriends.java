/*
 * Shows Bean_circleOfFriends orders as rows of order id, price, start time, title, account id and
 * a status label, reusing row views through MyHolder. Two buttons per row lead onward.
 * tv_operation opens Activity_CircleOfFriends_Operation and tv_jiaogao opens
 * Activity_circleOfFriends_CheckAll. Each passes the order's gaojian_id extra, so the started
 * activity can find the order.
 */
package www.youke.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.activity.Activity_CircleOfFriends_Operation;
import com.example.activity.Activity_circleOfFriends_CheckAll;
import com.example.sandahanetpushinghands.R;

import java.util.List;

import www.youke.bean.Bean_circleOfFriends;

public class Adapter_circleOfFriends extends BaseAdapter {
    private Context context;
    private List<Bean_circleOfFriends> list;

    public Adapter_circleOfFriends(Context context, List<Bean_circleOfFriends> list) {
        this.context = context;
        this.list = list;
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
        // The position is kept in a final local for use inside the operation button's listener.
        final int tag = position;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_circleoffriends, null);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
            holder.tv_weixin_id = (TextView) convertView.findViewById(R.id.tv_weixin_id);
            holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
            holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
            holder.tv_jiaogao = (TextView) convertView.findViewById(R.id.tv_jiaogao);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Every field and listener below is rewritten on each bind, so a recycled row shows only
        // the current entry.
        final Bean_circleOfFriends bw = list.get(position);
        if (bw != null) {
            holder.tv_id.setText("订单号:" + bw.getGaojian_id());
            holder.tv_jiage.setText("￥" + bw.getJiage());
            holder.tv_starttime.setText(bw.getStarttime());
            holder.tv_title.setText(bw.getTitle());
            // Concatenating "" yields a String, which keeps setText from reading a numeric id as a
            // resource id.
            holder.tv_weixin_id.setText(bw.getWeixin_id() + "");
            int zhuangtai = bw.getZhuangtai();
            // Codes -1 to 5 select the cancelled, not dispatched, dispatched, done, rejected,
            // lapsed and unqualified labels.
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
            }
            // The entry is fetched by position only when the button is clicked, so it reflects the
            // list at that moment rather than at bind time.
            holder.tv_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_operation = new Intent(context, Activity_CircleOfFriends_Operation.class);
                    intent_operation.putExtra("gaojian_id", list.get(tag).getGaojian_id());
                    context.startActivity(intent_operation);
                }
            });
            // Captures bw directly, so the extra is the id shown in this row when it was bound.
            holder.tv_jiaogao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_checkall = new Intent(context, Activity_circleOfFriends_CheckAll.class);
                    intent_checkall.putExtra("gaojian_id", bw.getGaojian_id());
                    context.startActivity(intent_checkall);
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the eight row views found once at inflation and reused through the view tag.
     */
    class MyHolder {
        private TextView tv_jiage;
        private TextView tv_operation;//操作
        private TextView tv_jiaogao;//交稿
        private TextView tv_weixin_id;
        private TextView tv_id;//稿ID
        private TextView tv_zhuangtai;
        private TextView tv_title;
        private TextView tv_starttime;//创建时间
    }
}
