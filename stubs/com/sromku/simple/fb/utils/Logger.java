/*
 * Stand-in for the Simple Facebook library's logger switch (see SimpleFacebook).
 */
package com.sromku.simple.fb.utils;

public class Logger {

	public static boolean DEBUG_WITH_STACKTRACE = false;
}
