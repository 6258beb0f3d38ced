package com.dradador.cy.module.jpush.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.module.jpush.dao.PushMessageDao;
import com.dradador.cy.module.jpush.entity.MessageType;
import com.dradador.cy.module.jpush.entity.PushMessage;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores each pushed message and hands it to the subscribers of its type.
 */
public class PushMessageManager {
	private static final Map<MessageType, CopyOnWriteArrayList<PushMessageSubscriber>> subscribers =
			new EnumMap<MessageType, CopyOnWriteArrayList<PushMessageSubscriber>>(MessageType.class);

	static {
		for (MessageType type : MessageType.values()) {
			subscribers.put(type, new CopyOnWriteArrayList<PushMessageSubscriber>());
		}
	}

	/** Subscribes to every type. */
	public static void subscribeMessage(PushMessageSubscriber subscriber) {
		for (CopyOnWriteArrayList<PushMessageSubscriber> list : subscribers.values()) {
			list.addIfAbsent(subscriber);
		}
	}

	public static void unsubscribeMessage(MessageType type, PushMessageSubscriber subscriber) {
		subscribers.get(type).remove(subscriber);
	}

	/**
	 * A message as the push service delivers it; extras is JSON with the type code as "type". A
	 * message of no known type is dropped.
	 */
	public static void receive(Context context, String title, String text, String extras) {
		JSONObject json = JSON.parseObject(extras);
		MessageType type = MessageType.of(json == null ? 0 : json.getIntValue("type"));
		if (type == null) {
			return;
		}
		PushMessage message = new PushMessage();
		message.setTitle(title);
		message.setContent(text);
		message.setType(type.getCode());
		message.setTime(System.currentTimeMillis());
		PushMessageDao.getInstance(context).insert(message);
		for (PushMessageSubscriber subscriber : subscribers.get(type)) {
			subscriber.onSubscribeMessage(type, message);
		}
	}
}
