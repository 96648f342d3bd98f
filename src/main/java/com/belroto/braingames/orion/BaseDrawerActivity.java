package com.belroto.braingames.orion;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.ads.LayoutRes;
import app.ads.ViewIds;
import app.game.MusicController;
import app.game.PrefsHelper;
import app.game.SoundEffects;

/**
 * A screen with the side drawer, and the ads fragment (adsManager) for the screens that show
 * rewarded and interstitial ads. The drawer holds sign-in and sign-out, the profile, the games
 * settings, the music and sound switches and the other games page.
 */
public class BaseDrawerActivity extends BaseActivity {

    public DrawerLayout drawerLayout;
    public AdFragment adsManager;
    TextView signInItem;
    TextView signOutItem;
    CheckBox musicItem;
    CheckBox soundItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same find-or-add as gameServices. The keyword settings come from the remote config
        // active at creation.
        adsManager = (AdFragment) getSupportFragmentManager().findFragmentByTag("adsManager");
        if (adsManager == null) {
            adsManager = AdFragment.newInstance("game", remoteConfig.getBoolean("ADS_KEYWORDS_ENABLE"),
                    remoteConfig.getString("ADS_KEYWORDS"));
            getSupportFragmentManager().beginTransaction().add(adsManager, "adsManager").commit();
        }
    }

    /**
     * The drawer screen: its root layout holds the stub that the subclass fills with its content.
     */
    @Override
    public void setupViews() {
        // This must run before refreshMenu. Until then the menu fields are null.
        setContentView(LayoutRes.screenDrawer);
        drawerLayout = (DrawerLayout) findViewById(ViewIds.drawerLayout);
        signInItem = (TextView) findViewById(ViewIds.menuSignIn);
        signOutItem = (TextView) findViewById(ViewIds.menuSignOut);
        musicItem = (CheckBox) findViewById(ViewIds.menuMusic);
        soundItem = (CheckBox) findViewById(ViewIds.menuSound);

        signInItem.setOnClickListener(new MenuListener() {
            @Override
            void onItem() {
                // Signs in with nothing pending afterwards.
                gameServices.startSignIn(GameSignInFragment.PendingAction.NO_ACTION);
            }
        });
        signOutItem.setOnClickListener(new MenuListener() {
            @Override
            void onItem() {
                gameServices.signOut();
            }
        });
        findViewById(ViewIds.menuProfile).setOnClickListener(new MenuListener() {
            @Override
            void onItem() {
                gameServices.openProfile();
            }
        });
        findViewById(ViewIds.menuGamesSettings).setOnClickListener(new MenuListener() {
            @Override
            void onItem() {
                gameServices.showGamesSettings();
            }
        });
        // The switches leave the drawer open.
        musicItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleMusic returns the new state. The controller is told of it before play or
                // pause.
                musicEnabled = PrefsHelper.toggleMusic(BaseDrawerActivity.this);
                MusicController.setEnabled(musicEnabled);
                if (musicEnabled) {
                    MusicController.play(getApplicationContext());
                } else {
                    MusicController.pause();
                }
                refreshMenu();
            }
        });
        soundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sound counts as enabled by default. The flipped value is stored first, then
                // applied to the effects.
                boolean soundEnabled = !PrefsHelper.isSoundEnabled(BaseDrawerActivity.this, true);
                PrefsHelper.setSoundEnabled(BaseDrawerActivity.this, soundEnabled);
                SoundEffects.getInstance().setEnabled(soundEnabled);
                refreshMenu();
            }
        });
        findViewById(ViewIds.menuOtherGames).setOnClickListener(new MenuListener() {
            @Override
            void onItem() {
                openOtherGamesPage();
            }
        });
        // Shows the initial state of the sign-in entries and switches.
        refreshMenu();
    }

    /**
     * Shows sign-in or sign-out as the player is signed in, and the switches' states.
     */
    public void refreshMenu() {
        // The player counts as signed in exactly while the fragment holds an account.
        boolean signedIn = gameServices.signInAccount != null;
        signInItem.setVisibility(signedIn ? View.GONE : View.VISIBLE);
        signOutItem.setVisibility(signedIn ? View.VISIBLE : View.GONE);
        musicItem.setChecked(musicEnabled);
        soundItem.setChecked(PrefsHelper.isSoundEnabled(this, true));
    }

    /**
     * A drawer entry closes the drawer and does its job.
     */
    abstract class MenuListener implements View.OnClickListener {
        abstract void onItem();

        @Override
        public void onClick(View v) {
            // The drawer closes before the job, so it is shut when the job opens another screen or
            // dialog.
            drawerLayout.closeDrawers();
            onItem();
        }
    }
}
