/*
 * Exercises the daily-hadith feature under Robolectric. The schedule form, reached from the home
 * menu, searches for a keyword and stores the matching references as the daily list. An alarm
 * broadcast posts a notification and advances a start index through that list. A boot broadcast
 * starts the service that sets the alarm again. Each test begins with AppHarness.reset, and
 * several set Constants.isPro to reach the paths the free build refuses.
 */
package com.calridex.hadithcollectionpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldevo.service.LService;
import com.calridex.hadithcollectionpro.util.Constants;
import com.calridex.hadithcollectionpro.util.PreferenceUtil;
import com.calridex.hadithcollectionpro.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DailyHadithTest {

	/**
	 * Each test calls AppHarness.reset first, so values such as the seeded keyword "Faith" come
	 * from the state it sets up rather than from an earlier test.
	 */
	@Before
	public void setUp() {
		AppHarness.reset();
	}

	/**
	 * Opens ScheduleForm the way a user does: the home menu's alert item starts an intent, and
	 * that captured intent builds the activity, so the form sees the same extras home sent.
	 */
	private static ScheduleForm openSchedule(HadithCollectionPro home) {
		shadowOf(home).clickMenuItem(R.id.menu_alert);
		return Robolectric.buildActivity(ScheduleForm.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/**
	 * Types the keyword and presses save; whatever save triggers (dialog, background search,
	 * toast) is left for the caller to wait on.
	 */
	private static void schedule(ScheduleForm form, String keyword) {
		((EditText) form.findViewById(R.id.txtKeyword)).setText(keyword);
		form.findViewById(R.id.btnSave).performClick();
	}

	/**
	 * Robolectric's shadow of this service records scheduled alarms, which the tests read back
	 * instead of waiting for real time.
	 */
	private static AlarmManager alarms() {
		return (AlarmManager) AppHarness.app().getSystemService(Context.ALARM_SERVICE);
	}

	@Test
	public void scheduleSearchesAndSavesTheDailyList() {
		HadithCollectionPro home = AppHarness.launch();
		ScheduleForm form = openSchedule(home);

		// Free build: the button offers the upgrade.
		schedule(form, "Allah");
		// Without Constants.isPro the save button shows the upgrade dialog, and the keyword stays
		// at the first-launch seed "Faith".
		assertEquals(AppHarness.app().getString(R.string.upgrade_to_pro_version),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("Faith", PreferenceUtil.getKeyword());

		Constants.isPro = true;
		schedule(form, "Allah");
		// The search runs in the background, so the test waits until the keyword is saved and the
		// result toast has appeared before checking either.
		AppHarness.waitFor(() -> "Allah".equals(PreferenceUtil.getKeyword()) && ShadowToast.getLatestToast() != null);
		assertEquals("1 record found for keyword Allah in translation English .", ShadowToast.getTextOfLatestToast());
		// One hadith matches "Allah", so the daily list file holds the single line "2-2",
		// Util.DATA matches it, and the start index is set back to 0.
		assertEquals("2-2\n", Util.readFile(false));
		assertEquals(Arrays.asList("2-2"), Util.DATA);
		assertEquals(0, PreferenceUtil.getStartIndex());

		// A keyword with no hits reports failure in the results label and leaves the previously
		// saved keyword "Allah" in place.
		schedule(form, "zebra");
		TextView result = form.findViewById(R.id.txtResultsCount);
		AppHarness.waitFor(() -> result.getText().toString().startsWith("Unable to schedule for keyword 'zebra'"));
		assertEquals("Allah", PreferenceUtil.getKeyword());

		// A keyword of only whitespace counts as empty and gets the prompt toast.
		schedule(form, " ");
		assertEquals("Please enter a keyword first", ShadowToast.getTextOfLatestToast());

		// Unticking the enable box turns the notification preference off and disables save.
		CheckBox enable = form.findViewById(R.id.chkEnable);
		enable.performClick();
		assertFalse(PreferenceUtil.isShowNotification());
		assertFalse(form.findViewById(R.id.btnSave).isEnabled());
	}

	/**
	 * The search's background work is held back so the progress dialog can be cancelled first and
	 * the work run afterwards; the saved keyword and list file must then be unchanged.
	 */
	@Test
	public void aSearchCancelledWhileRunningSchedulesNothing() throws Exception {
		Constants.isPro = true;
		ScheduleForm form = openSchedule(AppHarness.launch());
		// The daily list file as seeded at first launch, kept to compare against after the
		// cancelled search.
		String saved = Util.readFile(false);
		// The search's work is held back, the dialog cancelled, and then the work runs on.
		List<Runnable> held = new ArrayList<Runnable>();
		// Each AsyncTask submitted from here is added to the list instead of being run, so the
		// search is parked with its dialog still showing.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		schedule(form, "Allah");
		ShadowDialog.getLatestDialog().cancel();
		AppHarness.idle();
		// The held runnable's enclosing instance, read through its field this$0, is the AsyncTask;
		// that task's private mWorker is the callable holding the background work, so calling it
		// runs the search although the task was cancelled.
		Field task = held.get(0).getClass().getDeclaredField("this$0");
		Field worker = AsyncTask.class.getDeclaredField("mWorker");
		task.setAccessible(true);
		worker.setAccessible(true);
		((Callable<?>) worker.get(task.get(held.get(0)))).call();
		// Lets anything the finished work posted to the main looper run, so a save after
		// cancellation would show up in the assertions below.
		AppHarness.idle();

		assertEquals("Faith", PreferenceUtil.getKeyword());
		assertEquals(saved, Util.readFile(false));
	}

	@Test
	public void alarmPostsNotificationThatOpensTheDaysHadith() {
		AppHarness.launch();
		// Launching alone is expected to have set the next daily alarm.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms()).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// The trigger is 9 o'clock on the following day, whatever time the test runs.
		assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + 1, at.get(Calendar.DAY_OF_YEAR));

		// Delivering the pending intent's saved broadcast to AlarmReceiver directly plays the part
		// of the alarm going off.
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("com.calridex.hadithcollection.action.SCHEDULE", broadcast.getAction());
		new AlarmReceiver().onReceive(AppHarness.app(), broadcast);

		NotificationManager notifications = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getNotification(AlarmReceiver.NOTIFICATION_ID);
		assertEquals("Your daily Hadith is here", shadowOf(notification).getContentText().toString());
		assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		// From index 0 with the seeded list ["1-2", "2-1"], one delivery moves the start index to
		// 1, and the receiver schedules the following alarm.
		assertEquals(1, PreferenceUtil.getStartIndex());
		assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());

		// The notification opens the day's hadith, line "2-1", in the reader.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// Reminder forwards to DetailViewPager and finishes; entry "2-1" at index 1 becomes
		// subBook 1 and hadith 0, each number less one.
		Activity reminder = Robolectric.buildActivity(Reminder.class, tap).setup().get();
		Intent toReader = shadowOf(reminder).getNextStartedActivity();
		assertEquals(DetailViewPager.class.getName(), toReader.getComponent().getClassName());
		assertEquals(1, toReader.getIntExtra("subBook", -1));
		assertEquals(0, toReader.getIntExtra("hadith", -1));
		assertTrue(reminder.isFinishing());

		// The next day brings the next line, wrapping at the end of the list.
		new AlarmReceiver().onReceive(AppHarness.app(), broadcast);
		// Index 1 plus one reaches the list size of 2, so it wraps to 0.
		assertEquals(0, PreferenceUtil.getStartIndex());
	}

	@Test
	public void bootStartsTheServiceThatSetsTheAlarmAgain() {
		// Nothing is scheduled at first; BootReceiver starts LService, and it is starting that
		// service that sets the alarm.
		assertEquals(null, shadowOf(alarms()).getNextScheduledAlarm());
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		new com.beldevo.service.BootReceiver().onReceive(AppHarness.app(), boot);

		Intent service = shadowOf(AppHarness.app()).getNextStartedService();
		assertEquals(LService.class.getName(), service.getComponent().getClassName());
		// startCommand drives onStartCommand with flags 0 and start id 1, after which an alarm
		// exists.
		Robolectric.buildService(LService.class, service).create().startCommand(0, 1);
		assertNotNull(shadowOf(alarms()).getNextScheduledAlarm());
	}

	/**
	 * Picking a translation returns a result to the form, which relabels its translation choice,
	 * and later searches use that language.
	 */
	@Test
	public void translationChoiceSavesTheAppsCodes() {
		Constants.isPro = true;
		HadithCollectionPro home = AppHarness.launch();
		ScheduleForm form = openSchedule(home);
		form.findViewById(R.id.btnTranslation).performClick();
		Intent toTranslation = shadowOf(form).getNextStartedActivityForResult().intent;

		Translation translation = Robolectric.buildActivity(Translation.class, toTranslation).setup().get();
		ListView languages = translation.findViewById(R.id.list_settings);
		// Two languages are offered; row 1 is Urdu and saves Util.URDU.
		assertEquals(2, languages.getCount());
		languages.performItemClick(languages.getAdapter().getView(1, null, languages), 1, 1);
		assertEquals(Util.URDU, PreferenceUtil.getLanguageCode());
		assertTrue(translation.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(translation).getResultCode());

		// The test hands the result back to the form itself so its translation label can refresh.
		shadowOf(form).receiveResult(toTranslation, Activity.RESULT_OK, null);
		assertEquals("Translation ( Urdu )", BrowseTest.text(form, R.id.rdTranslation));

		// An Urdu keyword matches one hadith, the same reference "2-2", and is saved as typed.
		schedule(form, "اللہ");
		AppHarness.waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("keyword اللہ"));
		assertEquals("اللہ", PreferenceUtil.getKeyword());
		assertEquals("2-2\n", Util.readFile(false));
	}
}
