/*
 * Checks that the request counter refuses requests past its limit until its time window expires,
 * and that the loading bar shows a percentage and can be shown and hidden.
 */
package com.alteto;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.alteto.unit.Parameter;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RequestConuter's window and LoadingBar. */
@RunWith(RobolectricTestRunner.class)
public class CounterAndBarTest {
	@Test
	public void requestCounterRefusesPastTheLimitUntilANewWindow() {
		Parameter.MAX_TIME = 60;
		Parameter.MAX_REQUEST_NUM = 2;
		// A null start date makes the next call open a fresh window.
		RequestConuter.startDate = null;
		assertTrue(RequestConuter.canRequest()); // opens the window, count 1
		assertTrue(RequestConuter.canRequest()); // count 2 = MAX_REQUEST_NUM
		assertFalse(RequestConuter.canRequest());
		assertFalse(RequestConuter.canRequest());
		// A start 61 s ago is past MAX_TIME 60, so the window restarts and the count starts again
		// at 1.
		RequestConuter.startDate = new Date(System.currentTimeMillis() - 61000);
		assertTrue(RequestConuter.canRequest());
		assertEquals(1, RequestConuter.requestCount);
	}

	@Test
	public void loadingBarShowsPercentOverLoading() {
		LoadingBar bar = new LoadingBar(RuntimeEnvironment.getApplication());
		assertEquals(View.GONE, bar.getVisibility());
		// The percentage appears as "42%" in the first child; the second child always reads
		// "Loading...".
		bar.setPercen(42);
		bar.showLoadingBar();
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("42%", ((TextView) bar.getChildAt(0)).getText().toString());
		assertEquals("Loading...", ((TextView) bar.getChildAt(1)).getText().toString());
		bar.hideLoadingBar();
		assertEquals(View.GONE, bar.getVisibility());
	}
}
