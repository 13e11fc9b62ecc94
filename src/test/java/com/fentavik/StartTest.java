package com.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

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
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertNotNull(Base.shareDialog);
		assertNotNull(Base.callbackManager);
	}
}
