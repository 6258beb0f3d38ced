/*
 * Cycles a TextView through message titles with a runnable that reposts itself. setData shows
 * index 0 and starts roll only when there are two or more messages. roll advances shown modulo the
 * list size, so three messages show 0, 1, 2, 0 and so on.
 */
package com.dradador.cy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradador.cy.module.jpush.entity.PushMessage;

import java.util.List;

/**
 * Shows the titles of its messages in turn, each for ROLL_MS.
 */
public class NewsRollingView extends TextView {
	private static final long ROLL_MS = 3000;

	private List<PushMessage> messages;
	private int shown;
	private final Runnable roll = new Runnable() {
		@Override
		public void run() {
			shown = (shown + 1) % messages.size();
			setText(messages.get(shown).getTitle());
			postDelayed(this, ROLL_MS);
		}
	};

	public NewsRollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(List<PushMessage> messages) {
		// Cancels any earlier cycle so two never run at once; the list must hold at least one
		// message.
		removeCallbacks(roll);
		this.messages = messages;
		shown = 0;
		setText(messages.get(0).getTitle());
		if (messages.size() > 1) {
			postDelayed(roll, ROLL_MS);
		}
	}
}
