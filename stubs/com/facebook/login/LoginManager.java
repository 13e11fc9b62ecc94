/*
 * Stand-in for Facebook's sign-in and sharing SDK (a service not rebuilt here).
 * Signing in asks nobody: it grants the asked permissions at once and answers the registered callback.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		AccessToken token = new AccessToken(permissions);
		AccessToken.setCurrentAccessToken(token);
		Profile.setCurrentProfile(new Profile());
		if (callback != null) {
			callback.onSuccess(new LoginResult(token));
		}
	}
}
