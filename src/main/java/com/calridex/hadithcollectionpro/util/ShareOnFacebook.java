/*
 * Shares text to Facebook through the SimpleFacebook library, and also signs the user in or out.
 * Both constructors call configureApp to install the SDK configuration, then take the library
 * instance that later calls use. The text constructor opens a preview dialog. Its Share button
 * publishes at once or, when no session exists, asks to log in and publishes after login. The flag
 * constructor signs out, signs in, or opens the feed dialog, and successes are recorded through
 * PreferenceUtil.isFacebookSignedIn.
 */
package com.calridex.hadithcollectionpro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.SessionDefaultAudience;
import com.calridex.hadithcollectionpro.R;
import com.calridex.hadithcollectionpro.listeners.LaunchListener;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;
import com.sromku.simple.fb.utils.Logger;

public class ShareOnFacebook {
    private SimpleFacebook mSimpleFacebook;
    /**
     * Kept as a field so the Share button's listener can dismiss the dialog it belongs to.
     */
    private AlertDialog shareDialog;
    private Activity activity;
    /**
     * Null when built by the text constructor; when set, successful login or logout hands control
     * to its launch method.
     */
    private LaunchListener listener;

    /**
     * Only the preview is shown here, and nothing is published until the user presses Share.
     * configureApp runs before getInstance, so the instance is taken once the configuration is in
     * place.
     */
    public ShareOnFacebook(String shareString, Activity activity) {
        configureApp(activity);
        this.activity = activity;
        mSimpleFacebook = SimpleFacebook.getInstance(activity);
        showPreviewDialog(shareString);
    }

    public ShareOnFacebook(Activity activity, int flag, LaunchListener listener) {
        this.activity = activity;
        this.listener = listener;
        configureApp(activity);
        mSimpleFacebook = SimpleFacebook.getInstance(activity);
        // The switch has no default, so a flag matching none of the three cases leaves the object
        // configured and does nothing else.
        switch (flag) {
            case Util.FLAG_SIGN_OUT:
                logoutFacebook();
                break;
            case Util.FLAG_SIGN_IN:
                setLogin(null);
                break;
            case Util.FLAG_FB_DIALOG:
                if (mSimpleFacebook != null) {
                    // With a session the feed dialog opens directly; otherwise login runs first,
                    // and onLogin then opens the dialog, or calls listener.launch if a listener
                    // was given.
                    if (mSimpleFacebook.isLogin()) {
                        shareViaDialog();
                    } else
                        setLogin(null);
                } else {
                    Util.showToast("Failed to share, try again.", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * With a session the previewed text is published now. Without one the user is asked to log in,
     * and the same text is carried through to onLogin, which publishes it.
     */
    private void share(String shareString) {
        if (mSimpleFacebook != null) {
            if (mSimpleFacebook.isLogin()) {
                publishFeed(shareString);
            } else
                showLoginDialog(shareString);
        } else {
            Util.showToast("Failed to share, try again.", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The feed is a plain message, and only when Constants.isPro is false is the store link added
     * as a named property.
     */
    private void publishFeed(String shareString) {
        Feed feed;
        if (Constants.isPro) {
            feed = new Feed.Builder()
                    .setMessage(shareString)
                    .build();
        } else {
            feed = new Feed.Builder()
                    .setMessage(shareString)
                    .addProperty("Hadith Collection", activity.getString(R.string.app_link_store))
                    .build();
        }
        // Results are reported only by toast, and a completed post also marks the user as signed
        // in.
        SimpleFacebook.getInstance().publish(feed, new OnPublishListener() {
            @Override
            public void onException(Throwable throwable) {
                Util.showToast("Error occured, try again: " + throwable.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onFail(String reason) {
                Util.showToast("Failed! : " + reason, Toast.LENGTH_SHORT);
            }

            @Override
            public void onThinking() {
            }

            @Override
            public void onComplete(String response) {
                Util.showToast("Shared on Facebook.", Toast.LENGTH_SHORT);
                PreferenceUtil.isFacebookSignedIn(true);
            }
        });
    }

    /**
     * Publishes a fixed promotion of the app built from string resources (name, caption, short
     * description, store link), not the user's text.
     */
    private void shareViaDialog() {
        Feed feed = new Feed.Builder()
                .setMessage("Check this app out...")
                .setName(activity.getString(R.string.app_name))
                .setCaption(activity.getString(R.string.app_tag_store))
                .setDescription(activity.getString(R.string.app_description_short))
                .setLink(activity.getString(R.string.app_link_store))
                .build();

        // The extra true argument asks the library to show its feed dialog, so the user confirms
        // the post there.
        SimpleFacebook.getInstance().publish(feed, true, new OnPublishListener() {
            @Override
            public void onException(Throwable throwable) {
                Util.showToast("Error occured, try again: " + throwable.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onFail(String reason) {
                Util.showToast("Failed! : " + reason, Toast.LENGTH_SHORT);
            }

            @Override
            public void onComplete(String response) {
                Util.showToast("Shared on Facebook.", Toast.LENGTH_SHORT);
                PreferenceUtil.isFacebookSignedIn(true);
            }
        });
    }

    /**
     * Yes calls setLogin with the same text, so a successful login goes straight on to publish it.
     * Cancel drops the share.
     */
    private void showLoginDialog(final String shareString) {
        final AlertDialog.Builder loginDialog = new AlertDialog.Builder(activity);
        loginDialog.setTitle("Facebook authentication");
        loginDialog.setIcon(R.drawable.ic_facebook);
        loginDialog.setMessage("You need to log in to Facebook to use this feature. Log in now?");

        loginDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setLogin(shareString);
            }
        });

        loginDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        loginDialog.show();

    }

    /**
     * shareString chooses what follows a successful login. From the preview while logged out, the
     * text is passed and onLogin publishes it. FLAG_SIGN_IN passes null, so onLogin calls
     * listener.launch, or opens the feed dialog when the listener is null.
     */
    private void setLogin(final String shareString) {
        mSimpleFacebook.login(new OnLoginListener() {
            @Override
            public void onFail(String reason) {
                Util.showToast("Login failed! :  " + reason, Toast.LENGTH_SHORT);
            }

            @Override
            public void onException(Throwable throwable) {
                Util.showToast("Error occured, try again: " + throwable.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onThinking() {
            }

            @Override
            public void onLogin() {
                // The signed-in flag is saved before any follow-up, whichever path follows.
                PreferenceUtil.isFacebookSignedIn(true);
                Util.showToast("Logged in", Toast.LENGTH_SHORT);
                if (shareString != null) {
                    publishFeed(shareString);
                } else {
                    if (listener != null)
                        listener.launch();
                    else
                        shareViaDialog();
                }
            }

            @Override
            public void onNotAcceptingPermissions(Permission.Type type) {
                // Reached when the user declines a requested permission; the toast names the
                // rejected permission type.
                Util.showToast(String.format("You didn't accept %s permissions", type.name()), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * On success the listener, if any, runs first, and the stored signed-in flag is set to false
     * after it returns.
     */
    public void logoutFacebook() {
        mSimpleFacebook.logout(new OnLogoutListener() {
            @Override
            public void onFail(String reason) {
                Util.showToast("Log out failed! :  " + reason, Toast.LENGTH_SHORT);
            }

            @Override
            public void onException(Throwable throwable) {
                Util.showToast("Error occured, try again: " + throwable.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onThinking() {
            }

            @Override
            public void onLogout() {
                Util.showToast("Logged out!", Toast.LENGTH_SHORT);
                if (listener != null)
                    listener.launch();
                PreferenceUtil.isFacebookSignedIn(false);
            }
        });
    }

    /**
     * Builds and installs the library configuration, using the Facebook app id from a string
     * resource. It requests public profile for reading and publish actions for posting. With
     * setAskForAllPermissionsAtOnce(false) these need not be asked in one step.
     */
    private void configureApp(Activity activity) {
        String APP_ID = activity.getString(R.string.app_id_facebook_app);
        // setup the logger to print all the communication of the
        // SDK to the LogCat
        Logger.DEBUG_WITH_STACKTRACE = true;
        // Set permissions
        Permission[] permissions = new Permission[]{
                Permission.PUBLIC_PROFILE,
                Permission.PUBLISH_ACTION
        };
        /**
         * Create set of configurations for the SDK
         */
        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(APP_ID)
                .setNamespace("rapid_revision")
                .setPermissions(permissions)
                .setDefaultAudience(SessionDefaultAudience.FRIENDS)
                .setAskForAllPermissionsAtOnce(false)
                .build();
        /**
         * Set the new configuration
         */
        SimpleFacebook.setConfiguration(configuration);
    }

    /**
     * The positive button gets a null listener and then its own OnClickListener after show(),
     * because getButton returns null until the dialog is shown. A listener set this way does not
     * dismiss the dialog, hence the explicit dismiss after share.
     */
    private void showPreviewDialog(final String shareString) {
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
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(shareString);
                shareDialog.dismiss();
            }
        });
    }
}
