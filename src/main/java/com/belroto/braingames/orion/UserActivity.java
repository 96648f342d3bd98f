package com.belroto.braingames.orion;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.NumberFormat;

import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;
import app.game.LevelTable;

/**
 * The player's profile: the name from Play Games once signed in (a button signs in), the three
 * mode scores and the grade they give.
 */
public class UserActivity extends BaseActivity {

    TextView playerNameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.user);
        playerNameText = (TextView) findViewById(ViewIds.playerName);
        // The format follows the default locale, so scores show with its grouping separators.
        NumberFormat format = NumberFormat.getInstance();
        ((TextView) findViewById(ViewIds.userScoreGenius)).setText(format.format(user.getScoreGenius()));
        ((TextView) findViewById(ViewIds.userScoreRelax)).setText(format.format(user.getScoreRelax()));
        ((TextView) findViewById(ViewIds.userScoreCustom)).setText(format.format(user.getScoreCustom()));
        // This is the same sum of the three mode scores as for the grade bonus.
        int grade = LevelTable.getLevelFor(user.getScoreGenius() + user.getScoreRelax() + user.getScoreCustom()).id;
        ((TextView) findViewById(ViewIds.userGrade)).setText(getString(StringIds.gradeFormat, grade));
        findViewById(ViewIds.userSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No pending action follows the sign-in; once the player is loaded,
                // refreshPlayerInfo shows the name.
                gameServices.startSignIn(GameSignInFragment.PendingAction.NO_ACTION);
            }
        });
    }

    /**
     * Called by the sign-in fragment once the current player is loaded: the player is signed in.
     */
    public void refreshPlayerInfo() {
        // Reads gameServices.player, which is already loaded when this is called.
        playerNameText.setText(gameServices.player.getDisplayName());
        // The button stays hidden until the activity is created again.
        findViewById(ViewIds.userSignIn).setVisibility(View.GONE);
    }
}
