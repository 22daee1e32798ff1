/*
 * Drives the call recorder end to end: phone-state and outgoing-call broadcasts go through the
 * manifest's receiver, and every service start they cause is replayed on one CallRecodeService
 * controller. After each step the tests check the recorder shadow, the notifications and the
 * preferences. The helpers ring, offhook, idle and dial each send one broadcast and then call
 * deliver, so the assertions after them see the service's reaction. The receiver's static call
 * fields and the recoder_status preference are reset before each test.
 */
package inde.android.callrecoder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** Call recording: the manifest's receiver gets the broadcasts, the service gets its intents. */
@RunWith(RobolectricTestRunner.class)
public class CallRecordingTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
	NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Recordings are expected under callrecoder/voice on external storage, and the output-path
	 * patterns below start with this path.
	 */
	String dir = new File(Environment.getExternalStorageDirectory(), "callrecoder/voice").getAbsolutePath();
	/**
	 * Built lazily by deliver on the first service start, so it stays null when nothing starts the
	 * service, as case 1 asserts.
	 */
	ServiceController<CallRecodeService> svc;
	/**
	 * Counts across the whole test, so successive startCommand calls get ids 1, 2, 3 and so on.
	 */
	int startId;

	@Before
	public void setUp() {
		// the receiver keeps the call in static fields: start each test with no call
		PhoneReceiver.setCall_type(-1);
		PhoneReceiver.setCall_status(PhoneReceiver.HANGUP);
		PhoneReceiver.setInNumber(null);
		PhoneReceiver.setOutNumber(null);
		// Recording is on by default; case 1 turns it off.
		sp.edit().putBoolean("recoder_status", true).commit();
	}

	/** Android's PHONE_STATE broadcast, with the telephony state behind it. */
	void phone(int state, String extra, String number) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow telephony state is set as well as the intent extra, so code that asks
		// TelephonyManager for the call state sees the same state the broadcast carries.
		shadowOf(tm).setCallState(state, number);
		Intent i = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra);
		// Only ringing carries a number; off-hook and idle pass null and send no number extra.
		if (number != null) i.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		app.sendBroadcast(i);
		deliver();
	}

	void ring(String n) { phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, n); }
	void offhook() { phone(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null); }
	void idle() { phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, null); }

	void dial(String n) {
		Intent i = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, n);
		// Sent ordered, with the dialled number as the initial result data, so a receiver reading
		// getResultData sees that number.
		app.sendOrderedBroadcast(i, null, null, null, Activity.RESULT_OK, n, null);
		deliver();
	}

	/** Starts the service as Android does for each intent sent to it: one instance, created once. */
	void deliver() {
		// Runs the pending broadcast delivery on the main looper first, so the receiver has
		// already started its services when the queue is read below.
		shadowOf(Looper.getMainLooper()).idle();
		Intent it;
		// Drains every queued start in order, so several startService calls from one broadcast all
		// reach the service; each must target CallRecodeService.
		while ((it = shadowOf(app).getNextStartedService()) != null) {
			assertEquals(CallRecodeService.class.getName(), it.getComponent().getClassName());
			// Created once and then reused, so later intents reach the same instance and its
			// mRecorder.
			if (svc == null) svc = Robolectric.buildService(CallRecodeService.class, it).create();
			svc.withIntent(it).startCommand(0, ++startId);
		}
	}

	/**
	 * Valid only while the service holds a recorder; after hang-up mRecorder is null, as case 2
	 * asserts.
	 */
	ShadowMediaRecorder recorder() { return shadowOf(svc.get().mRecorder); }

	String title(int id) {
		// Inflates the notification's RemoteViews into a throwaway FrameLayout to read the title
		// it would show.
		View v = shadowOf(nm).getNotification(id).contentView.apply(app, new FrameLayout(app));
		return ((TextView) v.findViewById(R.id.notification_title)).getText().toString();
	}

	/** Makes a call and leaves behind what the recorder writes; returns the file. */
	File call(Runnable before) throws Exception {
		// before sends ring or dial; the off-hook that follows starts recording.
		before.run();
		offhook();
		File f = new File(recorder().getOutputPath());
		// The recorder shadow writes no file, so 100 bytes are put at its output path to give the
		// list a file to read.
		Files.write(f.toPath(), new byte[100]);
		idle();
		return f;
	}

	@Test // case 1
	public void switchedOffDoesNothing() {
		Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		// First checks that the manifest routes PHONE_STATE to PhoneReceiver, so the empty result
		// below really comes from the switch being off.
		assertEquals(PhoneReceiver.class.getName(), app.getPackageManager().queryBroadcastReceivers(phoneState, 0).get(0).activityInfo.name);
		sp.edit().putBoolean("recoder_status", false).commit();
		ring("0912345678");
		offhook();
		idle();
		assertNull(svc);
		assertNull(PhoneReceiver.getInNumber());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test // case 2
	public void incomingCallIsRecorded() {
		sp.edit().putString("audiosource", "VoiceCall").commit();
		ring("0912345678");
		// Ringing alone starts no service; recording waits for the off-hook.
		assertNull(svc);
		offhook();
		ShadowMediaRecorder rec = recorder();
		assertTrue(rec.getOutputPath(), rec.getOutputPath().matches(dir + "/I_0912345678_\\d+\\.mp3"));
		assertEquals(MediaRecorder.AudioSource.VOICE_CALL, rec.getAudioSource());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
		// Id 122 is both the status notification and the service's foreground notification.
		assertEquals("Recording the call...", title(122));
		assertEquals(122, shadowOf(svc.get()).getLastForegroundNotificationId());
		assertEquals("Recording started", ShadowToast.getTextOfLatestToast());

		idle();
		// Hang-up releases the recorder, leaves the foreground, raises numofnewrecord to 1,
		// retitles notification 122 and opens AnimatedMsgActivity with the message.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
		assertNull(svc.get().mRecorder);
		assertTrue(shadowOf(svc.get()).isForegroundStopped());
		assertEquals(1, sp.getInt("numofnewrecord", 0));
		assertEquals("New recordings: 1", title(122));
		Intent msg = shadowOf(app).getNextStartedActivity();
		assertEquals(AnimatedMsgActivity.class.getName(), msg.getComponent().getClassName());
		assertEquals("Recording finished:New recordings: 1", msg.getStringExtra("msg"));
	}

	@Test // case 3
	public void outgoingCallIsRecorded() {
		dial("0223456789");
		offhook();
		assertTrue(recorder().getOutputPath().matches(dir + "/O_0223456789_\\d+\\.mp3"));
		assertEquals(MediaRecorder.AudioSource.MIC, recorder().getAudioSource());
		idle();
		// an incoming call, hung up; then an off-hook with nothing before it
		ring("0911000111");
		offhook();
		idle();
		offhook();
		// The expected name O_x_ means an off-hook with no ring or dial before it is filed as
		// outgoing, with x in place of the number.
		assertTrue(recorder().getOutputPath(), recorder().getOutputPath().matches(dir + "/O_x_\\d+\\.mp3"));
		idle();
		// Three recordings in this test: the dialled call, the incoming call and the bare
		// off-hook.
		assertEquals(3, sp.getInt("numofnewrecord", 0));
	}

	@Test // switched off during a call, the recording is finished
	public void stopDuringACallFinishesTheRecording() {
		ring("0912345678");
		offhook();
		ShadowMediaRecorder rec = recorder();
		// Action stop is what MainActivity sends when the switch is turned off.
		app.startService(new Intent(app, CallRecodeService.class).setAction("stop"));
		deliver();
		assertTrue(shadowOf(svc.get()).isStoppedBySelf());
		// The service only stops itself; destroy is driven here as the platform would, and the
		// recorder is released by then.
		svc.destroy();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
	}

	@Test // case 4
	public void recordingsShowInTheList() throws Exception {
		File in = call(() -> ring("0912345678"));
		File out = call(() -> dial("0223456789"));
		// A fresh MainActivity reads the folder during setup, so the two files written by call
		// show as rows.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, a.findViewById(R.id.showlogdata_empty_lv).getVisibility());
		ListView lv = a.findViewById(R.id.showlogdata_lv);
		assertEquals(2, lv.getCount());
		for (int i = 0; i < 2; i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			String number = ((TextView) row.findViewById(R.id.log_phnumber)).getText().toString();
			int icon = shadowOf(((ImageView) row.findViewById(R.id.log_type)).getDrawable()).getCreatedFromResId();
			// Rows are told apart by file name, not position, so the check does not depend on list
			// order.
			boolean incoming = ((LogData) lv.getItemAtPosition(i)).getFilename().equals(in.getName());
			assertEquals(incoming ? "0912345678" : "0223456789", number);
			assertEquals(incoming ? R.drawable.sym_call_incoming : R.drawable.sym_call_outgoing, icon);
		}
		assertTrue(out.exists());
	}

	@Test // case 5
	public void animatedMessageShowsAndFinishes() {
		Intent it = new Intent(app, AnimatedMsgActivity.class).putExtra("msg", "Recording finished:New recordings: 1");
		ActivityController<AnimatedMsgActivity> c = Robolectric.buildActivity(AnimatedMsgActivity.class, it).create();
		TextView msg = c.get().findViewById(R.id.animatedmsg_msg);
		assertEquals("Recording finished:New recordings: 1", msg.getText().toString());
		// Read right after create and before start, so the test expects the entry animation to be
		// set during create.
		Animation upshow = msg.getAnimation(); // translate_upshow: in from below
		assertTrue(upshow instanceof TranslateAnimation);
		assertEquals(500, upshow.getDuration());
		assertFalse(c.get().isFinishing());
		c.start().resume().visible(); // the slide in, 2 s on screen, then translate_uphide
		// Three seconds of looper time is 0.5 s of slide-in, 2 s on screen and part of the exit;
		// by then a new animation is set, the text is GONE and finish has been called.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotSame(upshow, msg.getAnimation());
		assertEquals(View.GONE, msg.getVisibility());
		assertTrue(c.get().isFinishing());
	}
}
