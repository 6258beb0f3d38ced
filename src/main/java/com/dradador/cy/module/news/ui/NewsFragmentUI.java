/*
 * Shows the news titles of one channel, and each row opens its page in WebViewUI. onCreate looks
 * up the channel list in CacheDao, keyed by its URL. If nothing is there, it fetches the list and
 * stores it with a lifetime of one day. Either way the list goes to showChannel. showChannel picks
 * a channel, sets the screen title to its name, and fetches that channel's news into the adapter.
 */
package com.dradador.cy.module.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.application.Config;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.common.http.HttpReset;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.UrlUtil;
import com.dradador.cy.module.news.entity.NewsBean;
import com.dradador.cy.module.sys.bean.CacheBean;
import com.dradador.cy.module.sys.dao.CacheDao;
import com.dradador.cy.module.sys.ui.WebViewUI;

import java.util.List;

/**
 * The news of one channel: the channel named by the "tip" extra, else the first. The channel list
 * is cached for a day.
 */
public class NewsFragmentUI extends AbsActionbarActivity implements AdapterView.OnItemClickListener {
	/**
	 * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms, and the L suffix makes the product a long.
	 */
	private static final long CHANNELS_FRESH_MS = 24 * 60 * 60 * 1000L;

	private AbsAdapter<NewsBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_layout);
		adapter = new AbsAdapter<NewsBean>(this) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return twoLines(convertView, parent, getItem(position).getTitle(), null);
			}
		};
		ListView list = (ListView) findViewById(R.id.lv_news);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);

		final String channelsUrl = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/channels");
		// Any non-null cached text is used as it is; only null sends the network request.
		String cached = CacheDao.getInstance(this).queryData(channelsUrl);
		if (cached != null) {
			showChannel(cached);
		} else {
			HttpReset.get(this, channelsUrl, new ResultHandler(true) {
				@Override
				protected void onSuccess(String response) {
					CacheDao.getInstance(NewsFragmentUI.this).insertOrUpdate(
							new CacheBean(channelsUrl, response, CHANNELS_FRESH_MS, System.currentTimeMillis()));
					showChannel(response);
				}
			});
		}
	}

	private void showChannel(String channels) {
		List<JSONObject> all = JSON.parseArray(channels, JSONObject.class);
		// An empty channel list returns early, so the title and the news list stay as they were.
		if (all.isEmpty()) {
			return;
		}
		JSONObject channel = all.get(0);
		// The loop never breaks, so if several channels share the tip name the last one wins. If
		// none matches, or no tip extra was passed, the first channel stays.
		for (JSONObject each : all) {
			if (each.getString("name").equals(getIntent().getStringExtra("tip"))) {
				channel = each;
			}
		}
		setTitle(channel.getString("name"));
		HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/news/channel/" + channel.getString("id")),
				new ResultHandler(true) {
					@Override
					protected void onSuccess(String response) {
						// The parsed news list is handed to the adapter only after the second
						// request succeeds.
						adapter.setList(JSON.parseArray(response, NewsBean.class));
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsBean news = adapter.getItem(position);
		startActivity(new Intent(this, WebViewUI.class).putExtra("url", news.getUrl())
				.putExtra("title", news.getTitle()).putExtra("load", true));
	}
}
