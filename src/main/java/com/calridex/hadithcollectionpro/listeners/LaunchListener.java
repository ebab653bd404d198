package com.calridex.hadithcollectionpro.listeners;

/**
 * Called back once a sign-in or sign-out has finished, so the caller can update its views.
 */
public interface LaunchListener {

	void launch();
}
