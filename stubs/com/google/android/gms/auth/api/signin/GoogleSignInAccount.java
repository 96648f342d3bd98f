// Stand-in for Google Sign-In's GoogleSignInAccount (play-services-auth needs play-services-base, not
// served): the local account's id token and given name.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;
    private final String givenName;

    GoogleSignInAccount(String idToken, String givenName) {
        this.idToken = idToken;
        this.givenName = givenName;
    }

    /**
     * Never null here, even without requestIdToken.
     */
    public String getIdToken() {
        return idToken;
    }

    public String getGivenName() {
        return givenName;
    }
}
