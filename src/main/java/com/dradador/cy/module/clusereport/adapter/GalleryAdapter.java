/*
 * Backs a picture grid from a list of strings held by reference, not copied. Each cell is an 80dp
 * square ImageView, reused when the grid passes one back. An all-digit entry is drawn as that
 * drawable resource, and any other entry is decoded as a file path.
 */
package com.dradador.cy.module.clusereport.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradador.cy.common.utils.DensityUtil;

import java.util.List;

/**
 * The report's pictures by file path. An entry that is a number is a drawable id: the marker
 * cell that adds a picture.
 */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> images;

	public GalleryAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public String getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// 80 dp converted to pixels for this screen's density.
			int size = DensityUtil.dip2px(context, 80);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		String item = images.get(position);
		// Only digits count as a resource id; any path with other characters is decoded as a file.
		if (item.matches("\\d+")) {
			image.setImageResource(Integer.parseInt(item));
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, a sixteenth of the pixels: a 4000x3000
			// photo becomes 1000x750.
			options.inSampleSize = 4;
			image.setImageBitmap(BitmapFactory.decodeFile(item, options));
		}
		return image;
	}
}
