// Stand-in for Firebase Auth: a credential, here the ID token of a Google account.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
