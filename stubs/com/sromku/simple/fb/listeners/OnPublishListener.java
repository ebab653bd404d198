/*
 * Stand-in for the Simple Facebook library's publish callback (see SimpleFacebook); onThinking is
 * optional.
 */
package com.sromku.simple.fb.listeners;

public abstract class OnPublishListener {

	public abstract void onComplete(String postId);

	public void onThinking() {
	}

	public abstract void onException(Throwable throwable);

	public abstract void onFail(String reason);
}
