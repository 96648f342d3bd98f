// Stand-in for Firebase Auth's FirebaseAuth: signing in with any credential signs the local user in
// (for the process); signOut signs it out.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser("local-user", "player@localhost");
        return Tasks.forResult(currentUser);
    }

    public void signOut() {
        currentUser = null;
    }
}
