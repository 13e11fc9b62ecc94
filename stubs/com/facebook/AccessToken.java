/* Stand-in for Facebook's sign-in and sharing SDK (a service not rebuilt here): who is signed in, with what permissions. */
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
	private static AccessToken current;
	private final Set<String> permissions;

	public AccessToken(Collection<String> permissions) {
		this.permissions = new HashSet<String>(permissions);
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
