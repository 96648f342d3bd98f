package com.belroto.braingames.orion;

import android.os.Bundle;

import app.ads.LayoutRes;

/**
 * The custom puzzle screen, opened with mode and pack "custom". Picking the picture and starting
 * the puzzle are not written yet.
 */
public class CustomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.custom);
    }
}
