/*
 * Stores pushed messages in the push_message table of the shared DBHelper database and reads them
 * back a page at a time. insert() writes a row and sets the message's id to the new row id.
 * getMessageByPage() filters by type, orders newest first and maps each row back into a
 * PushMessage.
 */
package com.dradador.cy.module.jpush.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dradador.cy.data.database.DBHelper;
import com.dradador.cy.module.jpush.entity.PushMessage;

import java.util.ArrayList;
import java.util.List;

public class PushMessageDao {
	private static PushMessageDao instance;
	private final DBHelper helper;

	private PushMessageDao(Context context) {
		helper = DBHelper.getDBHelper(context);
	}

	/**
	 * The context of the first call is the one kept; later contexts are ignored.
	 */
	public static synchronized PushMessageDao getInstance(Context context) {
		if (instance == null) {
			instance = new PushMessageDao(context);
		}
		return instance;
	}

	public void insert(PushMessage message) {
		ContentValues values = new ContentValues();
		values.put("title", message.getTitle());
		values.put("content", message.getContent());
		values.put("type", message.getType());
		values.put("time", message.getTime());
		// SQLiteDatabase.insert returns -1 when the insert fails, and that value becomes the id.
		message.setId(helper.getWritableDatabase().insert("push_message", null, values));
	}

	/** Page page (from 0) of the messages of type, size a page, newest first. */
	public List<PushMessage> getMessageByPage(int size, int page, int type) {
		// id DESC breaks ties between messages with the same time, so the order, and so each page,
		// is fixed. OFFSET is page times size: size 50, page 2 skips 100 rows.
		Cursor cursor = helper.getReadableDatabase().rawQuery(
				"SELECT id, title, content, type, time FROM push_message WHERE type = ? ORDER BY time DESC, id DESC LIMIT ? OFFSET ?",
				new String[] { String.valueOf(type), String.valueOf(size), String.valueOf(page * size) });
		ArrayList<PushMessage> messages = new ArrayList<PushMessage>();
		try {
			while (cursor.moveToNext()) {
				PushMessage message = new PushMessage();
				message.setId(cursor.getLong(0));
				message.setTitle(cursor.getString(1));
				message.setContent(cursor.getString(2));
				message.setType(cursor.getInt(3));
				message.setTime(cursor.getLong(4));
				messages.add(message);
			}
		} finally {
			cursor.close();
		}
		return messages;
	}
}
