// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in intent names no screen (its result is
// read by GoogleSignIn.getSignedInAccountFromIntent); signOut forgets the account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent();
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedIn = null;
        return Tasks.forResult(null);
    }
}
