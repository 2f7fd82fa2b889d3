/*
 * Stand-in for Firebase Auth's FirebaseUser, which no registry here serves: the signed-in account.
 */
package com.google.firebase.auth;

/**
 * This user holds only an email, while Firebase's user also has getUid and more.
 */
public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
