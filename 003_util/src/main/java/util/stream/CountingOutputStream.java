package util.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that counts the bytes written through it.
 */
public class CountingOutputStream extends FilterOutputStream {

	private long count;

	public CountingOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(int b) throws IOException {
		out.write(b);
		count++;
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		// Counted only after the underlying write returns, so a write that throws adds nothing.
		count += len;
	}

	/**
	 * @return the number of bytes written so far
	 */
	public long getCount() {
		return count;
	}
}
