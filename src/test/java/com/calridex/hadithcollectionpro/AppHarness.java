package com.calridex.hadithcollectionpro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calridex.hadithcollectionpro.util.Constants;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.TwitterLogin;
import com.calridex.hadithcollectionpro.util.Util;
import com.sromku.simple.fb.SimpleFacebook;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: a fresh start of the app's statics for each test (Robolectric keeps
 * loaded classes across tests, and Util and PreferenceUtil hold the first context), and waiting
 * for the app's background tasks.
 */
final class AppHarness {

	private AppHarness() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Puts the app's statics back to a new install's, bound to this test's application. */
	static void reset() {
		try {
			setStatic(Util.class, "instance", null);
			setStatic(Util.class, "context", null);
			setStatic(SimpleFacebook.class, "instance", null);
			setStatic(TwitterLogin.class, "callBackPending", true);
			Util.THEME_LISTENERS = null;
			Util.BOOKMARKS = null;
			Util.DATA = null;
			Util.header = null;
			Util.hadithPosition = 0;
			Util.changedTranslation = Util.changedTheme = Util.changedFont = false;
			Util.refreshAdapter = Util.twitterSignInPending = Util.dataCorrupted = false;
			Util.twitterCallBackUri = null;
			Constants.isPro = false;
			Constants.requestToken = null;
			HadithList.dataArabic = HadithList.translations = null;
			DetailViewPager.bookmarks = null;
			Util.getInstance(app());
			// PreferenceUtil keeps the context it found when first loaded, in a final field.
			Field field = PreferenceUtil.class.getDeclaredField("context");
			sun.misc.Unsafe unsafe = unsafe();
			unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), app());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private static sun.misc.Unsafe unsafe() throws ReflectiveOperationException {
		Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		return (sun.misc.Unsafe) field.get(null);
	}

	/** Runs the main looper until the condition holds, while background tasks go on. */
	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs what is queued on the main looper, such as a dialog button's click or a scroll. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
	}

	/** Starts the app as its launcher does and lets the first-launch work finish. */
	static HadithCollectionPro launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), HadithCollectionPro.class);
		HadithCollectionPro home = Robolectric.buildActivity(HadithCollectionPro.class, intent).setup().get();
		waitFor(() -> PreferenceUtil.isDataExtracted() && Util.DATA != null);
		return home;
	}
}
