package com.belroto.braingames.orion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belroto.braingames.db.DaoGame;
import com.belroto.braingames.db.DaoImage;
import com.belroto.braingames.db.DaoLevel;
import com.belroto.braingames.db.DaoPackInfo;
import com.belroto.braingames.db.DaoUser;
import com.belroto.braingames.db.User;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ads.BannerFragment;
import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;
import app.game.MusicController;
import app.game.PrefsHelper;
import app.game.SoundEffects;

/**
 * Base of every screen: the DAOs shared by CheckoutApplication, the user, remote config, the
 * sign-in fragment (gameServices), the banner and the music. The music goes on while the screen
 * launches another one (launchingActivity) and pauses when the app leaves.
 */
public class BaseActivity extends AppCompatActivity {

    public DaoGame gameDao;
    public DaoUser userDao;
    public DaoLevel levelDao;
    public DaoImage imageDao;
    public DaoPackInfo packInfoDao;
    public User user;
    public FirebaseRemoteConfig remoteConfig;
    public SharedPreferences settings;
    public GameSignInFragment gameServices;
    public Fragment bannerFragment;
    /**
     * An inner class, so it reaches this screen's gameServices.
     */
    public RewardManager rewardManager = new RewardManager();
    public boolean musicEnabled;
    /**
     * Set when this screen starts another one, so the pause that follows keeps the music on. A
     * subclass clears it for a pause that leaves the app (an external page).
     */
    public boolean launchingActivity = false;

    /**
     * Rewards kept beyond the screen that grants them.
     */
    public class RewardManager {
        /**
         * The neura style is kept by PrefsHelper and in the cloud save.
         */
        public void unlockNeuraStyle() {
            // Saved locally first, then set in the cloud save and pushed, so the two agree.
            // gameServices must exist, which onCreate ensures.
            PrefsHelper.writeBooleanPref17(BaseActivity.this, true);
            gameServices.localSave.setNeurastyle_activated(true);
            gameServices.pushSaveField("neurastyle_activated");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs come from the application, so every screen shares the same instances.
        CheckoutApplication app = CheckoutApplication.getApp(this);
        gameDao = app.gameDao;
        userDao = app.userDao;
        levelDao = app.levelDao;
        imageDao = app.imageDao;
        packInfoDao = app.packInfoDao;
        // The user is read once per creation, so later changes by another screen show only after
        // recreation.
        user = userDao.getUser();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        settings = PrefsHelper.getSettings(this);
        musicEnabled = PrefsHelper.isMusicEnabled(this);
        // Sound counts as enabled until the player turns it off.
        SoundEffects.getInstance().setEnabled(PrefsHelper.isSoundEnabled(this, true));

        // One sign-in fragment per screen, kept across a recreation.
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment is restored under its tag. Adding a new one would leave
        // two.
        gameServices = (GameSignInFragment) fm.findFragmentByTag("gameServices");
        if (gameServices == null) {
            gameServices = new GameSignInFragment();
            // commit is scheduled, not immediate, so the fragment is not attached when onCreate
            // returns.
            fm.beginTransaction().add(gameServices, "gameServices").commit();
        }
    }

    /**
     * The base screen: the panel and the stub the subclass fills, the list and the banner place.
     */
    public void setupViews() {
        setContentView(LayoutRes.screenBase);
    }

    /**
     * Puts a banner in the screen's adContainer, none for a pro user. With remoteKeywords the
     * remote config's ad keywords go with the request (once the config is fetched).
     */
    public void loadBannerAd(boolean remoteKeywords) {
        // A pro user gets no banner, and bannerFragment stays null.
        if (user.getPro_version()) {
            return;
        }
        // Personalized ads are the inverse of the non-personalized preference. Keywords are sent
        // only when remoteKeywords and the remote flag are both set; otherwise the keyword text is
        // empty. Replacing under the same tag means a second call swaps the banner rather than
        // adding one.
        bannerFragment = BannerFragment.newInstance(!PrefsHelper.isNonPersonalizedAds(this),
                remoteKeywords && remoteConfig.getBoolean("ADS_KEYWORDS_ENABLE"),
                remoteKeywords ? remoteConfig.getString("ADS_KEYWORDS") : "");
        // The call may come from an async callback, after the state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(ViewIds.adContainer, bannerFragment, "bannerFragment").commitAllowingStateLoss();
    }

    public void openOtherGamesPage() {
        try {
            // The catch covers a device with no app that can open the link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(StringIds.other_game_url))));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), StringIds.internet_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every start (startActivity too, and the fragments') comes through here.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // This is set before the start, so the pause that follows keeps the music on.
        launchingActivity = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    /**
     * The sign-in flow is started through the activity, so its result is handed to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GameSignInFragment.RC_SIGN_IN) {
            // Only the sign-in request code reaches the fragment. Other request codes must differ
            // from RC_SIGN_IN.
            gameServices.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is cleared on resume, so the next pause stops the music unless another start sets
        // it again.
        launchingActivity = false;
        MusicController.play(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause that leaves the app pauses the music. One that opens another screen leaves it
        // playing.
        if (!launchingActivity) {
            MusicController.pause();
        }
    }
}
