/*
 * Stand-in for Firebase's instance id (com.google.firebase.iid, a Google sign-in-like service that
 * cannot be reached here): it hands out the push token Firebase registered for this app install. No
 * Firebase server issues one here, so the token is null (the app then uses its local push) unless
 * a test sets one.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId instance = new FirebaseInstanceId();
	private String token;

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
