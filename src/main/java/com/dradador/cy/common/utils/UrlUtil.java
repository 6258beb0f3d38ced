/*
 * Joins host, port and path into a plain http address.
 */
package com.dradador.cy.common.utils;

public class UrlUtil {
	public static String http(String host, int port, String path) {
		return String.format("http://%s:%d/%s", host, port, path);
	}
}
