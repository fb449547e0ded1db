/*
 * Wraps an optional InputStream and OutputStream behind one object with read, write, flush, close
 * and object-serialization methods. Each operation checks that the side it needs was supplied and
 * throws IOException with a not-open message otherwise. The nested adapters turn a Stream back
 * into java.io streams, routing every call through the Stream's own methods so subclass overrides
 * apply. position, seek, size and toByteArray throw UnsupportedOperationException here.
 */
package ixtazo.hubedition.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class Stream implements IDisposable, Closeable {
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * When true, read keeps calling the underlying stream until count bytes arrive or it ends;
     * when false, read returns after one underlying read.
     */
    private boolean readUntilBufferFilled = true;
    
    protected Stream() {}
    
    /**
     * Only the stream references are copied, not the read behavior, so both objects share the same
     * underlying streams and closing one closes them for the other.
     */
    protected Stream(Stream adaptee) {
        inputStream = adaptee.inputStream;
        outputStream = adaptee.outputStream;
    }

    public Stream(InputStream stream) {
        inputStream = stream;
    }

    public Stream(OutputStream stream) {
        outputStream = stream;
    }

    public Stream(InputStream inputStream, OutputStream outputStream) {
        this.inputStream = inputStream;
        this.outputStream = outputStream;
    }

    public void setReadBehavior(boolean readUntilBufferFilled) {
        this.readUntilBufferFilled = readUntilBufferFilled;
    }

    /**
     * Each call wraps the output in a new ObjectOutputStream, which writes its own stream header
     * first; readObject likewise opens a new ObjectInputStream that expects one, so writes and
     * reads pair up one object at a time.
     */
    public void writeObject(Object o) throws IOException { 
        if (this.getUnderlyingOutputStream() != null) {
            new ObjectOutputStream(this.getUnderlyingOutputStream()).writeObject(o);
        } else {
            throw new IOException("OutputStream not open.");
        }
    }

    public Object readObject() throws IOException, ClassNotFoundException { 
        if (this.getUnderlyingInputStream() != null) {
            return new ObjectInputStream(this.getUnderlyingInputStream()).readObject();
        } else {
            throw new IOException("InputStream not open.");
        }
    }
    
    /**
     * Closes the output side before the input side; if closing the output throws, the input is
     * left open.
     */
    public void close() throws IOException {
        if (this.getUnderlyingOutputStream() != null) {
            this.getUnderlyingOutputStream().close();
        }
        if (this.getUnderlyingInputStream() != null) {
            this.getUnderlyingInputStream().close();
        }
    }
    
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (this.getUnderlyingInputStream() != null) {
            int readBytes = 0; 
            // Example with count 10: underlying reads of 4 then 6 return 10; 4 then end of stream
            // returns 4; end of stream first returns -1. A count of 0 skips the loop and returns
            // 0.
            while (readBytes != count) { 
                int read = this.getUnderlyingInputStream().read(buffer, offset + readBytes, count - readBytes);
                if (read == -1) {
                    return (readBytes == 0 ? -1 : readBytes);
                }
                readBytes += read;
                if (!readUntilBufferFilled) { 
                    break;
                }
            }
            return readBytes;
        } else {
            throw new IOException("InputStream not open.");
        }
    }
    
    public final int read(byte[] buffer) throws IOException {
        return this.read(buffer, 0, buffer.length);
    }
    
    public final byte[] readBytes(long count) throws IOException {
        // The long is narrowed to int by the cast before the array is allocated.
        return this.readBytes((int)count);
    }
    
    public final byte[] readBytes(int count) throws IOException {
        byte[] output = new byte[count];
        // The byte count that read returns is not checked, so if the stream ends early the tail of
        // the array stays zero.
        this.read(output, 0, count);
        return output;
    }  
    
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (this.getUnderlyingOutputStream() != null) {
            this.getUnderlyingOutputStream().write(buffer, offset, count);
        } else {
            throw new IOException("OutputStream not open.");
        }
    }
    
    public final void write(byte value) throws IOException {
        byte[] buf = new byte[1];
        buf[0] = value;
        // Goes through the three-argument write so a subclass override of it also handles single
        // bytes.
        this.write(buf, 0, 1);
    }
    
    public final void write(byte buffer[]) throws IOException {
        this.write(buffer, 0, buffer.length);
    }
    
    public void flush() throws IOException {
        if (this.getUnderlyingOutputStream() != null) {
            this.getUnderlyingOutputStream().flush();
        } else {
            throw new IOException("OutputStream not open.");
        }
    }
    
    public byte[] toByteArray() throws IOException {
        throw new UnsupportedOperationException();
    }
    
    public long position() throws IOException, UnsupportedOperationException {
    	throw new UnsupportedOperationException();
    }
    
    public void seek(long seekPosition) throws IOException, UnsupportedOperationException {
    	throw new UnsupportedOperationException();
    }
    
    public long size() throws IOException, UnsupportedOperationException {
    	throw new UnsupportedOperationException();
    }
    
    protected final InputStream getUnderlyingInputStream() {
        return inputStream;
    }
    
    protected final void setUnderlyingInputStream(InputStream s) {
        this.inputStream = s;
    }
    
    protected final OutputStream getUnderlyingOutputStream() { 
        return outputStream; 
    }
    
    protected final void setUnderlyingOutputStream(OutputStream s) { 
        this.outputStream = s; 
    }
    
    /**
     * Each call returns a new adapter bound to this Stream; closing the adapter closes the whole
     * Stream, both sides.
     */
    public final InputStream getInputStream() {
        return new InputStreamAdapter(this);
    }
    
    public final OutputStream getOutputStream() { 
        return new OutputStreamAdapter(this);
    }
    
    static private class InputStreamAdapter extends InputStream {
        private Stream stream;
        public InputStreamAdapter(Stream stream) {
            this.stream = stream;
        }
        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            return stream.read(b, off, len);
        }
        @Override
        public int read() throws IOException {
            byte buffer[] = new byte[1];
            int ret = stream.read(buffer);
            // Masking to 0-255 keeps byte 0xFF from coming back as -1, which would signal end of
            // stream.
            return (ret >= 0 ? buffer[0] & 0xff : -1);
        }
        
        @Override
        public void close() throws IOException {
            stream.close();
        }
    }
    
    static private class OutputStreamAdapter extends OutputStream {
        private Stream stream;
        public OutputStreamAdapter(Stream stream) {
            this.stream = stream;
        }
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            stream.write(b, off, len); 
        }
        @Override
        public void write(int b) throws IOException {
            // Keeps only the low eight bits of the int, as OutputStream.write(int) requires.
            stream.write((byte)b); 
        }
        
        @Override
        public void flush() throws IOException {
            stream.flush();
        }
        
        @Override
        public void close() throws IOException {
            stream.close();
        }
    }

    @Override
    public void dispose() {
        try {
            // Lets dispose be called without a checked exception; a failure to close is handed to
            // WrappedException.
            this.close();
        } catch (IOException ex) {
            WrappedException.wrapExceptionIfNeeded(ex);
        }
    }
}
