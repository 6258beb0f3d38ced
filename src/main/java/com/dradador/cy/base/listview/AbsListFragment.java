package com.dradador.cy.base.listview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.common.http.ResultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list: sendRequest() asks for page mPageIndex (from 1) and its handler hands the page to
 * mListView.notifyDataSet; scrolling to the end asks for the next page while there is one.
 */
public abstract class AbsListFragment<T> extends Fragment implements AdapterView.OnItemClickListener {
	protected View view;
	protected PageListView mListView;
	protected List<T> mList = new ArrayList<T>();
	protected int mPageIndex = 1;

	protected abstract AbsAdapter<T> getAdapter();

	protected abstract void sendRequest();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.abs_list_fragment, container, false);
		mListView = new PageListView(getActivity());
		((FrameLayout) view).addView(mListView, 0);
		mListView.setEmptyView(view.findViewById(R.id.empty));
		mListView.setOnItemClickListener(this);
		mPageIndex = 1;
		mListView.refresh();
		sendRequest();
		return view;
	}

	/**
	 * Shows a reply {"totalPage":N,"list":[...]} as page mPageIndex, and anything else as an empty
	 * page.
	 */
	protected void showPage(String response, Class<T> type) {
		try {
			JSONObject page = JSON.parseObject(response);
			mListView.notifyDataSet(page.getIntValue("totalPage"), mPageIndex,
					page.getJSONArray("list").toJavaList(type), true);
		} catch (Exception e) {
			mListView.notifyDataSet(0, mPageIndex, new ArrayList<T>(), true);
		}
	}

	public class PageListView extends ListView implements AbsListView.OnScrollListener {
		private final AbsAdapter<T> adapter;
		private int totalPage;
		private boolean loading;

		public PageListView(Context context) {
			super(context);
			adapter = AbsListFragment.this.getAdapter();
			adapter.setList(mList);
			setAdapter(adapter);
			setOnScrollListener(this);
		}

		/**
		 * Shows page pageIndex of totalPage: append adds its rows to those shown, else they
		 * replace them.
		 */
		public void notifyDataSet(int totalPage, int pageIndex, List<T> list, boolean append) {
			this.totalPage = totalPage;
			mPageIndex = pageIndex;
			if (!append) {
				mList.clear();
			}
			if (list != null) {
				mList.addAll(list);
			}
			loading = false;
			adapter.notifyDataSetChanged();
		}

		/** Empties the list while page 1 is asked for again. */
		public void refresh() {
			mList.clear();
			totalPage = 0;
			loading = true;
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
					&& mPageIndex < totalPage) {
				loading = true;
				mPageIndex++;
				sendRequest();
			}
		}
	}

	/** Hands a failed page on as an empty one. */
	protected class BaseResultHandler extends ResultHandler {
		@Override
		protected void onFailure(String message) {
			mListView.notifyDataSet(0, mPageIndex, new ArrayList<T>(), true);
		}
	}
}
