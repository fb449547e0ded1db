/*
 * Loads one X.509 certificate from a file path with the standard CertificateFactory.
 */
package ixtazo.hubedition.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class X509CertificateUtils {

	public static X509Certificate createFromCertFile(String certificatePath)
			throws FileNotFoundException, CertificateException {
		InputStream inputStream = new FileInputStream(certificatePath);
		try {
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			return (X509Certificate) certificateFactory.generateCertificate(inputStream);
		} finally {
			try {
				// Closing in finally releases the file even when parsing fails; a close failure is
				// only logged, so it never replaces the returned certificate or the parsing
				// exception.
				inputStream.close();
			} catch (IOException e) {
				ServerLog.writeError(e);
			}
		}
	}

}
