package com.fensatia.common.core.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ParseEncoding extends Encoding {

	/**
	 * <p>
	 * 输入网址或文件路径，解析出其编码名
	 */
	public String getEncoding(String sUrl) {
		return getEncodingName(getEncodeValue(sUrl));
	}

	/**
	 * 得到InputStream编码，通常是网页
	 * 
	 * @param in :
	 *            输入流
	 */
	public String getEncoding(InputStream in) {
		return getEncodingName(getEncodeValue(in));
	}

	/**
	 * <p>
	 * 得到byte[]编码，本类的接口函数
	 * 
	 * @param rawtext :
	 *            传入的字节数组
	 */
	public String getEncoding(byte[] rawtext) {
		return getEncodingName(getEncodeValue(rawtext));
	}

	/**
	 * <p>
	 * 输入一URL，解析出其编码方式
	 * 
	 * @param url :
	 *            网址
	 */
	public String getEncoding(URL url) {
		return getEncodingName(getEncodeValue(url));
	}

	/**
	 * <p>
	 * 得到编码的名字，-1时返回unknown对应的名字
	 */
	private String getEncodingName(int iEncodeValue) {
		// -1 is the failure value from the readers below and is not a valid index into nicename,
		// so it is redirected to the UNKNOWN entry.
		if (iEncodeValue == -1) {
			return nicename[UNKNOWN];
		} else {
			return nicename[iEncodeValue];
		}
	}

	/**
	 * 得到一个网页或文件的编码项，输入网址或文件都可以
	 */
	private int getEncodeValue(String sUrl) {
		int iEncodeValue = UNKNOWN;
		// Only these two prefixes go through URL; anything else, including other URL schemes, is
		// treated as a local file path. A malformed http(s) address yields -1.
		if (sUrl.startsWith("http://") || sUrl.startsWith("https://")) {
			try {
				iEncodeValue = getEncodeValue(new URL(sUrl));
			} catch (MalformedURLException e) {
				iEncodeValue = -1;
			}
		} else {
			iEncodeValue = getEncodeValue(new File(sUrl));
		}
		return iEncodeValue;
	}

	/**
	 * 得到InputStream编码，通常是网页
	 * 
	 * @param stream :
	 *            输入流
	 */
	public int getEncodeValue(InputStream stream) {
		byte[] rawtext = new byte[8192];
		int offset = 0;
		int iEncodeValue = UNKNOWN;
		try {
			// Fills the fixed buffer until the stream ends or the buffer is full, so at most the
			// first 8192 bytes are examined; the zero bytes left past the data read are passed
			// along too and are scored as ASCII bytes.
			for (int bytesRead; (bytesRead = stream.read(rawtext, offset,
					rawtext.length - offset)) > 0; offset += bytesRead);
			stream.close();
			// 到解析关键了
			iEncodeValue = getEncodeValue(rawtext);
		} catch (Exception ex) {
			// A null stream, as handed over after a failed URL open, or any read error ends here
			// as -1.
			iEncodeValue = -1;
		}
		return iEncodeValue;
	}

	/**
	 * 得到url编码,接受URL为参数
	 * 
	 * @param url :
	 *            网址
	 */
	public int getEncodeValue(URL url) {
		InputStream stream = null;
		try {
			stream = url.openStream();
		} catch (IOException ex) {
			// The null stream is passed on and turns into -1 in getEncodeValue(InputStream).
			stream = null;
		}
		return getEncodeValue(stream);
	}

	/**
	 * 得到文件编码,接受File为参数
	 * 
	 * @param file :
	 *            文件
	 */

	public int getEncodeValue(File file) {
		byte[] rawtext = null;
		try {
			rawtext = readBytes(new FileInputStream(file));
		} catch (FileNotFoundException ex) {
			// Null bytes make getEncodeValue(byte[]) return -1.
			rawtext = null;
		}

		return getEncodeValue(rawtext);
	}

	/**
	 * 将数据流读成字节数组
	 * 
	 * @param in :输入流
	 */

	private final byte[] readBytes(InputStream in) {
		byte[] data = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		try {
			// Each read uses a buffer sized by the bytes available when reading starts; the chunks
			// are gathered in the output stream so the returned array holds exactly the bytes
			// read.
			data = new byte[in.available()];
			for (int bytesRead; (bytesRead = in.read(data)) > 0;)
				os.write(data, 0, bytesRead);
			data = os.toByteArray();
			return data;
		} catch (IOException e) {
			data = null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}

		return data;

	}

	/**
	 * <p>
	 * : 解析其编码方式，本类的接口函数
	 * <p>
	 * 每种编码 有自己的评分加权系统，所以算法能比统计字符个数更加精确
	 * 
	 * @param rawtext :
	 *            传入的字节数组
	 */

	public int getEncodeValue(byte[] rawtext) {
		if (rawtext == null)
			return -1;
		// 最高分数
		int maxscore = 0;
		// 最有可能的编码
		int maxpossible = UNKNOWN;

		// 各种编码都需要计算
		int[] supports = new int[TOTALT];

		// UTF8编码支持计算
		supports[UTF8] = utf8Score(rawtext);

		// 基于Unicode
		supports[UNICODE] = unicodeScore(rawtext);

		// 基于ASCII
		supports[ASCII] = asciiScore(rawtext);

		// unknown
		supports[UNKNOWN] = 0;

		// Strict greater-than means a tie keeps the earlier index, and a zero score never replaces
		// the UNKNOWN default.
		for (int i = 0; i < TOTALT; i++) {
			if (supports[i] > maxscore) {
				maxpossible = i;
				maxscore = supports[i];
			}
		}

		// 如果分数太低，就判定为UNKNOWN
		if (maxscore <= 50)
			maxpossible = UNKNOWN;

		return maxpossible;
	}

	/**
	 * UTF8编码计算
	 */
	private int utf8Score(byte[] raw) {
		int score = 0;
		int i;
		int goodbytes = 0, asciibytes = 0;

		// Check to see if characters fit into acceptable ranges

		int rawtextlen = raw.length;

		for (i = 0; i < rawtextlen; i++) {
			// True only for bytes 0 to 127; these are counted apart so plain ASCII does not dilute
			// the share of well-formed multibyte sequences.
			if ((raw[i] & 0x7F) == raw[i]) {
				asciibytes++;
				// Ignore ASCII, can throw off count
			} else if (-64 <= raw[i] && raw[i] <= -33
			// Two bytes
					&& i + 1 < rawtextlen && -128 <= raw[i + 1] && raw[i + 1] <= -65) {
				// Signed -64..-33 is 0xC0..0xDF, a two-byte lead, and -128..-65 is 0x80..0xBF, a
				// continuation byte; the index skips the continuation so it is not judged again.
				goodbytes += 2;
				i++;
			} else if (-32 <= raw[i] && raw[i] <= -17
			// Three bytes
					&& i + 2 < rawtextlen && -128 <= raw[i + 1] && raw[i + 1] <= -65
					&& -128 <= raw[i + 2] && raw[i + 2] <= -65) {
				// Signed -32..-17 is 0xE0..0xEF, a three-byte lead, followed by two continuation
				// bytes. Any other non-ASCII byte counts as neither good nor ASCII and lowers the
				// ratio.
				goodbytes += 3;
				i += 2;
			}
		}

		// Covers all-ASCII and empty input, and avoids dividing by zero below.
		if (asciibytes == rawtextlen) {
			return 0;
		}

		// Percentage of non-ASCII bytes that sit in valid sequences. For example, 100 non-ASCII
		// bytes with 97 of them in valid sequences give 97, which passes the second test below
		// because 97 good bytes exceed 30. In contrast, 10 non-ASCII bytes with 9 good give 90 and
		// score 0.
		score = (int) (100 * ((float) goodbytes / (float) (rawtextlen - asciibytes)));

		// If not above 98, reduce to zero to prevent coincidental matches
		// Allows for some (few) bad formed sequences
		if (score > 98) {
			return score;
		} else if (score > 95 && goodbytes > 30) {
			return score;
		} else {
			return 0;
		}

	}

	/**
	 * 基于Unicode计算
	 */
	private int unicodeScore(byte[] raw) {
		// Only a leading byte-order mark counts: FE FF or FF FE gives the full 100, which beats
		// any ASCII score.
		if (raw.length > 1 && ((-2 == raw[0] && -1 == raw[1])
				|| (-1 == raw[0] && -2 == raw[1]))) {
			return 100;
		}

		return 0;
	}

	/**
	 * 基于ASCII编码计算
	 */
	private int asciiScore(byte[] rawtext) {
		// Starts at 75 and loses 5 per byte with the high bit set or per ESC byte. Four such bytes
		// leave 55, still above the cutoff of 50 in getEncodeValue(byte[]), while five drop it to
		// 50 and ASCII is rejected. Empty input keeps 75 and so is reported as ASCII.
		int score = 75;

		for (int i = 0, rawtextlen = rawtext.length; i < rawtextlen; i++) {
			if (rawtext[i] < 0) {
				score -= 5;
			} else if (rawtext[i] == 0x1b)
				// ESC, for iso-2022-xx, ...
				score -= 5;

			// Stops scanning once the score is used up.
			if (score <= 0)
				return 0;
		}

		return score;
	}

	public static void main(String[] args) {
		// Prints the detected names for sample strings, encoded with the platform default charset,
		// and for several web sites.
		ParseEncoding cd = new ParseEncoding();
		// 中国大陆-百度
		System.out.println("中国大陆：");
		System.out.println("测试字符串，编码格式="
				+ cd.getEncoding("百度".getBytes()));
		System.out.println("测试站点，编码格式="
				+ cd.getEncoding("http://www.baidu.com"));
		System.out.println();

		// 中国台湾-雅虎
		System.out.println("中国台湾：");
		System.out.println("测试字符串，编码格式="
				+ cd.getEncoding("い地チ瓣".getBytes()));
		System.out.println("测试站点，编码格式="
				+ cd.getEncoding("http://tw.yahoo.com/"));
		System.out.println("测试站点(繁体字，UTF编码)，编码格式="
				+ cd.getEncoding("http://www.javaworld.com.tw/jute"));
		System.out.println();
		// 日本
		System.out.println("日本：");
		System.out.println("测试字符串，编码格式="
				+ cd.getEncoding("その機能".getBytes()));
		System.out.println("测试站点，编码格式="
				+ cd.getEncoding("http://www.4gamer.net"));
		System.out.println();
		// 韩国
		System.out.println("自称蚩尤后代那群……：");
		System.out.println("测试站点，编码格式="
				+ cd.getEncoding("http://www.easyjava.co.kr/"));

	}

}
