/*
 * Shows one accident passed in as a Serializable extra. Its fields are formatted into
 * accident_text in tv_accident. Then AccidentPhotosRequest is sent with the stored user id and the
 * accident's id. On success, each returned item's url is loaded into a new square ImageView, 96 dp
 * a side, appended to ll_photos.
 */
package com.dradador.cy.module.profile.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.cy.R;
import com.dradador.cy.base.AbsActionbarActivity;
import com.dradador.cy.common.http.ResultHandler;
import com.dradador.cy.common.utils.DensityUtil;
import com.dradador.cy.data.preference.SharePrefManager;
import com.dradador.cy.module.profile.domain.AccidentInfo;
import com.dradador.cy.module.profile.request.AccidentPhotosRequest;
import com.dradador.cy.widget.imageloader.core.DisplayImageOptions;
import com.dradador.cy.widget.imageloader.core.ImageLoader;

/**
 * One accident of the "accident" extra, with its photos.
 */
public class AccidentDetailUI extends AbsActionbarActivity {
	private LinearLayout photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accident_detail);
		setTitle(R.string.accident_detail);
		// The extra must be present: if it is missing this is null, and the next statement throws.
		AccidentInfo accident = (AccidentInfo) getIntent().getSerializableExtra("accident");
		((TextView) findViewById(R.id.tv_accident)).setText(getString(R.string.accident_text,
				accident.getAccidentTime(), accident.getAddress(), accident.getOtherName(),
				accident.getOtherCardNum(), accident.getState(), accident.getDescription()));
		photos = (LinearLayout) findViewById(R.id.ll_photos);
		// One set of options serves every photo, with img_default shown while loading, on failure
		// and for an empty URI.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default).showImageOnFail(R.drawable.img_default)
				.showImageForEmptyUri(R.drawable.img_default).build();
		new AccidentPhotosRequest(this, String.valueOf(SharePrefManager.getUserId()), accident.getId(),
				new ResultHandler(true) {
					@Override
					protected void onSuccess(String response) {
						// dip2px converts 96 dp to pixels for this screen once, and every photo
						// uses that size for both width and height.
						int size = DensityUtil.dip2px(AccidentDetailUI.this, 96);
						for (JSONObject photo : JSON.parseArray(response, JSONObject.class)) {
							ImageView image = new ImageView(AccidentDetailUI.this);
							// The view is added before its image loads, so the row keeps its
							// layout while the pictures arrive.
							photos.addView(image, new LinearLayout.LayoutParams(size, size));
							ImageLoader.displayImage(photo.getString("url"), image, options);
						}
					}
				}).start();
	}
}
