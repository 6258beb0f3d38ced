/*
 * Passes the push intent's title, message text and extras string to PushMessageManager.receive.
 * That method reads the type, stores the message and notifies the subscribers.
 */
package com.dradador.cy.module.jpush.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Takes the push service's custom messages.
 */
public class PushMessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PushMessageManager.receive(context, intent.getStringExtra(JPushInterface.EXTRA_TITLE),
				intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
	}
}
