package com.calridex.hadithcollectionpro.listeners;

/**
 * A screen that repaints itself when the theme changes. Settings and Themes call themeChanged on
 * every listener in Util.THEME_LISTENERS.
 */
public interface ThemeListener {

	void themeChanged();

	void applyTheme();
}
