package com.calridex.hadithcollectionpro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

/**
 * Offers Facebook, Twitter and Google+ for sharing a hadith. The text is the Arabic, the
 * translation or both, as chosen in GeneralSettings, followed by the reference.
 */
public class DialogShare {

	/**
	 * The text of a Twitter share that waits for the sign-in to come back.
	 */
	private static String pendingTwitterShare = null;

	private Activity activity;
	private Uri twitterCallBackUri;

	public DialogShare(Activity activity, Uri twitterCallBackUri, int bookNo, int subBook, String arabic, String translation, String reference) {
		this.activity = activity;
		this.twitterCallBackUri = twitterCallBackUri;

		String shareString;
		switch (PreferenceUtil.getShareHadithChoice()) {
			case Util.TRANSLATION_ONLY:
				shareString = translation + reference;
				break;
			case Util.BOTH_ARABIC_TRANSLATION:
				shareString = arabic + "\n" + translation + reference;
				break;
			default:
				shareString = arabic + reference;
				break;
		}
		showDialog(shareString);
	}

	/**
	 * Takes a Twitter share up again once the sign-in has returned with its callback; a null text
	 * means the text of the share that was waiting for it.
	 */
	public DialogShare(Activity activity, Uri twitterCallBackUri, boolean tellAFriendMode, String shareString) {
		new ShareOnTwitter(shareString != null ? shareString : pendingTwitterShare, activity, tellAFriendMode, twitterCallBackUri);
	}

	private void showDialog(final String shareString) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Share Hadith");
		builder.setItems(new String[] { "Facebook", "Twitter", "Google+" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						new ShareOnFacebook(shareString, activity);
						break;
					case 1:
						pendingTwitterShare = shareString;
						new ShareOnTwitter(shareString, activity, false, twitterCallBackUri);
						break;
					case 2:
						new ShareOnGplus(shareString, activity);
						break;
				}
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}
}
