package ixtazo.hubedition.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Holds an output stream while being written and an input stream while being read. Position, seek
 * and setSize switch between the two, and so does write.
 */
public class ByteArrayStream extends Stream
{
    private static class ByteArrayInputStreamWithSeeking extends ByteArrayInputStream
    {
        /**
         * Where the stream's part of the buffer starts; position, seek and size count from here.
         */
        private int offset;

        public ByteArrayInputStreamWithSeeking(byte[] buf) {
            super(buf);
        }

        public ByteArrayInputStreamWithSeeking(byte[] buf, int offset, int length){
            super(buf, offset, length);
            this.offset = offset;
        }

        public long position() {
            return this.pos - offset;
        }

        /**
         * The position is narrowed to int, which matches the limit on array size.
         */
        public void seek(long newPos) {
            this.pos = offset + (int)newPos;
        }

        public long size() {
            return this.count - offset;
        }

        /**
         * Returns a copy of the bytes within the offset and count the stream was built with.
         */
        public byte[] toArray() {
            return Arrays.copyOfRange(buf, offset, count);
        }
    }

    public ByteArrayStream(ByteArrayOutputStream baos)
    {
        super(baos);
    }

    public ByteArrayStream()
    {
        super(new ByteArrayOutputStream());
    }

    public ByteArrayStream(int size)
    {
        super(new ByteArrayOutputStream(size));
    }

    public ByteArrayStream(byte[] buffer)
    {
        super(new ByteArrayInputStreamWithSeeking(buffer));
    }

    public ByteArrayStream(byte[] buffer, int index, int count)
    {
        super(new ByteArrayInputStreamWithSeeking(buffer, index, count));
    }

    
    private ByteArrayInputStreamWithSeeking getUnderlyingByteArrayInputStream()
    {
    	return (ByteArrayInputStreamWithSeeking)super.getUnderlyingInputStream();
    }

    private ByteArrayOutputStream getUnderlyingByteArrayOutputStream()
    {
    	return (ByteArrayOutputStream)super.getUnderlyingOutputStream();
    }

    
    /**
     * Snapshots the written bytes into a seekable input. Dropping the output marks the stream as
     * being in read mode.
     */
    private void toInputStream() throws IOException {
    	getUnderlyingByteArrayOutputStream().close();
    	
    	setUnderlyingInputStream(new ByteArrayInputStreamWithSeeking(getUnderlyingByteArrayOutputStream().toByteArray()));
    	setUnderlyingOutputStream(null);
    }

    /**
     * Unless clearing, the current bytes are copied into the new output, so later writes append
     * after them.
     */
    private void toOutputStream(boolean toClear) throws IOException {
    	ByteArrayInputStreamWithSeeking inStream = getUnderlyingByteArrayInputStream();

    	inStream.close();
    	
    	setUnderlyingOutputStream(new ByteArrayOutputStream());
    	if (!toClear) {
    		getUnderlyingByteArrayOutputStream().write(inStream.toArray());
    	}
    	setUnderlyingInputStream(null);
    }
    
    /**
     * A stream in read mode goes back to writing, keeping its bytes, so the data is appended.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
    	if (getUnderlyingOutputStream() == null)
    		toOutputStream(false);
    	super.write(buffer, offset, count);
    }

    @Override
    public byte[] toByteArray() throws IOException {
    	byte[] retArray = null;
    	if (getUnderlyingByteArrayOutputStream() != null)
    		retArray = getUnderlyingByteArrayOutputStream().toByteArray();
    	else
    		retArray = getUnderlyingByteArrayInputStream().toArray();
    	return retArray;
    }

    @Override
	public long position() throws IOException {
    	// Asking for the position ends writing and switches to read mode.
    	if (getUnderlyingByteArrayInputStream() == null)
    		toInputStream();
		return getUnderlyingByteArrayInputStream().position();
	}

	@Override
	public void seek(long position) throws IOException {
    	if (getUnderlyingByteArrayInputStream() == null)
    		toInputStream();
    	getUnderlyingByteArrayInputStream().seek(position);
	}

	@Override
	public long size() {
    	long length = 0;
    	if (getUnderlyingByteArrayInputStream() != null)
    		length = getUnderlyingByteArrayInputStream().size();
    	else
    		length = getUnderlyingByteArrayOutputStream().size();
    	return length;
	}
	
	/**
	 * In read mode, a size of zero replaces the input with an empty output. In write mode it
	 * resets the buffer.
	 */
	public void setSize(long size) throws IOException {
		// Only supports reset (corresponds to size=0)
		if (size == 0) {
			if (getUnderlyingOutputStream() == null)
				toOutputStream(true);
			else
				getUnderlyingByteArrayOutputStream().reset();
		}
		else
			throw new UnsupportedOperationException();
	}

	public void writeTo(OutputStream destStream) throws IOException {
		// Seeking first forces read mode, so bytes just written are included. All the stream's bytes
		// are written out.
		seek(0);
		destStream.write(getUnderlyingByteArrayInputStream().toArray());
	}
}
