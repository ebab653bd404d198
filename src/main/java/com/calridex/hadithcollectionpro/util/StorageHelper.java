package com.calridex.hadithcollectionpro.util;

import android.os.Environment;

import java.io.File;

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

	public long internalAvailable() {
		File data = Environment.getDataDirectory();
		return data.getUsableSpace() / MEGABYTE;
	}
}
