/*
 * Shared setup for the Robolectric tests. Before each test it resets sign-in state and the pending
 * action, starts a GameServer from stubs/settings.json, and routes the JVM's HTTP through it as a
 * proxy. It then sets the network offline and launches AppActivity. The helpers drive the main
 * looper so that dialogs and posted work become visible, and ShadowBase replaces Base's native
 * callbacks with a recording list.
 */
package com.fentavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.fentavik.stubs.GameServer;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts the game as the launcher does, with the game server stand-in behind Base's fixed addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameTest.ShadowBase.class)
public abstract class GameTest {
	protected GameServer server;
	protected AppActivity activity;

	/** Records what the game's native side receives. */
	@Implements(Base.class)
	public static class ShadowBase {
		/**
		 * Copy-on-write, so entries added off the main thread can be read safely by the test;
		 * static, so startGame clears it for each test.
		 */
		static final List<String> received = new CopyOnWriteArrayList<String>();

		@Implementation
		protected static void cpay(int i, int active) {
			received.add("cpay " + i + " " + active);
		}

		@Implementation
		protected static void crestorePay(int i, int active) {
			received.add("crestorePay " + i + " " + active);
		}

		@Implementation
		protected static void egg(int errorCode, int getNum) {
			received.add("egg " + errorCode + " " + getNum);
		}
	}

	@Before
	public void startGame() throws Exception {
		// Static state outlives a test, so the recorded calls, the Facebook token and profile, and
		// the pending action are reset first.
		ShadowBase.received.clear();
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
		Base.pendingAction = Base.PendingAction.NONE;
		startServer(Paths.get("stubs/settings.json"));
		setNetwork(false);
		// Launched last, after the proxy and the offline network are in place, so start-up sees
		// both.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void stopServer() {
		server.stop();
		// Clearing the proxy keeps one test's server port from leaking into the next.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	protected void startServer(Path settings) throws Exception {
		// A second call replaces the running server, as
		// settingsMissingFromTheAnswerKeepTheirDefaults does after setup.
		if (server != null) {
			server.stop();
		}
		server = new GameServer(settings, "YOUR_APP_ID", "YOUR_REDEEM_SECRET");
		// Plain HTTP to any host now goes through this loopback server, which is how Base's fixed
		// addresses reach it.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/** Starts the game again on a connected network and waits until it has read the remote settings. */
	protected void restartOnline() throws InterruptedException {
		setNetwork(true);
		// The wait below ends once and_dayVideoFrequency no longer returns -1, the value set here
		// before the relaunch.
		Base.config_VideoFrequency = -1;
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		waitFor(() -> Base.and_dayVideoFrequency() != -1);
	}

	protected void setNetwork(boolean connected) {
		// The type stays Wi-Fi and the detailed state stays CONNECTED; only the last State
		// argument switches between connected and disconnected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// 200 rounds of 50 ms make the ten seconds; the condition is checked once more before the
		// test fails.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static AlertDialog latestAlert() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String latestMessage() {
		AlertDialog dialog = latestAlert();
		// Null when no alert has been shown; otherwise the alert's message as a string.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
