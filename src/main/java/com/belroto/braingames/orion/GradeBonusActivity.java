package com.belroto.braingames.orion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;
import app.game.LevelTable;
import app.game.LevelThreshold;

/**
 * Shows the grade the three mode scores reached and its bonus; the button returns
 * choix = "grade_bonus", for which MainActivity pays the bonus.
 */
public class GradeBonusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bonus is paid only through the button.
        setFinishOnTouchOutside(false);
        setContentView(LayoutRes.gradeBonus);
        // The grade comes from the sum of the three mode scores; no other score counts.
        LevelThreshold grade = LevelTable.getLevelFor(user.getScoreGenius() + user.getScoreRelax() + user.getScoreCustom());
        ((TextView) findViewById(ViewIds.gradeName)).setText(getString(StringIds.gradeFormat, grade.id));
        ((TextView) findViewById(ViewIds.gradeBonusText)).setText(getString(StringIds.gradeBonusFormat, grade.reward));
        findViewById(ViewIds.gradeBonusOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The result carries only this choice, not the grade or its reward.
                intent.putExtra("choix", "grade_bonus");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
