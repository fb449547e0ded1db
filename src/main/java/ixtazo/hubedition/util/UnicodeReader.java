package ixtazo.hubedition.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads text whose encoding is given by a Unicode byte order mark (UTF-8, UTF-16 or UTF-32, big
 * or little endian). The mark is skipped; without one the default encoding is used, UTF-8 unless
 * another is given. The encoding is determined on the first read.
 */
public class UnicodeReader extends Reader {

	private static final int BOM_SIZE = 4;

	private final PushbackInputStream in;
	private final Charset defaultEncoding;
	private InputStreamReader reader;

	public UnicodeReader(InputStream in) {
		this(in, StandardCharsets.UTF_8);
	}

	public UnicodeReader(InputStream in, Charset defaultEncoding) {
		this.in = new PushbackInputStream(in, BOM_SIZE);
		this.defaultEncoding = defaultEncoding;
	}

	private void init() throws IOException {
		if (reader != null)
			return;
		byte[] bom = new byte[BOM_SIZE];
		int n = 0;
		while (n < BOM_SIZE) {
			int read = in.read(bom, n, BOM_SIZE - n);
			if (read < 0)
				break;
			n += read;
		}
		Charset encoding;
		int bomLength;
		// UTF-32LE is tested before UTF-16LE, whose mark is its prefix.
		if (n >= 4 && bom[0] == 0 && bom[1] == 0 && (bom[2] & 0xFF) == 0xFE && (bom[3] & 0xFF) == 0xFF) {
			encoding = Charset.forName("UTF-32BE");
			bomLength = 4;
		} else if (n >= 4 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE && bom[2] == 0 && bom[3] == 0) {
			encoding = Charset.forName("UTF-32LE");
			bomLength = 4;
		} else if (n >= 3 && (bom[0] & 0xFF) == 0xEF && (bom[1] & 0xFF) == 0xBB && (bom[2] & 0xFF) == 0xBF) {
			encoding = StandardCharsets.UTF_8;
			bomLength = 3;
		} else if (n >= 2 && (bom[0] & 0xFF) == 0xFE && (bom[1] & 0xFF) == 0xFF) {
			encoding = StandardCharsets.UTF_16BE;
			bomLength = 2;
		} else if (n >= 2 && (bom[0] & 0xFF) == 0xFF && (bom[1] & 0xFF) == 0xFE) {
			encoding = StandardCharsets.UTF_16LE;
			bomLength = 2;
		} else {
			encoding = defaultEncoding;
			bomLength = 0;
		}
		if (n > bomLength)
			in.unread(bom, bomLength, n - bomLength);
		reader = new InputStreamReader(in, encoding);
	}

	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		init();
		return reader.read(cbuf, off, len);
	}

	@Override
	public void close() throws IOException {
		in.close();
	}
}
