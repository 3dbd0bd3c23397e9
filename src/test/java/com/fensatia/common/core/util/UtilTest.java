/*
 * Gathers small checks on the util package's helpers. It covers number parsing and rounding, XPath
 * reads and writes on XML, guessing the encoding of a byte array, and scaling an image. It also
 * covers a logger wrapper that prefixes messages, string and SQL helpers, properties loading, ids
 * and a shell command. Each test stands alone, and its temporary files come from
 * File.createTempFile and are removed when the JVM exits.
 */
package com.fensatia.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.varia.NullAppender;
import org.junit.Test;

public class UtilTest {

	@Test
	public void numbers() {
		assertEquals(12, NumberUtil.parseInt("12"));
		// Text that does not parse answers 0, and a null long answers Long 0, rather than an
		// exception.
		assertEquals(0, NumberUtil.parseInt("x"));
		assertEquals(Long.valueOf(0), NumberUtil.parseLong(null));
		assertEquals(1.5f, NumberUtil.parseFloat("1.5"), 0);
		assertEquals(0, NumberUtil.getMaxdata(-3));
		// The list mixes strings and an Integer, and the smallest value, 2, is found across both
		// kinds.
		assertEquals(2, NumberUtil.getMindata(new ArrayList<Object>(Arrays.asList("5", 2, "9"))));
		// The grouping comma and the spaces are dropped before dividing: 10 / 3 = 3.33, rounded up
		// to 4.
		assertEquals(4, MathUtil.roundCeil("1,0", " 3"));
		assertEquals(3, MathUtil.roundFloor("10", "3"));
		assertEquals(4, MathUtil.roundCeil(new BigDecimal("10"), new BigDecimal("3")));
		// 10.5 / 3 = 3.5 rounds up to 4, and in the next assert 7.25 / 2 = 3.625 rounds up to 4.
		assertEquals(4, MathUtil.roundCeil("10.5", "3"));
		assertEquals(4, MathUtil.roundCeil("7.25", "2"));
		// -10.5 / 3 = -3.5, and rounding down moves away from zero to -4, not toward it to -3.
		assertEquals(-4, MathUtil.roundFloor("-10.5", "3"));
		assertEquals(4, MathUtil.roundCeil(new BigDecimal("7.25"), new BigDecimal("2")));
		assertEquals(-4, MathUtil.roundFloor(new BigDecimal("-10.5"), new BigDecimal("3")));
		// 2 to the power 3 is 8, and tenPowInteger(3) is 10 to the 3rd, 1000.
		assertEquals(8, MathUtil.powInteger(BigInteger.valueOf(2), 3));
		assertEquals(1000, MathUtil.tenPowInteger(3));
	}

	@Test
	public void xmlByXPath() throws Exception {
		File file = File.createTempFile("conf", ".xml");
		file.deleteOnExit();
		FileUtil.write(file.getPath(), "<conf><db><driver>h2</driver></db></conf>");
		XmlUtil xml = XmlUtil.getInstance(file.getPath());
		assertEquals("h2", xml.getNodeText("/conf/db/driver"));
		// A path that matches no node answers the empty string.
		assertEquals("", xml.getNodeText("/conf/none"));
		// setNodeText writes the change back to the file, since a new instance read from the same
		// path sees mysql.
		xml.setNodeText("/conf/db/driver", "mysql");
		assertEquals("mysql", XmlUtil.getInstance(file.getPath()).getNodeText("/conf/db/driver"));

		XmlUtil fromStream = XmlUtil.getInstance(new ByteArrayInputStream("<a><b>1</b></a>".getBytes("UTF-8")));
		// CDATA text keeps the angle brackets as literal text and reads back unchanged.
		fromStream.setNodeCDATAText("/a/b", "<x>");
		assertEquals("<x>", fromStream.getNode("/a/b").getText());
		try {
			// Saving into a folder path fails with a RuntimeException whose message starts with
			// "write xml error".
			fromStream.save(file.getParent());
			fail("a folder is no file to save into");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("write xml error"));
		}
	}

	@Test(expected = RuntimeException.class)
	public void xmlOfAMissingFileIsRefused() {
		// A missing file is refused with a RuntimeException rather than an empty document.
		XmlUtil.getInstance("/no/such/conf.xml");
	}

	@Test
	public void encodingGuess() throws Exception {
		ParseEncoding parser = new ParseEncoding();
		assertEquals("UTF-8", parser.getEncoding("中文内容的编码".getBytes("UTF-8")));
		assertEquals("ASCII", parser.getEncoding("plain text".getBytes("UTF-8")));
		// Text encoded as UTF-16 is reported as Unicode.
		assertEquals("Unicode", parser.getEncoding("文".getBytes("UTF-16")));
		// GBK bytes and a null array both fall into OTHER.
		assertEquals("OTHER", parser.getEncoding("中文内容的编码".getBytes("GBK")));
		assertEquals("OTHER", parser.getEncoding((byte[]) null));
	}

	@Test
	public void scalesAnImageKeepingItsProportions() throws Exception {
		File source = File.createTempFile("source", ".png");
		File target = File.createTempFile("target", ".jpg");
		source.deleteOnExit();
		target.deleteOnExit();
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", source);
		// Only the width 50 is given, with 0 as the height, so the height follows the 200 by 100
		// proportion: 100 * 50 / 200 = 25.
		MakePicture.scaleImage(source, target.getPath(), 50, 0);
		BufferedImage scaled = ImageIO.read(target);
		assertEquals(50, scaled.getWidth());
		assertEquals(25, scaled.getHeight());
	}

	@Test
	public void loggerWrapperPrefixesMessages() {
		final StringBuffer logged = new StringBuffer();
		Logger logger = Logger.getLogger("wrapped");
		// With the level at INFO, the debug call below never reaches the appender.
		logger.setLevel(Level.INFO);
		// The appender records each event's level and message, so the whole output can be compared
		// as one string.
		logger.addAppender(new NullAppender() {
			public void doAppend(LoggingEvent event) {
				logged.append(event.getLevel()).append(":").append(event.getMessage()).append(";");
			}
		});
		LoggerWrapper wrapper = new LoggerWrapper(logger, "[site s1] ");
		wrapper.debug("hidden");
		wrapper.info("saved");
		// Only the level and message of the error are recorded, and the number 3 is prefixed as
		// text as well.
		wrapper.error("failed", new IllegalStateException());
		wrapper.fatal(3);
		assertEquals("INFO:[site s1] saved;ERROR:[site s1] failed;FATAL:[site s1] 3;", logged.toString());
	}

	@Test
	public void stringHelpers() throws Exception {
		assertNull(StringUtil.trim(null));
		assertEquals("", StringUtil.convert(null));
		assertTrue(StringUtil.isBlank(" "));
		assertFalse(StringUtil.isEmpty(" "));
		// Line breaks and tabs collapse into single spaces, the space after the comma stays
		// single, and the trailing newline is dropped.
		assertEquals("SELECT a, b FROM T t WHERE t.x = 1", StringUtil.formatHql("SELECT a,\n\t b\nFROM T t\n WHERE t.x = 1\n"));
		// With true, :id is replaced but :ids is left alone, so a match must not run on into a
		// longer word.
		assertEquals("x = 'v' or y = :ids", StringUtil.replace("x = :id or y = :ids", ":id", "'v'", true));
		// The pattern matches from the start through "from" regardless of case, so the select list
		// is replaced by the count prefix and the order by clause stays.
		assertEquals("select count(*) from T order by a", StringUtil.replaceIgnoreCase("SELECT a FROM T order by a",
				"select count(*) from", "^.*[|\\s]*from"));
		// Only the repeated 3 is removed, and the order of the rest is kept.
		assertEquals("5,3,1,0", StringUtil.clearRepeat("5,3,3,1,0"));
		// Removing "0" leaves "5,3,1,", and removing "," then leaves "5,3,1".
		assertEquals("5,3,1", StringUtil.replaceFirst(StringUtil.replaceFirst("5,3,1,0", "0"), ","));
		assertTrue(StringUtil.contains(new String[] { "edit", "publish" }, "publish"));
		// The spaces and the grouping comma are removed.
		assertEquals("1000", StringUtil.trimNumber(" 1,000 "));
		assertEquals(7, StringUtil.parseInt("07"));
		// The MAC digest has 32 characters, the length of an MD5 hex string.
		assertEquals(32, StringUtil.getMACMD5().length());
	}

	@Test
	public void smallHelpers() {
		// Each comma-separated item is trimmed and quoted, and a single quote inside an item is
		// doubled.
		assertEquals("'a','b','O''Brien'", SqlUtil.toSqlString("a , b,O'Brien"));
		assertEquals("编辑", PropertiesUtil.buildProperties("com/fensatia/common/core/tld/syscss.properties")
				.getProperty("button.edit.value"));
		// Ids are 17 digits, an optional dash and further digits.
		assertTrue(IDFactory.getId().matches("\\d{17}-?\\d+"));
		// The shell command's output comes back as a list of lines.
		assertEquals(Arrays.asList("hello"), new GetNetMACShell().execute("echo hello"));
		// checkNull must throw IllegalArgumentException with this message; reaching the end of the
		// method means nothing was thrown.
		try {
			ExceptionUtil.checkNull(null);
		} catch (IllegalArgumentException e) {
			assertEquals("parameter is null", e.getMessage());
			return;
		}
		throw new AssertionError("null passed");
	}
}
