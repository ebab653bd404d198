package com.calridex.hadithcollectionpro.util;

import android.os.Environment;

/**
 * Free and total space of external and internal storage, in megabytes.
 */
public class StorageHelper {

	private static final long MEGABYTE = 1024 * 1024;

	public boolean isExternalStorageAvailableAndWriteable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public long externalAvailable() {
		return Environment.getExternalStorageDirectory().getUsableSpace() / MEGABYTE;
	}

	public long externalTotal() {
		return Environment.getExternalStorageDirectory().getTotalSpace() / MEGABYTE;
	}

	public long externalBusy() {
		return externalTotal() - externalAvailable();
	}

	/**
	 * Measured where the app keeps its own files.
	 */
	public long internalAvailable() {
		return Util.getContext().getFilesDir().getUsableSpace() / MEGABYTE;
	}
}
