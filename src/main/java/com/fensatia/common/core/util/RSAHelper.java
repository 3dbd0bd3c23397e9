/*
 * Licence-checking helpers built on RSA. Keys move between Key objects and Base64 strings of their
 * encodings. readFile decrypts the first .licence file under WEB-INF with a configured private key
 * and copies its JSON fields into a RegInfo, and checkDate tests that entry's registration date
 * plus its month count against today. decodeString compares a code with the value
 * StringUtil.getMACMD5 returns. encrypt and decrypt delegate to RSAEncrypt.
 */
package com.fensatia.common.core.util;

import com.fensatia.common.core.domain.Constant;
import com.fensatia.common.core.domain.RegInfo;

import java.io.File;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;


/**
 * RSA加密解密
 */
public class RSAHelper {
	
	protected final static Logger log = Logger.getLogger(RSAHelper.class);

	/**
	 * 
	 * @param publicKey
	 *            密钥
	 * @return 公钥
	 * @throws Exception
	 */
	public static PublicKey getPublicKey(String publicKey) throws Exception {
		// Expects Base64 of an X.509 encoding, the form getKeyString produces from a public key;
		// bad input throws to the caller.
		byte[] publicByte = Base64.decodeBase64(publicKey.getBytes());
		X509EncodedKeySpec keysp = new X509EncodedKeySpec(publicByte);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(keysp);
	}

	/**
	 * 
	 * @param privateKey
	 *            密钥
	 * @return 私钥
	 * @throws Exception
	 */
	public static PrivateKey getPrivateKey(String privateKey) throws Exception {
		// Same as getPublicKey but for a PKCS#8 private key encoding.
		byte[] publicByte = Base64.decodeBase64(privateKey.getBytes());
		PKCS8EncodedKeySpec keysp = new PKCS8EncodedKeySpec(publicByte);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePrivate(keysp);
	}

	/**
	 * 将Key换成字符串保存
	 * 
	 * @param key
	 *            密钥
	 * @return 密钥字符串
	 * @throws Exception
	 */
	public static String getKeyString(Key key) throws Exception {
		// getEncoded gives X.509 bytes for RSA public keys and PKCS#8 bytes for private keys, so
		// the result reads back through getPublicKey or getPrivateKey.
		byte[] keyBytes = key.getEncoded();
		return new String(Base64.encodeBase64(keyBytes));
	}

	/**
	 * 解析返回码，如果与本机MAC的md5一致 ，则返回true，否则返回false
	 * 
	 * @param mac
	 *            返回码
	 * @return 是否相同
	 */
	public static boolean decodeString(String mac) {
		try {
			// A failure computing the local value is printed and counts as a mismatch; a null code
			// also gives false.
			String macmd5 = StringUtil.getMACMD5();
			if (mac != null && mac.equals(macmd5)) {
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取加密后的本机mac md5
	 * 
	 * @return 加密数据
	 */
	public static String getMd5String() {
		String encryptData = null;
		try {
			encryptData = RSAEncrypt.encrypt(StringUtil.getMACMD5(),Constant.publicKeyString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptData;
	}

	/**
	 * 检测过期时间
	 * 
	 * @param regInfo
	 *            许可信息
	 * @return 是否未过期
	 */
	public static boolean checkDate(RegInfo regInfo) {
		// A null entry counts as expired. Otherwise the end date is registDate plus dateMax
		// months; dateMax must parse as an int or the NumberFormatException reaches the caller.
		if (regInfo != null) {
			// 过期时间
			String totalDate = DateUtil.addMonths(regInfo.getRegistDate(),
					Integer.parseInt(regInfo.getDateMax()));
			Date endDate = DateUtil.strToDate(totalDate);
			// 当前时间
			Date currDate = new Date();
			// Only a result of -1 from DateUtil.compareDate rejects the licence; any other result
			// accepts it.
			if (DateUtil.compareDate(endDate, currDate) == -1) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 从License文件中获得许可数据，并转化为RegInfo实体类
	 * 
	 * @param path
	 *            应用根目录
	 * @return 许可信息
	 */
	public static RegInfo readFile(String path) {
		RegInfo regInfo = new RegInfo();

		String licence = null;
		// listFiles returns null when WEB-INF is missing or not a directory; the exception on
		// files.length is then caught below and the method returns null.
		File[] files = new File(path + File.separator + "WEB-INF"
				+ File.separator).listFiles();
		try {
			for (int i = 0; i < files.length; i++) {
				String filePath = files[i].getPath();
				// Only the first matching file in listing order is used; the method returns as
				// soon as it is parsed.
				if (filePath.endsWith(".licence")) {
					licence = FileUtil.read(filePath);
					// The licence text is Base64 RSA ciphertext of a JSON object; its validityDate
					// field becomes dateMax, the month count checkDate uses.
					JSONObject json = JSONObject.fromObject(decrypt(licence,Constant.privateKeyString2));
					String mac = String.valueOf(json.get("mac"));
					String siteCount = String.valueOf(json.get("siteCount"));
					String columnCount = String.valueOf(json.get("columnCount"));
					String dateMax = String.valueOf(json.get("validityDate"));
					String registDate = String.valueOf(json.get("registDate"));
					String version = String.valueOf(json.get("version"));
					regInfo.setRegCode(mac);
					regInfo.setSiteCount(siteCount);
					regInfo.setColumnCount(columnCount);
					regInfo.setDateMax(dateMax);
					regInfo.setRegistDate(registDate);
					regInfo.setVersion(version);
					return regInfo;
				}
			}
		} catch (Exception e) {
			// Any read, decryption or JSON error is printed and treated as having no licence.
			e.printStackTrace();
			return null;
		}
		// Reached only when no .licence file was found, since a found file returns above.
		if (licence == null) {
			log.error("licence文件不存在，请联系厂家申请licence");
			return null;
		}
		return null;

	}

	/**
	 * 加密
	 *
	 * @param plainText
	 *            : 要加密的字符串
	 * @param publicKeyString
	 *            : 公钥
	 */
	public static String encrypt(String plainText,String publicKeyString) {
		return RSAEncrypt.encrypt(plainText,publicKeyString);
	}

	/**
	 * 解密
	 * 
	 * @param decryptData
	 *            : 要解密的字符串
	 * @param privateKeyString
	 *            : 私钥
	 */
	public static String decrypt(String decryptData,String privateKeyString) {
		return RSAEncrypt.decrypt(decryptData,privateKeyString);
	}

	/**
	 * Generates a new 1024-bit key pair and prints both keys as Base64 key strings, then decrypts
	 * a sample with the new private key.
	 */
	public static void main(String[] args) throws Exception {
		// 获得KeyPairGenerator对象
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		SecureRandom random = new SecureRandom();
		// 设置密钥长度
		kpg.initialize(1024, random);
		// 生成密钥对
		KeyPair generateKeyPair = kpg.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) generateKeyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) generateKeyPair.getPrivate();
		String password = getKeyString(publicKey);
		System.out.println("public:\n" + password);
		String privateKeys = getKeyString(privateKey);
		System.out.println("private:\n" + privateKeys);

		String lic = "qoOJnxA9aFswnpWNhptWWIt8EsfaaOsd9Is268yw0RS/h6w7eXkF2qN4dGnZLyxUzU4ar9M9AVy1g+twdgoUS7xtJeNzOyNeGYCrvhjAGFjnZ16bcB7AyaFPb+cf2XUGytaT0dhTXq9EI7ZqTm90iwyBSKiGRoQItFp2MDYe9pY= ";

		String decryptData = decrypt(lic, privateKeys);
		System.out.println("new===" + decryptData);
		
		// Builds the fields readFile reads back and encrypts the map's toString text with a fixed
		// public key to produce licence text; the quotes around mac and version are part of the
		// values.
		Map<String,Object> licenseInfo = new HashMap<String,Object>();
		licenseInfo.put("mac", "'"+RSAHelper.decrypt(lic, Constant.privateKeyString)+"'");
		licenseInfo.put("siteCount", 10);
		licenseInfo.put("columnCount", 5000);
		licenseInfo.put("validityDate", 10);
		licenseInfo.put("registDate", DateUtil.getCurrDate());
		licenseInfo.put("version", "\'v1.0\'");
			
		/***
		 * 生成License
		 */
		String mapString = RSAHelper.encrypt(licenseInfo.toString(), "MIGfMA0GCSjSAPe3HSJCUTKVX8CASMJRxOLEtQCIBOMxVCxNewo741vYPvQoe4RfaIHWiBIh7NFwI3ijDbvKN0Bl0KBYpOPl0OKRlh5NgGFQxU+H2liHffSmwzCbHxYpeBFmU14y+aAVgm1T+y/PzG5n/x7Lx6tK/hs0YiWCec34R6r8X1bXEtdgyuZexizKL0bpAcHIYj3XI0zGvqWZLSOJ");
		System.out.println("mapString===="+mapString);
		
	}

}
