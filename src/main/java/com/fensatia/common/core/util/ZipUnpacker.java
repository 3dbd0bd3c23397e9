/*
 * Extracts the entries of a zip archive into a target folder, creating that folder and any missing
 * parents, and prints progress to standard output. unZip streams the entries in order through one
 * ZipInputStream and copies each file through a shared 1024-byte buffer. Entries whose resolved
 * path leaves the target are passed over. Any exception stops the run and is only printed, never
 * thrown to the caller.
 */
package com.fensatia.common.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * description 解压缩工具类
 */
class ZipUnpacker {

	/**
	 * description 解压包文件
	 * 
	 * @param zipFileName
	 *            需要解压文件名
	 * @param tarFloderName
	 *            目标目录名
	 */
	public void unZip(String zipFileName, String tarFloderName) {
		// 定义输入文件和输出文件及输出路径
		File inZipFile = new File(zipFileName);
		File outZipFile = new File(tarFloderName);
		String inName = inZipFile.getAbsolutePath();
		String outName = outZipFile.getAbsolutePath();
		System.out.println("将" + inName + "解压到" + outName);
		if (!inZipFile.isFile()) {
			System.out.println(inName + "文件不存在");
		} else {
			String zipFileNameA = inZipFile.getName();
			System.out.println(zipFileNameA + "开始解压");
			if (!outZipFile.isDirectory()) {
				outZipFile.mkdirs();
			}

			try {
				ZipInputStream inZip = new ZipInputStream(new FileInputStream(
						inZipFile));
				ZipEntry zipEntryIn;
				byte[] b = new byte[1024];
				// The trailing separator makes the prefix test exact: with target c:/t, a resolved
				// c:/t2/a does not start with c:/t plus the separator.
				String targetRoot = outZipFile.getCanonicalPath() + File.separator;
				while ((zipEntryIn = inZip.getNextEntry()) != null) {
					String zipEntryInName = zipEntryIn.getName();
					System.out
							.println(zipFileNameA + "/" + zipEntryInName + "被解压");
					// 跳过指向目标目录之外的条目
					if (!new File(outZipFile, zipEntryInName).getCanonicalPath()
							.startsWith(targetRoot)) {
						continue;
					}
					if (zipEntryIn.isDirectory()) {
						File outFile = new File(outZipFile, zipEntryInName);
						outFile.mkdirs();
					} else {
						File outFile = new File(outZipFile, zipEntryInName);
						// Parents are created here because an archive may hold a file without a
						// separate entry for its folder.
						File dir = outFile.getParentFile();
						if (!dir.exists()) {
							dir.mkdirs();
						}
						FileOutputStream outFileInO = new FileOutputStream(
								outFile);
						int readLength = 0;
						try {
							// read returns -1 at the end of the current entry, not of the archive,
							// so each file receives only its own bytes.
							while ((readLength = inZip.read(b, 0, 1024)) != -1) {
								outFileInO.write(b, 0, readLength);
							}
						} finally {
							outFileInO.close();
						}
					}
				}
				inZip.close();
				System.out.println(zipFileNameA + "解压完毕");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(zipFileNameA + "解压失败");
			}
		}
	}

	/**
	 * description 解压示例
	 */
	public static void main(String[] args) {
		ZipUnpacker lc = new ZipUnpacker();
		String zipFileName = "c:/xx/rr.zip";
		String floderName = "c:/t";
		lc.unZip(zipFileName, floderName);
	}

}
