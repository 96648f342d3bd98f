/*
 * Builds the screen in onCreate and wires two click handlers, and both handlers end in finish(),
 * so the screen closes whichever choice is made.
 */
package com.belroto.braingames.orion;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.ads.LayoutRes;
import app.ads.ViewIds;
import app.game.PrefsHelper;

/**
 * The rating request. Rating marks the app as rated, so it is not asked again, and opens its
 * store page; "later" only closes.
 */
public class EvaluerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.evaluer);
        findViewById(ViewIds.evaluerRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before any store intent starts, so it stays set even if the
                // store page then fails to open.
                PrefsHelper.setRated(EvaluerActivity.this, true);
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market: scheme, the ActivityNotFoundException sends
                    // the same package id to the web listing instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                finish();
            }
        });
        findViewById(ViewIds.evaluerLater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
