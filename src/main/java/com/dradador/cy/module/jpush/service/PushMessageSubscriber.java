/*
 * Callback that PushMessageManager calls with each stored message of a subscribed type.
 */
package com.dradador.cy.module.jpush.service;

import com.dradador.cy.module.jpush.entity.MessageType;
import com.dradador.cy.module.jpush.entity.PushMessage;

public interface PushMessageSubscriber {
	void onSubscribeMessage(MessageType msgType, PushMessage msg);
}
