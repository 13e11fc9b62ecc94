/* Stand-in for Facebook's sign-in and sharing SDK (a service not rebuilt here): the answer to a post. */
package com.facebook.share;

public interface Sharer {
	final class Result {
		private final String postId;

		public Result(String postId) {
			this.postId = postId;
		}

		public String getPostId() {
			return postId;
		}
	}
}
