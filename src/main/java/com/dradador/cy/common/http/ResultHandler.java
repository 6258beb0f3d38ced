package com.dradador.cy.common.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.dradador.cy.application.BaseApplication;
import com.dradador.cy.common.utils.UiUtil;

/**
 * Receives one econsole call on the main thread: onStart, then onSuccess with the reply's data
 * (code 0) or onFailure with its msg or the error, then onFinish. Every callback does nothing by
 * default.
 */
public class ResultHandler {
	private final boolean showFailure;

	public ResultHandler() {
		this(false);
	}

	/**
	 * @param showFailure also toast the failure message
	 */
	public ResultHandler(boolean showFailure) {
		this.showFailure = showFailure;
	}

	protected void onStart() {
	}

	protected void onSuccess(String response) {
	}

	protected void onFailure(String message) {
	}

	protected void onFinish() {
	}

	/** The context the failure toast is shown in. */
	protected Context getToastContext() {
		return BaseApplication.getInstance();
	}

	/**
	 * Reads the envelope {"code":..,"msg":..,"data":..}: data goes on as text, a string as itself,
	 * anything else as JSON ("null" for none).
	 */
	void deliver(String body, Throwable error) {
		String message;
		if (error != null) {
			message = error.getMessage() != null ? error.getMessage() : error.toString();
		} else {
			JSONObject envelope;
			try {
				envelope = JSON.parseObject(body, Feature.OrderedField);
			} catch (Exception e) {
				envelope = null;
			}
			if (envelope != null && envelope.getIntValue("code") == 0) {
				Object data = envelope.get("data");
				onSuccess(data instanceof String ? (String) data : JSON.toJSONString(data));
				return;
			}
			message = envelope != null ? envelope.getString("msg") : body;
		}
		if (showFailure && message != null) {
			UiUtil.toast(getToastContext(), message);
		}
		onFailure(message);
	}
}
