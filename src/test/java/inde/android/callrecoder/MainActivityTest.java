/*
 * Exercises MainActivity's four pages, held in one myViewFlipper: settings (0), the recordings
 * list (1), the delete list (2) and the player (3). Recordings are faked as 2 KB files in
 * callrecoder/voice whose names hold direction, number and start time, with their length
 * registered on ShadowMediaPlayer; a content provider under the contacts authority supplies one
 * contact so a number can show as a name. Each test builds a fresh activity with start, drives it
 * by clicks, row taps and the back key, and idles the main looper before asserting pages, texts,
 * preferences and files.
 */
package inde.android.callrecoder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;
import inde.android.bugfix.myViewFlipper;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

/** The recorder's pages, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * GregorianCalendar months are zero-based, so T1 is 2024-01-15 10:00:00, T2 the same day at
	 * 11:30:00 and T3 2024-02-03 09:05:07, all in the default time zone, which is also how the
	 * list prints them.
	 */
	static final long T1 = ms(0, 15, 10, 0, 0), T2 = ms(0, 15, 11, 30, 0), T3 = ms(1, 3, 9, 5, 7);
	/**
	 * Names are direction_number_millis.mp3: A and C are incoming from Alice's number on two days
	 * and B is outgoing to 555 on A's day, so by date the groups are 2024-02-03 (C) and 2024-01-15
	 * (A, B), and by name Alice (A, C) and 555 (B).
	 */
	static final String A = "I_0912345678_" + T1 + ".mp3", B = "O_555_" + T2 + ".mp3", C = "I_0912345678_" + T3 + ".mp3";
	Context app = RuntimeEnvironment.getApplication();
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
	/**
	 * Recordings go in dir; notes go to callrecoder/notedata.csv directly under sd.
	 */
	File sd = Environment.getExternalStorageDirectory(), dir = new File(sd, "callrecoder/voice");
	MainActivity a;

	static long ms(int month, int day, int h, int m, int s) {
		// The year is fixed at 2024, which every expected date string below relies on.
		return new GregorianCalendar(2024, month, day, h, m, s).getTimeInMillis();
	}

	/** The phone's contacts: Alice has 0912 345 678. */
	public static class Contacts extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Queries on a path starting /data/phones get the phone table mapping lookup key k1 to
			// a formatted number; every other query gets the contact table mapping k1 to Alice.
			if (uri.getPath().startsWith("/data/phones")) {
				MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY, ContactsContract.CommonDataKinds.Phone.NUMBER});
				// The space and hyphen are kept on purpose: startsOnSettingsPage finds Alice under
				// 0912345678, so the number must be reduced to digits before it becomes a key.
				c.addRow(new Object[] {"k1", "0912 345-678"});
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME});
			c.addRow(new Object[] {"k1", "Alice"});
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		// Made before every test so rec can write into it.
		dir.mkdirs();
		// Registered under ContactsContract.AUTHORITY so the activity's contact queries reach
		// Contacts above.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
	}

	File rec(String name, int dura) throws Exception {
		File f = new File(dir, name);
		// 2048 bytes is what the list shows as 2KB.
		Files.write(f.toPath(), new byte[2048]);
		// dura, in milliseconds, becomes the duration the player reports for this path: 65000
		// shows as 01:05 and as the seek bar's max.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(dura, 0));
		return f;
	}

	/**
	 * A lasts 65 s, B 3 s and C 1 s.
	 */
	void recs() throws Exception { rec(A, 65000); rec(B, 3000); rec(C, 1000); }

	MainActivity start() {
		// Each call builds a new activity, so it reads the preferences and files written since the
		// last one; a always holds the newest.
		return a = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idle() { shadowOf(Looper.getMainLooper()).idle(); }
	<T extends View> T v(int id) { return a.findViewById(id); }
	String text(View parent, int id) { return ((TextView) parent.findViewById(id)).getText().toString(); }
	String text(int id) { return text(a.getWindow().getDecorView(), id); }
	int page() { return ((myViewFlipper) v(R.id.main_vf)).getDisplayedChild(); }
	ListView lv(int id) { return v(id); }
	/**
	 * Idles first so pending list updates are applied, then asks the adapter for a new view with
	 * nothing to recycle.
	 */
	View row(int lvId, int pos) { idle(); ListView l = lv(lvId); return l.getAdapter().getView(pos, null, l); }
	/**
	 * Taps a row of the main list, passing pos as the id too.
	 */
	void clickRow(int pos) { ListView l = lv(R.id.showlogdata_lv); l.performItemClick(row(R.id.showlogdata_lv, pos), pos, pos); }
	int icon(View iv) { return shadowOf(((ImageView) iv).getDrawable()).getCreatedFromResId(); }
	void click(int id) { v(id).performClick(); idle(); }
	/**
	 * Presses the positive button of the newest dialog and idles so its effects reach the lists.
	 */
	AlertDialog yes() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return d;
	}

	@Test
	public void startsOnSettingsPage() {
		// Three new recordings and notification 122 are left over beforehand; opening the app
		// clears both.
		sp.edit().putInt("numofnewrecord", 3).commit();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(122, new Notification());
		start();
		assertEquals(0, page());
		assertEquals(4, ((myViewFlipper) v(R.id.main_vf)).getChildCount());
		assertTrue(v(R.id.setting_enablerecoder).isShown());
		assertEquals(0, sp.getInt("numofnewrecord", -1));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// The contact stored with a formatted number is found under its digits-only form.
		assertEquals("Alice", a.mycontactshash.get("0912345678"));
	}

	@Test
	public void recordingSwitch() {
		start();
		CheckBox cb = v(R.id.setting_enablerecoder);
		TextView status = v(R.id.setting_recoder_status);
		assertEquals("Recording is off", status.getText().toString());
		cb.performClick();
		Intent it = shadowOf(a).getNextStartedService();
		assertEquals(CallRecodeService.class.getName(), it.getComponent().getClassName());
		// Switching on starts the service with no action; switching off sends action stop.
		assertNull(it.getAction());
		assertTrue(sp.getBoolean("recoder_status", false));
		assertEquals("Recording is on", status.getText().toString());
		assertEquals(Color.GREEN, status.getCurrentTextColor());
		cb.performClick();
		assertEquals("stop", shadowOf(a).getNextStartedService().getAction());
		assertFalse(sp.getBoolean("recoder_status", true));
		assertEquals("Recording is off", status.getText().toString());
		assertEquals(Color.GRAY, status.getCurrentTextColor());
		// left on: the next start resumes the service
		sp.edit().putBoolean("recoder_status", true).commit();
		start();
		assertTrue(((CheckBox) v(R.id.setting_enablerecoder)).isChecked());
		// The shadow of the new activity is read, so this intent comes from its own start-up.
		assertNull(shadowOf(a).getNextStartedService().getAction());
	}

	@Test
	public void audioSourceStored() {
		start();
		assertTrue(((RadioButton) v(R.id.setting_audiosource_mic)).isChecked());
		v(R.id.setting_audiosource_voicecall).performClick();
		assertEquals("VoiceCall", sp.getString("audiosource", null));
		v(R.id.setting_audiosource_mic).performClick();
		assertEquals("MIC", sp.getString("audiosource", null));
		sp.edit().putString("audiosource", "VoiceCall").commit();
		start();
		assertTrue(((RadioButton) v(R.id.setting_audiosource_voicecall)).isChecked());
	}

	@Test
	public void storageStatusAndLock() {
		ShadowStatFs.registerStats(sd, 256000, 128000, 128000); // 4 KB blocks: 1000 MB, 500 free
		start();
		assertEquals("Total:1000MB   Available:500MB", text(R.id.setting_sdcrad_text));
		ProgressBar bar = v(R.id.setting_sdcrad_pbar);
		// The bar uses the same MB figures as the text: max 1000, progress 500.
		assertEquals(1000, bar.getMax());
		assertEquals(500, bar.getProgress());
		assertTrue(v(R.id.setting_enablerecoder).isEnabled());
		sp.edit().putBoolean("recoder_status", true).commit();
		// 2560 blocks of 4 KB is 10 MB; at this level the switch is unchecked and disabled.
		ShadowStatFs.registerStats(sd, 256000, 2560, 2560); // 1 % free
		start();
		CheckBox cb = v(R.id.setting_enablerecoder);
		assertFalse(cb.isChecked());
		assertFalse(cb.isEnabled());
		// recording left on is switched off, not left running
		List<Intent> started = shadowOf(a).getAllStartedServices();
		// Only the last start is checked, since the activity may start the service first at
		// start-up when recording was left on, and then sends stop.
		assertEquals("stop", started.get(started.size() - 1).getAction());
		assertFalse(sp.getBoolean("recoder_status", true));
		assertEquals("Recording is off", text(R.id.setting_recoder_status));
	}

	@Test
	public void recordingListNewestFirstWithContactNames() throws Exception {
		start();
		click(R.id.setting_myrecording);
		assertEquals(1, page());
		// An empty folder shows the empty-list view and a list with no rows.
		assertEquals(View.VISIBLE, v(R.id.showlogdata_empty_lv).getVisibility());
		assertEquals(0, lv(R.id.showlogdata_lv).getAdapter().getCount());
		rec(A, 65000);
		rec(B, 3000);
		// Restarted so the new files are read.
		start();
		assertEquals(View.GONE, v(R.id.showlogdata_empty_lv).getVisibility());
		View r0 = row(R.id.showlogdata_lv, 0), r1 = row(R.id.showlogdata_lv, 1);
		// Newest first: B at 11:30 precedes A at 10:00 on the same day; 555 has no contact and
		// shows as the number.
		assertEquals("555", text(r0, R.id.log_phnumber));
		assertEquals(R.drawable.sym_call_outgoing, icon(r0.findViewById(R.id.log_type)));
		// The incoming 0912345678 is shown by its contact name.
		assertEquals("Alice", text(r1, R.id.log_phnumber));
		assertEquals(R.drawable.sym_call_incoming, icon(r1.findViewById(R.id.log_type)));
		assertEquals("2024-01-15 10:00:00", text(r1, R.id.log_timestamp));
		// 65000 ms is 1 min 5 s.
		assertEquals("01:05", text(r1, R.id.log_dura));
		// 2048 bytes divided by 1024.
		assertEquals("2KB", text(r1, R.id.log_size));
		assertEquals("No note", text(r1, R.id.log_note));
	}

	@Test
	public void sortCyclesWithGroupRows() throws Exception {
		recs();
		start();
		// sorttype cycles 0 All, 1 By date, 2 By name, then back to 0, and is stored in
		// preferences.
		click(R.id.showlogdata_sorttype);
		assertEquals(1, sp.getInt("sorttype", 0));
		assertEquals("By date", text(R.id.showlogdata_sorttype));
		assertEquals(2, lv(R.id.showlogdata_lv).getAdapter().getCount());
		// A group row shows the day and its count, newest day first.
		assertEquals("2024-02-03(1)", text(row(R.id.showlogdata_lv, 0), R.id.datelog_date));
		View day = row(R.id.showlogdata_lv, 1);
		assertEquals("2024-01-15(2)", text(day, R.id.datelog_date));
		// + marks a closed group; tapping the row opens it to - and its recordings appear as child
		// views in the container.
		assertEquals("+", text(day, R.id.datelog_type));
		clickRow(1);
		day = row(R.id.showlogdata_lv, 1);
		assertEquals("-", text(day, R.id.datelog_type));
		LinearLayout subs = day.findViewById(R.id.datelog_subitem_container);
		assertEquals(2, subs.getChildCount());
		// The first child of 2024-01-15 is B, the later call, so entries inside a group are newest
		// first too; tapping one opens the player.
		subs.getChildAt(0).performClick();
		assertEquals(3, page());
		assertEquals("File : " + B, text(R.id.playing_filename));
		// The back button returns to the list.
		click(R.id.playing_back);
		click(R.id.showlogdata_sorttype);
		assertEquals("By name", text(R.id.showlogdata_sorttype));
		// By name, Alice groups A and C and 555 holds B.
		assertEquals("Alice(2)", text(row(R.id.showlogdata_lv, 0), R.id.namelog_name));
		assertEquals("555(1)", text(row(R.id.showlogdata_lv, 1), R.id.namelog_name));
		click(R.id.showlogdata_sorttype);
		assertEquals("All", text(R.id.showlogdata_sorttype));
		// All again lists three rows, one per file.
		assertEquals(3, lv(R.id.showlogdata_lv).getAdapter().getCount());
	}

	@Test // row checkbox, invert-all, dialog, Yes
	public void deleteSeveralRows() throws Exception {
		recs();
		start();
		click(R.id.showlogdata_del);
		assertEquals(2, page());
		CheckBox box = row(R.id.dellogdata_lv, 0).findViewById(R.id.log_delstatus);
		assertEquals(View.VISIBLE, box.getVisibility());
		// Row 0 is C, the newest file.
		box.performClick(); // C
		// selall flips each row, so C, picked by hand, is unpicked.
		click(R.id.dellogdata_selall); // now A and B
		click(R.id.dellogdata_delete);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation dialog lists the files it will delete.
		assertEquals(2, ((ListView) d.findViewById(R.id.dialog_delmultifile_lv)).getAdapter().getCount());
		yes();
		assertFalse(new File(dir, A).exists());
		assertFalse(new File(dir, B).exists());
		assertTrue(new File(dir, C).exists());
		// Both the main list and the delete list are rebuilt with the one file left.
		assertEquals(1, lv(R.id.showlogdata_lv).getAdapter().getCount());
		assertEquals(1, lv(R.id.dellogdata_lv).getAdapter().getCount());
	}

	@Test // a recycled group row keeps the entries picked one by one
	public void recycledGroupRowKeepsSingleSelections() throws Exception {
		recs();
		// 2 is By name, so the rows are Alice (A, C) and 555 (B).
		sp.edit().putInt("sorttype", 2).commit();
		start();
		click(R.id.showlogdata_del);
		row(R.id.dellogdata_lv, 1).findViewById(R.id.namelog_delstatus).performClick(); // 555
		lv(R.id.dellogdata_lv).performItemClick(row(R.id.dellogdata_lv, 0), 0, 0); // Alice opens
		LinearLayout subs = row(R.id.dellogdata_lv, 0).findViewById(R.id.namelog_subitem_container);
		// Picks one entry inside the now opened Alice group.
		subs.getChildAt(0).findViewById(R.id.log_delstatus).performClick();
		ListView l = lv(R.id.dellogdata_lv);
		// Binds position 0 into the view made for position 1, as ListView recycling does; the 555
		// group pick and the single pick under Alice must both survive, two selected in all.
		l.getAdapter().getView(0, row(R.id.dellogdata_lv, 1), l);
		assertEquals(2, a.recordvoicedatalist.stream().filter(LogData::isDel_selected).count());
	}

	@Test // group checkbox
	public void deleteSeveralByGroup() throws Exception {
		recs();
		sp.edit().putInt("sorttype", 1).commit();
		start();
		click(R.id.showlogdata_del);
		// The group checkbox of row 1, the 2024-01-15 day, selects A and B together.
		row(R.id.dellogdata_lv, 1).findViewById(R.id.datelog_delstatus).performClick(); // 2024-01-15
		click(R.id.dellogdata_delete);
		yes();
		// Only C remains, and the date list is rebuilt to its single group.
		assertEquals(1, dir.list().length);
		assertTrue(new File(dir, C).exists());
		assertEquals("2024-02-03(1)", text(row(R.id.showlogdata_lv, 0), R.id.datelog_date));
		assertEquals(1, lv(R.id.showlogdata_lv).getAdapter().getCount());
	}

	@Test // the plain delete list keeps no group listener from an earlier visit
	public void deleteListAfterGroupedListTakesRowTaps() throws Exception {
		recs();
		start();
		// By date, then the delete list, back, then By name and All; in All order a row tap must
		// act on that row and leave the delete page showing.
		click(R.id.showlogdata_sorttype);
		click(R.id.showlogdata_del);
		back();
		click(R.id.showlogdata_sorttype);
		click(R.id.showlogdata_sorttype);
		click(R.id.showlogdata_del);
		lv(R.id.dellogdata_lv).performItemClick(row(R.id.dellogdata_lv, 0), 0, 0);
		assertEquals(2, page());
	}

	@Test
	public void playPage() throws Exception {
		rec(A, 65000);
		start();
		// With one file, row 0 is A.
		clickRow(0);
		assertEquals(3, page());
		assertEquals("File : " + A, text(R.id.playing_filename));
		assertEquals("Alice", text(R.id.playing_contact));
		assertEquals("2024-01-15 10:00:00", text(R.id.playing_timestamp));
		assertEquals("01:05", text(R.id.playing_dura));
		assertEquals(R.drawable.sym_call_incoming, icon(v(R.id.playing_calltype)));
		assertEquals("No note", text(R.id.playing_note));
		// A missing note is shown grey; a saved note turns white, as noteSavedShownAndReadBack
		// checks.
		assertEquals(Color.GRAY, ((TextView) v(R.id.playing_note)).getCurrentTextColor());
		SeekBar bar = v(R.id.playing_playvoice_progress);
		// The seek bar's max is the duration in milliseconds.
		assertEquals(65000, bar.getMax());
		click(R.id.playing_playvoice);
		assertEquals("Pause", text(R.id.playing_playvoice_text));
		assertTrue(a.mPlayer.isPlaying());
		bar.setProgress(30000); // seek
		// Start then stop tracking is what a drag sends; the player is expected to seek to the
		// bar's 30000 on the stop.
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idle();
		assertEquals(30000, a.mPlayer.getCurrentPosition());
		// the progress thread ticks once a second: wait for its tick, at most 10 s
		for (long end = System.currentTimeMillis() + 10000; !text(R.id.playing_playvoice_currenttime).equals("00:00:30")
				&& System.currentTimeMillis() < end; idle()) Thread.sleep(50);
		// After the tick the clock reads 30 s as hh:mm:ss and the bar stays at 30000.
		assertEquals("00:00:30", text(R.id.playing_playvoice_currenttime));
		assertEquals(30000, bar.getProgress());
		click(R.id.playing_playvoice);
		assertEquals("Play", text(R.id.playing_playvoice_text));
		assertFalse(a.mPlayer.isPlaying());
		click(R.id.playing_playvoice);
		assertEquals("Pause", text(R.id.playing_playvoice_text));
		// 40 s of looper time runs past the remaining 35 s of the 65 s file; completion releases
		// the player and resets the controls.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40)); // to the end
		assertNull(a.mPlayer);
		assertEquals("Play", text(R.id.playing_playvoice_text));
		assertEquals(0, bar.getProgress());
		assertEquals("00:00:00", text(R.id.playing_playvoice_currenttime));
		// a file the player cannot open leaves the controls at Play
		ShadowMediaPlayer.addException(DataSource.toDataSource(new File(dir, A).getAbsolutePath()), new IOException());
		click(R.id.playing_playvoice);
		assertEquals("Play", text(R.id.playing_playvoice_text));
		assertNull(a.mPlayer);
		assertFalse(a.isPlay);
	}

	@Test
	public void noteSavedShownAndReadBack() throws Exception {
		rec(A, 65000);
		start();
		clickRow(0);
		click(R.id.playing_addnote);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.dialog_addnote)).setText("call back");
		yes();
		assertEquals("call back", text(R.id.playing_note));
		assertEquals(Color.WHITE, ((TextView) v(R.id.playing_note)).getCurrentTextColor());
		// Notes are saved as one millis,note line per recording, keyed by the time taken from the
		// file name.
		assertEquals(T1 + ",call back\n", new String(Files.readAllBytes(new File(sd, "callrecoder/notedata.csv").toPath())));
		assertEquals("call back", text(row(R.id.showlogdata_lv, 0), R.id.log_note));
		start();
		// A new activity reads the note back from the csv file.
		assertEquals("call back", text(row(R.id.showlogdata_lv, 0), R.id.log_note));
		clickRow(0);
		assertEquals("call back", text(R.id.playing_note));
		// a cleared note stays cleared
		click(R.id.playing_addnote);
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_addnote)).setText("");
		yes();
		start();
		// An emptied note shows as empty text, not as No note.
		assertEquals("", text(row(R.id.showlogdata_lv, 0), R.id.log_note));
	}

	@Test
	public void deleteOneFromPlayingPage() throws Exception {
		rec(A, 65000);
		rec(B, 3000);
		start();
		// Row 1 is A, the older call; B at 11:30 is row 0.
		clickRow(1);
		click(R.id.playing_deletevoice);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete " + A + "?", shadowOf(d).getMessage().toString());
		yes();
		assertFalse(new File(dir, A).exists());
		assertTrue(new File(dir, B).exists());
		// Deleting from the player returns to the list page.
		assertEquals(1, page());
		assertEquals(1, lv(R.id.showlogdata_lv).getAdapter().getCount());
	}

	/**
	 * Only a key-down is sent, and the tests expect it alone to change pages.
	 */
	boolean back() { return a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); }

	@Test
	public void backKeyStepsUpThePages() throws Exception {
		rec(A, 65000);
		start();
		clickRow(0);
		click(R.id.playing_playvoice);
		// Back from the player stops playback and releases mPlayer.
		back();
		assertEquals(1, page());
		assertNull(a.mPlayer);
		assertEquals("Play", text(R.id.playing_playvoice_text));
		click(R.id.showlogdata_del);
		row(R.id.dellogdata_lv, 0).findViewById(R.id.log_delstatus).performClick();
		assertTrue(a.recordvoicedatalist.get(0).isDel_selected());
		// Back from the delete list clears every selection and hides the row checkboxes.
		back();
		assertEquals(1, page());
		assertFalse(a.recordvoicedatalist.get(0).isDel_selected());
		assertFalse(a.recordvoicedatalist.get(0).isDel_show());
		back();
		assertEquals(0, page());
		assertFalse(a.isFinishing());
		back();
		// On the settings page, back finishes the activity.
		assertTrue(a.isFinishing());
	}
}
