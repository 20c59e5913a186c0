/*
 * Renders Bean_myParticipateInPrice entries as list rows showing id, price, mode, title and
 * status, reusing row views through MyHolder. The list and tag_ty are fixed at construction, and
 * tag_ty decides whether the zhongbiao line appears. Only rows with status 1 show the tv_jiaogao
 * button. That button opens one of two delivery activities depending on the entry's weibo type,
 * and passes the entry id as the taskid extra.
 */
package www.youke.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.activity.Activity_ImmediateDelivery;
import com.example.activity.Activity_ImmediateDelivery2;
import com.example.sandahanetpushinghands.R;

import java.util.List;

import www.youke.bean.Bean_myParticipateInPrice;

public class Adapter_MyPIP_Fragment extends BaseAdapter{
    private Context context;
    private List<Bean_myParticipateInPrice> list;
    /**
     * Only the value 6 changes rendering: it shows the zhongbiao count line, and every other value
     * hides it.
     */
    private int tag_ty;//标记加载不同的fragment
    public Adapter_MyPIP_Fragment(Context context, List<Bean_myParticipateInPrice> list, int tag_ty) {
        this.context = context;
        this.list = list;
        this.tag_ty = tag_ty;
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
        // The position doubles as the id, so ids are not stable once the list changes order or
        // size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // A new row inflates the layout once and caches its seven TextViews in a MyHolder stored as
       // the view tag. A recycled row takes that holder back instead of searching the view tree
       // again.
       final MyHolder holder;
        if (convertView==null){
            holder  = new MyHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mypip_fragment,null);
            holder.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_jiage = (TextView) convertView.findViewById(R.id.tv_jiage);
            holder.tv_moshi = (TextView) convertView.findViewById(R.id.tv_moshi);
            holder.tv_zhongbiao = (TextView) convertView.findViewById(R.id.tv_zhongbiao);
            holder.tv_jiaogao = (TextView) convertView.findViewById(R.id.tv_jiaogao);
            convertView.setTag(holder);
        }else {
            holder = (MyHolder) convertView.getTag();
        }
        final  Bean_myParticipateInPrice bm = list.get(position);
        if (bm!=null){
            holder.tv_id.setText("编号["+bm.getId()+"]");
            holder.tv_jiage.setText("￥"+bm.getJiage());
            // moshi 1, 2 and 3 map to the single-winner, multi-winner and piecework labels.
            int moshi = bm.getMoshi();
            if (moshi==1){
                holder.tv_moshi.setText("单人中标");
            }else if (moshi == 2){
                holder.tv_moshi.setText("多人中标");
            }else if (moshi ==3){
                holder.tv_moshi.setText("计件任务");
            }
            holder.tv_title.setText(bm.getTitle());
            int zhuangtai = bm.getZhuangtai();
            // Status 1 is the only case that shows the tv_jiaogao button and gives it a click
            // action. Statuses 2, 4, 6 and 7 hide the button, so a recycled row never leaves a
            // visible button behind for those states.
            switch (zhuangtai) {
                case 1:
                    holder.tv_zhuangtai.setText("进行中");
                    holder.tv_jiaogao.setVisibility(View.VISIBLE);
                    // A fresh listener is attached on each bind, so the captured bm is this row's
                    // entry and not the one the recycled view showed before.
                    holder.tv_jiaogao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // weibo_type 0 goes to Activity_ImmediateDelivery and any other value
                            // goes to Activity_ImmediateDelivery2. Both receive the same taskid
                            // extra, taken from getId.
                            if (bm.getWeibo_type()==0){
                                Intent intent_immediateDelivert = new Intent(context,Activity_ImmediateDelivery.class);
                                intent_immediateDelivert.putExtra("taskid",bm.getId());
                                context.startActivity(intent_immediateDelivert);
                            }else {
                                Intent intent_immediateD = new Intent(context, Activity_ImmediateDelivery2.class);
                                intent_immediateD.putExtra("taskid",bm.getId());
                                context.startActivity(intent_immediateD);
                            }
                        }
                    });
                    break;
                case 2:
                    holder.tv_zhuangtai.setText("已到期");
                    holder.tv_jiaogao.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.tv_zhuangtai.setText("已结束");
                    holder.tv_jiaogao.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.tv_zhuangtai.setText("已终止");
                    holder.tv_jiaogao.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.tv_zhuangtai.setText("已暂停");
                    holder.tv_jiaogao.setVisibility(View.GONE);
                    break;
            }
        // With tag_ty 6 and a zhongbiao value of 3, the line reads "[中标稿件3]". Any other tag_ty
        // hides the line entirely.
        if (tag_ty==6){
            holder.tv_zhongbiao.setVisibility(View.VISIBLE);
            holder.tv_zhongbiao.setText("[中标稿件"+bm.getZhongbiao()+"]");
        }else {
            holder.tv_zhongbiao.setVisibility(View.GONE);
        }
        }

        return convertView;
    }
    /**
     * Caches the row's views; it is created once per inflated row and kept as that row's tag.
     */
    class MyHolder{
        private TextView tv_jiage;
        private TextView tv_moshi;
        private TextView tv_id;
        private TextView tv_zhuangtai;
        private TextView tv_title;
        private TextView tv_zhongbiao;
        private TextView tv_jiaogao;
    }
}
