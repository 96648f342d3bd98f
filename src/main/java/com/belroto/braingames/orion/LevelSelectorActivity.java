/*
 * Shows the levels of one pack as a grid and starts MainActivity for a chosen unlocked level.
 * onCreate reads mode and pack from the launching intent, inflates the level layout into a stub,
 * loads the pack info and its localized title, then calls updateLevelList. onResume calls
 * updateLevelList again, so it also runs right after onCreate and again whenever the screen
 * returns from a game, showing new progress. updateLevelList reads progress from DaoGame, builds
 * one LevelItem per level and binds the items to the GridView with a click listener.
 */
package com.belroto.braingames.orion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapters.LevelAdapter;

import app.game.Analytics;
import app.game.SoundEffects;

import com.belroto.braingames.db.DaoGame;
import com.belroto.gamedata.LevelPack;

import java.text.NumberFormat;

import app.ads.DrawableIds;
import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;

public class LevelSelectorActivity extends BaseDrawerActivity {

    /**
     * One grid cell: label is the formatted level number, unlocked lets a click start the level,
     * and current marks the level to play next.
     */
    public class LevelItem {

        public boolean current;
        public String label;
        public boolean unlocked;

        public LevelItem(String string, boolean unlocked, boolean current) {
            label = string;
            this.unlocked = unlocked;
            this.current = current;
        }
    }

    DaoGame daoGame;
    LevelPack packInfo;
    LevelItem[] levelItems;
    boolean levelCompleted;
    TextView titleView;
    GridView gridView;

    String mode;
    String packName;
    String packTitle;
    int levelCount;


    private void updateLevelList() {
        // Example: with level 4, latestSolved 3 and 10 levels, items 1 to 4 are unlocked and item
        // 4 is current. If latestSolved equals level, no item is current. In debug mode, level
        // 100000 unlocks every item.
        int level = daoGame.getLevelToPlay(packInfo);
        int latestSolved = daoGame.getLastFinishedGameLevel(packInfo);
        if (latestSolved == packInfo.nb_levels) {
            levelCompleted = true;
        } else {
            levelCompleted = false;
        }
        if (MainActivity.debugLevels) {
            level = 100000;
        }
        levelItems = new LevelItem[levelCount];
        for (int i = 0; i < levelCount; i++) {
            levelItems[i] = new LevelItem(NumberFormat.getInstance().format(
                    i + 1), i + 1 <= level, i + 1 == level && i + 1 != latestSolved);
        }

        titleView = (TextView) findViewById(ViewIds.viewIdM1);
        titleView.setText(packTitle);
        gridView = (GridView) findViewById(ViewIds.viewIde0);
        gridView.setAdapter(new LevelAdapter(this,
                levelItems, mode));
        // Scrolls so the level to play is near the lower part of the view: level 15 selects
        // position 5, and any level under 10 selects 0.
        gridView.setSelection(Math.max(0, level - 10));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clicks on locked items do nothing. realLevel is 1-based, and the analytics event
                // carries "level_" plus the pack name and the same level number.
                if (levelItems[position].unlocked) {
                    SoundEffects.getInstance().play("select");
                    view.setSelected(true);
                    Intent intent = new Intent(LevelSelectorActivity.this,
                            MainActivity.class);
                    intent.putExtra("mode", mode);
                    intent.putExtra("pack", packName);
                    intent.putExtra("realLevel", position + 1);
                    // Création du paquet d'évennement de sélection
                    Bundle eventData = new Bundle();
                    // Définition du type de contenu
                    eventData.putString("content_type", "level_" + packName);
                    // Définition de l'ID
                    eventData.putString("item_id", String.valueOf(position + 1));
                    Analytics.instance.logEvent("select_content", eventData);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setupViews();
        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        packName = intent.getStringExtra("pack");
        LinearLayout background = (LinearLayout) findViewById(ViewIds.viewIdk1);
        background.setBackgroundResource(DrawableIds.drawabled);
        ViewStub levelStub = (ViewStub) findViewById(ViewIds.viewIdl1);
        levelStub.setLayoutResource(LayoutRes.p);
        levelStub.inflate();
        super.loadBannerAd(false);

        packInfo = packInfoDao.getPackInfo(packName);
        levelCount = packInfo.nb_levels;

        String packCode = packInfo.code_reduit;
        // The label is looked up by resource name, the pack code plus "_label". If no such string
        // exists, getIdentifier returns 0 and getString throws.
        int ressourceId = getResources().getIdentifier(packCode + "_label", "string", getPackageName());
        String packLabel = getResources().getString(ressourceId);
        packTitle = getString(StringIds.N0, packLabel.toUpperCase());
        // Must be set before updateLevelList, which reads progress through it.
        daoGame = CheckoutApplication.getApp(this).gameDao;

        updateLevelList();

        ImageView homeButton = (ImageView) findViewById(ViewIds.viewIdx0);
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent homeIntent = new Intent(LevelSelectorActivity.this, HomeActivity.class);
                // CLEAR_TOP returns to an existing HomeActivity by closing the activities above
                // it, and finish closes this screen as well.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLevelList();
    }
}
