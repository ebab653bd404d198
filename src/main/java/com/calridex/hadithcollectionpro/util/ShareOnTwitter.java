/*
 * Tweets a rendered image of a text preview through twitter4j, and handles OAuth sign-in, sign-out
 * and the stored tokens. Each constructor calls configureApp, which builds an unauthenticated
 * client and opens the TWITTER_PREFS preferences. When given a callback URI, it also exchanges the
 * verifier for an access token in the background. loginToTwitter gets a request token and opens
 * TwitterLogin with the authentication URL, and the callback instance recovers that token from
 * Constants.requestToken. Sharing renders the preview layout to PNG and uploads it with
 * updateTwitterStatus.
 */
package com.calridex.hadithcollectionpro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.hadithcollectionpro.R;
import com.calridex.hadithcollectionpro.listeners.LaunchListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class ShareOnTwitter {
    // Shared Preferences
    static final String PREFERENCE_NAME = "twitter_oauth";
    /**
     * Keys within TWITTER_PREFS: the access token, its secret, and the boolean that
     * isTwitterLoggedIn reads.
     */
    static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
    // Twitter oauth urls
    static final String URL_TWITTER_AUTH = "auth_url";
    static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
    static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";
    /**
     * Starts true and is set false by any failed upload; the upload task's onPostExecute reads it.
     */
    private boolean shareSuccess = true;
    private boolean tellAFriendMode = false;
    private Twitter twitter;
    /**
     * Set by loginToTwitter; in the instance handling the callback it must be restored from
     * Constants.requestToken before the verifier can be exchanged.
     */
    private RequestToken requestToken;
    private Activity activity;
    private SharedPreferences mSharedPreferences;
    private AlertDialog shareDialog;
    private LaunchListener listener;
    /**
     * Kept so share() can still run later, at the end of a deferred token exchange.
     */
    private String shareString;
    /**
     * signingIn is true while the token exchange runs in the background; shareAfterSignIn makes
     * its end open the share that the constructor would have opened.
     */
    private boolean signingIn = false;
    private boolean shareAfterSignIn = false;


    /**
     * Example: arriving with a callback URI that carries a verifier, configureApp has just set
     * signingIn, so shareAfterSignIn is set and the exchange's onPostExecute calls share() once
     * the token is stored.
     */
    public ShareOnTwitter(String shareString, Activity activity, boolean tellAFriendMode, Uri twitterCallBackUri) {
        configureApp(activity, twitterCallBackUri);
        this.tellAFriendMode = tellAFriendMode;
        this.shareString = shareString;
        if (signingIn)
            shareAfterSignIn = true;
        else
            share();
    }

    public ShareOnTwitter(Activity activity, int flag, Uri twitterCallBackUri, LaunchListener listener) {
        this.activity = activity;
        this.listener = listener;
        configureApp(activity, twitterCallBackUri);
        switch (flag) {
            case Util.FLAG_SIGN_OUT:
                logoutFromTwitter();
                break;
            // With a callback URI, configureApp has already started the exchange, so no new login
            // begins; without one, the browser login starts.
            case Util.FLAG_SIGN_IN:
                if (twitterCallBackUri == null)
                    loginToTwitter();
                break;
        }
    }

    /**
     * Decides from the stored login flag alone: the preview when a login is saved, the login
     * prompt otherwise.
     */
    private void share() {
        if (isTwitterLoggedIn()) {
            showShareDialog(shareString);
        } else
            showLoginDialog();
    }

    private void showShareDialog(final String shareString) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialoglayout = activity.getLayoutInflater().inflate(R.layout.dialog_share_preview, null);
        final LinearLayout layout = (LinearLayout) dialoglayout.findViewById(R.id.logo_layout);
        final LinearLayout questionPreview_layout = (LinearLayout) dialoglayout.findViewById(R.id.questionPreview_layout);
        final TextView questionView = (TextView) dialoglayout.findViewById(R.id.questionView);

        questionPreview_layout.setDrawingCacheEnabled(true);

        dialogBuilder.setView(dialoglayout);
        questionView.setText(shareString);

        dialogBuilder.setPositiveButton("Share", null);
        dialogBuilder.setNegativeButton("Cancel", null);

        shareDialog = dialogBuilder.create();
        shareDialog.show();
        Button share = shareDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The tweet text is a single space and the content is a PNG of the preview layout, so if
        // rendering returns null nothing is sent.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputStream previewImage = getPreviewImage(questionPreview_layout);
                if (previewImage != null)
                    new updateTwitterStatus(" ", previewImage).execute();
                else
                    Util.showToast("Failed to share, try again.", Toast.LENGTH_SHORT);

                shareDialog.dismiss();
            }
        });
    }

    private void configureApp(Activity activity, Uri twitterCallBackUri) {
        // Shared pref for storing user details
        this.activity = activity;
        // Built without the stored token because mSharedPreferences is not yet assigned here, and
        // the true branch of getTwitterInstance reads it.
        twitter = getTwitterInstance(false);
        // permitAll lifts StrictMode's network-on-main-thread check for this thread; the token
        // requests themselves run in the background.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Assigned before twitterLoginCheck, which reads the login flag from it and later writes
        // the tokens into it.
        mSharedPreferences = activity.getApplicationContext().getSharedPreferences("TWITTER_PREFS", Activity.MODE_PRIVATE);

        twitterLoginCheck(twitterCallBackUri);

    }

    private void showLoginDialog() {
        final AlertDialog.Builder loginDialog = new AlertDialog.Builder(activity);
        loginDialog.setTitle("Twitter authentication");
        loginDialog.setIcon(R.drawable.ic_twitter);
        loginDialog.setMessage("You need to log in to Twitter to use this feature. Log in now?");

        loginDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loginToTwitter();
            }
        });

        loginDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        loginDialog.show();

    }

    private void twitterLoginCheck(Uri twitterCallBackUri) {
        // Runs only for a redirect that starts with Util.TWITTER_CALLBACK_URL while no login is
        // stored. The request token is taken from Constants.requestToken only while
        // Util.twitterSignInPending is set, and the flag is cleared whether or not it was set.
        if (!isTwitterLoggedIn() && twitterCallBackUri != null && twitterCallBackUri.toString().startsWith(Util.TWITTER_CALLBACK_URL)) {
            if (Util.twitterSignInPending)
                requestToken = Constants.requestToken;
            Util.twitterSignInPending = false;
            final String verifier = twitterCallBackUri.getQueryParameter(URL_TWITTER_OAUTH_VERIFIER);
            // Set before execute, so the constructor, which runs right after configureApp returns,
            // sees the exchange as pending.
            signingIn = true;
            // The exchange goes over the network, so it runs off the UI thread.
            new AsyncTask<Void, Void, Exception>() {
                private AccessToken accessToken;

                @Override
                protected Exception doInBackground(Void... args) {
                    try {
                        // Needs the same request token that produced the authentication URL,
                        // together with the verifier from the redirect.
                        accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                        return null;
                    } catch (Exception e) {
                        return e;
                    }
                }

                @Override
                protected void onPostExecute(Exception exception) {
                    if (exception == null) {
                        // Token, secret and login flag are committed together, so
                        // isTwitterLoggedIn and getTwitterInstance(true) see a complete set.
                        SharedPreferences.Editor e = mSharedPreferences.edit();
                        e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
                        e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
                        e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
                        e.commit();
                        PreferenceUtil.isTwitterSignedIn(true);
                        Util.showToast("Signed in", Toast.LENGTH_SHORT);
                        if (listener != null)
                            listener.launch();
                    } else {
                        Log.e("Twitter Login Error", "> " + exception.getMessage());
                        Util.showToast("Log in Failed: " + exception.getMessage(), Toast.LENGTH_SHORT);
                    }
                    // Cleared on success and failure alike. After a failure, a deferred share
                    // finds no login flag and shows the login prompt again.
                    signingIn = false;
                    if (shareAfterSignIn)
                        share();
                }
            }.execute();
        }
    }

    private void loginToTwitter() {
        // The request token comes over the network, so it is fetched off the UI thread.
        new AsyncTask<Void, Void, TwitterException>() {
            @Override
            protected TwitterException doInBackground(Void... args) {
                try {
                    // Get the request token
                    requestToken = twitter.getOAuthRequestToken(Util.TWITTER_CALLBACK_URL);
                    return null;
                } catch (TwitterException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(TwitterException e) {
                if (e == null) {
                    // Stored statically so that twitterLoginCheck, in whichever instance handles
                    // the redirect, can restore it.
                    Constants.requestToken = requestToken;
                    Intent oauthIntent = new Intent(activity, TwitterLogin.class);
                    oauthIntent.setData(Uri.parse(requestToken.getAuthenticationURL()));
                    oauthIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    oauthIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    oauthIntent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                    oauthIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // INTENT_TWITTER_LOGIN is only a tag for the result.
                    activity.startActivityForResult(oauthIntent, Util.INTENT_TWITTER_LOGIN);
                } else {
                    e.printStackTrace();
                    Util.showToast("Log in Failed: " + e.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }.execute();
    }

    /**
     * With access_token_required true the client is authorised with the stored token and secret,
     * which fall back to empty strings when absent; that branch needs mSharedPreferences assigned.
     */
    private Twitter getTwitterInstance(boolean access_token_required) {
        // Building oauth
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(Constants.TWITTER_CONSUMER_KEY);
        builder.setOAuthConsumerSecret(Constants.TWITTER_CONSUMER_SECRET);
        Configuration configuration = builder.build();
        TwitterFactory factory = new TwitterFactory(configuration);
        Twitter twitterInstance;
        if (access_token_required) {
            String access_token = mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
            String access_token_secret = mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");
            AccessToken accessToken = new AccessToken(access_token, access_token_secret);
            twitterInstance = factory.getInstance(accessToken);
        } else {
            twitterInstance = factory.getInstance();
        }

        return twitterInstance;
    }

    /**
     * Posts one status whose text is link and whose media is the PNG stream named question.png,
     * and returns the text of the created status. A TwitterException clears shareSuccess and is
     * rethrown to the caller.
     */
    public String uploadPreviewImage(String link, InputStream previewImage, Twitter twitter) throws Exception {
        try {
            StatusUpdate status = new StatusUpdate(link);
            status.setMedia("question.png", previewImage);

            twitter4j.Status response = twitter.updateStatus(status);
            return response.getText();
        } catch (TwitterException e) {
            Log.d("TwitterException : ", "Pic Upload error" + e.getErrorMessage());
            shareSuccess = false;
            throw e;
        }
    }

    private void logoutFromTwitter() {
        // Clear the shared preferences
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.remove(PREF_KEY_OAUTH_TOKEN);
        e.remove(PREF_KEY_OAUTH_SECRET);
        e.remove(PREF_KEY_TWITTER_LOGIN);
        // commit writes synchronously, so the keys are already removed when the listener runs.
        e.commit();
        PreferenceUtil.isTwitterSignedIn(false);
        Util.showToast("Signed out!", Toast.LENGTH_SHORT);
        if (listener != null)
            listener.launch();
    }

    /**
     * Null preferences, as before configureApp, count as logged out, and a missing flag also
     * defaults to false.
     */
    private boolean isTwitterLoggedIn() {
        // return twitter login status from Shared Preferences

        return mSharedPreferences != null ? mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false) : false;
    }

    /**
     * Renders the layout through its drawing cache, copies the bitmap, and encodes it to PNG in
     * memory. Any exception leaves bs null, which the Share button reports as a failure. PNG is
     * lossless, so quality 0 does not reduce the image.
     */
    private InputStream getPreviewImage(LinearLayout previewLayout) {
        ByteArrayInputStream bs = null;
        try {
            previewLayout.setDrawingCacheEnabled(true);
            previewLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            previewLayout.buildDrawingCache(true);
            Bitmap bitmap = Bitmap.createBitmap(previewLayout.getDrawingCache());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
            byte[] imageInByte = baos.toByteArray();
            bs = new ByteArrayInputStream(imageInByte);
        } catch (Exception e) {
        }
        return bs;
    }

    /**
     * Uploads the preview in the background while a cancelable progress dialog is shown, and
     * reports the outcome by toast.
     */
    class updateTwitterStatus extends AsyncTask<Void, String, Void> {

        /**
         * Null until the upload returns; after a failure it holds the exception message for the
         * toast.
         */
        private String tweetStatus = null;
        private ProgressDialog pDialog;
        private String link;
        private InputStream previewImage;

        private updateTwitterStatus(String link, InputStream previewImage) {
            this.link = link;
            this.previewImage = previewImage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Updating to twitter...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected Void doInBackground(Void... args) {
            try {
                // Builds a client authorised from the stored token for this upload, unlike the one
                // made in configureApp.
                tweetStatus = uploadPreviewImage(" ", previewImage, getTwitterInstance(true));
            } catch (twitter4j.TwitterException e) {
                tweetStatus = "" + e.getMessage();
                shareSuccess = false;
                e.printStackTrace();
            } catch (Exception e) {
                shareSuccess = false;
                tweetStatus = "" + e.getMessage();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // dismiss the dialog once done
            pDialog.dismiss();
            // Success needs both the flag and a returned text; otherwise the toast reads "Tweet
            // Failed: " followed by tweetStatus.
            if (shareSuccess && tweetStatus != null) {
                Util.showToast("Shared on Twitter.", Toast.LENGTH_SHORT);
            } else {
                Util.showToast("Tweet Failed: " + tweetStatus, Toast.LENGTH_LONG);
            }


        }

    }


}
