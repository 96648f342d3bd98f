// Stand-in for Google Sign-In's GoogleSignIn: signing in (reading the result of the sign-in intent)
// completes with the local account, which is then the last signed-in account of the process. A
// sign-in screen left without an answer (no result data) fails as the real one does.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    static final GoogleSignInAccount LOCAL_ACCOUNT = new GoogleSignInAccount("local-id-token", "Player");
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedIn;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(Status.RESULT_CANCELED));
        }
        // Any non-null intent gives LOCAL_ACCOUNT; the real call reads the account from it.
        signedIn = LOCAL_ACCOUNT;
        return Tasks.forResult(signedIn);
    }
}
