package com.belroto.braingames.orion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.LayoutRes;
import app.ads.ViewIds;

public class InterstitialActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window does not close this activity. Back closes it too, so the
        // result is set at once and play goes on either way.
        setFinishOnTouchOutside(false);
        setResult(RESULT_OK, new Intent().putExtra("choix", "interstitial_local"));
        setContentView(LayoutRes.h);
        TextView rateLink = (TextView) findViewById(ViewIds.viewIdR0);
        rateLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The caller reads the "choix" extra to tell which choice closed this screen.
                intent.putExtra("choix", "interstitial_local");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
