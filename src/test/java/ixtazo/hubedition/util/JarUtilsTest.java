/*
 * Tests for JarUtils: unzipping an archive file or zip bytes into folders, refusing entries whose
 * paths leave the target folder, and building jar URLs that read entries back.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipsAnArchiveAndReadsItThroughJarURLs() throws Exception {
		File zip = tmp.newFile("a.zip");
		// "dir/" is a directory entry with no content; the other names are files, one inside dir.
		Files.write(zip.toPath(), zip("dir/", "", "dir/f.txt", "nested", "g.txt", "top"));
		String out = tmp.newFolder("out").getPath();
		JarUtils.unzipFiles(zip.getPath(), out);
		assertEquals("nested", FileUtils.readAllText(FileUtils.combine(out, "dir", "f.txt")));
		assertEquals("top", FileUtils.readAllText(FileUtils.combine(out, "g.txt")));

		// The jar URL serves as a base, and the entry path resolves against it.
		URLConnection connection = new URL(JarUtils.getJarURLWithProtocol(zip.getPath()), "dir/f.txt").openConnection();
		// With caching off, closing the stream also closes the underlying JarFile instead of
		// leaving it open in the shared cache.
		connection.setUseCaches(false);
		try (InputStream in = connection.getInputStream()) {
			assertEquals("nested", StreamUtils.readToEndString(in));
		}
		try (JarFile jar = JarUtils.getJarFileFromURL(JarUtils.getJarURL(zip.getPath()))) {
			assertNotNull(jar.getEntry("g.txt"));
		}
	}

	@Test
	public void unzipsBytesIntoBothFoldersAndRefusesEntriesOutsideThem() throws Exception {
		File first = tmp.newFolder("first");
		File second = tmp.newFolder("second");
		// One zip is written into both folders.
		JarUtils.unzipFiles(zip("f.txt", "both"), first.getPath(), second.getPath());
		assertEquals("both", FileUtils.readAllText(new File(first, "f.txt").getPath()));
		assertEquals("both", FileUtils.readAllText(new File(second, "f.txt").getPath()));

		// "../second2/evil.txt" would land beside the folder, so unzipping throws IOException.
		assertThrows(IOException.class, () -> JarUtils.unzipFiles(zip("../second2/evil.txt", "x"), second.getPath(), null));
		// Nothing may be written outside the target before the refusal.
		assertFalse(new File(tmp.getRoot(), "second2").exists());
	}

	/**
	 * Arguments come in name and content pairs; contents are written as UTF-8.
	 */
	private static byte[] zip(String... namesAndContents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The zip stream is closed before toByteArray so the archive's end records are written.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < namesAndContents.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndContents[i]));
				zip.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return bytes.toByteArray();
	}
}
