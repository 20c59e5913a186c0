/*
 * Home page fragment that only inflates its layout. It keeps the Context given to its constructor
 * and inflates with that rather than with the supplied inflater.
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

/**
 * 首页：我的推广(img_hp_PS)、雇佣服务(img_hp_FS)、登录(img_denglu)
 * 点击由Activity_homepage.clickButton处理，故用activity的context加载布局
 */
public class Fragment_homepage extends Fragment {
	private Context context;

	public Fragment_homepage(Context context) {
		super();
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A null root means the view is not attached here; the fragment manager adds the returned
		// view to the container.
		return LayoutInflater.from(context).inflate(R.layout.fragment_homepage, null);
	}
}
