/*
 * Picks an image through the system content picker, copies it into a new file in the app's files
 * directory and previews it. On play, it builds a level through levelDao from the checked radio
 * buttons and opens MainActivity on it. picturePath links these steps: it is set only after a copy
 * completes, and until then the play button reopens the picker.
 */
package com.belroto.braingames.orion;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.belroto.braingames.db.Level;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.ads.LayoutRes;
import app.ads.ViewIds;
import app.game.PrefsHelper;

/**
 * The custom puzzle screen: the player picks a picture the device holds, a grid size and a
 * difficulty, and plays a one-level custom pack made from them. The picture is copied into the
 * app's files, so that an unfinished custom game still finds it when resumed later.
 */
public class CustomActivity extends BaseActivity {

    static final int REQUEST_PICTURE = 1;
    String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.custom);
        findViewById(ViewIds.customPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
            }
        });
        findViewById(ViewIds.customPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (picturePath == null) {
                    // With no picture yet, the play button opens the picker, so generateLevels is
                    // never handed a null path.
                    findViewById(ViewIds.customPick).performClick();
                } else {
                    play();
                }
            }
        });
    }

    /** Grid sizes 3 to 6 and difficulties 1 to 4, in the order of the layout's choices. */
    private void play() {
        RadioGroup rows = findViewById(ViewIds.customRows);
        RadioGroup difficulty = findViewById(ViewIds.customDifficulty);
        // indexOfChild gives the checked button's position. The third grid choice (index 2) yields
        // 3 + 2 = 5, and the first difficulty choice yields 1.
        Level level = levelDao.generateLevels("custom", "custom", "custom",
                1 + difficulty.indexOfChild(findViewById(difficulty.getCheckedRadioButtonId())), true,
                3 + rows.indexOfChild(findViewById(rows.getCheckedRadioButtonId())), picturePath, true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("mode", "custom");
        intent.putExtra("pack", "custom");
        intent.putExtra("realLevel", level.getRealLevel());
        // Keeps the music playing through this screen's pause while it hands over to MainActivity.
        launchingActivity = true;
        startActivity(intent);
        // Finishing removes the setup screen, so going back from the game skips it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for another request, leaves the current picture in place.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri picture = data.getData();
        // A timestamped name gives each pick its own file, so a later pick does not overwrite a
        // picture an earlier custom game uses.
        File file = new File(getFilesDir(), "custom_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(picture);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // If the copy fails, picturePath keeps its previous value.
            return;
        }
        picturePath = file.getPath();
        PrefsHelper.loadImage(this, (ImageView) findViewById(ViewIds.customPicture), picturePath);
    }
}
