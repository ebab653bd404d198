/*
 * Runs both legs of a browser-based Twitter sign-in within one activity, using static fields that
 * outlive each instance. On the first entry, callBackPending is true, so the intent's data is
 * treated as the authentication URL and opened in a browser. On a later entry, the intent's data
 * is treated as the callback URI and its oauth_verifier is checked. A found verifier is handed to
 * Util, and the activity reports RESULT_OK.
 */
package com.calridex.hadithcollectionpro.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calridex.hadithcollectionpro.R;

public class TwitterLogin extends Activity {

	/**
	 * Static, so a new instance created by the callback redirect still sees false and takes the
	 * callback branch.
	 */
	private static boolean callBackPending = true;
	/**
	 * Kept so a retry can reopen the same URL after callBackPending has become false.
	 */
	private static Uri twitterAuthenticationURL = null;
	private TextView btn_retry, text_twitter_sign_in_success;
	public static Uri twitterCallBackUri = null;
	private Window window;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter_login);

		Util.getInstance(getApplicationContext());

		window = getWindow();

		text_twitter_sign_in_success = (TextView) findViewById(R.id.text_twitter_sign_in_success);

		btn_retry = (TextView) findViewById(R.id.btn_retry);
		btn_retry.setVisibility(View.GONE);

		// Without a network, only the error text and retry button are shown.
		if (Util.isNetworkAvailable()) {
			if (callBackPending)
				initiateCallBackProcess();
		} else
			updateUI(false);

		if (Util.twitterSignInPending) {
			if (!callBackPending) {
				// After the browser has been opened, the intent's data is expected to be the
				// redirect, for example a URL starting with TWITTER_CALLBACK_URL and carrying
				// oauth_verifier.
				twitterCallBackUri = getIntent().getData();

				if (twitterCallBackUri != null) {
					if (twitterCallBackUri
							.toString()
							.startsWith(Util.TWITTER_CALLBACK_URL)) {

						String verifier = twitterCallBackUri
								.getQueryParameter("oauth_verifier");
						if (verifier != null) {
							Util.twitterCallBackUri = twitterCallBackUri;
							updateUI(true);
							setResult(RESULT_OK);
							// Resets the flow so the next entry again treats its data as an
							// authentication URL.
							callBackPending = true;
						} else {
							updateUI(false);
						}
					}
				} else {
					// No redirect data arrived, so the stored authentication URL is reopened.
					initiateCallBackProcess();
				}
			}
		}

		// The retry only runs when the rotation ends, and the button stays disabled while the
		// animation plays.
		btn_retry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_retry.clearAnimation();
				final Animation animRotate = AnimationUtils.loadAnimation(
						TwitterLogin.this, R.anim.rotate_btn_retry);
				btn_retry.startAnimation(animRotate);
				animRotate.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						btn_retry.setEnabled(false);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						btn_retry.setEnabled(true);
						if (Util.isNetworkAvailable())
							initiateCallBackProcess();
					}
				});
			}
		});
	}

	private void updateUI(boolean resultOK) {
		// The network check comes first, so the offline message wins even when resultOK is true.
		if (!Util.isNetworkAvailable()) {
			text_twitter_sign_in_success
					.setText("Please check your network connection and try again.");
			btn_retry.setVisibility(View.VISIBLE);
		} else if (resultOK) {
			text_twitter_sign_in_success
					.setText("Twitter authentication complete.\nGo back to continue.");
			btn_retry.setVisibility(View.GONE);
		} else {
			text_twitter_sign_in_success
					.setText("Something went wrong with the authentication process, please try again.");
			btn_retry.setVisibility(View.VISIBLE);
		}

	}

	private void initiateCallBackProcess() {
		if (callBackPending) {
			// Only a fresh flow reads the URL from the intent; otherwise the URL saved by the
			// earlier call is reused.
			twitterAuthenticationURL = getIntent().getData();
		}

		if (twitterAuthenticationURL != null) {
			Intent oauthIntent = new Intent(Intent.ACTION_VIEW,
					twitterAuthenticationURL);
			oauthIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			oauthIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			oauthIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
			startActivity(oauthIntent);
			callBackPending = false;
			Util.twitterSignInPending = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (PreferenceUtil.getToggleFullScreen())
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with Back abandons the pending callback, so the next launch starts a new flow.
		callBackPending = true;
	}
}
