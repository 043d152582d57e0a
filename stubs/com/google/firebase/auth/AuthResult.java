/*
 * Stand-in for Firebase Authentication's AuthResult; not the real client.
 */
package com.google.firebase.auth;

/**
 * Result of a successful sign-in or registration.
 */
public interface AuthResult {
    FirebaseUser getUser();
}
