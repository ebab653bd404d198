package com.calridex.hadithcollectionpro.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a zip from the assets into a folder behind a progress dialog, then records the data as
 * extracted.
 */
public class ExtractDataAsyncClass extends AsyncTask<Void, String, Void> {

	ProgressDialog dialog;
	String location;
	String fileName;
	protected Context context;

	/**
	 *
	 * @param cxt is the context used for the assets and the progress dialog
	 * @param name is your zip file name from the assets folder
	 * @param loc is location where you extract the file
	 */
	public  ExtractDataAsyncClass(Context cxt, String name, String loc) {
		this.location=loc;
		this.fileName=name;
		this.context=cxt;
		dialog = new ProgressDialog(context);
	}

	@Override
	protected void onPreExecute() {
		this.dialog.setTitle("Please wait");
		this.dialog.setMessage("Reconstructing application data...");
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	@Override
	protected Void doInBackground(Void... unused) {
		try {
			int size;
			int BUFFER_SIZE = 4096;

			// The asset path is opened as given, so it must name a zip packaged in the APK's
			// assets; a missing asset is caught below and only logged, yet onPostExecute still
			// marks the data as extracted.
			ZipInputStream zin = new ZipInputStream(context.getAssets().open(fileName));

			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				Log.v("Decompress", "Unzipping " + ze.getName());

				if(ze.isDirectory()) {
					dirChecker(ze.getName(),location);
				} else {
					// Entry names are appended directly to the target folder, so parent
					// directories must already exist from an earlier directory entry or the
					// open throws and ends the whole extraction.
					FileOutputStream fout = new FileOutputStream(location + ze.getName());

					byte[] buffer = new byte[BUFFER_SIZE];
					int readCount = 0;
					while ((size = zin.read(buffer))!= -1){
						readCount += size;
						fout.write(buffer, 0, size);
					}
					// Each entry is closed before its output stream so the next getNextEntry
					// starts at the following entry.
					zin.closeEntry();
					fout.close();
				}
			}
			zin.close();
		} catch(Exception e) {
			Log.e("Decompress", "unzip", e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		this.dialog.dismiss();

		// Set unconditionally, whether or not doInBackground finished every entry.
		PreferenceUtil.setDataExtracted(true);
	}

	private void dirChecker(String dir,String location) {
		File f = new File(location + dir);
		if(!f.isDirectory()) {
			f.mkdirs();
		}
	}
}
