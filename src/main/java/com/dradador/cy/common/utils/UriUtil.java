package com.dradador.cy.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriUtil {
	/**
	 * The file path of a picked file. A media document of the picker (Android 4.4 on) is first
	 * turned into its media store uri; then FileUtil.getPicPath reads the path.
	 */
	public static String getPathByUri4kitkat(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			String[] typeAndId = DocumentsContract.getDocumentId(uri).split(":");
			Uri media = "video".equals(typeAndId[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			uri = ContentUris.withAppendedId(media, Long.parseLong(typeAndId[1]));
		}
		return FileUtil.getPicPath(context, uri);
	}
}
