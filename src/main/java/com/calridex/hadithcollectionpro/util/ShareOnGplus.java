/*
 * Opens the Google+ share screen built by PlusShare, with the given text as plain text and the
 * app's store link as the content URL, as soon as the text constructor runs.
 */
package com.calridex.hadithcollectionpro.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.PlusShare;
import com.calridex.hadithcollectionpro.R;

public class ShareOnGplus {
    private Activity activity;

    public ShareOnGplus(String shareString, Activity activity) {
        this.activity = activity;
        share(shareString);
    }

    public ShareOnGplus(Activity activity, boolean logOut) {

    }

    private void share(String shareString) {
        Intent shareIntent = new PlusShare.Builder(activity)
                .setType("text/plain")
                .setText(shareString)
                .setContentUrl(Uri.parse(activity.getResources().getString(R.string.app_link_store)))
                .getIntent();
        activity.startActivityForResult(shareIntent, 0);
    }
}
