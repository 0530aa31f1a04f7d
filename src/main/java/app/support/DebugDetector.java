/*
 * Gathers debugging signals about the current app and process: the TracerPid line from the
 * process's own /proc status file, the manifest debuggable flag through PackageManager, and
 * whether a Java debugger is attached. Each static method stands alone and turns failures into ""
 * or false instead of throwing, logging only in the two flag checks.
 */
package app.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;

import logging.Logger;

public class DebugDetector {
	
	public static String getTracerPidLine() {
		BufferedReader reader = null;
		try {
			// Reads the status file of this process, whose lines are name, tab, value.
			reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/status"));
			while(true) {
				String line = reader.readLine();
				if (line.contains("TracerPid")){
					// Tabs become spaces, so "TracerPid:\t0" is returned as "TracerPid: 0".
					return line.replace("\t", " ");
				}
				if (line == null) return "";				
			}
		} catch (Exception e) {
			// Any exception while opening or reading the file yields "".
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ignored) {}
			}
		}
	}
	
	public static boolean isAppDebuggable(Context $context){
		try {
			ApplicationInfo finfo = $context.getPackageManager().getApplicationInfo($context.getPackageName(),PackageManager.GET_UNINSTALLED_PACKAGES);
			// Only the FLAG_DEBUGGABLE bit of the application flags decides the result.
			return (finfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}catch( Throwable t ) {
			Logger.e("DebugDetector", String.valueOf(t), t);
			return false;
		}
		
	}
	
	public static boolean isDebuggerConnected() {
		try {
			return Debug.isDebuggerConnected();
		} catch (Throwable e) {
			// Any Throwable from the platform call is reported as no debugger.
			return false;
		}
	}

	/**
	 * Both SDK branches run the same query, under the flag's name before and from API 24. On error
	 * the Throwable is logged and false is returned.
	 */
	public static boolean isAppDebuggableChecked(Context $context){
		boolean x = false;
		
		try {
			if( Build.VERSION.SDK_INT >= 24 ){
				x = (($context.getPackageManager().getApplicationInfo($context.getPackageName(),PackageManager.MATCH_UNINSTALLED_PACKAGES).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
				if( x ) return true;
			}else {
				x = (($context.getPackageManager().getApplicationInfo($context.getPackageName(),PackageManager.GET_UNINSTALLED_PACKAGES).flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
				if( x ) return true;
			}
		}catch( Throwable t ){
			Logger.e("DebugDetector", String.valueOf(t), t);
			return x;
		}
		return x;
	}
	
}
