/*
 * Tests for FileUtils: creating, writing, appending, reading, copying, listing and deleting files
 * in a temporary folder, reading text by its byte-order mark, copy failures, and wildcard
 * matching. Paths are built with combine, and listed files come back as absolute paths.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	/**
	 * JUnit makes a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesCopiesListsAndDeletesFiles() throws Exception {
		String dir = tmp.getRoot().getPath();
		// Creating src/sub also creates src; the parent of the returned directory is src.
		String src = FileUtils.createDirectory(FileUtils.combine(dir, "src", "sub")).getParent();
		String text = FileUtils.combine(src, "a.txt");
		FileUtils.writeAllText(text, "h\u00e9llo");
		FileUtils.appendAllText(text, "\r\nworld");
		FileUtils.writeAllText(FileUtils.combine(src, "sub", "b.log"), "b");
		assertEquals("h\u00e9llo\r\nworld", FileUtils.readAllText(text));
		// Lines split on "\r\n" and come back without line ends.
		assertArrayEquals(new String[] { "h\u00e9llo", "world" }, FileUtils.readAllLines(text));

		FileUtils.copy(text, FileUtils.combine(dir, "copy.txt"));
		assertEquals("h\u00e9llo\r\nworld", FileUtils.readAllText(FileUtils.combine(dir, "copy.txt")));
		String dest = FileUtils.combine(dir, "dest");
		assertTrue(FileUtils.copyDirectory(src, dest));
		assertEquals("b", FileUtils.readAllText(FileUtils.combine(dest, "sub", "b.log")));

		assertArrayEquals(new String[] { new File(text).getAbsolutePath() }, FileUtils.getFiles(src, "*.txt"));
		// AllDirectories finds b.log under both src and dest; the array is sorted because the
		// listing order is not fixed.
		String[] logs = FileUtils.getFiles(dir, "*.log", SearchOption.AllDirectories);
		Arrays.sort(logs);
		assertArrayEquals(new String[] { new File(dest, "sub/b.log").getAbsolutePath(), new File(src, "sub/b.log").getAbsolutePath() }, logs);

		FileUtils.delete(dest);
		assertFalse(new File(dest).exists());
		// Only the part after the last dot counts as the extension.
		assertEquals(".gz", FileUtils.getExtension("d/b.tar.gz"));
		assertEquals("b.tar", FileUtils.getFileNameWithoutExtension("d/b.tar.gz"));
		// The new extension is given without a dot, and the expected result has no directory part.
		assertEquals("a.log", FileUtils.changeExtension("d/a.txt", "log"));
	}

	@Test
	public void readAllTextFollowsTheByteOrderMark() throws Exception {
		// UTF-16LE, UTF-16BE and UTF-8 marks each select their encoding, and the mark is left out
		// of the text.
		assertEquals("hi", read(0xFF, 0xFE, 'h', 0, 'i', 0));
		assertEquals("hi", read(0xFE, 0xFF, 0, 'h', 0, 'i'));
		assertEquals("hi", read(0xEF, 0xBB, 0xBF, 'h', 'i'));
		// The UTF-32LE mark starts with the UTF-16LE one.
		assertEquals("h", read(0xFF, 0xFE, 0, 0, 'h', 0, 0, 0));
		assertEquals("h", read(0, 0, 0xFE, 0xFF, 0, 0, 0, 'h'));
		File plain = tmp.newFile();
		Files.write(plain.toPath(), new byte[] { 'h', (byte) 0xE9 });
		// Without a mark, the given charset decides; 0xE9 is "é" in ISO-8859-1.
		assertEquals("h\u00e9", FileUtils.readAllText(plain.getPath(), StandardCharsets.ISO_8859_1));
	}

	/**
	 * Takes ints so values such as 0xFF need no cast at each call; each call writes a new temp
	 * file and reads it back as text.
	 */
	private String read(int... bytes) throws IOException {
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
			data[i] = (byte) bytes[i];
		File file = tmp.newFile();
		Files.write(file.toPath(), data);
		return FileUtils.readAllText(file.getPath());
	}

	@Test
	public void copiesReportFailure() throws Exception {
		File src = tmp.newFolder("src", "inner");
		FileUtils.writeAllText(new File(src, "x.txt").getPath(), "x");
		File dest = tmp.newFolder("dest");
		File blocker = new File(dest, "inner");
		// A plain file named "inner" sits where the copy needs a folder, so each copy into it has
		// to fail.
		FileUtils.writeAllText(blocker.getPath(), "file where a folder goes");
		assertFalse(FileUtils.copyDirectory(src.getParentFile(), dest));
		assertFalse(FileUtils.copyFile(new File(src, "x.txt"), new File(blocker, "x.txt"), null));
		assertThrows(IOException.class, () -> FileUtils.copyUrlToFile(new File(src, "x.txt").toURI().toURL(), new File(blocker, "y.txt")));

		File copy = new File(dest, "copy.txt");
		FileUtils.writeAllText(copy.getPath(), "old");
		// Without the overwrite flag, copying onto an existing file throws and keeps "old"; with
		// true on the next call it replaces it.
		assertThrows(IOException.class, () -> FileUtils.copy(new File(src, "x.txt"), copy));
		assertEquals("old", FileUtils.readAllText(copy.getPath()));
		FileUtils.copy(new File(src, "x.txt"), copy, true);
		assertEquals("x", FileUtils.readAllText(copy.getPath()));
	}

	@Test
	public void wildcardsMatchWholeNames() throws Exception {
		tmp.newFile("a.txt");
		tmp.newFile("a.txt.bak");
		tmp.newFile("atxt");
		// Patterns match whole names: "*.txt" matches a.txt but not a.txt.bak, and "a.*" matches
		// both of those but not "atxt".
		assertEquals(1, FileUtils.getFiles(tmp.getRoot().getPath(), "*.txt").length);
		assertEquals(2, FileUtils.getFiles(tmp.getRoot().getPath(), "a.*").length);
		// A missing directory throws OSDirectoryNotFoundException rather than giving an empty
		// list.
		assertThrows(OSDirectoryNotFoundException.class, () -> FileUtils.getFiles(new File(tmp.getRoot(), "none").getPath(), "*"));
	}
}
