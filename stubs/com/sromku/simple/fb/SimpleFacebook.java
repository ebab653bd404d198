/*
 * Stand-in for the Simple Facebook library and the Facebook sign-in service behind it, which can't
 * be reached from here. The signed-in state is kept in the app's preferences, so it outlives the
 * activity; login and logout change it and call back. publish, while signed in, appends the feed's
 * message and properties to facebook_feed.txt in the app's files dir and completes with the post's
 * id; while signed out it fails with the reason.
 */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class SimpleFacebook {

	public static final String FEED_FILE = "facebook_feed.txt";
	private static final String KEY_LOGGED_IN = "logged_in";
	private static final String KEY_POSTS = "posts";

	private static SimpleFacebook instance = null;
	private static SimpleFacebookConfiguration configuration = null;

	private final Context context;

	private SimpleFacebook(Context context) {
		this.context = context;
	}

	public static SimpleFacebook getInstance(Activity activity) {
		if (instance == null) {
			instance = new SimpleFacebook(activity.getApplicationContext());
		}
		return instance;
	}

	public static SimpleFacebook getInstance() {
		return instance;
	}

	public static void setConfiguration(SimpleFacebookConfiguration simpleFacebookConfiguration) {
		configuration = simpleFacebookConfiguration;
	}

	private SharedPreferences session() {
		return context.getSharedPreferences("simple_facebook_session", Context.MODE_PRIVATE);
	}

	public boolean isLogin() {
		return session().getBoolean(KEY_LOGGED_IN, false);
	}

	public void login(OnLoginListener listener) {
		if (configuration == null) {
			listener.onFail("No configuration was set");
			return;
		}
		session().edit().putBoolean(KEY_LOGGED_IN, true).commit();
		listener.onLogin();
	}

	public void logout(OnLogoutListener listener) {
		session().edit().putBoolean(KEY_LOGGED_IN, false).commit();
		listener.onLogout();
	}

	public void publish(Feed feed, OnPublishListener listener) {
		publish(feed, false, listener);
	}

	public void publish(Feed feed, boolean withDialog, OnPublishListener listener) {
		if (!isLogin()) {
			listener.onFail("You are not logged in");
			return;
		}
		StringBuilder post = new StringBuilder(feed.getMessage() == null ? "" : feed.getMessage()).append('\n');
		for (Map.Entry<String, String> property : feed.getProperties().entrySet()) {
			post.append(property.getKey()).append(": ").append(property.getValue()).append('\n');
		}
		try {
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), FEED_FILE), true);
			writer.write(post.toString());
			writer.close();
		} catch (IOException e) {
			listener.onException(e);
			return;
		}
		int posts = session().getInt(KEY_POSTS, 0) + 1;
		session().edit().putInt(KEY_POSTS, posts).commit();
		listener.onComplete("post_" + posts);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Sign-in here needs no other screen, so no result comes back for it.
	}
}
