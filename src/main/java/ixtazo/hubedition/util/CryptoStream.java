package ixtazo.hubedition.util;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * This class is a wrapper for an output / input (depending on the implementation)
 * and a crypto implementation
 */
public class CryptoStream extends Stream {

	/**
	 * Writes pass through the cipher into s. The final block is only written when the returned
	 * stream is closed.
	 */
	public static CryptoStream createOutputCryptoStream(Stream s, Cipher cryptoImplementation) {
		return new CryptoStream(new CipherOutputStream(s.getOutputStream(), cryptoImplementation));
	}

	public static CryptoStream createInputCryptoStream(Stream s, Cipher cryptoImplementation) {
		return new CryptoStream(new CipherInputStream(s.getInputStream(), cryptoImplementation));
	}

	/**
	 * Private, so instances come only from the two factories.
	 */
	private CryptoStream(OutputStream s) {
		super(s);
	}

	private CryptoStream(InputStream s) {
		super(s);
	}

}
