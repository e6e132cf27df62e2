// Part of a stand-in for the Genevestigator server.
package server;

import comm.CommServer;

import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.WriteListener;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.servlet.http.HttpServletResponseWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The service URL: CommClient gzips its requests and expects gzipped responses, while CommServer reads and writes
 * plain object streams, so the request body is un-gzipped and the response body gzipped around it.
 */
public class CommServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		GZIPInputStream in = new GZIPInputStream(request.getInputStream());
		response.setContentType("application/octet-stream");
		HttpServletRequest gunzippedRequest = new HttpServletRequestWrapper(request) {
			@Override
			public ServletInputStream getInputStream() {
				return new InputWrapper(in);
			}
		};
		// the gzip stream is opened when the result is written, after CommServer has set the headers
		OutputWrapper[] out = new OutputWrapper[1];
		HttpServletResponse gzippingResponse = new HttpServletResponseWrapper(response) {
			@Override
			public ServletOutputStream getOutputStream() throws IOException {
				if (out[0] == null) {
					out[0] = new OutputWrapper(new GZIPOutputStream(response.getOutputStream()));
				}
				return out[0];
			}
		};
		try {
			CommServer.handlePostRequest(gunzippedRequest, gzippingResponse);
		} finally {
			gzippingResponse.getOutputStream().close();
		}
	}

	private static class InputWrapper extends ServletInputStream {
		private final InputStream in;
		private boolean finished;

		InputWrapper(InputStream in) {
			this.in = in;
		}

		@Override
		public int read() throws IOException {
			int b = in.read();
			finished = b < 0;
			return b;
		}

		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException {
			int n = in.read(buffer, offset, length);
			finished = n < 0;
			return n;
		}

		@Override
		public boolean isFinished() {
			return finished;
		}

		@Override
		public boolean isReady() {
			return true;
		}

		@Override
		public void setReadListener(ReadListener readListener) {
			// Every call throws, so only blocking reads work; a Jakarta servlet input stream
			// accepts a read listener once the request is async or upgraded and otherwise throws
			// IllegalStateException.
			throw new UnsupportedOperationException("Blocking reads only");
		}

		@Override
		public void close() throws IOException {
			in.close();
		}
	}

	private static class OutputWrapper extends ServletOutputStream {
		private final OutputStream out;

		OutputWrapper(OutputStream out) {
			this.out = out;
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
		}

		@Override
		public void write(byte[] buffer, int offset, int length) throws IOException {
			out.write(buffer, offset, length);
		}

		@Override
		public void flush() throws IOException {
			out.flush();
		}

		@Override
		public void close() throws IOException {
			out.close();
		}

		@Override
		public boolean isReady() {
			return true;
		}

		@Override
		public void setWriteListener(WriteListener writeListener) {
			// Every call throws, so output is blocking only; a Jakarta servlet output stream
			// accepts a write listener in async or upgraded mode.
			throw new UnsupportedOperationException("Blocking writes only");
		}
	}
}
