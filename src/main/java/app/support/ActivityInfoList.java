/*
 * Copies the fields of each ActivityInfo into an ActivityEntry list that can be turned into bytes
 * with Java object serialization and read back into a list. The constructor fills the list,
 * serialize writes it to a byte array, and the static deserialize turns such bytes back into an
 * ArrayList. Failures in either direction give null rather than throwing.
 */
package app.support;

import android.content.pm.ActivityInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Обертка для преобразования сведений об активити в список, подходящий для сериализации
 */
public class ActivityInfoList {
	/**
	 * Stays null when the constructor gets a null or empty array, and serialize then writes that
	 * null.
	 */
	public ArrayList<ActivityEntry> activities = null;

	public ActivityInfoList(ActivityInfo[] $input) {
		if ($input == null)
			return;

		int l = $input.length;

		if (l <= 0) return;
			// Capacity is the input length, but null elements are skipped, so three inputs with
			// one null give a list of size two.
			activities = new ArrayList<ActivityEntry>(l);
			for (int i = 0; i < l; i++) {
				if( $input[i] == null ) continue;
				ActivityEntry e = new ActivityEntry();
				e.configChanges = $input[i].configChanges;
				e.flags = $input[i].flags;
				e.labelRes = $input[i].labelRes;
				e.launchMode = $input[i].launchMode;
				// The label is kept as a String only when a non-localized label exists, otherwise
				// it is left unset.
				if( $input[i].nonLocalizedLabel != null )
					e.label = $input[i].nonLocalizedLabel.toString();
				e.name = $input[i].name;
				e.packageName = $input[i].packageName;
				e.permission = $input[i].permission;
				e.screenOrientation = $input[i].screenOrientation;
				e.softInputMode = $input[i].softInputMode;
				e.targetActivity = $input[i].targetActivity;
				e.taskAffinity = $input[i].taskAffinity;
				e.theme = $input[i].theme;

				activities.add( e );
			}

	}

	/**
	 * Сериализация в массив байт
	 * 
	 * @return массив байт или NULL, если сериализация невозможна
	 */
	public byte[] serialize() {
	    ByteArrayOutputStream bout = null;
	    ObjectOutputStream objOut = null;
		try {
			bout = new ByteArrayOutputStream();
			objOut = new ObjectOutputStream(bout);
			objOut.writeObject(activities);
			// Closing the object stream first flushes its buffered data into bout, so toByteArray
			// sees every written byte; the finally block closes both again.
			objOut.close();
			bout.close();
			return bout.toByteArray();
		} catch (IOException e) {
			ExceptionLogger.log( e );
			return null;
		} finally {
			try {
			    if (objOut != null)
				    objOut.close();
			    if( bout != null )
			    	bout.close();
			} catch( IOException ioe ) {
				ExceptionLogger.log( ioe );
			}
		}
	}

	/**
	 * Десериализация из массива байт
	 * 
	 * @param $serialized
	 *            сериализованный массив байт
	 * @return список сведений об активити или null, если не удалось разобрать массив байт
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<ActivityEntry> deserialize(byte[] $serialized) {
		ByteArrayInputStream bin = null;
		ObjectInputStream objIn = null;
		try {
			// Any Throwable, including a null array, bad data or a missing class, yields null
			// instead of propagating.
			bin = new ByteArrayInputStream($serialized);
			objIn = new ObjectInputStream(bin);
			ArrayList<ActivityEntry> result = (ArrayList<ActivityEntry>) objIn
					.readObject();
			return result;
		} catch(Throwable e) {
			return null;
		} finally {
			try {
				if (objIn != null)
					objIn.close();
				if( bin != null )
					bin.close();
			} catch(IOException ioe ) {
				ExceptionLogger.log( ioe );
			}
		}
	}

}
