/*
 * A Gallery for a looping carousel. After an adapter is set, it selects the multiple of the real
 * image count nearest below the adapter's middle, so the carousel opens on the first image with
 * room to scroll both ways.
 */
package ll.formwork.wight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * 轮播图 Gallery。适配器的数量是无限的, 从中间一张 (图片数的整数倍) 开始, 向左向右都能滑
 */
public class GuideGallery extends Gallery {
	private int size; // 实际图片数

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		if (size > 0) {
			// Example: 1000 items and size 3 give middle 500, and 500 - 500 % 3 = 498. setSize
			// must be called before setAdapter, and with size 0 no selection is made.
			int middle = adapter.getCount() / 2;
			setSelection(middle - middle % size);
		}
	}
}
