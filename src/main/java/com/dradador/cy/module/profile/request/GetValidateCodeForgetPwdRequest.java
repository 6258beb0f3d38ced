/*
 * Requests a password-reset SMS for a phone number placed in the URL path and reports the outcome
 * to an Android Handler.
 */
package com.dradador.cy.module.profile.request;

import android.os.Handler;
import android.os.Message;

import com.dradador.cy.base.AbsHttpClientRequest;

import org.json.JSONObject;

/**
 * 忘记密码
 * 
 */
public class GetValidateCodeForgetPwdRequest extends AbsHttpClientRequest {
	public static final int Registered = 898;
	public static final int Successful = 456;

	public GetValidateCodeForgetPwdRequest(String tel, Handler handler) {
		super("econsole/api/profile/sms/send/" + tel, handler, 0);
	}

	@Override
	public void handleMessage(String responseData) {
		Message msg = mHandler.obtainMessage();
		try {
			JSONObject o = new JSONObject(responseData);
			// On success the response's data string becomes msg.obj with what set to Successful
			// (456); invalid JSON or a missing data key ends in an empty message with what 1
			// instead.
			String data = o.getString("data");
			msg.obj = data;
			msg.what = Successful;
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public String buildParams() {
		return null;
	}
}
