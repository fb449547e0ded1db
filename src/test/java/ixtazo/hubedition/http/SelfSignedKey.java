/*
 * Builds an SSLContext for tests from a throwaway key: keytool writes it into a PKCS12 file in a
 * new temporary folder, the store is loaded into memory, both file and folder are deleted, and the
 * same store then feeds the key managers and the trust managers.
 */
package ixtazo.hubedition.http;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test helper: a new self-signed key pair made by keytool in a temporary folder, as a TLS context
 * that serves it and trusts only it.
 */
final class SelfSignedKey {
	static SSLContext createContext() throws Exception {
		File dir = Files.createTempDirectory("key").toFile();
		File file = new File(dir, "key.p12");
		char[] password = "password".toCharArray();
		// keytool comes from the running JDK; its output is merged and discarded so it can't fill
		// a pipe, and the certificate lasts one day.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "test",
				"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-validity", "1", "-storetype", "PKCS12",
				"-keystore", file.getPath(), "-storepass", "password").redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(file)) {
			keyStore.load(in, password);
		}
		// The loaded store lives in memory, so the file and then its emptied folder can be
		// removed.
		file.delete();
		dir.delete();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return context;
	}
}
