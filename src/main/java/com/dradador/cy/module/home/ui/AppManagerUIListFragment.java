/*
 * An activity that shows the market's apps in the news_layout list, each row with a button that
 * adds or removes its app. The list is fetched once in onCreate from the server's
 * econsole/api/apps address and parsed into AppInfo objects. A row counts as added when
 * DownloadModule holds an item with the same address. The button calls AppManager and then redraws
 * the list.
 */
package com.dradador.cy.module.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradador.cy.R;
import com.dradador.cy.application.Config;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.AppManager;
import com.dradador.cy.common.utils.UrlUtil;
import com.dradador.cy.download.DownloadModule;
import com.dradador.cy.module.appmarket.entity.AppInfo;

/**
 * The app market: each app of the market with a button that adds it to the home grid or removes
 * it.
 */
public class AppManagerUIListFragment extends AbsActionbarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		setTitle(R.string.app_market);
		final AbsAdapter<AppInfo> adapter = new AbsAdapter<AppInfo>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.app_market_item, parent, false);
				}
				final AppInfo app = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_title)).setText(app.getTitle());
				// Fixed when the row is bound, and the click below reads this value. The list must
				// therefore be redrawn after each click so the value and the label stay current.
				final boolean added = DownloadModule.getModule().getItem(app.getUrl()) != null;
				Button toggle = (Button) convertView.findViewById(R.id.bu_toggle);
				toggle.setText(added ? R.string.remove_app : R.string.add_app);
				toggle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (added) {
							AppManager.removeApp(app);
						} else {
							AppManager.addApp(app);
						}
						// Rebinds every row so added and the button text reflect the new state.
						notifyDataSetChanged();
					}
				});
				return convertView;
			}
		};
		((ListView) findViewById(R.id.lv_news)).setAdapter(adapter);
		// The list stays empty until this answer arrives.
		HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/apps"), new ResultHandler(true) {
			@Override
			protected void onSuccess(String response) {
				// Parsed into AppInfo objects and given to the adapter.
				adapter.setList(JSON.parseArray(response, AppInfo.class));
			}
		});
	}
}
