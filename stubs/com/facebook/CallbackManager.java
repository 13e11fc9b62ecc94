/*
 * Stand-in for Facebook's sign-in and sharing SDK (a service not rebuilt here).
 * Sign-in and sharing answer at once, so no activity result is ever waiting for it.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return (requestCode, resultCode, data) -> false;
		}
	}
}
