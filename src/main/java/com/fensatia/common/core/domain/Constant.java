/*
 * Holds three key strings in public static fields that are not final, so any code can read them
 * and also reassign them at run time.
 */
package com.fensatia.common.core.domain;

public class Constant {
	
	public static String publicKeyString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWljtYr9SCbNV5p2ZVBL4pqBdJaVWBlAjwVtTXunsKJ/pd8Qx3s0KQ7SiLuZSHPwSwtDPKcdOYtrwl/lgarzXvz64KCiarnbIPWSTydGK7lL5TXVP0Tc09ar9+06w/jdO/s7VsWjnsBOGr1RS/qr6SK3ll4gRppKzXqwBCXonIsQIDAQAB";
	
	public static String privateKeyString = "PRIVATE_KEY_PLACEHOLDER";
	
	public static String privateKeyString2 = "PRIVATE_KEY_2_PLACEHOLDER";
	
}
