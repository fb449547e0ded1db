/*
 * Checks X509CertificateUtils.createFromCertFile on a certificate made with the JDK's keytool: a
 * fresh RSA key pair is generated into a keystore, its certificate is exported as PEM text and
 * read back, and a missing file and a non-certificate file are refused.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class X509CertificateUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsACertificateFileAndRefusesOthers() throws Exception {
		Path dir = tmp.newFolder().toPath();
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		String store = dir.resolve("store.p12").toString();
		String cert = dir.resolve("test.cer").toString();
		// Waiting for exit code 0 ensures the keystore exists before the export reads it.
		assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-alias", "test", "-keyalg", "RSA", "-keysize", "2048",
				"-dname", "CN=Test Cert, O=Hub", "-validity", "30", "-keystore", store, "-storepass", "changeit")
				.inheritIO().start().waitFor());
		assertEquals(0, new ProcessBuilder(keytool, "-exportcert", "-rfc", "-alias", "test", "-file", cert,
				"-keystore", store, "-storepass", "changeit").inheritIO().start().waitFor());

		X509Certificate certificate = X509CertificateUtils.createFromCertFile(cert);
		// getName returns the RFC 2253 form, with no space after the comma.
		assertEquals("CN=Test Cert,O=Hub", certificate.getSubjectX500Principal().getName());
		// Throws if the current time lies outside the 30-day validity.
		certificate.checkValidity();

		try {
			X509CertificateUtils.createFromCertFile(dir.resolve("missing.cer").toString());
			fail();
		} catch (FileNotFoundException e) {
		}
		// A readable file with no certificate fails with CertificateException rather than
		// FileNotFoundException.
		Path text = Files.writeString(dir.resolve("text.cer"), "not a certificate");
		try {
			X509CertificateUtils.createFromCertFile(text.toString());
			fail();
		} catch (CertificateException e) {
		}
	}
}
