/*
 * A lazily created singleton reads the whole map from its file once, in the constructor. Each
 * mutating call (put, remove, clear) rewrites the entire file while holding the instance lock, so
 * reads never touch the disk. The typed helpers only cast or forward to get and put.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.renlarel.ilife.ahibernate.model.express.ParcelSendInfoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * One app-wide key-to-object store (the signed-in user, flags, cached answers). Values must be
 * Serializable; the store is written to a file in the app's files dir on every change, so it
 * survives restarts.
 */
public class DaoFactory {
	private static final String FILE_NAME = "dao_factory.ser";
	private static DaoFactory instance;

	private final File file;
	private HashMap<String, Object> values = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	private DaoFactory(Context context) {
		// The application context makes the file location independent of whichever component asked
		// first.
		file = new File(context.getApplicationContext().getFilesDir(), FILE_NAME);
		if (file.exists()) {
			try {
				FileInputStream fileIn = new FileInputStream(file);
				try {
					ObjectInputStream in = new ObjectInputStream(fileIn);
					values = (HashMap<String, Object>) in.readObject();
				} finally {
					fileIn.close();
				}
			} catch (Exception e) {
				Log.e("DaoFactory", "read failed: " + e.getMessage());
			}
		}
	}

	/**
	 * Synchronized so that two threads cannot each create an instance with its own separate map.
	 */
	public static synchronized DaoFactory getInstance(Context context) {
		if (instance == null) {
			instance = new DaoFactory(context);
		}
		return instance;
	}

	public synchronized Object get(String key) {
		return values.get(key);
	}

	public synchronized void put(String key, Serializable value) {
		values.put(key, value);
		// The full map is written on every change, so each put costs more as the store grows.
		save();
	}

	public synchronized void remove(String key) {
		values.remove(key);
		save();
	}

	public synchronized void clear() {
		values.clear();
		save();
	}

	public String getString(String key) {
		// Throws ClassCastException if the key holds a value that is not a String.
		return (String) get(key);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	/**
	 * Keeps the raw JSON answer under key.
	 */
	public void saveCache(String key, String rawJson) {
		put(key, rawJson);
	}

	public void saveSendInfo(String key, ParcelSendInfoModel model) {
		put(key, model);
	}

	public Object getModel(String key) {
		return get(key);
	}

	/**
	 * A write failure is only logged; the map in memory keeps the change, so memory and file
	 * differ until a later save succeeds.
	 */
	private void save() {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(values);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("DaoFactory", "write failed: " + e.getMessage());
		}
	}
}
