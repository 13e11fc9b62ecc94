/* Stand-in for Facebook's sign-in and sharing SDK (a service not rebuilt here): the callback it answers. */
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
