/*
 * Holds one public TextView reference, cb_gv_item, for callers to set and read.
 */
package www.youke.holder;

import android.widget.TextView;

public class MyHolder {
	public TextView cb_gv_item;
}
