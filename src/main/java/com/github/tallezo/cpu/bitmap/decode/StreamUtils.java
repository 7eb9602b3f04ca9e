/*
 * Stream helpers: closing while ignoring errors, reading a stream to its end, and copying with a
 * progress callback that can cancel the copy.
 */
package com.github.tallezo.cpu.bitmap.decode;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

	public interface CopyCallback {
		boolean onProgress(int progress, int total);
	}

	/**
	 * Swallows every Exception, including the NullPointerException raised by a null argument.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads and discards 32 KiB chunks until end of stream, ignores read errors, and always closes
	 * the stream.
	 */
	public static void drain(InputStream is) {
		try {
			byte[] buffer = new byte[8192 * 4];
			int chunk;
			chunk = is.read(buffer, 0, buffer.length);
			while (chunk != -1) {
				chunk = is.read(buffer, 0, buffer.length);
			}
		} catch (IOException ex) {
		} finally {
			closeQuietly(is);
		}
	}

	private static boolean shouldStopCopy(CopyCallback callback,
			int count, int contentLength) {

		boolean result = false;

		if (callback != null && !callback.onProgress(count, contentLength)) {
			// A refusal from the callback counts only below 75% progress; with contentLength 1000,
			// a refusal at 800 bytes (80%) is ignored and copying continues.
			if ((count * 100) / (contentLength) < 75) {
				result = true;
			}
		}

		return result;
	}

	public static boolean copy(InputStream is, OutputStream os,
			CopyCallback callback, int bufferSize) throws IOException {

		boolean result = false;

		// available() is only an estimate, so the total given to the callback can differ from the
		// bytes actually copied; a value of 0 or less becomes 512000.
		int contentLength = is.available();
		if (contentLength <= 0) {
			contentLength = 512 * 1000;
		}

		int count = 0;

		byte[] bytes = new byte[bufferSize];
		if (!shouldStopCopy(callback, count, contentLength)) {
			int chunk = 0;
			while ((chunk = is.read(bytes, 0, bytes.length)) != -1) {
				os.write(bytes, 0, chunk);
				count += chunk;
				if (shouldStopCopy(callback, count, contentLength)) {
					// Returns without flushing, and neither stream is closed here.
					return false;
				}
			}

			os.flush();

			result = true;
		}

		return result;
	}
}
