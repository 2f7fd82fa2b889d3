/*
 * Stand-in for Firebase Auth, which no registry here serves: a plain in-memory sign-in service.
 * It keeps the accounts (email and password) created through it and the signed-in user, for as
 * long as the process lives, and answers every call from them. Its tasks are the real ones of
 * play-services-tasks, so listeners run on the main thread.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * This needs no initialised FirebaseApp, unlike Firebase, whose getInstance throws without
     * one.
     */
    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Succeeds only with the account's own password, and makes that account the current user. */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!passwords.containsKey(email) || !passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The email or the password is not right."));
        }
        currentUser = new FirebaseUser(email);
        return Tasks.forResult(new AuthResult() {
        });
    }

    /** Succeeds only for an email that has an account; no mail leaves this machine. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!passwords.containsKey(email)) {
            return Tasks.forException(new Exception("No account has the email " + email + "."));
        }
        return Tasks.forResult(null);
    }

    /** Adds the account and signs it in, unless the email is taken already. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Any password is accepted here, while Firebase refuses ones shorter than six characters.
        if (passwords.containsKey(email)) {
            return Tasks.forException(new Exception("The email " + email + " is taken by another account."));
        }
        passwords.put(email, password);
        return signInWithEmailAndPassword(email, password);
    }
}
