// Stand-in for Firebase Auth's AuthCredential (firebase-auth, not served): any credential signs the
// local user in.
package com.google.firebase.auth;

public class AuthCredential {
}
