package com.dradador.cy.widget.imageloader.core;

/**
 * How an image view shows a picture: the drawables while loading, on failure and for an empty
 * address, and whether the picture is kept in memory and on disc.
 */
public class DisplayImageOptions {
	public final int imageOnLoading;
	public final int imageOnFail;
	public final int imageForEmptyUri;
	public final boolean cacheInMemory;
	public final boolean cacheOnDisc;

	private DisplayImageOptions(Builder builder) {
		imageOnLoading = builder.imageOnLoading;
		imageOnFail = builder.imageOnFail;
		imageForEmptyUri = builder.imageForEmptyUri;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisc = builder.cacheOnDisc;
	}

	public static class Builder {
		private int imageOnLoading;
		private int imageOnFail;
		private int imageForEmptyUri;
		private boolean cacheInMemory;
		private boolean cacheOnDisc;

		public Builder showImageOnLoading(int resId) {
			imageOnLoading = resId;
			return this;
		}

		public Builder showImageOnFail(int resId) {
			imageOnFail = resId;
			return this;
		}

		public Builder showImageForEmptyUri(int resId) {
			imageForEmptyUri = resId;
			return this;
		}

		public Builder cacheInMemory(boolean cache) {
			cacheInMemory = cache;
			return this;
		}

		public Builder cacheOnDisc(boolean cache) {
			cacheOnDisc = cache;
			return this;
		}

		public DisplayImageOptions build() {
			return new DisplayImageOptions(this);
		}
	}
}
