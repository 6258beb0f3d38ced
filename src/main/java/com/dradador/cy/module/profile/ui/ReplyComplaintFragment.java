/*
 * An AllComplaintFragment whose inherited isReply field is set to GetMyComplaintRequest.REPLY on
 * construction.
 */
package com.dradador.cy.module.profile.ui;

import com.dradador.cy.module.profile.request.GetMyComplaintRequest;

public class ReplyComplaintFragment extends AllComplaintFragment {
	public ReplyComplaintFragment() {
		isReply = GetMyComplaintRequest.REPLY;
	}
}
