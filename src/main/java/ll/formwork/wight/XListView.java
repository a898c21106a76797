/*
 * A ListView with a pull-down refresh header and a load-more footer that works by tap or by
 * pull-up. onTouchEvent follows the finger by raw Y. At the top of the list it stretches the
 * header, and releasing past the header's natural height sets refreshing and calls onRefresh. At
 * the bottom it adds up the upward pull, and releasing past 50 px calls startLoadMore. Callers end
 * each cycle with stopRefresh or stopLoadMore, because the flags stay set until then.
 */
package ll.formwork.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnovik.zelin.app.R;

/**
 * 下拉刷新、上拉加载更多的列表。自带一个刷新头 (xlistview_header, 位置 0) 和一个加载更多脚 (xlistview_footer)。
 */
public class XListView extends ListView {
	/**
	 * A 90 px drag stretches the header by 90 / 1.8 = 50 px.
	 */
	private static final float OFFSET_RATIO = 1.8f; // 手指移动距离与刷新头拉伸的比例
	/**
	 * Raw pixels, not scaled by density.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50; // 在底部上拉超过此距离松开即加载更多

	private IXListViewListener listener;
	/**
	 * -1 means no touch is being tracked; it is set again on any action other than down or move.
	 */
	private float lastY = -1;
	private float pullUp; // 在底部上拉的距离

	private final View headerContainer; // 高度随下拉变化
	/**
	 * Read from the content view's layout height, so that view needs a fixed pixel height in the
	 * XML.
	 */
	private final int headerHeight; // 刷新头内容的高度
	private final ImageView headerArrow;
	private final ProgressBar headerProgressBar;
	private final TextView headerHint;
	private final TextView headerTime;
	/**
	 * Set on a release past the threshold and cleared by stopRefresh; while it is set, the header
	 * stays open at headerHeight.
	 */
	private boolean refreshing;

	private final View footerContent;
	private final ProgressBar footerProgressBar;
	private final TextView footerHint;
	private boolean pullLoadEnable;
	/**
	 * Set by startLoadMore and cleared by stopLoadMore; while it is set, pulling up at the bottom
	 * is ignored.
	 */
	private boolean loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		headerHeight = headerContainer.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		headerArrow = (ImageView) headerContainer.findViewById(R.id.xlistview_header_arrow);
		headerProgressBar = (ProgressBar) headerContainer.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerContainer.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) headerContainer.findViewById(R.id.xlistview_header_time);
		LinearLayout headerView = new LinearLayout(context);
		// The container starts at height 0 inside a wrapper, so the header row shows nothing until
		// pulled. The wrapper is the list header; the container is the view whose height changes.
		headerView.addView(headerContainer, LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Added as the first header and not selectable, so it is position 0, which the touch code
		// checks.
		addHeaderView(headerView, null, false);

		View footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		// A tap calls startLoadMore directly, without the pull distance or the loading check.
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		// The footer content starts hidden; callers show it with setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	/**
	 * 刷新与加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示或隐藏 "查看更多" 脚
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		// Does nothing unless a refresh is running; otherwise the header collapses to 0 and shows
		// the normal hint again.
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerProgressBar.setVisibility(INVISIBLE);
			footerHint.setVisibility(VISIBLE);
			footerHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no ACTION_DOWN reached the list, the first move starts tracking from here, with a
		// delta of 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				pullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - lastY;
				lastY = ev.getRawY();
				// The top case applies only when position 0 is the first visible item and either
				// the header is already open or the finger moves down. This lets an upward move
				// shrink an open header before the list scrolls.
				if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
					// 在顶部下拉: 拉伸刷新头
					setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
					if (!refreshing) {
						showHeaderHint(getVisibleHeight() > headerHeight ? R.string.xlistview_header_hint_ready
								: R.string.xlistview_header_hint_normal);
					}
					// Keeps the list pinned to its top while the header grows.
					setSelection(0);
				} else if (pullLoadEnable && !loading && deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
					// 在底部上拉
					pullUp -= deltaY;
					// The bottom case needs load-more enabled, no load running, an upward move and
					// the last item visible. deltaY is negative here, so two moves of -30 add up
					// to 60, which passes 50 and shows the ready hint.
					footerHint.setText(pullUp > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
							: R.string.xlistview_footer_hint_normal);
				}
				break;
			default:
				// Up, cancel and any other action end the gesture.
				lastY = -1;
				if (getVisibleHeight() > 0) {
					// A release with the header taller than headerHeight starts a refresh.
					// resetHeaderHeight then snaps the header to headerHeight while refreshing, or
					// to 0 otherwise.
					if (!refreshing && getVisibleHeight() > headerHeight) {
						refreshing = true;
						showHeaderHint(R.string.xlistview_header_hint_loading);
						if (listener != null) {
							listener.onRefresh();
						}
					}
					resetHeaderHeight();
				}
				// pullUp is reset whether or not the load fires.
				if (pullUp > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				pullUp = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// The spinner replaces the hint before the listener runs, so a listener that calls
		// stopLoadMore synchronously leaves the footer in its normal state.
		loading = true;
		footerProgressBar.setVisibility(VISIBLE);
		footerHint.setVisibility(INVISIBLE);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	/**
	 * 刷新中停在刷新头的高度, 否则收起
	 */
	private void resetHeaderHeight() {
		setVisibleHeight(refreshing ? headerHeight : 0);
		if (!refreshing) {
			showHeaderHint(R.string.xlistview_header_hint_normal);
		}
	}

	private void showHeaderHint(int hintId) {
		// The loading hint shows the spinner and hides the arrow. Any other hint shows the arrow,
		// turned 180 degrees only for the ready hint.
		boolean busy = hintId == R.string.xlistview_header_hint_loading;
		headerArrow.setVisibility(busy ? INVISIBLE : VISIBLE);
		headerArrow.setRotation(hintId == R.string.xlistview_header_hint_ready ? 180 : 0);
		headerProgressBar.setVisibility(busy ? VISIBLE : INVISIBLE);
		headerHint.setText(hintId);
	}

	private int getVisibleHeight() {
		return headerContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// Clamping means an upward push on a closed header changes nothing; requestLayout applies
		// the new height.
		headerContainer.getLayoutParams().height = Math.max(height, 0);
		headerContainer.requestLayout();
	}
}
