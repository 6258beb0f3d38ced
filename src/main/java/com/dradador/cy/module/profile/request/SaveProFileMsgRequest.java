/*
 * Builds the JSON body for updating a member's profile from an AppUser. The user's userSrc picks
 * which fields go in, and both shapes then get the stored guid and the current account's loginId
 * appended. The body travels through buildParams, while getParams returns null.
 */
package com.dradador.cy.module.profile.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.profile.domain.AppUser;

public class SaveProFileMsgRequest extends AbsRequest {
	private AppUser user = null;

	public SaveProFileMsgRequest(Context context, AppUser user,
			ResultHandler mHandler) {
		super(context, "econsole/api/profile/updatemember", 1);
		this.mHandler = mHandler;
		this.user = user;
	}

	@Override
	public String buildParams() {
		String params = "";
		// A null user yields an empty body rather than an exception.
		if (user == null) {
			params = "";
		} else {
			JSONObject object = new JSONObject();
			// userSrc 2 sends the organisation fields, everything else the personal ones
			if (user.getUserSrc() == 2) {
				// The organisation set includes corporate, orgId, uidTw and passport but leaves
				// out tel.
				try {
					object.put("corporate", user.getCorporate());
					object.put("orgId", user.getOrgId());
					object.put("address", user.getAddress());
					object.put("contacts", user.getContacts());
					object.put("mobile", user.getMobile());
					object.put("email", user.getEmail());
					object.put("uidTw", user.getUidTw());
					object.put("passport", user.getPassport());
				} catch (Exception e) {
				}

			} else {
				try {
					// The personal set sends tel and leaves out every organisation field.
					object.put("address", user.getAddress());
					object.put("contacts", user.getContacts());
					object.put("mobile", user.getMobile());
					object.put("email", user.getEmail());
					object.put("tel", user.getTel());
				} catch (Exception e) {
				}

			}
			// guid comes from shared preferences and loginId from the account module, not from the
			// AppUser passed in, and both are added after either branch.
			object.put("guid", SharePrefManager.getGuid());
			object.put("loginId", AccountModule.getModule().getAccount()
					.getLoginId());
			params = object.toJSONString();
		}
		return params;
	}

	@Override
	public RequestParams getParams() {
		return null;
	}

}
