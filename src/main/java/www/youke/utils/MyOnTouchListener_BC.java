/*
 * Gives a TextView pressed feedback: touch-down paints a solid colour, and any other action,
 * including move, up or cancel, restores the drawable background.
 */
package www.youke.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.sandahanetpushinghands.R;

public class MyOnTouchListener_BC implements View.OnTouchListener {

	private Context context;
	private TextView tv;
	public MyOnTouchListener_BC(Context context,TextView tv) {
		super();
		this.context = context;
		this.tv = tv;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN) {
			tv.setBackgroundColor(context.getResources().getColor((R.color.diselectColor)));
		}else {
			tv.setBackgroundResource(R.drawable.circular_bead_jue);
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false; 
	}

}
