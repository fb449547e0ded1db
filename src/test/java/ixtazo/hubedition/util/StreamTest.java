/*
 * Exercises the stream wrappers: FileStream opened to create, append, read, or read and write;
 * ByteArrayStream over a whole or partial buffer; CryptoStream wrapping a cipher for writing and
 * for reading; and the read loop of Stream over an input that yields data in chunks.
 * StreamUtils.readToEnd reads from the current position to the end in each case.
 */
package ixtazo.hubedition.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StreamTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileAndMemoryStreamsWriteSeekAndRead() throws Exception {
		String path = tmp.newFile().getPath();
		FileStream out = new FileStream(path, FileMode.Create);
		out.write(bytes("abcdef"));
		out.close();
		FileStream append = new FileStream(path, FileMode.Append);
		// Append mode writes after the six bytes already there, making eight.
		append.write(bytes("gh"));
		append.close();

		FileStream in = new FileStream(path);
		assertEquals(8, in.size());
		assertEquals("abc", new String(in.readBytes(3), StandardCharsets.UTF_8));
		// Reading three bytes moves the position to 3.
		assertEquals(3, in.position());
		in.seek(6);
		assertEquals("gh", new String(StreamUtils.readToEnd(in), StandardCharsets.UTF_8));
		in.close();
		// A file opened for reading and writing starts at position 0 and sees all eight bytes.
		FileStream both = new FileStream(path, FileAccess.ReadWrite);
		assertEquals("abcdefgh", new String(StreamUtils.readToEnd(both), StandardCharsets.UTF_8));
		both.close();

		ByteArrayStream memory = new ByteArrayStream();
		memory.write(bytes("xyz"));
		// Seeking moves the read position past the first byte.
		memory.seek(1);
		assertEquals("yz", new String(StreamUtils.readToEnd(memory), StandardCharsets.UTF_8));
		// Writing after reading appends to the bytes already held.
		memory.write(bytes("!"));
		assertEquals("xyz!", new String(memory.toByteArray(), StandardCharsets.UTF_8));
	}

	@Test
	public void aStreamOverPartOfABufferKeepsToThatPart() throws Exception {
		// Offset 2 and length 3 give a view of "cde"; size, toByteArray, writeTo and reads all
		// stay within it.
		ByteArrayStream part = new ByteArrayStream(bytes("abcdef"), 2, 3);
		assertEquals(3, part.size());
		assertEquals("cde", new String(part.toByteArray(), StandardCharsets.UTF_8));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		part.writeTo(out);
		assertEquals("cde", out.toString(StandardCharsets.UTF_8));
		assertEquals("cde", new String(StreamUtils.readToEnd(part), StandardCharsets.UTF_8));
		// A write after reading to the end appends after the view's last byte.
		part.write(bytes("!"));
		assertEquals("cde!", new String(part.toByteArray(), StandardCharsets.UTF_8));
	}

	@Test
	public void cryptoStreamsEncryptAndDecrypt() throws Exception {
		SecretKeySpec key = new SecretKeySpec(new byte[16], "AES");
		IvParameterSpec iv = new IvParameterSpec(new byte[16]);
		Cipher encrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
		encrypt.init(Cipher.ENCRYPT_MODE, key, iv);
		ByteArrayStream sealed = new ByteArrayStream();
		CryptoStream writer = CryptoStream.createOutputCryptoStream(sealed, encrypt);
		writer.write(bytes("secret text"));
		// Closing ends the encryption; the 11 bytes of text are padded to one 16-byte AES block,
		// which is the length checked next.
		writer.close();
		assertEquals(16, sealed.toByteArray().length);

		Cipher decrypt = Cipher.getInstance("AES/CBC/PKCS5Padding");
		decrypt.init(Cipher.DECRYPT_MODE, key, iv);
		// Decryption uses a new cipher with the same key and IV, reading the sealed bytes back
		// through a fresh stream.
		CryptoStream reader = CryptoStream.createInputCryptoStream(new ByteArrayStream(sealed.toByteArray()), decrypt);
		assertEquals("secret text", new String(StreamUtils.readToEnd(reader), StandardCharsets.UTF_8));
	}

	@Test
	public void readFillsTheBufferUnlessToldNotTo() throws Exception {
		byte[] buffer = new byte[10];
		// SequenceInputStream returns at most one chunk per read, so two underlying reads are
		// needed for all four bytes.
		Stream filling = new Stream(twoChunks());
		// The default behavior keeps reading until the buffer is full or the input ends, so all
		// four bytes arrive in one call.
		assertEquals(4, filling.read(buffer, 0, 10));
		assertEquals(-1, filling.read(buffer, 0, 10));
		Stream single = new Stream(twoChunks());
		single.setReadBehavior(false);
		// With that behavior turned off, one underlying read returns only the first chunk.
		assertEquals(2, single.read(buffer, 0, 10));
		// A Stream over an input stream is expected to refuse writes with IOException.
		assertThrows(IOException.class, () -> single.write(buffer));
		// A new empty ByteArrayStream is expected to refuse this read with IOException.
		assertThrows(IOException.class, () -> new ByteArrayStream().read(buffer));
	}

	private static SequenceInputStream twoChunks() {
		return new SequenceInputStream(new ByteArrayInputStream(bytes("ab")), new ByteArrayInputStream(bytes("cd")));
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
