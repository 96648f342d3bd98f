/*
 * Connects the player to Google Play Games and Firebase, and keeps game progress in step between
 * the local database and a per-user Firebase Realtime Database node. onCreate builds the sign-in
 * client and fills localSave from the DAOs. onStart then either resumes a sign-in that was
 * expected or starts one. A successful Google result is exchanged for a Firebase credential, and
 * then onAccountReady points databaseRef at the user's node. onAccountReady may call
 * loadRemoteSave, whose one-shot listener merges the cloud copy into the local tables through
 * syncSaveData and may push the result back with saveToCloud. The application-wide isReady and
 * isActive flags, together with pendingAction, carry state across the round trip to the sign-in
 * activity.
 */
package com.belroto.braingames.orion;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belroto.braingames.db.DaoGame;
import com.belroto.braingames.db.DaoPackInfo;
import com.belroto.braingames.db.DaoUser;
import com.belroto.braingames.db.Game;
import com.belroto.braingames.db.PackInfo;
import com.belroto.braingames.db.SaveGame;
import com.belroto.braingames.db.User;
import com.belroto.braingames.db.UserInfos;
import com.belroto.gamedata.LevelPack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.game.Analytics;
import app.game.PrefsHelper;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.ads.StringIds;

/**
 * Handles Google Play Games and Firebase sign-in, leaderboards and the cloud save of the game progress.
 */
public class GameSignInFragment extends Fragment {

    /**
     * Request code for the Google sign-in screen; onActivityResult only acts on results that carry
     * this value.
     */
    static final int RC_SIGN_IN = 9001;

    /**
     * Request code shared by the leaderboard screens and the Games settings screen;
     * onActivityResult does nothing with it.
     */
    static final int RC_LEADERBOARD_UI = 9004;

    public FirebaseAuth firebaseAuth;
    public GoogleSignInClient signInClient;

    /**
     * Last Google account known to be signed in; while it is null, the show methods start sign-in
     * instead and the submit methods do nothing.
     */
    public GoogleSignInAccount signInAccount;
    /**
     * Points at users/<Firebase uid>; it is null until onAccountReady sets it, and signOut sets it
     * back to null.
     */
    DatabaseReference databaseRef;
    /**
     * Filled by loadCurrentPlayer; supplies the display name that is uploaded as the pseudo.
     */
    Player player;
    public DaoGame gameDao;

    public DaoUser userDao;

    // Action to run once the sign-in has completed
    public enum PendingAction {
        NO_ACTION,
        LEADERBOARDS,
        GENIUS_LEADERBOARD,
        RELAX_LEADERBOARD,
        PROFIL_GPLAY
    }
    /**
     * Stored by startSignIn and replayed by onAccountReady, so a leaderboard asked for while
     * signed out opens once sign-in completes.
     */
    PendingAction pendingAction = PendingAction.NO_ACTION;

    public DaoPackInfo packInfoDao;

    /**
     * Extra OAuth scope requested when the sign-in options are built in onCreate.
     */
    String scopeName = Scopes.PROFILE;

    /**
     * Snapshot of local progress; readLocalSave fills it, syncSaveData replaces it with the merged
     * save, and saveToCloud uploads it.
     */
    SaveGame localSave = new SaveGame();
    /**
     * Last cloud copy read by loadRemoteSave; it stays an empty SaveGame until a cloud value has
     * been read.
     */
    SaveGame remoteSave = new SaveGame();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ID token is required because firebaseAuthWithGoogle turns it into a Firebase
        // credential; the same web client id also requests the server auth code.
        GoogleSignInOptions gso = 
            new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                 .requestIdToken(getString(StringIds.default_web_client_id))
                 .requestServerAuthCode(getString(StringIds.default_web_client_id), false)
                 .requestScopes(new Scope(scopeName))
                 .requestEmail()
                 .build();
        signInClient = GoogleSignIn.getClient(getActivity(), gso);
        firebaseAuth = FirebaseAuth.getInstance();

        // All three DAOs must be assigned before readLocalSave runs, because it reads from each of
        // them.
        gameDao = CheckoutApplication.getApp(getActivity()).gameDao;
        userDao = CheckoutApplication.getApp(getActivity()).userDao;
        packInfoDao = CheckoutApplication.getApp(getActivity()).packInfoDao;
        readLocalSave();
    }

    /** Builds localSave from the database as it is now. */
    void readLocalSave() {
        // Writes into the existing localSave object in place, so keys that this pass does not
        // touch keep their earlier values.
        User user = userDao.getUser();

        Map<String, PackInfo> packInfos = packInfoDao.getAllPackInfo();
        LevelPack pack;

        // Each game pack stores its last finished level and the section score of its level-0 game,
        // or 0 when that game does not exist.
        for(String packCode : PacksActivity.gamePackCodes){
            pack = packInfos.get(packCode);
            Game game = gameDao.getGame(pack.mode, pack.code, 0);
            int niveau = gameDao.getLastFinishedGameLevel(game);
            localSave.setLevelOfPack(pack.code, niveau);

            if (game != null) {
                localSave.setScoreEncoursOfPack(pack.code, game.getSectionScore());
            }
            else {
                localSave.setScoreEncoursOfPack(pack.code, 0);
            }

            // Only paid packs record a status; free packs get no status entry.
            if (!pack.is_free_to_play) {
                localSave.setStatutOfPack(pack.code, packInfos.get(pack.code).getStatut());
            }
        }

        // Relax packs follow exactly the same rules as the game packs above.
        for(String packCode : PacksActivity.relaxPackCodes){
            pack = packInfos.get(packCode);
            Game game = gameDao.getGame(pack.mode, pack.code, 0);
            int niveau = gameDao.getLastFinishedGameLevel(game);
            localSave.setLevelOfPack(pack.code, niveau);

            if (game != null) {
                localSave.setScoreEncoursOfPack(pack.code, game.getSectionScore());
            }
            else {
                localSave.setScoreEncoursOfPack(pack.code, 0);
            }

            if (!pack.is_free_to_play) {
                localSave.setStatutOfPack(pack.code, packInfos.get(pack.code).getStatut());
            }
        }

        // User-wide fields are copied from the single user row.
        localSave.setPro_version(user.getPro_version());
        localSave.setFriends_invited(user.isFriendsInvited());
        localSave.setInvited_type(user.getInvitedType());
        localSave.setCoins(user.getCoins());
        localSave.setScore_relax(user.getScoreRelax());
        localSave.setScore_genius(user.getScoreGenius());
        localSave.setScore_custom(user.getScoreCustom());
        localSave.setNb_moves_genius(user.getNbMovesGenius());
        localSave.setNb_moves_relax(user.getNbMovesRelax());
        localSave.setNb_moves_custom(user.getNbMovesCustom());
    }

    @Override
    public void onStart(){
        super.onStart();

        // When Play services are unavailable, nothing else in onStart runs, so no sign-in is
        // attempted.
        if (checkPlayServices()) {
            signInAccount =
                GoogleSignIn.getLastSignedInAccount(getActivity());

            // startSignIn sets isReady, and clearSigningFlag and signOut clear it, so true means a
            // sign-in flow was started and not given up.
            boolean expectingResult = CheckoutApplication.getApp(getActivity()).isReady;

            // There are three outcomes. If no sign-in is expected, nothing happens. If one is
            // expected and both the Google account and the Firebase user exist, onAccountReady
            // resumes it. If one is expected and either is missing, the sign-in flow starts again.
            if (signInAccount != null && firebaseAuth.getCurrentUser() != null || !expectingResult) {
                if (expectingResult) {
                    // We were waiting to return from a sign in flow and the account is available.
                    onAccountReady(signInAccount);
                }
            }
            else {
                // A sign-in was expected but no account is available, so let's start the flow.
                startSignIn(PendingAction.NO_ACTION);
            }
        }
    }

    ProgressDialog progressDialog = null;

    @Override
    public void onStop() {
        // Releases the dialog when the fragment stops; loadRemoteSave also dismisses it once
        // loading finishes.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onStop();
    }

    /**
     * Checks that Google Play services are available, showing the resolution dialog when the user
     * can fix the problem.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Any code other than SUCCESS returns false; the resolution dialog is shown only when Play
        // services reports that the user can fix the problem.
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(),
                        resultCode, 2404).show();
            }
            return false;
        }

        return true;
    }

    /**
     * Loads the cloud save and merges it into the local data.
     */
    public void loadRemoteSave(boolean execSync, boolean loadSave) {
        // Without databaseRef, which is the case before onAccountReady or after sign-out, nothing
        // is read and no callback fires.
        if (databaseRef != null) {
            // addValueEventListener would fire on every change, so the listener removes itself in
            // its first onDataChange and acts as a single read.
            databaseRef.child("game")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Get user value
                        Map value = (Map)dataSnapshot.getValue();
                        // A null value means this user has no cloud save yet.
                        if(value != null){
                            remoteSave = new SaveGame(value);
                        }

                        // Once we have loaded the remote user save data, detach the listener so we don't get another callback
                        databaseRef.child("game").removeEventListener(this);

                        FragmentActivity activity = getActivity();

                        // When a cloud copy exists, it is merged into the local tables with
                        // loadSave as the merge priority, and screens that show progress are
                        // refreshed.
                        if(value != null) {
                            //Synchronisation sauvegarde locale/sauvegarde distante
                            syncSaveData(loadSave);
                            if(activity instanceof HomeActivity) {
                                ((HomeActivity)activity).setupModeButtons();
                                ((HomeActivity)activity).updateFinishedGamesVisibility();
                            }
                            if(activity instanceof BaseDrawerActivity) {
                                ((BaseDrawerActivity)activity).refreshMenu();
                            }
                        }
                        else {
                            // When there is no cloud copy, the local snapshot is refreshed and
                            // uploaded as the first cloud save.
                            readLocalSave();
                            saveToCloud();
                        }

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }

                        // execSync pushes the merged result back at once; otherwise isActive is
                        // cleared, so onAccountReady will not reload on a later onStart with the
                        // same account.
                        if(execSync) {
                            saveToCloud();
                        }
                        else {
                            if(activity != null){
                                CheckoutApplication.getApp(activity).isActive = false;
                            }
                        }
                    }
                });
        }
    }

    /**
     * priority is passed straight to unionWith, whose rule decides which side wins when local and
     * cloud values differ.
     */
    public void syncSaveData(boolean priority) {
        // Refreshes localSave from the database first, so the merge works on current local data.
        readLocalSave();
        localSave = localSave.unionWith(remoteSave, priority);
        LevelPack pack;

        // For each pack in the merged save, a game row is created if none exists at the merged
        // level. For example, merged level 5 with no local level-5 game creates one with the saved
        // in-progress score, or 0. Level 0 never creates a row.
        for (String code : localSave.finished_levels.keySet()) {
            pack = packInfoDao.getPackInfo(code);
            if (pack != null) {
                int niveau = localSave.getLevelOfPack(code);
                Game gameV1 = gameDao.getGame(pack.mode, code, niveau);
                if(gameV1 == null && niveau > 0){
                    int score = 0;

                    if(localSave.getScoreEncoursOfPack(code) != 0){
                        score = localSave.getScoreEncoursOfPack(code);
                    }

                    gameDao.createGame(pack.mode, code, niveau, 1, score);
                }
            }
        }

        int statut_encours = 0;

        // Only positive statuses are written, so a zero status in the save never overwrites the
        // local one.
        for (String code : localSave.info_levels.keySet()) {
            statut_encours = localSave.getStatutOfPack(code);

            if(statut_encours > 0){
                ContentValues cv = new ContentValues();
                cv.put("STATUT", statut_encours);
                packInfoDao.updatePackInfo(code, cv);
            }
        }

        // Every user-wide field is overwritten with the merged value in a single update of the
        // user row.
        User user = userDao.getUser();
        ContentValues cv = new ContentValues();
        cv.put("PRO_VERSION", localSave.getPro_version());
        cv.put("FRIENDS_INVITED", localSave.getFriends_invited());
        cv.put("COINS", localSave.getCoins());
        cv.put("SCORE_GENIUS", localSave.getScore_genius());
        cv.put("NB_MOVES_GENIUS", localSave.getNb_moves_genius());
        cv.put("SCORE_RELAX", localSave.getScore_relax());
        cv.put("NB_MOVES_RELAX", localSave.getNb_moves_relax());
        cv.put("SCORE_CUSTOM", localSave.getScore_custom());
        cv.put("NB_MOVES_CUSTOM", localSave.getNb_moves_custom());
        cv.put("INVITED_TYPE", localSave.getInvited_type());
        userDao.updateUser(user.getId(), cv, true);

        // The preference is only ever set to true here; a false value leaves the existing
        // preference unchanged.
        if (localSave.getNeurastyle_activated()) {
            PrefsHelper.writeBooleanPref17(getActivity(), true);
        }
    }

    /**
     * Submit the given score to the genius leaderboard.
     *
     * @param score Score to submit.
     */
    public void submitGeniusScore(int score) {
        // Check to see if the user is signed in.
        if (signInAccount != null) {
            // Sign-in looks good.  Submit the high score to the leaderboard.
            Games.getLeaderboardsClient(getActivity(), signInAccount)
                .submitScore(getString(StringIds.leaderboard_genius_challenge), score);
        }
    }

    /**
     * Same as submitGeniusScore, but for the relax leaderboard; it does nothing while signed out.
     */
    public void submitRelaxScore(int score) {
        // Check to see if the user is signed in.
        if (signInAccount != null) {
            // Sign-in looks good.  Submit the high score to the leaderboard.
            Games.getLeaderboardsClient(getActivity(), signInAccount)
                .submitScore(getString(StringIds.leaderboard_millimeters), score);
        }
    }

    /**
     * Signed-in users go to UserActivity; others start sign-in with no pending action, so the
     * profile does not open automatically afterwards.
     */
    public void openProfile() {
        if(signInAccount != null) {
            startActivity(new Intent(getActivity(), UserActivity.class));
        }
        else {
            startSignIn(PendingAction.NO_ACTION);
        }
    }

    /**
     * Builds the infos record from the Firebase email, the Play Games display name (null until
     * loadCurrentPlayer has run), the Google given name and the device language code, for example
     * "fr" for a French locale. setValue replaces the whole infos node.
     */
    public void uploadUserInfos() {
        FirebaseUser fireUser = FirebaseAuth.getInstance().getCurrentUser();
        String cc = "";
        if(getResources().getConfiguration().locale != null){
            cc = getResources().getConfiguration().locale.getLanguage();
        }

        String pseudo = null;
        if(player != null){
            pseudo = player.getDisplayName();
        }

        UserInfos remoteInfos = new UserInfos(fireUser.getEmail(), pseudo, "", signInAccount.getGivenName(), "", cc);

        if (databaseRef != null && signInAccount != null) {
            databaseRef.child("infos").setValue(remoteInfos);
        }
    }

    /**
     * Writes only the user_pseudo child and leaves the rest of infos as it is; a null display name
     * writes nothing.
     */
    public void uploadPseudo() {
        if (databaseRef != null && signInAccount != null) {
            String pseudo = player.getDisplayName();
            if(pseudo != null){
                databaseRef.child("infos").child("user_pseudo").setValue(pseudo);
            }
        }
    }

    /**
     * Opens the genius leaderboard and clears pendingAction. When signed out, it starts sign-in
     * and remembers GENIUS_LEADERBOARD so onAccountReady opens it afterwards. The screen starts
     * only if the intent is obtained successfully.
     */
    public void showGeniusLeaderboard() {
        if (signInAccount != null) {
            Games.getLeaderboardsClient(getActivity(), signInAccount)
                .getLeaderboardIntent(getString(StringIds.leaderboard_genius_challenge))
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        startActivityForResult(intent, RC_LEADERBOARD_UI);
                    }
                });
            pendingAction = PendingAction.NO_ACTION;
        }
        else {
            startSignIn(PendingAction.GENIUS_LEADERBOARD);
        }
    }

    /**
     * Same pattern as showGeniusLeaderboard, for the list of all leaderboards.
     */
    public void showAllLeaderboards() {
        if (signInAccount != null) {
            Games.getLeaderboardsClient(getActivity(), signInAccount)
                    .getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, RC_LEADERBOARD_UI);
                            }
                        });
            pendingAction = PendingAction.NO_ACTION;
        }
        else {
            startSignIn(PendingAction.LEADERBOARDS);
        }
    }

    /**
     * Same pattern, for the Play Games settings screen, reusing RC_LEADERBOARD_UI as the request
     * code.
     */
    public void showGamesSettings() {
        if (signInAccount != null) {
            Games.getGamesClient(getActivity(), signInAccount)
                    .getSettingsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, RC_LEADERBOARD_UI);
                            }
                        });
            pendingAction = PendingAction.NO_ACTION;
        }
        else {
            startSignIn(PendingAction.PROFIL_GPLAY);
        }
    }

    /**
     * Same pattern, for the relax leaderboard.
     */
    public void showRelaxLeaderboard() {
        if (signInAccount != null) {
            Games.getLeaderboardsClient(getActivity(), signInAccount)
                    .getLeaderboardIntent(getString(StringIds.leaderboard_millimeters))
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, RC_LEADERBOARD_UI);
                            }
                        });
            pendingAction = PendingAction.NO_ACTION;
        }
        else {
            startSignIn(PendingAction.RELAX_LEADERBOARD);
        }
    }

    /**
     * Uploads the whole localSave under game with date_maj set to now. Nothing is sent while no
     * Firebase user is signed in or while no pack level has been recorded.
     */
    public void saveToCloud() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            if(!localSave.finished_levels.isEmpty()){
                localSave.setDate_maj(currentDateString());
                databaseRef.child("game").setValue(localSave);
            }
        }
    }

    /**
     * Updates one field of the cloud save, plus date_maj, without rewriting the rest. The key must
     * be one of the four field names handled below; any other key is ignored. The value is read
     * from localSave, so localSave must already hold the new value.
     */
    public void pushSaveField(String key) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null && databaseRef != null) {
            switch (key) {
                case "info_levels":
                    databaseRef.child("game").child("date_maj").setValue(currentDateString());
                    databaseRef.child("game").child(key).setValue(localSave.getInfo_levels());
                    break;
                case "coins":
                    databaseRef.child("game").child("date_maj").setValue(currentDateString());
                    databaseRef.child("game").child(key).setValue(localSave.getCoins());
                    break;
                case "neurastyle_activated":
                    databaseRef.child("game").child("date_maj").setValue(currentDateString());
                    databaseRef.child("game").child(key).setValue(localSave.getNeurastyle_activated());
                    break;
                case "pro_version":
                    databaseRef.child("game").child("date_maj").setValue(currentDateString());
                    databaseRef.child("game").child(key).setValue(localSave.getPro_version());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // getResult throws ApiException when the Google sign-in failed or was cancelled.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                GoogleSignInAccount acct = task.getResult(ApiException.class);
                Bundle params = new Bundle();
                params.putString("sign_up_method", "google");
                if(getActivity() != null) {
                    BaseActivity baseAct = (BaseActivity) getActivity();
                    Analytics.instance.logEvent("login", params);

                    params = new Bundle();
                    params.putString("logged", "true");
                    Analytics.instance.setUserProperties(params);
                }
                // onAccountReady runs only after Firebase accepts the Google ID token.
                firebaseAuthWithGoogle(acct);
            }
            catch (ApiException apiException) {
                // Clearing isReady stops onStart from relaunching the sign-in flow after a
                // failure.
                clearSigningFlag();
                String message = getString(StringIds.signin_other_error);
                Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. On success, the account becomes
     * ready, a pseudo upload is flagged and the user infos are written. On failure, the same
     * cleanup and message as for a Google failure apply.
     */
    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(),
                    new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            if (task.isSuccessful()) {
                                onAccountReady(acct);
                                Bundle params = new Bundle();
                                params.putString("sign_up_method", "firebase");
                                if (getActivity() != null) {
                                    BaseActivity baseAct = (BaseActivity) getActivity();
                                    Analytics.instance.logEvent("login", params);
                                }
                                // loadCurrentPlayer consumes this flag: it uploads the pseudo once
                                // the Player has loaded, then clears the flag.
                                PrefsHelper.setPseudoUploadPending(getActivity(), true);

                                // Runs after onAccountReady, so databaseRef has already been set.
                                uploadUserInfos();
                            }
                            else {
                                clearSigningFlag();
                                String message = getString(StringIds.signin_other_error);
                                Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
    }

    /**
     * Called only from onAccountReady when the host is UserActivity, which the success callback
     * relies on when it casts the activity.
     */
    private void loadCurrentPlayer() {
        if (signInAccount == null) {
            return;
        }

        Games.getPlayersClient(getContext(), signInAccount)
            .getCurrentPlayer()
            .addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    GameSignInFragment.this.player = player;

                    ((UserActivity) getActivity()).refreshPlayerInfo();

                    if(PrefsHelper.isPseudoUploadPending(getActivity())){
                        uploadPseudo();

                        PrefsHelper.setPseudoUploadPending(getActivity(), false);
                    }
                }

            });
    }

    /**
     * Show an alert dialog with an 'OK' button and the error details.
     *
     * @param exception Exception to display
     * @param message   Message to display.
     */
    private void showSignInError(Exception exception, String message) {
        // Stays 0 for exceptions that are not ApiException.
        int statusCode = 0;
    
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            statusCode = apiException.getStatusCode();
        }
    
        String error = getString(StringIds.apiexception_error_activity_result,
            message, statusCode, exception);

        FragmentActivity parent = getActivity();
        new AlertDialog.Builder(parent)
                .setMessage(error)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void onAccountReady(final GoogleSignInAccount signInAccount) {
        PrefsHelper.setSignedIn(getActivity(), true);

        // Needs a signed-in Firebase user, because the database path is built from its uid.
        databaseRef = FirebaseDatabase.getInstance().getReference("users/" + firebaseAuth.getCurrentUser().getUid());

        // This is a reference comparison. A different account object, or a sign-in started through
        // startSignIn (isActive), triggers a cloud load. Resuming in onStart with the same stored
        // account while isActive is false skips it.
        if (this.signInAccount != signInAccount || CheckoutApplication.getApp(getActivity()).isActive) {
            loadRemoteSave(false, false);
        }
        // Assigned before the pending action runs, because the show methods check signInAccount.
        this.signInAccount = signInAccount;

        // Perform pending actions
        switch (pendingAction) {
            case LEADERBOARDS:
                showAllLeaderboards();
                break;
            case RELAX_LEADERBOARD:
                showRelaxLeaderboard();
                break;
            case GENIUS_LEADERBOARD:
                showGeniusLeaderboard();
                break;
            case PROFIL_GPLAY:
                showGamesSettings();
                break;
            case NO_ACTION:
                default:
                    break;
        }

        // Player details are loaded only when the host is UserActivity.
        if (getActivity() instanceof UserActivity) {
            loadCurrentPlayer();
        }

        if (getActivity() instanceof BaseDrawerActivity) {
            ((BaseDrawerActivity) getActivity()).refreshMenu();
        }
    }

    /**
     * isReady tells onStart that a sign-in is expected, and isActive makes onAccountReady load the
     * cloud save. The sign-in screen is launched from the activity with RC_SIGN_IN.
     */
    public void startSignIn(PendingAction action) {
        pendingAction = action;
        CheckoutApplication.getApp(getActivity()).isReady = true;
        CheckoutApplication.getApp(getActivity()).isActive = true;
        Intent intent = signInClient.getSignInIntent();
        getActivity().startActivityForResult(intent, RC_SIGN_IN);
    }

    /**
     * Clears only isReady; isActive stays as it was.
     */
    private void clearSigningFlag() {
        CheckoutApplication.getApp(getActivity()).isReady = false;
    }

    /**
     * The local flags are cleared first. Firebase sign-out and the field reset happen only if the
     * Google sign-out succeeds, after which HomeActivity is started.
     */
    public void signOut() {
        PrefsHelper.setSignedIn(getActivity(), false);
        CheckoutApplication.getApp(getActivity()).isReady = false;
        // Sign out from Google.
        signInClient.signOut().addOnCompleteListener(getActivity(),
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Sign out was successful.
                            firebaseAuth.signOut();
                            databaseRef = null;
                            signInAccount = null;
                            player = null;
                            startActivity(new Intent(getActivity(), HomeActivity.class));
                        }
                        else {
                            // Sign out from Google failed.
                            showSignInError(task.getException(), "signOut() failed!");
                        }
                    }
                });
    }

    /**
     * Uses the device's default time zone; the fixed-width pattern makes the strings sort in time
     * order as plain text.
     */
    public String currentDateString(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(new Date());
    }
}
