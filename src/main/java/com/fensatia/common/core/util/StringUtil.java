/*
 * Static string helpers. They cover null-tolerant checks and conversion, literal and regex
 * replacement, cleanup of number text and comma lists, folding HQL or SQL onto one line, reading
 * whole streams, and a machine fingerprint taken from a MAC address. The methods are independent,
 * except that formatSql delegates to formatHql, readText copies through io, and parseInt trims the
 * text before NumberUtil parses it.
 */
package com.fensatia.common.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * No instances are made; every member is static.
	 */
	private StringUtil() {
	}

	/**
	 * null或空串
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * null、空串或只有空白
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 去掉首尾空白，null仍为null
	 */
	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * 转为字符串，null转为空串
	 */
	public static String convert(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * 把text中所有的from替换为to（不按正则）
	 */
	public static String replace(String text, String from, String to) {
		return text == null ? null : text.replace(from, to);
	}

	/**
	 * wholeWord为true时，只替换后面不接字母、数字或下划线的from，如:id不会替换:ids中的部分
	 */
	public static String replace(String text, String from, String to, boolean wholeWord) {
		if (!wholeWord || text == null) {
			return replace(text, from, to);
		}
		// Quoting makes both from and to literal, so $ or \ in them has no regex meaning. Only the
		// character after from is checked, so in x:id the :id is still replaced.
		return text.replaceAll(Pattern.quote(from) + "(?!\\w)", Matcher.quoteReplacement(to));
	}

	/**
	 * 按正则regex（不区分大小写）把text中匹配的部分替换为replacement
	 */
	public static String replaceIgnoreCase(String text, String replacement, String regex) {
		// regex is a real, case-insensitive pattern, but replacement is quoted, so a group
		// reference like $1 is written out literally. A null text throws.
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text)
				.replaceAll(Matcher.quoteReplacement(replacement));
	}

	/**
	 * 去掉text首尾的s
	 */
	public static String replaceFirst(String text, String s) {
		// Removes one copy at each end: ("//a//", "/") gives "/a/". A text equal to s becomes an
		// empty string.
		if (text.startsWith(s)) {
			text = text.substring(s.length());
		}
		if (text.endsWith(s)) {
			text = text.substring(0, text.length() - s.length());
		}
		return text;
	}

	public static boolean contains(String text, String s) {
		// Returns false, not an exception, when either argument is null.
		return text != null && s != null && text.contains(s);
	}

	public static boolean contains(String[] array, String s) {
		if (array != null) {
			for (String item : array) {
				// Null items are skipped, so a null s never matches.
				if (item != null && item.equals(s)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 去掉数字串中的空白和千分位逗号
	 */
	public static String trimNumber(String number) {
		// "1, 234 567" becomes "1234567".
		return number == null ? null : number.replaceAll("[\\s,]", "");
	}

	/**
	 * 转为int，失败时为0
	 */
	public static int parseInt(String s) {
		// Surrounding whitespace is removed before NumberUtil sees the text.
		return NumberUtil.parseInt(trim(s));
	}

	/**
	 * 去掉逗号分隔串中重复的项，保留首次出现的顺序
	 */
	public static String clearRepeat(String s) {
		Set<String> items = new LinkedHashSet<String>();
		// LinkedHashSet drops later duplicates and keeps first-seen order: "b,a,b" gives "b,a".
		// split keeps inner empty items, so "a,,b" stays "a,,b". A null s throws.
		Collections.addAll(items, s.split(","));
		StringBuffer sb = new StringBuffer();
		for (String item : items) {
			sb.append(",").append(item);
		}
		// substring(1) drops the comma added before the first item.
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * 把多行HQL整理为一行：连续空白合并为一个空格
	 */
	public static String formatHql(String hql) {
		// Tabs and newlines count as whitespace: "select a\n  from b" becomes "select a from b".
		return hql == null ? null : hql.replaceAll("\\s+", " ").trim();
	}

	/**
	 * 把多行SQL整理为一行：连续空白合并为一个空格
	 */
	public static String formatSql(String sql) {
		return formatHql(sql);
	}

	/**
	 * 读出流中的全部文本
	 */
	public static String readText(InputStream in) throws IOException {
		StringWriter writer = new StringWriter();
		// InputStreamReader uses the platform default charset, so non-ASCII text depends on the
		// JVM setting. io closes the reader, and with it the stream.
		io(new InputStreamReader(in), writer);
		return writer.toString();
	}

	/**
	 * 把reader中的全部字符写入writer
	 */
	public static void io(Reader reader, Writer writer) throws IOException {
		// Copies in 4096-char chunks and leaves the writer open for the caller.
		char[] buf = new char[4096];
		int n;
		while ((n = reader.read(buf)) != -1) {
			writer.write(buf, 0, n);
		}
		// The reader is closed here, so callers must not read from it afterwards.
		reader.close();
	}

	/**
	 * 本机第一块有MAC地址的网卡，其MAC地址（如00-1A-2B-3C-4D-5E）的MD5
	 */
	public static String getMACMD5() throws Exception {
		StringBuffer mac = new StringBuffer();
		// Interfaces are walked in the order the platform lists them. The first non-loopback one
		// with a hardware address is used, and the loop stops there.
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] address = ni.getHardwareAddress();
			if (address != null && address.length > 0 && !ni.isLoopback()) {
				for (int i = 0; i < address.length; i++) {
					// Each byte becomes two uppercase hex digits, joined by hyphens. A negative
					// byte prints unsigned, so (byte) -1 gives FF.
					mac.append(i == 0 ? "" : "-").append(String.format("%02X", address[i]));
				}
				break;
			}
		}
		// The UTF-8 bytes of the MAC text are hashed. If no interface qualifies, an empty text is
		// hashed instead of failing.
		byte[] digest = MessageDigest.getInstance("MD5").digest(mac.toString().getBytes("UTF-8"));
		StringBuffer md5 = new StringBuffer();
		for (byte b : digest) {
			// Lowercase hex, two digits per byte, so the 16-byte MD5 gives 32 characters.
			md5.append(String.format("%02x", b));
		}
		return md5.toString();
	}
}
