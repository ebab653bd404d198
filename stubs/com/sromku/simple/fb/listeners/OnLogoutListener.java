/*
 * Stand-in for the Simple Facebook library's logout callback (see SimpleFacebook).
 */
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {

	void onLogout();

	void onThinking();

	void onException(Throwable throwable);

	void onFail(String reason);
}
