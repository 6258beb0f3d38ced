/*
 * Builds one pic_news_page view per NewsBean for a ViewPager. instantiateItem adds the view to the
 * container and destroyItem removes it, and the view itself is the page's key object. A bean with
 * id -1 gets the img_default drawable, no title and no click handler. Any other bean loads its
 * picUrl through ImageLoader with the given options. Tapping it opens WebViewUI with its url, its
 * title and load set to true.
 */
package com.dradador.cy.module.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.module.news.entity.NewsBean;
import com.dradador.cy.module.sys.ui.WebViewUI;
import com.dradador.cy.widget.imageloader.core.DisplayImageOptions;
import com.dradador.cy.widget.imageloader.core.ImageLoader;

import java.util.List;

/**
 * A page for each top news: its picture and title; a tap opens the news. The default page (id
 * -1) shows img_default.
 */
public class PicNewPageAdapter extends PagerAdapter {
	private final Context context;
	private final List<NewsBean> news;
	private final DisplayImageOptions options;

	public PicNewPageAdapter(Context context, List<NewsBean> news, DisplayImageOptions options) {
		this.context = context;
		this.news = news;
		this.options = options;
	}

	@Override
	public int getCount() {
		return news.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a replaced
		// news list is redrawn in full.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final NewsBean bean = news.get(position);
		View page = LayoutInflater.from(context).inflate(R.layout.pic_news_page, container, false);
		ImageView picture = (ImageView) page.findViewById(R.id.iv_pic);
		// The null check must come first, because comparing a null Long with -1 would unbox it and
		// throw.
		if (bean.getId() != null && bean.getId() == -1) {
			picture.setImageResource(R.drawable.img_default);
		} else {
			((TextView) page.findViewById(R.id.tv_title)).setText(bean.getTitle());
			ImageLoader.displayImage(bean.getPicUrl(), picture, options);
			page.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, WebViewUI.class).putExtra("url", bean.getUrl())
							.putExtra("title", bean.getTitle()).putExtra("load", true));
				}
			});
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
