/*
 * Exercises Base's static entry points called by the game: purchase and restore callbacks, the
 * exit dialog, app and device facts, the HTTP helpers and MD5, and the sensitive-word toast. Calls
 * to the native side are recorded by GameTest.ShadowBase. The HTTP helpers are tested against a
 * loopback server that echoes the request method and body.
 */
package com.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameCallsTest extends GameTest {

	@Test
	public void purchasesAndRestoresReachTheGame() throws Exception {
		Base.pay(3);
		Base.restorePay(4);
		// The callbacks may land later, so the list is polled until it holds two entries before
		// their order is checked.
		waitFor(() -> ShadowBase.received.size() == 2);
		assertEquals(Arrays.asList("cpay 3 1", "crestorePay 4 1"), ShadowBase.received);
	}

	@Test
	public void exitAsksAndCancelKeepsPlaying() {
		QudaoUse.isExit = true;
		Base.android_exitGame();
		AlertDialog ask = latestAlert();
		assertEquals("您真的要离开了吗？", latestMessage());
		click(ask, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(QudaoUse.isExit);
	}

	@Test
	public void appAndDeviceFacts() {
		assertEquals("googleplay", Base.android_get_umeng_channel());
		assertEquals("gp", Base.android_get_channel());
		assertEquals("1.0.2", Base.android_get_game_version());
		assertEquals("3", Base.android_get_game_code());
		assertEquals("cannotgetimei", Base.android_get_only_id());
		assertTrue(Base.get_order_id().matches("googleplay_\\d+"));
		// GameTest starts every test offline, so this stays false until setNetwork(true).
		assertFalse(Base.is_can_internet(activity));
		setNetwork(true);
		assertTrue(Base.is_can_internet(activity));
	}

	@Test
	public void httpHelpersGetPostAndHash() throws Exception {
		// Port 0 lets the system pick a free port; the handler answers with the method, a space
		// and the body, so a GET with no body yields "GET ".
		HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		echo.createContext("/", exchange -> {
			byte[] body;
			try (InputStream in = exchange.getRequestBody()) {
				body = (exchange.getRequestMethod() + " " + new String(in.readAllBytes(), "UTF-8")).getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		echo.start();
		try {
			String link = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
			assertEquals("GET ", Base.getData(activity, link));
			List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("a", "1"), new BasicNameValuePair("name", "你好"));
			// The expected body shows the parameters URL-encoded as UTF-8 and joined with &.
			assertEquals("POST a=1&name=%E4%BD%A0%E5%A5%BD", Base.Wra_send.send(link, params, 5000));
		} finally {
			echo.stop(0);
		}
		// The MD5 of "abc" written as 32 lowercase hex digits.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Base.md5("abc"));
	}

	@Test
	public void sendGivesUpOnAServerThatNeverAnswers() throws Exception {
		// With a backlog of 1 and no accept, the connection waits unanswered, so send must give
		// null within its 500 ms timeout; the future's ten-second limit keeps the test from
		// hanging if it doesn't.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String link = "http://127.0.0.1:" + silent.getLocalPort() + "/";
			List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("a", "1"));
			assertNull(CompletableFuture.supplyAsync(() -> Base.Wra_send.send(link, params, 500)).get(10, TimeUnit.SECONDS));
		}
	}

	@Test
	public void sensitiveWordsAreWarned() {
		// Message 5 on b_handler should show the sensitive-word toast once the main looper runs.
		Base.b_handler.sendEmptyMessage(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("您输入的内容含敏感词汇请修改！", ShadowToast.getTextOfLatestToast());
	}
}
