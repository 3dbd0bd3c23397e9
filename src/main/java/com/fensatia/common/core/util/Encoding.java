/*
 * Integer codes for text encodings. TOTALT equals both the number of codes and the length of
 * nicename.
 */
package com.fensatia.common.core.util;

/**
 * 编码种类及其名称，下标即编码值
 */
public class Encoding {
	public static final int UTF8 = 0;

	public static final int UNICODE = 1;

	public static final int ASCII = 2;

	public static final int UNKNOWN = 3;

	public static final int TOTALT = 4;

	public static final String[] nicename = { "UTF-8", "Unicode", "ASCII", "OTHER" };
}
