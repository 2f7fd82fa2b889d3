/*
 * Stand-in for Firebase Auth's AuthResult, which no registry here serves: the result of a
 * successful sign-in. The app reads nothing from it.
 */
package com.google.firebase.auth;

/**
 * This has no getUser, unlike Firebase's interface.
 */
public interface AuthResult {
}
