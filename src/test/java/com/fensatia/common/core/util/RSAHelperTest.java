/*
 * Tests RSAHelper and RSAEncrypt in three parts. A licence file that holds only getMd5String's
 * value is refused. checkDate measures the allowed months from the registration date. Text
 * encrypted with a freshly generated 1024-bit key pair decrypts unchanged. Keys travel as strings
 * made by getKeyString and are turned back into key objects by getPublicKey, getPrivateKey and
 * KeyReader.
 */
package com.fensatia.common.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Test;

import com.fensatia.common.core.domain.RegInfo;

public class RSAHelperTest {

	@Test
	public void theLicenceKeepsRefusing() throws Exception {
		File app = new File(System.getProperty("java.io.tmpdir"), "licensed-app-" + System.nanoTime());
		new File(app, "WEB-INF").mkdirs();
		// The licence is written to WEB-INF/site.licence in the app folder; readFile refuses it,
		// just as it refuses a folder that does not exist.
		FileUtil.write(new File(app, "WEB-INF/site.licence").getPath(), RSAHelper.getMd5String());
		assertNull(RSAHelper.readFile(app.getPath()));
		assertNull(RSAHelper.readFile(new File(app, "missing").getPath()));
		// decodeString answers false for this value and for null, without throwing.
		assertFalse(RSAHelper.decodeString(RSAHelper.getMd5String()));
		assertFalse(RSAHelper.decodeString(null));
		FileUtil.delete(app.getPath());
	}

	@Test
	public void checkDateCountsMonthsFromTheRegistrationDate() {
		RegInfo info = new RegInfo();
		info.setRegistDate(DateUtil.getCurrDate());
		// Registered today with one month allowed, the check passes; registered on 2001-01-31 with
		// twelve months allowed, the period ended in 2002, so it fails.
		info.setDateMax("1");
		assertTrue(RSAHelper.checkDate(info));
		info.setRegistDate("2001-01-31");
		info.setDateMax("12");
		assertFalse(RSAHelper.checkDate(info));
		assertFalse(RSAHelper.checkDate(null));
	}

	@Test
	public void encryptAndDecryptWithAKeyPairOfTheTests() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String publicKey = RSAHelper.getKeyString(pair.getPublic());
		String privateKey = RSAHelper.getKeyString(pair.getPrivate());
		// longer than one 100-byte block
		String text = "{mac:'00-11-22',siteCount:10,version:'v1.0',note:'" + new String(new char[150]).replace('\0', '许')
				+ "'}";
		String secret = RSAEncrypt.encrypt(text, publicKey);
		assertEquals(text, RSAEncrypt.decrypt(secret, privateKey));
		assertEquals(text, RSAHelper.decrypt(RSAHelper.encrypt(text, publicKey), privateKey));
		// Decrypting with the private key of another pair answers null rather than throwing.
		assertNull(RSAEncrypt.decrypt(secret, RSAHelper.getKeyString(generator.generateKeyPair().getPrivate())));

		assertEquals(pair.getPublic(), RSAHelper.getPublicKey(publicKey));
		assertEquals(pair.getPrivate(), RSAHelper.getPrivateKey(privateKey));
		// The same public key string also reads as an X.509 stream.
		assertEquals(pair.getPublic(),
				KeyReader.getPublicKeyFromX509("RSA", new ByteArrayInputStream(publicKey.getBytes())));
		// An empty algorithm name makes getPrivateKeyFromPKCS8 answer null.
		assertNull(KeyReader.getPrivateKeyFromPKCS8("", new ByteArrayInputStream(privateKey.getBytes())));
		assertNotNull(RSAHelper.getMd5String());
	}
}
