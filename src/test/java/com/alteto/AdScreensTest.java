/*
 * Drives the ad screens the way the banner does, by handing command strings to HodoCmd and then
 * building the activity from the intent it started. An AdServer serves a temporary folder and
 * records each request as a string, which posted() searches by its ending. setUp points the
 * Parameter URLs at that server, registers fake media info for the video, and builds one
 * ActionController with two actions, a0 and a1, each with one close button. Parameter and the
 * SVideoActivity statics outlive a test, so setUp resets them and tearDown stops any timer left
 * running. waitFor polls while draining the main looper, so work posted from background threads
 * can finish.
 */
package com.alteto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionData;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The ad screens (ADActivity, SVideoActivity), opened through HodoCmd as the banner opens them. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {
	@Rule public TemporaryFolder dir = new TemporaryFolder();
	AdServer server;
	String video, page;
	Activity host;
	HodoCmd cmd;

	@Before
	public void setUp() throws Exception {
		// The file holds a single byte because playback comes from the media info registered
		// below, not from the file's content.
		Files.write(new File(dir.getRoot(), "v.mp4").toPath(), new byte[] {1});
		server = new AdServer(0, dir.getRoot());
		video = server.address() + "/v.mp4";
		page = server.address() + "/page.html";
		// Robolectric media info with a 60000 ms duration and a 100 ms preparation delay, which is
		// why several tests idle the looper 100 ms before checking playback.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(60000, 100));
		Parameter.actionClick = server.address() + "/action_click.php";
		Parameter.video_log = server.address() + "/video_log.php";
		Parameter.isUploadVideoLog = true;
		// With check_time 1 and play_check_time 0, the timer checks after one second and any
		// position passes, so it reports continue.
		Parameter.check_time = 1;
		Parameter.play_check_time = 0;
		Parameter.bannerWidth = 320;
		Parameter.bannerHight = 50;
		// These statics may still hold objects from an earlier test, so they are cleared before
		// each run.
		Parameter.tempBanner = null;
		SVideoActivity.mediaPlayer = null;
		SVideoActivity.videoTimmer = null;
		ActionController controller = new ActionController();
		controller.adid = "ad1";
		for (int i = 0; i < 2; i++) {
			ActionData data = new ActionData();
			data.setActionid("a" + i);
			data.setExeStr("openAdView|" + Uri.encode(page));
			// Buttons appear 2 s into playback and stay for 5 s; actionVideoPlaysButtonsMuteAndTap
			// checks that they are hidden at 1.9 s and shown at 2.5 s.
			data.setButtonStart(2);
			data.setButtonShowTime(5);
			// Each button runs "close" and reports its own bid, b0 or b1.
			data.addButton(server.address() + "/b.png", "close", "b" + i);
			controller.addActionData(data);
		}
		// A real host activity is the context for HodoCmd, so the activities it starts are
		// recorded where started() can read them.
		host = Robolectric.buildActivity(Activity.class).setup().get();
		cmd = new HodoCmd(host);
		cmd.setActionController(controller);
	}

	@After
	public void tearDown() {
		if (SVideoActivity.videoTimmer != null) SVideoActivity.videoTimmer.stop();
		server.stop();
	}

	<T> T waitFor(Supplier<T> what) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Draining the main looper on every round lets callbacks that background threads
			// posted there run before the check.
			shadowOf(Looper.getMainLooper()).idle();
			T value = what.get();
			// Both null and Boolean.FALSE count as not yet done, so one helper serves suppliers
			// that return either a flag or an object.
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	void posted(String body) throws InterruptedException {
		// Recorded requests end with their body, so a match on the ending checks the whole POST
		// body.
		waitFor(() -> server.requests.stream().anyMatch(r -> r.endsWith(body)));
	}

	Intent started() {
		// Taking the next started intent also removes it, so a second call returns null unless
		// something else was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	<T extends Activity> T open(Class<T> screen, String command) {
		cmd.parserCmd(command);
		// Builds the screen from the intent the command just started; if the command started
		// nothing, the intent is null.
		return Robolectric.buildActivity(screen, started()).setup().get();
	}

	MediaPlayer prepared(ADActivity a) throws Exception {
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(video);
		mp.prepare();
		// Passes a prepared player to the listener that the activity set on its VideoView, acting
		// as if the video had finished loading.
		shadowOf(a.videoView).getOnPreparedListener().onPrepared(mp);
		return mp;
	}

	static String finishBody(String action, int time) {
		// For example, finishBody("a0", 2) gives
		// "actiontype=video_finish&adid=ad1&actionid=a0&bid=0&play_time=2".
		return "actiontype=video_finish&adid=ad1&actionid=" + action + "&bid=0&play_time=" + time;
	}

	@Test
	public void adActivityShowsEachKind() throws Exception {
		ADActivity a = open(ADActivity.class, "openAdView|" + Uri.encode(page));
		assertEquals(page, shadowOf(a.webView.webView).getLastLoadedUrl());

		a = open(ADActivity.class, "openVideoAdView|" + Uri.encode(video));
		assertTrue(prepared(a).isPlaying());
		assertEquals(View.GONE, a.progressBar.getVisibility());
		// Completion finishes a video-only screen; the close button on the next screen does the
		// same.
		shadowOf(a.videoView).getOnCompletionListener().onCompletion(a.mediaPlayer);
		assertTrue(a.isFinishing());
		a = open(ADActivity.class, "openVideoAdView|" + Uri.encode(video));
		a.closeButton.performClick();
		assertTrue(a.isFinishing());

		// The video over the page: closing it reports once, leaving the page no second time.
		a = open(ADActivity.class, "openWebVideoAdView|0|url|" + Uri.encode(video) + "|" + Uri.encode(page));
		assertEquals(page, shadowOf(a.webView.webView).getLastLoadedUrl());
		// The video sits in its own layout, placed inside rootLayout on top of the page.
		View videoLayout = (View) a.videoView.getParent();
		assertSame(a.rootLayout, videoLayout.getParent());
		prepared(a);
		// Seeking to 2000 ms makes the close report a play_time of 2, under action a0 because the
		// level is 0.
		a.videoView.seekTo(2000);
		a.closeButton.performClick();
		assertNull(videoLayout.getParent());
		assertSame(a.rootLayout, a.webView.getParent());
		assertFalse(a.isFinishing());
		posted(finishBody("a0", 2));
		a.finish();

		// Level 1 selects action a1, and idling 3000 ms advances the clock so that its finish
		// report carries play_time 3.
		a = open(ADActivity.class, "openXmlVideoAdView|1|url|" + Uri.encode(video));
		prepared(a);
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		a.closeButton.performClick();
		posted(finishBody("a1", 3));
		// a0's earlier finish report is still counted exactly once after the second screen closes.
		assertEquals(1, server.requests.stream().filter(r -> r.endsWith(finishBody("a0", 2))).count());

		a = open(ADActivity.class, "openXmlVideoAdView|0|youtube|" + Uri.encode(video));
		ADActivity youtube = a;
		// The youtube type resolves its address off the main thread, so this waits until a
		// VideoView exists with the video's URL.
		assertEquals(video, waitFor(() -> youtube.videoView == null ? null
				: shadowOf(youtube.videoView).getVideoURIString()));
		// page.html is never written to the served folder, so this address cannot resolve and the
		// screen finishes itself.
		ADActivity missing = open(ADActivity.class, "openXmlVideoAdView|0|youtube|" + Uri.encode(page));
		waitFor(missing::isFinishing);
	}

	@Test
	public void previewOpensFullScreenOnlyWhileVisible() throws Exception {
		BaseWebView banner = new BaseWebView(host);
		cmd.setReactView(new HodoADView(host, null));
		cmd.setWebView(banner);
		// Fields after the command name: action type, now level, next level, video type, x, y,
		// width, height, then the encoded video path.
		String preview = "openSVideo|auto|0|1|url|CENTER|CENTER|320|50|" + Uri.encode(video);
		banner.isVisable = true;
		cmd.parserCmd(preview);
		// Idling 100 ms lets the preparation delay pass so the preview player starts, muted.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		MediaPlayer mp = SVideoActivity.mediaPlayer;
		assertTrue(mp.isPlaying());
		assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
		// After one check_time tick the timer reports continue, and because the banner is visible
		// a full-screen SVideoActivity is started.
		Intent full = waitFor(this::started);
		assertEquals("auto", full.getStringExtra("action_type"));
		SVideoActivity s = Robolectric.buildActivity(SVideoActivity.class, full).setup().get();
		// The full-screen activity puts its own surfaceView inside videoLayout.
		assertSame(s.videoLayout, s.surfaceView.getParent());

		// Hidden banner (onContinue stops), then a time-out: the log is posted, nothing opens.
		for (int run = 0; run < 2; run++) {
			// The earlier timer is stopped before the next command creates a new one.
			SVideoActivity.videoTimmer.stop();
			server.requests.clear();
			banner.isVisable = run == 1;
			// Run 0: the banner is hidden and the threshold is 0, so continue arrives but nothing
			// opens. Run 1: the banner is visible but the threshold is 5 s, well past the roughly
			// 1 s played, so it times out. Both runs post the video log.
			Parameter.play_check_time = run * 5;
			cmd.parserCmd(preview);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /video_log.php")));
			assertNull(started());
		}
	}

	@Test
	public void actionVideoPlaysButtonsMuteAndTap() throws Exception {
		SVideoActivity s = open(SVideoActivity.class, "openSVideo|action|0|1|youtube|CENTER|CENTER|320|50|" + Uri.encode(video));
		assertEquals(View.VISIBLE, s.progressBar.getVisibility());
		// The player is created off the main thread, so this waits until the static player exists
		// and has its prepared listener.
		MediaPlayer mp = waitFor(() -> SVideoActivity.mediaPlayer != null
				&& shadowOf(SVideoActivity.mediaPlayer).getOnPreparedListener() != null ? SVideoActivity.mediaPlayer : null);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, s.progressBar.getVisibility());
		assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
		// Surface callbacks are fired by hand because playback starts only once the surface
		// exists.
		for (SurfaceHolder.Callback c : shadowOf(s.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(s.surfaceHolder);
		}
		assertTrue(mp.isPlaying());
		// At 1.9 s the buttons are still hidden; after another 0.6 s, past buttonStart 2, they are
		// shown.
		ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
		assertEquals(View.GONE, s.buttonLayout.getVisibility());
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, s.buttonLayout.getVisibility());

		// Each tap flips the volume between 0 and 1 and swaps the icon to match.
		s.musicButton.performClick();
		assertEquals(1f, shadowOf(mp).getLeftVolume(), 0);
		assertEquals(android.R.drawable.ic_lock_silent_mode_off, shadowOf(s.musicButton.getDrawable()).getCreatedFromResId());
		s.musicButton.performClick();
		assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
		assertEquals(android.R.drawable.ic_lock_silent_mode, shadowOf(s.musicButton.getDrawable()).getCreatedFromResId());

		// Button b0 runs close: the screen finishes and a button_click report is posted with
		// play_time 0.
		s.buttonLayout.getChildAt(0).performClick();
		assertTrue(s.isFinishing());
		posted("actiontype=button_click&adid=ad1&actionid=a0&bid=b0&play_time=0");

		// Waiting until the timer has counted 2 seconds makes the following click and finish
		// reports carry play_time 2.
		waitFor(() -> SVideoActivity.videoTimmer.maxSec == 2);
		// Tapping the video runs a0's openAdView command, so an ADActivity opens with the page as
		// its path.
		s.videoLayout.performClick();
		Intent next = started();
		assertEquals(ADActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(page, next.getStringExtra("path"));
		posted("actiontype=video_click&adid=ad1&actionid=a0&bid=0&play_time=2");
		posted(finishBody("a0", 2));
	}

	@Test // a wrap-content height at density 3; a surface made after the player is gone
	@Config(qualifiers = "xxhdpi")
	public void actionVideoSizesAndLateSurface() throws Exception {
		cmd.parserCmd("openSVideo|action|0|1|url|CENTER|CENTER|100|-1|" + Uri.encode(video));
		ActivityController<SVideoActivity> c = Robolectric.buildActivity(SVideoActivity.class, started()).setup();
		SVideoActivity s = c.get();
		// A width of 100 at density 3 becomes 300 px, and a height of -1 becomes -2, which is
		// WRAP_CONTENT.
		assertEquals(300, s.videoLayout.getLayoutParams().width);
		assertEquals(-2, s.videoLayout.getLayoutParams().height);
		waitFor(() -> SVideoActivity.mediaPlayer != null && shadowOf(SVideoActivity.mediaPlayer).getOnPreparedListener() != null);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Destroying the screen clears the static player; the surface callbacks fired after that
		// must not throw.
		c.pause().stop().destroy();
		assertNull(SVideoActivity.mediaPlayer);
		for (SurfaceHolder.Callback cb : shadowOf(s.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(s.surfaceHolder);
		}
	}

	@Test
	public void actionVideoThatCannotLoadFinishes() throws Exception {
		// Neither video type can load page.html, which is not in the served folder, so both
		// screens finish.
		for (String type : new String[] {"youtube", "url"}) {
			SVideoActivity s = open(SVideoActivity.class, "openSVideo|action|0|1|" + type + "|CENTER|CENTER|320|50|" + Uri.encode(page));
			waitFor(s::isFinishing);
		}
	}
}
