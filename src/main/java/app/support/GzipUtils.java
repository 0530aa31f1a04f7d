package app.support;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtils {
	/**
	 * Copies $in to $out as gzip until end of input. Closing gzipOut also closes $out, while $in
	 * stays open. On failure gzipOut is closed and the exception is rethrown.
	 */
	public static void compressStream(InputStream $in, OutputStream $out) throws IOException {
		GZIPOutputStream gzipOut = null;
		try {
			gzipOut = new GZIPOutputStream($out);
			byte[] buff = new byte[2048];
			int b = 0;
			while ((b = $in.read(buff, 0, buff.length)) != -1) {
				gzipOut.write(buff, 0, b);
			}
			gzipOut.flush();
			// finish writes the gzip trailer; without it the output cannot be decompressed.
			gzipOut.finish();
			gzipOut.close();
		} catch (Exception e) {
			if (gzipOut != null) {
				try {
					gzipOut.close();
				} catch (Exception ex) {
					//nothing
				}
			}
			throw e;
		} catch (Throwable t) {
			if (gzipOut != null) {
				try {
					gzipOut.close();
				} catch (Exception ex) {
					//nothing
				}
			}
			// Only Throwables that are not Exceptions reach here, such as Errors, and they are
			// rethrown after closing.
			throw t;
		}
	}
	
	
	
	/**
	 * Returns the gzip form of $data, or null when $data is null or compressing fails.
	 */
	public static byte[] compress(byte[] $data) {
		byte[] r = null;
		ByteArrayOutputStream out = null;
		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream($data);
			out = new ByteArrayOutputStream();
			compressStream(in, out);
			r = out.toByteArray();
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			//nothing
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ex) {
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
		}
		return r;
	}
	
	
	
	/**
	 * Writes the inflated bytes of $in to $out. On corrupt or non-gzip input the exception is
	 * rethrown, and whatever was already written stays in $out. $in is closed through gzip, while
	 * $out is left open.
	 */
	public static void decompressStream(InputStream $in, OutputStream $out) throws IOException {
		GZIPInputStream gzip = null;
		try {
			gzip = new GZIPInputStream($in);
			byte[] buff = new byte[2048];
			int byteread;
			while ((byteread = gzip.read(buff, 0, buff.length)) != -1) {
				$out.write(buff, 0, byteread);
			}
			gzip.close();
		} catch (final Exception e) {
			if (gzip != null)
				try {
					gzip.close();
				} catch (Exception io) {}
			throw e;
		} finally {
			if (gzip != null) {
				try {
					gzip.close();
				} catch (Exception ex) {}
			}
		}
	}
	
	
	/**
	 * Returns the inflated bytes of $data, or null when $data is null or is not whole gzip data.
	 */
	public static byte[] decompress(byte[] $data) {
		byte[] r = null;
		ByteArrayOutputStream out = null;
		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream($data);
			out = new ByteArrayOutputStream();
			decompressStream(in, out);
			r = out.toByteArray();
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			//nothing
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ex) {}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {}
			}
		}
		return r;
	}
}
