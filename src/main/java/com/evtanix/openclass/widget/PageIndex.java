/*
 * Draws a row of equal rectangles, one per page, centred across the canvas width along its top
 * edge. The current page is white and the rest are gray. The rectangle sizes come from dimension
 * resources read in the constructor and replace the field defaults. The owner sets the count and
 * the current page before each draw, and neither setter triggers a redraw.
 */
package com.evtanix.openclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.openclass.R;

public class PageIndex extends View {
	private float dotWidth = 16;
	private float dotHeight = 8;
	private float dotSpacing = 8;

	private Paint selectedPaint = new Paint();
	private Paint normalPaint = new Paint();

	private int currentPage;
	private int pageCount;

	public PageIndex(Context context) {
		this(context, null);
	}
	
	public PageIndex(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndex(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dotHeight = getResources().getDimension(R.dimen.page_index_dot_height);
		dotWidth = getResources().getDimension(R.dimen.page_index_dot_width);
		dotSpacing = getResources().getDimension(R.dimen.page_index_dot_spacing);
		selectedPaint.setColor(Color.WHITE);
		normalPaint.setColor(0xff878787);
	}


	/**
	 * A count of zero or less draws nothing, because the drawing loop never runs.
	 */
	public final void setPageCount(int count) {
		this.pageCount = count;
	}

	public final void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The row is centred. For example, with a width of 300, dots 16 wide, spacing 8 and 3
		// pages, the row spans 64, so startX is (300 - 64) / 2 = 118 and the dots start at 118,
		// 142 and 166.
		float startX = (canvas.getWidth() - dotWidth * pageCount - dotSpacing
				* (pageCount - 1)) / 2;
		
		float startY = 0;
		for (int i = 0; i < pageCount; i++) {

			float x = startX;
			float y = startY;
			// A currentPage outside 0 to pageCount - 1 leaves every rectangle gray.
			if (i == currentPage) {
				canvas.drawRect(x, y, x + dotWidth, y + dotHeight, selectedPaint);
			} else {
				canvas.drawRect(x, y, x + dotWidth, y + dotHeight, normalPaint);
			}
			startX += dotWidth + dotSpacing;
		}
	}

}
