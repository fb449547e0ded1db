/*
 * Helpers for reading whole streams, reading and writing single lines, and opening buffered file
 * writers. The Writer line methods end lines with StringUtils.newLine and flush each time, while
 * the OutputStream ones write a bare '\n' and do not flush.
 */
package ixtazo.hubedition.util;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;

public class StreamUtils {
	
	public static final int BUFFER_SIZE = 8192;
	
	public static String readToEnd(Reader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		char[] buffer = new char[BUFFER_SIZE];
		int charsRead = -1;
		// Stops as soon as read returns -1 or 0.
		while ((charsRead = reader.read(buffer, 0, buffer.length)) > 0) {
			sb.append(buffer, 0, charsRead);
		}
		return sb.toString();
	}
	
	/**
	 * Returns the characters before the next '\n', dropping every '\r'; null only when nothing at
	 * all was read. For input ab\r\ncd it returns ab, then cd, then null, and a lone newline
	 * yields an empty string.
	 */
	public static String readLine(Reader reader) throws IOException {
		boolean validChar = false;
		int c = -1;
		StringBuilder sb = new StringBuilder();
		while ((c = reader.read()) != -1) {
			validChar = true;
			// stop at end of line (last char)
			if (c == '\n') {
				break;
			// ignore carriage returns
			} else if (c != '\r') {
				sb.append((char)c);
			}
		}
		if (validChar) {
			return sb.toString();
		} else {
			return null;
		}
	}
	
	public static List<String> readAllLines(Reader reader) throws IOException {
		List<String> lines = new LinkedList<String>();
		String line = null;
		// Ends when readLine returns null, so a trailing newline does not add an empty last line.
		while ((line = StreamUtils.readLine(reader)) != null) {
			lines.add(line);
		}
		return lines;
	}
	
	public static void writeLine(Writer writer, String line) throws IOException {
		writer.write(line);
		writer.write(StringUtils.newLine);
		writer.flush();
	}
	
	public static void writeLine(Writer writer, String... line) throws IOException {
		for (String string : line) {
			writer.write(string);
		}
		writer.write(StringUtils.newLine);
		writer.flush();
	}
	
	public static void writeLine(OutputStream outputStream, String line) throws IOException {
		// Encodes the line as UTF-8 whatever the platform charset is.
		byte[] bytes = line.getBytes("UTF-8");
		outputStream.write(bytes);
		outputStream.write('\n');
	}
	
	public static void writeLine(Writer writer, char character) throws IOException {
		writer.write(character);
		writer.write(StringUtils.newLine);
		writer.flush();
	}
	
	public static void writeLine(OutputStream outputStream, char character) throws IOException {
		// write(int) keeps only the low byte, so characters above 0xFF lose their upper bits.
		outputStream.write(character);
		outputStream.write('\n');
	}
	
    public static byte[] readToEnd(InputStream input) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((bytesRead = input.read(buffer)) > 0) {
            baos.write(buffer, 0, bytesRead);
        }
        return baos.toByteArray();
    }
    
    public static String readToEndString(InputStream input) throws IOException {
        byte[] buffer = new byte[500];
        int bytesRead;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((bytesRead = input.read(buffer)) > 0) {
            baos.write(buffer, 0, bytesRead);
        }
        // Decoding happens once after all bytes are collected, so a multi-byte UTF-8 character
        // split across two reads still decodes correctly.
        return baos.toString("UTF-8");
    }

    public static byte[] readToEnd(Stream input) throws IOException {
        return readToEnd(input.getInputStream());
    } 

    public static Writer createWriter(String filePath, boolean append, Charset charSet) throws FileNotFoundException { 
        // append true adds to the end of an existing file; the caller must close the writer to
        // flush it and release the file.
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, append), charSet));
    }
    
    public static Writer createWriter(String filePath, boolean append, Charset charSet, int bufferSize) throws FileNotFoundException { 
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath, append), charSet), bufferSize);
    }
    
}
