/*
 * Paints a page indicator over the pager's children after they draw. The PageIndex instance is not
 * added as a child; on each draw pass it gets the adapter count and the current item and is drawn
 * straight onto this canvas.
 */
package com.evtanix.openclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerAdvence extends ViewPager {
	private PageIndex pageIndex = null;
	private boolean indexVisible = true;

	public ViewPagerAdvence(Context context) {
		super(context);
		initPageIndex(context);
	}

	public ViewPagerAdvence(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPageIndex(context);
	}

	private void initPageIndex(Context context){
		pageIndex = new PageIndex(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (indexVisible) {
			int count = getAdapter() == null ? 0 : getAdapter().getCount();
			// One dot per adapter page, attached or not; nothing is drawn for a single page.
			if (count > 1) {
				if (pageIndex == null) {
					pageIndex = new PageIndex(getContext());
				}
				pageIndex.setPageCount(count);
				pageIndex.setCurrentPage(getCurrentItem());
				// Shifting by scrollX keeps the indicator still on screen while the pages scroll.
				// The Y offset puts its top at 95 percent of the height, for example at 380 on a
				// 400-pixel pager.
				int scrollX = getScrollX();
				int scrollY = (int) (getHeight() * 0.95);
				canvas.translate(scrollX, scrollY);
				pageIndex.draw(canvas);
				// Reversing the translation restores the canvas for anything drawn after this.
				canvas.translate(-scrollX, -scrollY);
			}
		}
	}
}
