/*
 * Asks the server to validate a phone number placed in the URL path and turns the reply's msg text
 * into a Handler message.
 */
package com.dradador.cy.module.profile.request;

import android.os.Handler;
import android.os.Message;

import com.dradador.cy.base.AbsHttpClientRequest;

import org.json.JSONObject;

/**
 * 获取验证码
 * 
 */
public class GetValidateCodeRequest2 extends AbsHttpClientRequest {
	public static final int Registered = 898;
	public static final int Successful = 456;

	public GetValidateCodeRequest2(String tel, Handler handler) {
		super("econsole/api/profile/validate/" + tel, handler, 0);
	}

	@Override
	public void handleMessage(String responseData) {
		Message msg = mHandler.obtainMessage();
		try {
			JSONObject o = new JSONObject(responseData);
			String data = o.getString("msg");
			// This is a substring match: any msg containing the text for already registered yields
			// Registered (898); anything else yields Successful (456) with no obj, and a parse
			// failure yields what 1.
			if (data.contains("已注册")) {
				mHandler.sendEmptyMessage(Registered);
			} else {
				msg.what = Successful;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public String buildParams() {
		return null;
	}
}
