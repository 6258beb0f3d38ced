/*
 * Draws one white dot per adapter page, filled for the current item and outlined for the rest. It
 * redraws when the pager changes page or the adapter reports changed data. setViewPager needs the
 * pager to already have an adapter.
 */
package com.dradador.cy.widget.pageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot for each page of a ViewPager, the current one filled.
 */
public class CirclePageIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				invalidate();
			}
		});
		invalidate();
	}

	public void setCurrentItem(int item) {
		pager.setCurrentItem(item);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pager == null) {
			return;
		}
		int count = pager.getAdapter().getCount();
		// Each dot's diameter is half the view height, and dot centres are 3 radii apart, centred
		// across the width. For example, height 40, width 200 and 3 pages give radius 10 and
		// centres at 70, 100 and 130.
		float radius = getHeight() / 4f;
		float x = getWidth() / 2f - (count - 1) * radius * 1.5f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == pager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setColor(0xFFFFFFFF);
			canvas.drawCircle(x + i * radius * 3, getHeight() / 2f, radius, paint);
		}
	}
}
