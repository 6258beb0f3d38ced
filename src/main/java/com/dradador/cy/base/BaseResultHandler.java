package com.dradador.cy.base;

import android.content.Context;

import com.dradador.cy.common.http.ResultHandler;

/**
 * A ResultHandler whose failure toast is shown through the given context, or the application's
 * while it has none.
 */
public class BaseResultHandler extends ResultHandler {
	private final Context context;

	public BaseResultHandler(Context context, boolean showFailure) {
		super(showFailure);
		this.context = context;
	}

	@Override
	protected Context getToastContext() {
		return context != null ? context : super.getToastContext();
	}
}
