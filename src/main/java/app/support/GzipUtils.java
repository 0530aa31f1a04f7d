package app.support;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GzipUtils {
	/**
	 * Copies $in to $out as gzip until end of input. Closing gzipOut also closes $out, while $in
	 * stays open. Exceptions are swallowed, so on failure $out may hold partial output and the
	 * caller gets no signal.
	 */
	public static void compressStream(InputStream $in, OutputStream $out) {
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
	 * Returns the gzip form of $data. Because compressStream swallows its own errors, null comes
	 * back only when $data is null and creating the input stream fails.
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
	 * Writes the inflated bytes of $in to $out. On corrupt or non-gzip input, whatever was already
	 * written stays in $out and no error is raised. $in is closed through gzip, while $out is left
	 * open.
	 */
	public static void decompressStream(InputStream $in, OutputStream $out) {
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
		} finally {
			if (gzip != null) {
				try {
					gzip.close();
				} catch (Exception ex) {}
			}
		}
	}
	
	
	/**
	 * On bad input this returns a partial or empty array, not null; null comes back only for null
	 * $data.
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
