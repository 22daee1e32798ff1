/*
 * Parses action XML served by an AdServer, then checks the parsed controller, its button column
 * and its reports. parse runs ActionXmlParser on the test thread; an anonymous BaseWebView
 * subclass captures the controller handed to setActionData. setUp writes the XML, a version cut
 * short, and a button image into the served folder. Reports are sent from other threads, so
 * waitFor polls the recorded requests. The VideoTimmer test builds players at set positions to
 * check both outcomes and the play log.
 */
package com.alteto.xmlAction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import adserver.AdServer;
import com.alteto.ADActivity;
import com.alteto.BaseWebView;
import com.alteto.cmd.HodoCmd;
import com.alteto.listener.ControllerListener;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Action XML, buttons and reports, the video play log; against AdServer. */
@RunWith(RobolectricTestRunner.class)
public class ActionXmlTest {
	/**
	 * The header sets adid ad7, play_check_time 4, check_time 3 and log upload. a0 opens land/p
	 * and shows two buttons from second 2 for 3 s; a1 runs close. IMG is replaced by the server
	 * address.
	 */
	static final String XML = "<HodoAD adid=\"ad7\" play_check_time=\"4\" check_time=\"3\" isUploadVideoLog=\"true\">"
			+ "<action actionid=\"a0\" exeStr=\"openAdView|http%3A%2F%2Fland%2Fp\" buttonShowTime=\"3\" buttonStart=\"2\">"
			+ "<button img=\"IMG/b1.png\" exeStr=\"disable\" bid=\"b1\"/><button img=\"IMG/b2.png\" exeStr=\"enable\" bid=\"b2\"/>"
			+ "</action><action actionid=\"a1\" exeStr=\"close\" buttonShowTime=\"0\" buttonStart=\"0\"></action></HodoAD>";
	Application app;
	File dir;
	AdServer server;
	ActionController handed;
	BaseWebView banner;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		dir = Files.createTempDirectory("ads").toFile();
		server = new AdServer(0, dir);
		Parameter.actionClick = server.address() + "/action_click.php";
		Parameter.video_log = server.address() + "/video_log.php";
		Parameter.isUploadVideoLog = false;
		// PNG bytes written as b1.png so the first button's image can load; b2.png is never
		// written.
		write("/b1.png", Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
		write("/ok.xml", XML.replace("IMG", server.address()).getBytes("UTF-8"));
		// Cuts the text 30 characters after the second action tag begins, so only a0 is complete.
		write("/broken.xml", XML.substring(0, XML.indexOf("<action actionid=\"a1\"") + 30).getBytes("UTF-8"));
		banner = new BaseWebView(app) {
			public void setActionData(ActionController c) {
				handed = c;
				super.setActionData(c);
			}
		};
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void write(String name, byte[] data) throws Exception {
		Files.write(new File(dir, name).toPath(), data);
	}

	ActionController parse(String path) {
		handed = null;
		PublicBean.tmpAction = null;
		// Paths that are not absolute are taken relative to the server.
		ActionXmlParser parser = new ActionXmlParser(app, path.startsWith("http") ? path : server.address() + path);
		parser.setBaseView(banner);
		parser.run();
		return handed;
	}

	String waitFor(String part) throws Exception {
		// Polls up to 100 times, 50 ms apart, for about 5 s in all.
		for (int i = 0; i < 100; i++) {
			for (String r : server.requests) {
				if (r.contains(part)) return r;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no request with " + part + " in " + server.requests);
	}

	void assertLanded(ActionController c) {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ADActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("web", started.getStringExtra("type"));
		assertEquals("http://land/p", started.getStringExtra("path"));
		assertSame(c, PublicBean.tmpAction);
	}

	@Test
	public void parserFillsHandsOnAndRunsLevelZero() throws Exception {
		ActionController c = parse("/ok.xml");
		assertEquals("ad7", c.getAdid());
		// Header attributes are copied into the static Parameter fields.
		assertEquals(4, Parameter.play_check_time);
		assertEquals(3, Parameter.check_time);
		assertTrue(Parameter.isUploadVideoLog);
		assertEquals(2, c.getActionDataSize());
		ActionData a0 = c.getAction(0);
		assertEquals("a0", a0.getActionid());
		assertEquals(2, a0.getButtonStart());
		assertEquals(3, a0.getButtonShowTime());
		assertEquals("close", c.getActionStr(1));
		assertEquals(2, c.getButtonSize(0));
		assertEquals(0, c.getButtonSize(1));
		ButtonData b1 = (ButtonData) c.getButtonList(0).get(0), b2 = (ButtonData) c.getButtonList(0).get(1);
		assertEquals("b1", b1.getBid());
		assertEquals("disable", b1.getClicExeStr());
		assertEquals(server.address() + "/b1.png", b1.getImgSrc());
		assertEquals("b2", b2.getBid());
		// Level 0 ran a0's openAdView, starting the landing page with this controller.
		assertLanded(c);

		c = parse("/broken.xml");
		assertEquals(1, c.getActionDataSize());
		assertEquals("a0", c.getAction(0).getActionid());
		assertLanded(c);

		// Nothing listens on port 1, so the fetch fails; the controller is still handed on, empty,
		// and nothing starts.
		c = parse("http://127.0.0.1:1/none.xml");
		assertNotNull(c);
		assertEquals(0, c.getActionDataSize());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void buttonsShowOnTimeAndReport() throws Exception {
		ActionController c = parse("/ok.xml");
		AtomicReference<String> told = new AtomicReference<>();
		banner.setControllerListener(new ControllerListener() {
			public void onDisable() { told.set("disable"); }
			public void onEnable() { told.set("enable"); }
		});
		HodoCmd cmd = new HodoCmd(app);
		cmd.setWebView(banner);
		LinearLayout column = c.getButtonView(app, 0, cmd);
		assertEquals(2, column.getChildCount());
		// The column stays hidden until showButton is called.
		assertEquals(View.GONE, column.getVisibility());
		waitFor("GET /b1.png");
		ImageView first = (ImageView) column.getChildAt(0);
		// Image loading finishes through the main looper, so this idles it until a drawable
		// appears.
		for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(first.getDrawable());

		// With buttonStart 2 and buttonShowTime 3: hidden at 1.9 s, shown at 2.1 s, still shown at
		// 4.9 s, hidden by 5.2 s.
		c.showButton(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(View.GONE, column.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, column.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
		assertEquals(View.VISIBLE, column.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.GONE, column.getVisibility());

		// b1's exeStr is disable, so the listener hears onDisable and a button_click report for b1
		// is posted.
		column.getChildAt(0).performClick();
		assertEquals("disable", told.get());
		waitFor("POST /action_click.php actiontype=button_click&adid=ad7&actionid=a0&bid=b1&play_time=0");
		// The first argument picks the action and the second is play_time: here a1 with 7 s.
		c.video_click(1, 7);
		waitFor("actiontype=video_click&adid=ad7&actionid=a1&bid=0&play_time=7");
		c.video_finish(0, 9);
		waitFor("actiontype=video_finish&adid=ad7&actionid=a0&bid=0&play_time=9");
	}

	MediaPlayer player(int positionMs) throws Exception {
		// A 60 s video with no preparation delay, so prepare finishes at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("v.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource("v.mp4");
		mp.prepare();
		mp.start();
		// The seek sets the position that the timer reads at its check.
		mp.seekTo(positionMs);
		shadowOf(Looper.getMainLooper()).idle();
		return mp;
	}

	VideoTimmer timmer(int positionMs, StringBuffer told) throws Exception {
		VideoTimmer t = new VideoTimmer(app, player(positionMs));
		t.setVide_url("http://v/a b.mp4");
		t.setPlayType("banner");
		t.setTimmerListener(new TimmerListener() {
			public void onContinue() { told.append("continue"); }
			public void onTimeout() { told.append("timeout"); }
		});
		return t;
	}

	@Test
	public void videoTimmerChecksAndLogs() throws Exception {
		// At the 2 s check a threshold of 3 s gives: 1500 ms times out with maxSec 1 and result
		// "1|1|"; 4200 ms continues with maxSec 4.
		Parameter.check_time = 2;
		Parameter.play_check_time = 3;
		Parameter.isUploadVideoLog = true;
		StringBuffer slow = new StringBuffer(), fast = new StringBuffer();
		VideoTimmer late = timmer(1500, slow), going = timmer(4200, fast);
		late.start();
		going.start();
		for (int i = 0; i < 100 && (slow.length() == 0 || fast.length() == 0); i++) {
			Thread.sleep(50);
		}
		assertEquals("timeout", slow.toString());
		assertEquals("1|1|", late.result);
		assertEquals(1, late.maxSec);
		assertEquals("continue", fast.toString());
		assertEquals(4, going.maxSec);
		going.stop();
		// After stop, the result begins with "4|4|".
		assertTrue(going.result.startsWith("4|4|"));
		// the time-out logs at once
		String log = waitFor("POST /video_log.php play_time=2&vide_url=http%253A%252F%252Fv%252Fa%2Bb.mp4&play_state=1%7C1%7C&");
		assertTrue(log, log.contains("&os=android&playType=banner"));

		Parameter.isUploadVideoLog = false;
		// With uploads off, finish posts nothing and the request count stays at 1.
		going.finish();
		assertEquals(1, server.requests.size());
		Parameter.isUploadVideoLog = true;
		// With uploads on, doFinish posts the going timer's state, making two requests.
		going.doFinish();
		waitFor("play_state=4%7C4%7C");
		assertEquals(2, server.requests.size());
	}
}
