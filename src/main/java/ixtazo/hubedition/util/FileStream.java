package ixtazo.hubedition.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * FileStream.
 * This class extends the capabilities of Stream for File-based streams.
 * It's especially important because a FileStream starts as an InputStream and
 * can be converted to an OutputStream (if requested)
 *
 */
public class FileStream extends Stream {
    /**
     * This lets the stream reopen the same file for writing. Every constructor sets it except the
     * one taking a plain Stream.
     */
    private File file;

    /**
     * Constructs a FileStream from a file path.
     *
     * @param path The file path.
     * @throws FileNotFoundException If the file does not exist.
     */
    public FileStream(String path) throws FileNotFoundException {
        this(new File(path));
    }

    /**
     * Constructs a FileStream from a Stream.
     *
     * @param stream The Stream to convert.
     */
    public FileStream(Stream stream) {
        super(stream);
    }

    /**
     * Constructs a FileStream from another FileStream.
     *
     * @param stream The FileStream to copy.
     */
    public FileStream(FileStream stream) {
        super(stream.getUnderlyingInputStream(), stream.getUnderlyingOutputStream());
        // The file is carried over so the copy can also switch itself to writing.
        this.file = stream.file;
    }

    /**
     * Constructs a read-only FileStream from a file.
     *
     * @param file The file as input.
     * @throws FileNotFoundException If the file does not exist.
     */
    public FileStream(File file) throws FileNotFoundException {
        super(new FileInputStream(file));
        this.file = file;
    }

    /**
     * Constructs a FileStream from a file with the specified file mode.
     *
     * @param file     The file to read as input or write as output.
     * @param fileMode Determines how the file should be accessed.
     * @throws FileNotFoundException If the requested file does not exist.
     */
    public FileStream(File file, FileMode fileMode) throws FileNotFoundException {
        switch (fileMode) {
            case Append:
                // Bytes written go after the existing contents.
                setUnderlyingOutputStream(new FileOutputStream(file, true));
                // Should reach the position of the end of file
                break;
            case Open:
                setUnderlyingInputStream(new FileInputStream(file));
                break;
            // Apart from Append and Open, every mode creates the file if it is missing and empties
            // it if present. CreateNew does not fail on an existing file.
            case OpenOrCreate:
            case CreateNew:
            case Truncate:
            case Create:
                setUnderlyingOutputStream(new FileOutputStream(file));
                break;
            default:
                throw new FileNotFoundException("FileMode not supported!");
        }
        this.file = file;
    }

    /**
     * Constructs a FileStream from a file with a specified file access type.
     *
     * @param file       The file to read.
     * @param fileAccess The requested file access type.
     * @throws FileNotFoundException If the requested file does not exist.
     */
    public FileStream(File file, FileAccess fileAccess) throws FileNotFoundException {
        switch (fileAccess) {
            case Read:
            case ReadWrite:
                break;
            case Write:
                setUnderlyingOutputStream(new FileOutputStream(file));
                break;
            default:
                throw new FileNotFoundException("FileAccess not supported!");
        }
        // For Write, the output is created first, which creates or empties the file. The input
        // then opens on that file, so it starts out empty. For Read and ReadWrite, only the input
        // is opened, and the file must already exist; the first write then starts it anew.
        setUnderlyingInputStream(new FileInputStream(file));
        this.file = file;
    }

    /**
     * Constructs a FileStream from a file path.
     *
     * @param path     The path to the file to be read or written.
     * @param fileMode Determines how the file should be accessed.
     * @throws FileNotFoundException If the requested file does not exist.
     */
    public FileStream(String path, FileMode fileMode) throws FileNotFoundException {
        this(new File(path), fileMode);
    }

    /**
     * Constructs a FileStream from a file path.
     *
     * @param path       The path to the file to be accessed.
     * @param fileAccess The requested file access.
     * @throws FileNotFoundException If the file does not exist.
     */
    public FileStream(String path, FileAccess fileAccess) throws FileNotFoundException {
        this(new File(path), fileAccess);
    }

    /**
     * FIXME: Impl: bufferSize and FileShare.
     * Constructs a FileStream from a file path.
     *
     * @param path       The path to the file to be accessed.
     * @param fileMode   The requested file mode.
     * @param fileAccess The requested file access.
     * @param fileShare  Ignored for now.
     * @param bufferSize Ignored for now.
     * @throws FileNotFoundException If the file does not exist.
     */
    public FileStream(String path, FileMode fileMode, FileAccess fileAccess, FileShare fileShare, int bufferSize) throws FileNotFoundException {
        this(path, fileMode, fileAccess);
    }

    /**
     * Constructs a FileStream from a file path.
     *
     * @param path       The path to the file to be accessed or created.
     * @param fileMode   Ignored for now.
     * @param fileAccess The file access to be used when creating or accessing files.
     * @param fileShare  Ignored for now.
     * @throws FileNotFoundException If the file does not exist.
     */
    public FileStream(String path, FileMode fileMode, FileAccess fileAccess, FileShare fileShare) throws FileNotFoundException {
        this(path, fileMode, fileAccess);
    }

    /**
     * Constructs a FileStream from a file path.
     *
     * @param path       The path to the file to be accessed or created.
     * @param fileMode   Ignored for now.
     * @param fileAccess The file access to be used when creating or accessing files.
     * @throws FileNotFoundException If the file does not exist.
     */
    public FileStream(String path, FileMode fileMode, FileAccess fileAccess) throws FileNotFoundException {
        // Only fileAccess takes effect. For example, Append with Write still empties the file.
        this(path, fileAccess);
    }

    /**
     * These casts need the stored streams to be file streams or null. Any other stream type throws
     * ClassCastException.
     */
    private FileInputStream getUnderlyingFileInputStream() {
        return (FileInputStream) super.getUnderlyingInputStream();
    }

    private FileOutputStream getUnderlyingFileOutputStream() {
        return (FileOutputStream) super.getUnderlyingOutputStream();
    }

    /**
     * Converts this FileStream to an OutputStream (if it isn't already).
     *
     * @throws IOException If closing the input or opening the output fails.
     */
    private void toOutputStream() throws IOException {
        // Opening without append empties the file, so once a read stream starts writing, the old
        // contents are gone. The input is closed first and then cleared so that position, seek and
        // size use the output channel from then on.
        getUnderlyingFileInputStream().close();
        setUnderlyingOutputStream(new FileOutputStream(file));
        setUnderlyingInputStream(null);
    }

    /**
     * Writes bytes to this FileStream. If this FileStream is an
     * InputStream and wants to write, it will be closed and opened again.
     *
     * @param data   The buffer of bytes to write to the stream.
     * @param offset The offset to start writing at.
     * @param length The number of bytes to write.
     */
    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        // The first write turns a read stream into a write stream. Later writes reuse that output.
        if (getUnderlyingFileOutputStream() == null) {
            toOutputStream();
        }
        super.write(data, offset, length);
    }

    @Override
    public long position() throws IOException {
        // When both streams are set, as with Write access, the input channel wins.
        if (getUnderlyingFileInputStream() != null)
            return getUnderlyingFileInputStream().getChannel().position();
        else if (getUnderlyingFileOutputStream() != null)
            return getUnderlyingFileOutputStream().getChannel().position();
        else
            return super.position();
    }

    @Override
    public void seek(long position) throws IOException {
        // Only the input channel is moved. A stream that is only writing defers to the base class.
        if (getUnderlyingFileInputStream() != null)
            getUnderlyingFileInputStream().getChannel().position(position);
        else
            super.seek(position);
    }

    @Override
    public long size() throws IOException {
        // The channel size is the file's current length on disk.
        if (getUnderlyingFileInputStream() != null)
            return getUnderlyingFileInputStream().getChannel().size();
        else if (getUnderlyingFileOutputStream() != null)
            return getUnderlyingFileOutputStream().getChannel().size();
        else
            return super.size();
    }
}
