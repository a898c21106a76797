/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties itself
 * when a touch is lifted over that icon. The icon is the right compound drawable from the layout
 * if one is set, or else a bundled drawable. onTextChanged keeps the icon's visibility in step
 * with the text length.
 */
package ll.formwork.wight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velnovik.zelin.app.R;

/**
 * 右侧带清除图标的输入框: 有内容时显示图标, 点图标清空内容
 */
public class ClearEditText extends EditText {
	private final Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable right = getCompoundDrawables()[2];
		clearDrawable = right != null ? right : getResources().getDrawable(R.drawable.project_clear_et, null);
		// Bounds must be set by hand because setCompoundDrawables draws each drawable at the
		// bounds it already has.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(length() > 0);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// TextView 的构造方法里也会回调这里, 那时图标还没取到
		if (clearDrawable != null) {
			setClearIconVisible(text.length() > 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The icon spans from the width minus the total right padding (padding plus drawable) to
		// the width minus the plain right padding. Only an ACTION_UP inside that span clears the
		// text, and every event still goes on to super.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}
}
