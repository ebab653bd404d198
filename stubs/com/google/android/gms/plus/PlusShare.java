/*
 * Stand-in for Google+ sharing, which no registry serves and no longer exists: the Builder makes
 * the ACTION_SEND intent with the given type, text and content URL.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	/** The intent extra that carries the content URL. */
	public static final String EXTRA_CONTENT_URL = "com.google.android.apps.plus.CONTENT_URL";

	public static class Builder {

		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			intent.putExtra(EXTRA_CONTENT_URL, uri);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
