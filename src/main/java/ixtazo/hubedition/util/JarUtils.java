/*
 * Extracts ZIP data, from a file or a byte array, into one or two directories, and builds jar URLs
 * and JarFile objects from file paths. Extraction is a template-method chain. Uncompress.execute
 * drives the loop over entries and copies the bytes, UncompressToFiles turns each entry into file
 * output streams under up to two directories, and UnzipToFiles supplies the ZipInputStream hooks.
 * Each file entry is copied to both destinations in one pass, and a null directory is skipped.
 */
package ixtazo.hubedition.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class JarUtils {

	public static class UnCompressedFileOutputEntry {
		public byte[] bytes;
		public String entryName;
		public UnCompressedFileOutputEntry(byte[] bytes, String entryName) {
			this.bytes = bytes;
			this.entryName = entryName;
		}
	}

	public static void unzipFiles(String filename, String applicationOutputPath) throws IOException {
		// A null second directory means each entry is written to applicationOutputPath only.
		UnzipToFiles uz = new UnzipToFiles(applicationOutputPath, null);
		BufferedInputStream buf = null;
		try{
			buf = new BufferedInputStream(new FileInputStream(filename));
			uz.execute(buf);
		} finally {
			if(buf != null) buf.close();
		}
	}

	/**
	 * Unzips a zipped file (bytes[]) into the directory provided
	 *
	 * @param zippedFile Zip file bytes
	 * @param applicationOutputPath Directory to output the unzipped files
	 * @throws IOException in case of error
	 */
	public static void unzipFiles(byte[] zippedFile, String applicationOutputPath, String interfacesOutputPath, String applicationName) throws IOException {
		unzipFiles(zippedFile, applicationOutputPath, interfacesOutputPath);
	}

	public static void unzipFiles(byte[] zippedFile, String applicationOutputPath, String interfacesOutputPath, String applicationName, boolean debug) throws IOException {
		unzipFiles(zippedFile, applicationOutputPath, interfacesOutputPath);
	}

	/**
	 * Unzips a zipped file (bytes[]) into the given directories.
	 * Each entry is written to both directories; a null directory is skipped.
	 *
	 * @param zippedFile Zip file bytes
	 * @param applicationOutputPath first output directory
	 * @param interfacesOutputPath second output directory
	 * @throws IOException in case of error
	 */
	public static void unzipFiles(byte[] zippedFile, String applicationOutputPath, String interfacesOutputPath) throws IOException {
		new UnzipToFiles(applicationOutputPath, interfacesOutputPath).execute(zippedFile);
	}

	public static URL getJarURL(String filePath) throws MalformedURLException {
		return FileUtils.getFileURI(filePath).toURL();
	}

	public static URL getJarURLWithProtocol(String filePath) throws MalformedURLException {
		// Produces "jar:" followed by the file URL and "!/", the form that addresses the root of
		// the archive.
		return new URL("jar", "", getJarURL(filePath).toString() + "!/");
	}

	public static JarFile getJarFileFromURL(URL url) throws IOException {
		try {
			// File(URI) accepts only absolute file URIs, so a URL of another scheme throws
			// IllegalArgumentException rather than reaching the catch.
			return new JarFile(new File(url.toURI()));
		} catch (URISyntaxException e) {
			return WrappedException.wrapExceptionIfNeeded(e);
		}
	}

	// INTERNAL MECHANISMS
	private abstract static class Uncompress<TInputStream extends InputStream, TEntry> {
		/**
		 * These are the subclass hooks: wrap the raw stream, step through entries, recognise
		 * directories, name entries, and open up to two outputs per entry, where either output may
		 * be null.
		 */
		protected abstract TInputStream inputStreamCreate(InputStream inputStream);
		protected abstract TEntry getNextEntryFromInputStream(TInputStream inputStream) throws IOException;
		protected abstract boolean entryIsDirectory(TEntry entry);
		protected abstract OutputStream destinationCreate(TEntry entry) throws IOException;
		protected abstract OutputStream secondDestinationCreate(TEntry entry) throws IOException;
		protected abstract String getEntryName(TEntry entry);

		public final void execute(byte[] compressedBytes) throws IOException {
			execute(new ByteArrayInputStream(compressedBytes));
		}

		public final void execute(InputStream inputStream) throws IOException {
			TInputStream inputCompressedStream = inputStreamCreate(inputStream);
			TEntry ze;
			// The loop ends when the stream reports no further entry, so an archive with no
			// entries writes nothing and only closes the stream.
			while ((ze = getNextEntryFromInputStream(inputCompressedStream)) != null) {
				byte[] buffer = new byte[1024];
				// Directory entries are skipped because destinationCreate makes each file's parent
				// directories itself.
				if (!entryIsDirectory(ze)) {
					OutputStream destination = destinationCreate(ze);
					OutputStream secondDestination = secondDestinationCreate(ze);
					int count;
					// After getNextEntry, the compressed stream reads only the current entry's
					// bytes and returns -1 at its end. So this loop copies exactly one entry, 1024
					// bytes at a time, to whichever destinations are not null.
					while ((count = inputCompressedStream.read(buffer, 0, buffer.length)) > 0) {
						if(destination != null)
							destination.write(buffer, 0, count);
						if(secondDestination != null)
							secondDestination.write(buffer, 0, count);
					}
					if(destination != null)
						destination.close();
					if(secondDestination != null)
						secondDestination.close();
				}
			}
			inputCompressedStream.close();
		}
	}

	private abstract static class UncompressToFiles<TInputStream extends InputStream, TEntry> extends Uncompress<TInputStream, TEntry> {
		private String outputDir, interfacesOutputDir;
		public UncompressToFiles(String outputDir, String interfacesOutputDir) {
			super();
			this.outputDir = outputDir;
			this.interfacesOutputDir = interfacesOutputDir;
		}

		private OutputStream destinationCreate(String outputDir, TEntry entry) throws IOException {
			if ( outputDir == null ) {
				return null;
			}
			// creates new file
			String finalpath = outputDir + File.separatorChar + getEntryName(entry);
			// Entries whose names resolve outside outputDir, such as one starting with "../", are
			// rejected; the exception stops the whole extraction and leaves files already written
			// in place.
			if (!isInsideDirectory(new File(outputDir + File.separatorChar), new File(finalpath))) {
				throw new IOException("Entry is outside of the target directory: " + getEntryName(entry));
			}
			// createFile records which step failed, so the error message names either the
			// directory or the file.
			boolean createFile = false;
			String fileOrDir = "";
			try {
				String directory = FileUtils.getDirectoryName(finalpath);
				FileUtils.createDirectory(directory);
				createFile = true;
				return FileUtils.create(finalpath).getOutputStream(); // creates the extracted file
			} catch (IOException e) {
				if(createFile)
					fileOrDir = "creating file" + finalpath;
				else
					fileOrDir = "creating directory" + FileUtils.getDirectoryName(finalpath);
				System.err.println("Error " + e.getMessage() + " "+fileOrDir);
				throw e;
			}
		}
		private static boolean isInsideDirectory(File directory, File file) throws IOException {
			// Canonical paths resolve "." and ".." segments. The appended separator keeps a
			// sibling from passing as inside: with directory "out", the path "out2/x" fails the
			// prefix test on "out/".
			String directoryPath = directory.getCanonicalPath();
			if (!directoryPath.endsWith(File.separator)) {
				directoryPath += File.separator;
			}
			return file.getCanonicalPath().startsWith(directoryPath);
		}

		@Override @SuppressWarnings("unchecked")
		protected OutputStream destinationCreate(TEntry entry) throws IOException {
			return destinationCreate(this.outputDir, entry);
		}

		@Override @SuppressWarnings("unchecked")
		protected OutputStream secondDestinationCreate(TEntry entry) throws IOException {
			return destinationCreate(this.interfacesOutputDir, entry);
		}
	}

	private static class UnzipToFiles extends UncompressToFiles<ZipInputStream, ZipEntry> {

		public UnzipToFiles(String outputDir, String interfacesOutputDir) {
			super(outputDir, interfacesOutputDir);
		}

		@Override
		protected ZipInputStream inputStreamCreate(InputStream inputStream) {
			return new ZipInputStream(inputStream);
		}

		@Override
		protected ZipEntry getNextEntryFromInputStream(ZipInputStream inputStream) throws IOException {
			return inputStream.getNextEntry();
		}

		@Override
		protected boolean entryIsDirectory(ZipEntry entry) {
			return entry.isDirectory();
		}

		@Override
		protected String getEntryName(ZipEntry entry) {
			return entry.getName();
		}
	}

}
