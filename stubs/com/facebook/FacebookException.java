/* Stand-in for Facebook's sign-in and sharing SDK (a service not rebuilt here): its error. */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
