/*
 * Hosts a pull-to-refresh list inflated from its layout. onCreateView switches on the page_tag
 * given to the constructor, but only the default branch exists. So every tag returns the same
 * view, with the list found but not filled.
 */
package www.youke.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.sandahanetpushinghands.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 我的参与人气fragment,所有参与人气的 fragment 全部由此类管理
 */
public class Fragment_myParticipateInPrice extends Fragment {
    /**
     * Chosen by the caller through the constructor; 0 when the no-argument constructor is used.
     */
    private int page_tag;
    private PullToRefreshListView listview;
    private Context context;

    public Fragment_myParticipateInPrice(Context context, int tag) {
        this.context = context;
        this.page_tag = tag;
    }

    // 系统重建Fragment时用的无参构造方法（page_tag为0，走同一个默认分支）
    public Fragment_myParticipateInPrice() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_myparticipateinprice, null);
        // The list is looked up by the platform id android.R.id.list.
        listview = (PullToRefreshListView) v.findViewById(android.R.id.list);
        switch (page_tag) {
            default:
                break;
        }
        return v;
    }

}
