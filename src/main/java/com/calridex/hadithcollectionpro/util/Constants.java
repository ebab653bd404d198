package com.calridex.hadithcollectionpro.util;

import twitter4j.auth.RequestToken;

/**
 * Build-wide settings.
 */
public class Constants {

	/**
	 * False in the free build: search, bookmarks, scheduling and the themes above id 2 show the
	 * upgrade dialog instead.
	 */
	public static boolean isPro = false;

	/**
	 * The app's keys for the Twitter API.
	 */
	public static final String TWITTER_CONSUMER_KEY = "hadith-collection-consumer-key";
	public static final String TWITTER_CONSUMER_SECRET = "hadith-collection-consumer-secret";

	/**
	 * The request token of a Twitter sign-in in progress, kept until the browser's callback
	 * reaches a new ShareOnTwitter.
	 */
	public static RequestToken requestToken = null;
}
