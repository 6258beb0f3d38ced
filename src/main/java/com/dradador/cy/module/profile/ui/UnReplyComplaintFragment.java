/*
 * An AllComplaintFragment whose inherited isReply field is set to GetMyComplaintRequest.UNREPLY on
 * construction.
 */
package com.dradador.cy.module.profile.ui;

import com.dradador.cy.module.profile.request.GetMyComplaintRequest;

public class UnReplyComplaintFragment extends AllComplaintFragment {
	public UnReplyComplaintFragment() {
		isReply = GetMyComplaintRequest.UNREPLY;
	}
}
