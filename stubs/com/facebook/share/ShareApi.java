/*
 * Stand-in for Facebook's sign-in and sharing SDK (a service not rebuilt here).
 * Posting keeps the content in POSTED, where a run can read it, and answers with a new post id.
 */
package com.facebook.share;

import com.facebook.FacebookCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareApi {
	public static final List<Object> POSTED = new CopyOnWriteArrayList<Object>();

	public static void share(Object content, FacebookCallback<Sharer.Result> callback) {
		POSTED.add(content);
		if (callback != null) {
			callback.onSuccess(new Sharer.Result(String.valueOf(POSTED.size())));
		}
	}
}
