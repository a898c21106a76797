/*
 * A WebView with a thin horizontal progress bar over its top edge. The chrome client feeds page
 * progress into the bar and hides the bar at 100. Scroll changes move the bar to the scroll
 * offset, so it stays at the visible top.
 */
package ll.formwork.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView
 */
public class ProgressWebView extends WebView {
	private final ProgressBar progressBar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int height = (int) (3 * getResources().getDisplayMetrics().density);
		// WebView is an AbsoluteLayout subclass, so it accepts these params with an x, y position
		// of 0, 0 and a height of 3 dp.
		addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
		// Any WebChromeClient set later replaces this one, and the bar would then stop receiving
		// progress.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
				progressBar.setProgress(newProgress);
			}
		});
	}

	/**
	 * 页面滚动时进度条仍停在顶部
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
