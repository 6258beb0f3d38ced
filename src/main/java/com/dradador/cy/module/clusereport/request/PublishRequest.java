/*
 * Builds the JSON body for submitting a complaint. The constructor stores the form fields, and
 * buildParams merges them with the current account's guid and alias name.
 */
package com.dradador.cy.module.clusereport.request;

import android.content.Context;
import android.text.TextUtils;

import com.dradador.cy.base.AbsRequest;
import com.dradador.cy.common.account.AccountModule;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.module.profile.domain.AppUser;

import org.json.JSONObject;

public class PublishRequest extends AbsRequest {

	private String guid;
	private String crContent;
	private String crTitle;
	/**
	 * Written unchanged to "isAnonymous", and its values are not checked here.
	 */
	int isAnonymous;
	private String tel;
	private String IdCard;
	private String address;

	public PublishRequest(Context context, String guid, String crTitle, String crContent, int isAnonymous, String tel, String IdCard, String address,
			ResultHandler mHandler) {
		super(context, "econsole/api/complaint/addComplaint", 1);
		super.mHandler = mHandler;
		this.guid = guid;
		this.crContent = crContent;
		this.crTitle = crTitle;
		this.isAnonymous = isAnonymous;
		this.tel = tel;
		this.IdCard = IdCard;
		this.address = address;
	}

	@Override
	public String buildParams() {
		JSONObject param = new JSONObject();
		try {
			AppUser appUser = AccountModule.getModule().getAccount();
			// The guid is left out when it is null or empty, per TextUtils.isEmpty.
			if (!TextUtils.isEmpty(this.guid)) { // 传了guid则向后台传guid
				param.put("guid", guid);
			}
			param.put("crTitle", crTitle);
			// If the account is null, this line throws inside the try, the error is only logged,
			// and the body keeps just the fields put before it, such as crTitle and any guid.
			param.put("userGuid", appUser.getGuid());
			// The phone number goes to temp2 and IdCard to userCode. JSONObject.put with a null
			// value removes the key, so a null tel, address or IdCard leaves its key out.
			param.put("temp2", tel);
			param.put("userName", appUser.getAliasName());
			param.put("crContent", crContent);
			param.put("isAnonymous", isAnonymous);
			// 默认为 A
			param.put("pt", "A");
			param.put("xsly", "A");
			param.put("address", address);
			param.put("userCode", IdCard);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return param.toString();
	}
}
