/*
 * Tests Base's work against GameServer: reading remote settings, opening the more-games address,
 * and redeeming codes. The settings tests relaunch online and compare Base's answers with
 * stubs/settings.json or a one-key file. The redeem tests type into the input dialog's first
 * EditText, press OK and wait for the result dialog, then check the native calls that ShadowBase
 * recorded.
 */
package com.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ServerJobsTest extends GameTest {

	@Test
	public void remoteSettingsAnswerWhatTheServerSent() throws Exception {
		restartOnline();
		assertFalse(Base.android_canShowMore());
		assertTrue(Base.android_canShowTV());
		assertTrue(Base.android_canShare());
		assertFalse(Base.android_DailReward());
		assertEquals(5, Base.and_dayVideoFrequency());
	}

	@Test
	public void settingsMissingFromTheAnswerKeepTheirDefaults() throws Exception {
		Path settings = Files.createTempFile("settings", ".json");
		// Only isVideoEnabled is sent, so every other setting must keep the value Base starts
		// with.
		Files.writeString(settings, "{\"isVideoEnabled\":\"1\"}");
		startServer(settings);
		restartOnline();
		assertTrue(Base.android_canShowTV());
		assertTrue(Base.android_canShowMore());
		assertFalse(Base.android_canShare());
		assertTrue(Base.android_DailReward());
		assertEquals(10, Base.and_dayVideoFrequency());
	}

	@Test
	public void moreGamesOpensTheServersAddressOrSaysThereIsNone() throws Exception {
		restartOnline();
		Base.android_showMore();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://games.example/more/", opened.getDataString());

		// With activity checking on, the view intent finds no handler, so showMore must fall back
		// to a message.
		shadowOf(activity.getApplication()).checkActivities(true);
		Base.android_showMore();
		assertEquals("无内容！", latestMessage());
	}

	@Test
	public void redeemedCodesRewardTheGame() throws Exception {
		// Type 0 with 100 should give "Get 100Coins!" and egg 0 100; type 1 with 7 should give
		// "Get Wig Combo!" and egg 1 1.
		server.addCode("GIFT100", 0, 100);
		server.addCode("WIG", 1, 7);
		setNetwork(true);

		Base.c2d_redeem();
		enterCode("GIFT100");
		waitFor(() -> "Get 100Coins!".equals(latestMessage()));
		// Message 2 on wraHandler brings up the code input directly, without calling c2d_redeem.
		Base.wraHandler.sendEmptyMessage(2);
		enterCode("WIG");
		waitFor(() -> "Get Wig Combo!".equals(latestMessage()));
		assertEquals(Arrays.asList("egg 0 100", "egg 1 1"), ShadowBase.received);
	}

	@Test
	public void unknownCodeIsRefused() throws Exception {
		server.addCode("GIFT100", 0, 100);
		setNetwork(true);
		Base.wraHandler.sendEmptyMessage(2);
		enterCode("NOSUCH");
		waitFor(() -> "兑换码错误!".equals(latestMessage()));
		assertTrue(ShadowBase.received.isEmpty());
	}

	@Test
	public void emptyFieldSendsNothing() {
		setNetwork(true);
		Base.c2d_redeem();
		AlertDialog input = latestAlert();
		enterCode("");
		// An empty code leaves the same input dialog on top and starts no progress dialog, so
		// nothing is sent.
		assertSame(input, latestAlert());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void withoutNetworkNothingIsAsked() {
		Base.c2d_redeem();
		assertEquals("连接不到网络。", latestMessage());
	}

	private static void enterCode(String code) {
		AlertDialog input = latestAlert();
		// The EditText is expected to be the first child of the dialog's LinearLayout view.
		LinearLayout layout = (LinearLayout) shadowOf(input).getView();
		((EditText) layout.getChildAt(0)).setText(code);
		click(input, AlertDialog.BUTTON_POSITIVE);
	}
}
