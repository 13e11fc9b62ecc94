/* Stand-in for Facebook's sign-in and sharing SDK (a service not rebuilt here): a finished sign-in. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
	private final AccessToken accessToken;

	public LoginResult(AccessToken accessToken) {
		this.accessToken = accessToken;
	}
}
