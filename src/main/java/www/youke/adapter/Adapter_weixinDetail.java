/*
 * WeChat ledger list that reuses Adapter_offerAReward's rows; only the constructor's argument
 * order differs.
 */
package www.youke.adapter;

import android.content.Context;

import java.util.List;

import www.youke.bean.Bean_weixindetail;

/**
 * 微信账户明细列表，行与悬赏明细相同
 */
public class Adapter_weixinDetail extends Adapter_offerAReward {

	public Adapter_weixinDetail(List<Bean_weixindetail> list,Context context) {
		super(context, list);
	}

}
