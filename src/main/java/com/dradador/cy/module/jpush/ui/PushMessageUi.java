/*
 * Lists at most the 50 newest stored messages whose type is the intent's "type" extra, title over
 * content. They are read once in onCreate, so messages arriving while the screen is open do not
 * appear.
 */
package com.dradador.cy.module.jpush.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.module.jpush.dao.PushMessageDao;
import com.dradador.cy.module.jpush.entity.PushMessage;

/**
 * The stored messages of the "type" extra, newest first.
 */
public class PushMessageUi extends AbsActionbarActivity {
	private static final int SHOWN = 50;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		setTitle(R.string.announcement);
		AbsAdapter<PushMessage> adapter = new AbsAdapter<PushMessage>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return twoLines(convertView, parent, getItem(position).getTitle(), getItem(position).getContent());
			}
		};
		// Without the extra, type 0 is queried. PushMessageManager stores no message under 0,
		// since MessageType has no such code.
		adapter.setList(PushMessageDao.getInstance(this).getMessageByPage(SHOWN, 0, getIntent().getIntExtra("type", 0)));
		((ListView) findViewById(R.id.lv_news)).setAdapter(adapter);
	}
}
