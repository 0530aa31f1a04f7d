package app.support;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ProcessUtils {
	
	/**
	 * Arguments in cmdline are NUL-separated, so the first line normally holds the whole command
	 * line; an empty file, as a kernel thread or a zombie has, gives "". If reading the file
	 * throws, the same file is read again through cat.
	 */
	public static String getProcessCmdline(int $pid) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(String.format("/proc/%1$s/cmdline", $pid)));
			String line = reader.readLine();
			return line == null ? "" : line.trim();
		} catch (IOException e) {
			 // fall back to reading the file through a shell command
			 return execCommand(String.format("cat /proc/%1$s/cmdline", $pid)).trim();
		} finally {
			try {
				reader.close();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Runtime.exec splits $cmd on whitespace and runs it without a shell. Each stdout line is
	 * returned ending in "\n", stderr is not read, and any failure yields the lines collected so
	 * far, or "". The process is destroyed at the end, which closes its streams.
	 */
	public static String execCommand(String $cmd) {
		String r = "";
		java.lang.Process p = null;
		try {
			String line;
			p = Runtime.getRuntime().exec($cmd);
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			while ((line = br.readLine()) != null) {
				r += line + "\n";
			}
			br.close();
		} catch (Exception e) {
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
		return r;
	}

}
