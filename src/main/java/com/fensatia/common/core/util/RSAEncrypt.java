/*
 * Encrypts and decrypts strings with RSA using PKCS#1 v1.5 padding, one block at a time, so text
 * longer than one RSA block can be handled. Encryption splits the UTF-8 bytes into 100-byte
 * chunks, encrypts each with the public key and Base64-encodes the joined result. Decryption
 * reverses this on 128-byte blocks with the private key. Both methods build their key through
 * KeyReader from the key string's bytes and return null after printing any error.
 */
package com.fensatia.common.core.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * RSA加密解密
 */
public class RSAEncrypt {

	private static final String ALGORITHM = "RSA";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	
	/***
	 * 解密
	 * @param decryptData Base64编码的密文
	 * @param privateKeyString 私钥
	 * @return 明文，失败时为null
	 */
	public static String decrypt(String decryptData,String privateKeyString) {
		String mapString = null;
    	try {
    		PrivateKey privateKey = KeyReader.getPrivateKeyFromPKCS8(ALGORITHM, new ByteArrayInputStream(privateKeyString.getBytes()));
        	
    		 Cipher cipher = Cipher.getInstance(TRANSFORMATION);  
    		 cipher.init(Cipher.DECRYPT_MODE, privateKey); 

             
             InputStream ins = new ByteArrayInputStream(Base64.decodeBase64(decryptData.getBytes()));  
             
             ByteArrayOutputStream writer = new ByteArrayOutputStream();  
             //rsa解密的字节大小最多是128，将需要解密的内容，按128字节拆开解密  
             byte[] buf = new byte[128];  
             int bufl;  
             
             // The 128-byte block matches the ciphertext length of a 1024-bit key, the size
             // RSAHelper.main generates; with another key size the blocks read here would not
             // match the encrypted blocks.
             while ((bufl = ins.read(buf)) != -1) {  
                 byte[] block = null;  
                 
                 if (buf.length == bufl) {  
                     block = buf;  
                 } else {  
                     block = new byte[bufl];  
                     for (int i = 0; i < bufl; i++) {  
                         block[i] = buf[i];  
                     }  
                 }  
                
                 // doFinal returns the cipher to its initialized state, so the same cipher
                 // decrypts every block.
                 writer.write(cipher.doFinal(block));  
             }  

             mapString = new String(writer.toByteArray(), "utf-8");
             
             
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return mapString;
    }
   
	/**
     * 加密
     * @param plainText 明文
     * @param publicKeyString 公钥
     * @return Base64编码的密文，失败时为null
     */
    public static String encrypt(String plainText,String publicKeyString) {
    	String encryptData = null;
    	try {
    		PublicKey publicKey = KeyReader.getPublicKeyFromX509(ALGORITHM, new ByteArrayInputStream(publicKeyString.getBytes()));
    		
    		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
    		
    		InputStream ins = new ByteArrayInputStream(plainText.getBytes("utf-8"));
    		ByteArrayOutputStream writer = new ByteArrayOutputStream();
    		//将需要加密的内容，按100字节拆开加密  
            byte[] buf = new byte[100];  
            int bufl;  
            
            // 100 bytes stays under the 117-byte limit PKCS#1 padding leaves in a 1024-bit block.
            // For example, 250 plaintext bytes become chunks of 100, 100 and 50, each giving one
            // 128-byte block, for 384 bytes before Base64.
            while ((bufl = ins.read(buf)) != -1) {  
                byte[] block = null;  
                
                // A full read reuses the buffer itself; a short final read is copied into an
                // exact-size array so no bytes left from the previous chunk are encrypted.
                if (buf.length == bufl) {  
                    block = buf;  
                } else {  
                    block = new byte[bufl];  
                    for (int i = 0; i < bufl; i++) {  
                        block[i] = buf[i];  
                    }  
                }  
                writer.write(cipher.doFinal(block));  
            }  
    		
            encryptData = new String(Base64.encodeBase64((writer.toByteArray())));
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return encryptData;
    }
}
