/*
 * Starts the game: the activity shows a cocos2d-x GL view, stores itself and the Facebook objects
 * in Base's static fields, and wires sign-in and sharing callbacks to them. A successful sign-in
 * resumes Base's pending action. Results that come back to the activity are passed on to the same
 * callback manager.
 */
package com.fentavik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
		Base.mActivity = this;
		new Base();

		Base.callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(Base.callbackManager, new FacebookCallback<LoginResult>() {
			public void onSuccess(LoginResult loginResult) {
				Base.handlePendingAction();
			}

			public void onCancel() {
			}

			public void onError(FacebookException error) {
			}
		});
		// The dialog registers on the callback manager created above, so the manager must exist
		// first or a null manager is passed.
		Base.shareDialog = new ShareDialog(this);
		Base.shareDialog.registerCallback(Base.callbackManager, Base.shareCallback);
		Base.canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
		Base.canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forward, sign-in and share results returning to the activity never reach
		// their registered callbacks.
		Base.callbackManager.onActivityResult(requestCode, resultCode, data);
	}
}
