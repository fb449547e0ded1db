package ixtazo.hubedition.util;

import java.security.MessageDigest;

public class MessageDigestUtils {
	
	/**
	 * Method used as a replacement of disposing methods throughout the platform
	 * */
	@SuppressWarnings({ "unused", "rawtypes" })
	public static void dispose(MessageDigest md) {}
}
