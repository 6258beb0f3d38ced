package com.dradador.cy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * A grid whose cells move by long-press and drag: each cell the finger enters asks
 * onChange(from, to), and the drop after a move tells afterChange().
 */
public class OceanDragGridView<T> extends GridView {
	public interface OnChangeListener {
		/** Moves the cell at from to to; false leaves it where it is. */
		boolean onChange(int from, int to);

		void afterChange();
	}

	private OnChangeListener listener;
	private int downPosition = INVALID_POSITION;
	private int dragPosition = INVALID_POSITION;
	private boolean moved;
	private final Runnable startDrag = new Runnable() {
		@Override
		public void run() {
			dragPosition = downPosition;
		}
	};

	public OceanDragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPosition = pointToPosition((int) event.getX(), (int) event.getY());
			moved = false;
			postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragPosition != INVALID_POSITION) {
				int to = pointToPosition((int) event.getX(), (int) event.getY());
				if (to != INVALID_POSITION && to != dragPosition && listener != null && listener.onChange(dragPosition, to)) {
					dragPosition = to;
					moved = true;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(startDrag);
			if (dragPosition != INVALID_POSITION) {
				dragPosition = INVALID_POSITION;
				if (moved) {
					listener.afterChange();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
