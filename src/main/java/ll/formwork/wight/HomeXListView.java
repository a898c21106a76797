/*
 * Subclasses XListView and adds nothing, so its header, footer and touch handling are the same.
 */
package ll.formwork.wight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页各列表用的下拉刷新列表, 与 XListView 相同 (同样只自带一个刷新头)
 */
public class HomeXListView extends XListView {
	public HomeXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
