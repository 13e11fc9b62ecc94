/*
 * Checks start-up: AppActivity is the launch activity, registers itself in Base, shows the
 * cocos2d-x view as its content, and creates the Facebook objects. It also checks that without
 * settings, more games opens a default address.
 */
package com.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void launcherSetsBaseGoing() {
		assertEquals(AppActivity.class.getName(),
				activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
		assertSame(activity, Base.mActivity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		// getInstance returns the last view constructed, so this shows that the view AppActivity
		// made is the content.
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertNotNull(Base.shareDialog);
		assertNotNull(Base.callbackManager);
	}

	/** No test here goes online, and each test class runs in its own JVM: the game starts without its settings. */
	@Test
	public void moreGamesWithoutSettingsOpensTheDefaultAddress() {
		Base.android_showMore();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://games.example/google_play/", opened.getDataString());
	}
}
