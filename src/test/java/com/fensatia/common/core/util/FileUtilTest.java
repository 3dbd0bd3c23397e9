/*
 * Exercises FileUtil in a fresh folder under the system temporary directory: writing and reading
 * text, copying files and folders, deleting trees with links, classifying names, and zipping and
 * unzipping. The folder name carries System.nanoTime, so each test instance gets its own tree.
 * tearDown deletes that tree after every test, so no file is carried over into the next one.
 */
package com.fensatia.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;

public class FileUtilTest {

	private final File dir = new File(System.getProperty("java.io.tmpdir"), "fileutil-" + System.nanoTime());

	@After
	public void tearDown() {
		FileUtil.delete(dir.getPath());
	}

	private String path(String name) {
		return new File(dir, name).getPath();
	}

	@Test
	public void writeReadCopyAndDelete() {
		FileUtil.makeDirs(path("target"));
		FileUtil.write(path("note.txt"), "中文 text");
		assertEquals("中文 text", FileUtil.read(path("note.txt")));
		// Reading a file that does not exist answers the empty string, not null and not an
		// exception.
		assertEquals("", FileUtil.read(path("none.txt")));

		// The third argument names the copy without its extension; the copy keeps the source's
		// .txt suffix and becomes target/copy.txt.
		assertTrue(FileUtil.copy(path("note.txt"), path("target"), "copy"));
		assertEquals("中文 text", FileUtil.read(path("target/copy.txt")));
		assertFalse(FileUtil.copy(path("none.txt"), path("target")));
		// Copying a folder under a new name copies its content too, so folder/copy.txt appears.
		assertTrue(FileUtil.copy(path("target"), path("."), "folder"));
		assertEquals("中文 text", FileUtil.read(path("folder/copy.txt")));
		assertTrue(FileUtil.delete(path("target")));
		assertFalse(FileUtil.isExist(path("target")));

		FileUtil.write(path("README"), "plain");
		// A source without an extension is copied under the bare new name, with no dot added.
		assertTrue(FileUtil.copy(path("README"), path("folder"), "readme2"));
		assertEquals("plain", FileUtil.read(path("folder/readme2")));
		// A folder named busy.txt now holds the place of the target file, so the copy onto that
		// name fails.
		FileUtil.makeDirs(path("folder/busy.txt"));
		assertFalse(FileUtil.copy(path("note.txt"), path("folder"), "busy"));
	}

	@Test
	public void deleteLeavesTheFolderALinkPointsTo() throws Exception {
		FileUtil.makeDirs(path("outside"));
		FileUtil.makeDirs(path("tree"));
		FileUtil.write(path("outside/keep.txt"), "K");
		Files.createSymbolicLink(new File(dir, "tree/link").toPath(), new File(dir, "outside").toPath());
		// Deleting the tree removes the link itself without entering the folder it points to, so
		// outside/keep.txt survives.
		assertTrue(FileUtil.delete(path("tree")));
		assertFalse(FileUtil.isExist(path("tree")));
		assertEquals("K", FileUtil.read(path("outside/keep.txt")));
	}

	@Test
	public void namesAndKinds() {
		// Only the text after the last dot counts as the suffix.
		assertEquals("gz", FileUtil.getSuffix("x.tar.gz"));
		// Both forward slashes and backslashes count as separators.
		assertEquals("c.txt", FileUtil.getFileName("a/b\\c.txt"));
		assertEquals("a/b", FileUtil.getFileDir("a/b/c.txt"));
		assertTrue(FileUtil.isPicture("A.JPG"));
		// Only the last suffix decides, so a .jpg followed by .exe is no picture; A.JPG shows that
		// the check ignores case.
		assertFalse(FileUtil.isPicture("a.jpg.exe"));
		assertTrue(FileUtil.isZip("a.zip"));
		// The allowed formats come as one string separated by '|'.
		assertTrue(FileUtil.isAppointFormat("a.doc", "doc|xls"));
		assertFalse(FileUtil.isPermitAttachment("a.jsp"));
	}

	@Test
	public void zipAndUnzip() {
		FileUtil.makeDirs(path("src"));
		FileUtil.write(path("src/a.txt"), "A");
		FileUtil.write(path("src/b.txt"), "B");
		FileUtil.makeZip(Arrays.asList(path("src/a.txt"), path("src/b.txt")), path("ab.zip"));

		FileUtil.unZip(path("ab.zip"), path("out"));
		assertEquals("A", FileUtil.read(path("out/a.txt")));
		assertEquals("B", FileUtil.read(path("out/b.txt")));

		// ZipUnpacker unpacks the same archive as FileUtil.unZip, and its output folder holds
		// exactly the two entries.
		new ZipUnpacker().unZip(path("ab.zip"), path("out2"));
		assertEquals("B", FileUtil.read(path("out2/b.txt")));
		assertEquals(2, FileUtil.getFiles(path("out2"), false).size());
	}

	@Test
	public void unzipsNestedEntriesWithoutFolderEntries() throws Exception {
		FileUtil.makeDirs(dir.getPath());
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path("nested.zip")));
		// The archive has no separate folder entries, so unZip must create a/b and v1.0 itself;
		// v1.0 also carries a dot inside a folder name.
		for (String name : new String[] { "a/b/c.txt", "v1.0/readme.txt" }) {
			zip.putNextEntry(new ZipEntry(name));
			// Each entry holds its own name as content, which the reads below compare against.
			zip.write(name.getBytes("UTF-8"));
		}
		zip.close();
		FileUtil.unZip(path("nested.zip"), path("out"));
		assertEquals("a/b/c.txt", FileUtil.read(path("out/a/b/c.txt")));
		assertEquals("v1.0/readme.txt", FileUtil.read(path("out/v1.0/readme.txt")));
	}
}
