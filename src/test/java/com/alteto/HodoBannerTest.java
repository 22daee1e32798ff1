/*
 * Tests the Hodo banner inside MainActivity: whether the locale picks Hodo or Google, and how the
 * two BaseWebViews take turns. Links are fed through each banner's WebViewClient, the same way a
 * page click reaches them. An AdServer serves a temporary folder, so writing a file there decides
 * whether a request succeeds. Parameter URLs, upload flags, the counter and the statics are reset
 * before MainActivity is built, because they persist between tests. Locale is set to TAIWAN in
 * setUp and restored in tearDown.
 */
package com.alteto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.xmlAction.ActionController;
import com.google.ads.AdView;
import inde.android.callrecoder.MainActivity;
import inde.android.callrecoder.R;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The Hodo banner in MainActivity, its command links, banner video and stay time. */
@RunWith(RobolectricTestRunner.class)
public class HodoBannerTest {
	/**
	 * The URL contains a space and a pipe; ENC keeps the pipe from splitting a command's fields,
	 * and the tests check that the exact URL arrives intact.
	 */
	static final String URL = "http://h/a b|c", ENC = Uri.encode(URL);
	Locale locale;
	AdServer server;
	File dir;
	MainActivity main;
	HodoADView hodo;
	BaseWebView one;

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("ads").toFile();
		server = new AdServer(0, dir);
		Parameter.bannerUrl = server.address() + "/sendad.php";
		Parameter.actionClick = server.address() + "/action_click.php";
		Parameter.video_log = server.address() + "/video_log.php";
		Parameter.stayLog = server.address() + "/stay.php";
		Parameter.isUpload = Parameter.isUploadVideoLog = false;
		Parameter.check_time = 5;
		Parameter.play_check_time = 3;
		// Resetting here means the single request made while MainActivity is built shows up as a
		// count of 1.
		RequestConuter.reset();
		PublicBean.tmpAction = null;
		SVideoActivity.mediaPlayer = null;
		SVideoActivity.videoTimmer = null;
		locale = Locale.getDefault();
		Locale.setDefault(Locale.TAIWAN);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		hodo = main.findViewById(R.id.hodoadView);
		one = hodo.webViewOne;
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		if (SVideoActivity.videoTimmer != null) SVideoActivity.videoTimmer.stop();
		server.stop();
	}

	boolean link(BaseWebView b, String url) {
		// True means the banner handled the link itself instead of letting the WebView load it.
		return shadowOf(b.webView).getWebViewClient().shouldOverrideUrlLoading(b.webView, url);
	}

	void show(BaseWebView b) {
		// A finished page is what shows a banner; idling runs the work that this posts.
		shadowOf(b.webView).getWebViewClient().onPageFinished(b.webView, "http://banner/");
		ShadowLooper.idleMainLooper();
	}

	Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// Runs the command link and checks the screen it opens and that screen's extras ("~" is URL).
	Intent opens(String link, Class<?> screen, String extras) {
		assertTrue(link(one, link));
		Intent i = next();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		// Extras come as "key=value" pairs separated by commas; values are compared as text, so
		// ints such as nowLevel=2 match too.
		for (String kv : extras.split(",")) {
			String[] p = kv.split("=");
			assertEquals(kv, p[1].replace("~", URL), String.valueOf(i.getExtras().get(p[0])));
		}
		return i;
	}

	void await(BooleanSupplier ok) throws Exception {
		// Drains the main looper between checks and fails after 10 s.
		for (long end = System.currentTimeMillis() + 10000; !ok.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
		}
	}

	long count(String start) {
		return server.requests.stream().filter(r -> r.startsWith(start)).count();
	}

	@Test
	public void taiwanRequestsTheHodoBannerElsewhereGoogleShows() {
		assertEquals(View.VISIBLE, hodo.getVisibility());
		assertEquals(2, hodo.getChildCount());
		assertEquals(1, RequestConuter.requestCount);
		assertEquals("YOUR_HODO_AD_ID", InitProcess.appid);
		// The height scales 50 per 320 of screen width in integer arithmetic; for example, 1080 px
		// wide gives 54000 / 320 = 168.
		assertEquals(main.getResources().getDisplayMetrics().widthPixels * 50 / 320, Parameter.bannerHight);
		assertEquals(View.GONE, main.findViewById(R.id.googleadView).getVisibility());

		// With the default locale restored and the counter reset, the banner is hidden and
		// destroyed without any request, and the Google view shows instead.
		Locale.setDefault(locale);
		RequestConuter.reset();
		MainActivity world = Robolectric.buildActivity(MainActivity.class).setup().get();
		HodoADView gone = world.findViewById(R.id.hodoadView);
		AdView google = world.findViewById(R.id.googleadView);
		assertEquals(View.GONE, gone.getVisibility());
		assertTrue(gone.isDestory);
		assertEquals(0, RequestConuter.requestCount);
		assertEquals(View.VISIBLE, google.getVisibility());
	}

	@Test
	public void loadedBannerShowsNextSwapsRefusedRequestDisables() throws Exception {
		BaseWebView two = hodo.webViewTwo;
		show(one);
		assertEquals(1, hodo.showingBanner);
		assertEquals(View.VISIBLE, one.getVisibility());
		assertEquals(View.GONE, two.getVisibility());
		// Showing a banner starts its page timer through a JavaScript URL.
		assertEquals("javascript:hodo.startTimer(bannerChangeTime)", shadowOf(one.webView).getLastLoadedUrl());

		// nextBanner makes a second request, and once the second banner is shown the two swap
		// visibility.
		assertTrue(link(one, Parameter.cmdUrl + "nextBanner"));
		assertEquals(2, RequestConuter.requestCount);
		show(two);
		assertEquals(2, hodo.showingBanner);
		assertEquals(View.GONE, one.getVisibility());
		assertEquals(View.VISIBLE, two.getVisibility());

		// Pushing the count past the limit makes nextBanner refused, which loads the disable
		// command into banner one; following that link hides the view, and enable shows it again.
		RequestConuter.requestCount = Parameter.MAX_REQUEST_NUM + 1;
		link(two, Parameter.cmdUrl + "nextBanner");
		String refused = shadowOf(one.webView).getLastLoadedUrl();
		assertEquals(Parameter.cmdUrl + "disable", refused);
		link(one, refused);
		assertEquals(View.GONE, hodo.getVisibility());
		link(one, Parameter.cmdUrl + "enable");
		assertEquals(View.VISIBLE, hodo.getVisibility());

		// The action XML's level 0 runs on the main thread.
		Files.write(new File(dir, "d.xml").toPath(), ("<HodoAD adid=\"7\" play_check_time=\"3\" check_time=\"5\" isUploadVideoLog="
				+ "\"false\"><action actionid=\"a0\" exeStr=\"disable\" buttonShowTime=\"0\" buttonStart=\"0\"/></HodoAD>").getBytes());
		link(one, Parameter.cmdUrl + "xmlAction|" + Uri.encode(server.address() + "/d.xml"));
		// Level 0's exeStr is disable, so the whole view hides and banner two is no longer
		// visible.
		await(() -> hodo.getVisibility() == View.GONE && !two.isVisable);
	}

	@Test
	public void commandLinksReachTheirTargets() throws Exception {
		String c = Parameter.cmdUrl;
		ActionController ac = new ActionController();
		one.cmd.setActionController(ac);
		// A plain http link opens an ADActivity of type web; its intent is kept for the
		// landing-page check at the end.
		Intent land = opens("http://land/", ADActivity.class, "type=web,path=http://land/");
		opens(c + "openAdView|" + ENC, ADActivity.class, "type=web,path=~");
		// The controller reaches the opened screen through PublicBean.tmpAction.
		assertSame(ac, PublicBean.tmpAction);
		opens(c + "openVideoAdView|" + ENC, ADActivity.class, "type=video,path=~");
		opens(c + "openXmlVideoAdView|2|url|" + ENC, ADActivity.class, "type=xml_video,nowLevel=2,video_type=url,path=~");
		opens(c + "openWebVideoAdView|1|youtube|" + ENC + "|" + ENC, ADActivity.class,
				"type=web_video,nowLevel=1,video_type=youtube,path=~,web_path=~");
		opens(c + "openSVideo|action|1|2|url|10|20|300|50|" + ENC, SVideoActivity.class,
				"action_type=action,nowLevel=1,nextLevel=2,video_type=url,x=10,y=20,width=300,height=50,path=~,video_position_type=0");
		// An unknown command is still consumed, with true, but starts nothing.
		assertTrue(link(one, c + "noSuchCmd|x"));
		assertNull(next());

		// The banner video: plays, a tap opens its click-through, completion removes it.
		String v = server.address() + "/v.mp4";
		// openVideoBanner takes the encoded click-through URL first and the video address second.
		assertTrue(link(one, c + "openVideoBanner|" + ENC + "|" + Uri.encode(v)));
		VideoView banner = hodo.videoBanner;
		assertEquals(v, shadowOf(banner).getVideoURIString());
		assertTrue(banner.isPlaying());
		banner.performClick();
		Intent i = next();
		assertEquals("video", i.getStringExtra("type"));
		assertEquals(URL, i.getStringExtra("path"));
		// Completion takes the banner video out of the view tree.
		shadowOf(banner).getOnCompletionListener().onCompletion(null);
		assertNull(banner.getParent());
		one.playAudio(server.address() + "/none.mp3"); // a sound it cannot open

		// The auto preview plays muted in the shown banner, then opens SVideoActivity.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(v), new ShadowMediaPlayer.MediaInfo(9000, 0));
		// A one-second check with a zero threshold gives continue, and because banner one is
		// shown, SVideoActivity opens.
		Parameter.check_time = 1;
		Parameter.play_check_time = 0;
		show(one);
		link(one, c + "openSVideo|auto|0|1|url|0|0|320|50|" + Uri.encode(v));
		ShadowLooper.idleMainLooper();
		assertTrue(SVideoActivity.mediaPlayer.isPlaying());
		Intent[] sv = new Intent[1];
		await(() -> (sv[0] = next()) != null);
		assertEquals(SVideoActivity.class.getName(), sv[0].getComponent().getClassName());
		assertEquals("auto", sv[0].getStringExtra("action_type"));

		// In a landing page a link loads in place and close finishes the screen.
		ADActivity ad = Robolectric.buildActivity(ADActivity.class, land).setup().get();
		// Inside a landing page an ordinary link returns false, so the WebView loads it in place.
		assertFalse(link(ad.webView, "http://other/"));
		assertTrue(link(ad.webView, c + "close"));
		assertTrue(ad.isFinishing());
	}

	@Test
	public void actionXmlBannerVideoShowsButtonsTapRunsNextLevelAndCloses() throws Exception {
		String v = server.address() + "/v.mp4";
		// Action a0 plays v in the banner from level 0 to level 1, with one close button shown
		// from second 1 for 9 s; action a1 opens URL.
		Files.write(new File(dir, "a.xml").toPath(), ("<HodoAD adid=\"7\" play_check_time=\"3\" check_time=\"5\""
				+ " isUploadVideoLog=\"false\"><action actionid=\"a0\" exeStr=\"openXmlVideoBanner|0|1|url|"
				+ Uri.encode(v) + "\" buttonShowTime=\"9\" buttonStart=\"1\"><button img=\"" + server.address()
				+ "/b.png\" exeStr=\"close\" bid=\"b1\"/></action><action actionid=\"a1\" exeStr=\"openAdView|"
				+ ENC + "\" buttonShowTime=\"0\" buttonStart=\"0\"/></HodoAD>").getBytes("UTF-8"));
		show(one);
		assertTrue(link(one, Parameter.cmdUrl + "xmlAction|" + Uri.encode(server.address() + "/a.xml")));
		await(() -> one.videoView != null);
		// The action XML is fetched once, by POST.
		assertEquals(1, count("POST /a.xml"));
		assertEquals(v, shadowOf(one.videoView).getVideoURIString());
		assertTrue(one.videoView.isPlaying());

		// Preparing marks the video as showing; its buttons stay hidden until 1 s has passed.
		shadowOf(one.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
		assertTrue(one.videoShowing);
		assertEquals(View.GONE, one.buttonLayout.getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, one.buttonLayout.getVisibility());
		assertEquals(1, one.buttonLayout.getChildCount());

		// Tapping the banner runs level 1, which is a1 opening URL, removes the video and reports
		// a video_click for a0.
		one.performClick();
		assertEquals(URL, next().getStringExtra("path"));
		assertNull(one.videoView);
		await(() -> count("POST /action_click.php") == 1);
		String report = server.requests.stream().filter(r -> r.startsWith("POST /action_click.php")).findFirst().get();
		for (String p : new String[] {"appid=YOUR_HODO_AD_ID", "actiontype=video_click", "adid=7", "actionid=a0"}) {
			assertTrue(report, report.contains(p));
		}

		link(one, Parameter.cmdUrl + "openXmlVideoBanner|0|1|url|" + Uri.encode(v));
		ShadowLooper.idleMainLooper();
		VideoView video = one.videoView;
		// Completion of a video started directly by command also removes it and clears videoView.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertNull(one.videoView);
		assertNull(video.getParent());
	}

	@Test
	public void bannerClickThenWindowShownPostsStayTimeOnce() throws Exception {
		show(one);
		// Sets adid "ad 9" and type 0; the final body carries the space form-encoded, as
		// adid=ad+9.
		assertTrue(link(one, Parameter.cmdUrl + "setBannerType|ad%209|0"));
		// A touch-up on the banner stores a click timestamp in CLICK_PREFS.
		one.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		SharedPreferences click = main.getSharedPreferences(Parameter.CLICK_PREFS, 0);
		assertTrue(click.contains("tStamp"));

		// The server refuses: the click stays for the next time.
		hodo.onWindowVisibilityChanged(View.VISIBLE);
		// Two visibility events while stay.php is absent lead to one POST; the refused click stays
		// stored.
		hodo.onWindowVisibilityChanged(View.VISIBLE);
		await(() -> !Parameter.isUpload);
		assertEquals(1, count("POST /stay.php"));
		assertTrue(click.contains("tStamp"));

		// Once stay.php exists, the server answers "ok" and the stored click is cleared.
		Files.write(new File(dir, "stay.php").toPath(), "ok".getBytes());
		hodo.onWindowVisibilityChanged(View.VISIBLE);
		await(() -> !Parameter.isUpload);
		assertFalse(click.contains("tStamp"));
		// With no stored click, another visibility event posts nothing, so the count stays at 2.
		hodo.onWindowVisibilityChanged(View.VISIBLE);
		await(() -> !Parameter.isUpload);
		assertEquals(2, count("POST /stay.php"));
		String body = server.requests.get(server.requests.size() - 1);
		assertTrue(body, body.contains("appid=YOUR_HODO_AD_ID") && body.contains("type=0") && body.contains("adid=ad+9"));
	}
}
