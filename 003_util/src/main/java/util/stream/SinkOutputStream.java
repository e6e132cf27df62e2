package util.stream;

import java.io.OutputStream;

/**
 * Output stream that discards everything written to it.
 */
public class SinkOutputStream extends OutputStream {

	@Override
	public void write(int b) {
	}

	@Override
	public void write(byte[] b, int off, int len) {
	}
}
