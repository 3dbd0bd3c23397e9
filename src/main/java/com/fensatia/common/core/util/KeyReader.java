/*
 * Turns input streams into security objects: an X.509 certificate through CertificateFactory, or a
 * public or private key from Base64 text holding X.509 or PKCS#8 key bytes for the named
 * algorithm. The text is read through StringUtil helpers, decoded with Commons Codec Base64 and
 * passed to KeyFactory.
 */
package com.fensatia.common.core.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

public class KeyReader {
    public static Certificate getCertificateFromX509(InputStream is) throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        return cf.generateCertificate(is);
    }

    public static PublicKey getPublicKeyFromX509(String algorithm, InputStream is)
            throws NoSuchAlgorithmException, Exception {
        KeyFactory kf = KeyFactory.getInstance(algorithm);
        StringWriter writer = new StringWriter();
        // InputStreamReader without a charset decodes with the platform default charset.
        StringUtil.io(new InputStreamReader(is), writer);
        byte[] encodedKey = Base64.decodeBase64(writer.toString().getBytes());
        return kf.generatePublic(new X509EncodedKeySpec(encodedKey));
    }

    public static PrivateKey getPrivateKeyFromPKCS8(String algorithm, InputStream ksfis)
            throws NoSuchAlgorithmException, Exception {
        // A null stream or a blank algorithm returns null rather than throwing; the public-key
        // method has no such check.
        if (ksfis == null || StringUtil.isBlank(algorithm)) {
            return null;
        }

        KeyFactory kf = KeyFactory.getInstance(algorithm);
        byte[] encodedKey = Base64.decodeBase64(StringUtil.readText(ksfis).getBytes());
        return kf.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
    }
}
