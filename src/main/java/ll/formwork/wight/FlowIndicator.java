/*
 * A page-dot indicator that draws count circles in a centred row, with the dot at the selected
 * index white and the rest grey. setCount changes the measured size, so it requests a layout as
 * well as a redraw, while setSeletion only redraws.
 */
package ll.formwork.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下的圆点指示器: count 个点, 选中的一个高亮
 */
public class FlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius; // 点的半径
	private final float space; // 点的间距
	private int count;
	private int seleted;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The radius is 4 dp and the gap is 8 dp; at density 2 these are 8 and 16 pixels.
		radius = 4 * density;
		space = 8 * density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		seleted = index;
		invalidate();
	}

	private float dotsWidth() {
		// Example with count 3, radius 8 and space 16: 3*16 + 2*16 = 80. With count 0 the result
		// is 0, because the gap count is clamped at 0.
		return count * 2 * radius + Math.max(count - 1, 0) * space;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) dotsWidth() + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// x is the centre of the first dot: the row is centred in the width, then moved right by
		// one radius. An index outside 0..count-1 highlights no dot.
		float x = (getWidth() - dotsWidth()) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seleted ? 0xFFFFFFFF : 0xFF999999);
			canvas.drawCircle(x + i * (2 * radius + space), y, radius, paint);
		}
	}
}
