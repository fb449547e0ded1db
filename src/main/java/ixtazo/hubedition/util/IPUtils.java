package ixtazo.hubedition.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IPUtils {

	/**
	 * Parses a byte array into a representation as an IP address.
	 *
	 * @param ipAddress
	 *        an array of four or sixteen bytes in network byte order (most significant byte first).
	 *
	 * @return <code>InetAddress</code> constructed from IP.
	 */
	public static InetAddress parseINetAddress(byte[] ipAddress) {
		// Only arrays of length 4 or 16 are accepted. Other lengths raise UnknownHostException,
		// which gets wrapped.
		try {
			return InetAddress.getByAddress(ipAddress);
		} catch (UnknownHostException e) {
			return WrappedException.wrapExceptionIfNeeded(e);
		}
	}

	/**
	 * Parses a string representation of a host, either hostname or IP address, into an <code>InetAddress</code>.
	 *
	 * @param host
	 *        the specific host name or IP address.
	 *
	 * @return <code>InetAddress</code> constructed from IP.
	 */
	public static InetAddress parseINetAddress(String host) {
		// Literal IP addresses are parsed without a lookup, but host names may trigger a DNS
		// query. A null or empty host yields the loopback address.
		try {
			return InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			return WrappedException.wrapExceptionIfNeeded(e);
		}
	}

}
