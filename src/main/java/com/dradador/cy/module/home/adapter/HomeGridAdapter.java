/*
 * Draws the home grid from GridItems and tracks two positions set from outside. deleteIndex is the
 * cell that shows a delete mark, and itemHide is the cell kept invisible while dragged. Each cell
 * is sized to rowHeight and shows a drawable icon, an icon loaded from its address, or nothing for
 * a blank. Tapping the mark removes the app through AppManager, clears deleteIndex and redraws.
 * getUnMoveIndex gives the bound where movable cells end.
 */
package com.dradador.cy.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.cy.R;
import com.dradador.cy.base.AbsAdapter;
import com.dradador.cy.common.utils.AppManager;
import com.dradador.cy.module.appmarket.entity.AppInfo;
import com.dradador.cy.module.apps.bean.GridItem;
import com.dradador.cy.widget.imageloader.core.DisplayImageOptions;
import com.dradador.cy.widget.imageloader.core.ImageLoader;

/**
 * The home grid. The cell at deleteIndex shows a delete mark that removes its app; the cell at
 * itemHide is hidden while it is dragged; the add cell and the blanks after it stay in place.
 */
public class HomeGridAdapter extends AbsAdapter<GridItem> {
	/**
	 * One shared options object: the default icon while loading, on failure and for a missing
	 * address, cached in memory.
	 */
	private static final DisplayImageOptions ICON = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_app_default).showImageOnFail(R.drawable.icon_app_default)
			.showImageForEmptyUri(R.drawable.icon_app_default).cacheInMemory(true).build();

	private int rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * -1 means no cell. setDeleteIndex does not redraw, unlike setItemHide, so its caller must
	 * call notifyDataSetChanged.
	 */
	private int deleteIndex = -1;
	private int itemHide = -1;

	public HomeGridAdapter(Context context) {
		super(context);
	}

	public void setRowHeight(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getDeleteIndex() {
		return deleteIndex;
	}

	public void setDeleteIndex(int deleteIndex) {
		this.deleteIndex = deleteIndex;
	}

	public void setItemHide(int itemHide) {
		this.itemHide = itemHide;
		notifyDataSetChanged();
	}

	/** The first cell that cannot move: the add cell, or a blank. */
	public int getUnMoveIndex() {
		for (int i = 0; i < mList.size(); i++) {
			GridItem item = mList.get(i);
			// The add icon or an empty title marks a fixed cell. Cells A, B, add, blank give 2;
			// with none of these, the list size comes back.
			if (item.getIcon() == R.drawable.icon_add_gray || TextUtils.isEmpty(item.getTitle())) {
				return i;
			}
		}
		return mList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_grid_item, parent, false);
		}
		// Set on every bind, so a recycled view takes the current rowHeight.
		convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
		final GridItem item = getItem(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		// A drawable id comes first, and only a titled cell without one loads icon_url. A blank
		// clears any image left on a recycled view.
		if (item.getIcon() != 0) {
			icon.setImageResource(item.getIcon());
		} else if (!TextUtils.isEmpty(item.getTitle())) {
			ImageLoader.displayImage(item.getIcon_url(), icon, ICON);
		} else {
			icon.setImageDrawable(null);
		}
		((TextView) convertView.findViewById(R.id.tv_title)).setText(item.getTitle());
		View delete = convertView.findViewById(R.id.iv_delete);
		// Both must hold: a cell at deleteIndex that is not deletable shows no mark.
		delete.setVisibility(position == deleteIndex && item.getDeletable() ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppInfo app = new AppInfo();
				app.setId(item.getApp_id());
				// Cleared so no cell carries the mark after the redraw.
				deleteIndex = -1;
				AppManager.removeApp(app);
				notifyDataSetChanged();
			}
		});
		// INVISIBLE rather than GONE keeps the dragged cell's space in the grid.
		convertView.setVisibility(position == itemHide ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
}
