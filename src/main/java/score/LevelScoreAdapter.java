/*
 * Fills each list row by hand in getView instead of using ArrayAdapter's default text binding, and
 * reuses a recycled row when one is passed in.
 */
package score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.NumberFormat;

import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;

/**
 * The rows of the section summary. A level with no game is a null slot and shows an empty row.
 */
public class LevelScoreAdapter extends ArrayAdapter<LevelScore> {

    public LevelScoreAdapter(Context context, LevelScore[] scores) {
        super(context, LayoutRes.rowScore, scores);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so both branches below must set all three texts, or values
        // from an earlier level would stay on screen.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(LayoutRes.rowScore, parent, false);
        LevelScore score = getItem(position);
        TextView level = (TextView) row.findViewById(ViewIds.scoreLevel);
        TextView points = (TextView) row.findViewById(ViewIds.scoreValue);
        TextView bonus = (TextView) row.findViewById(ViewIds.scoreBonus);
        // getItem returns the array slot as it is, so a null slot is cleared instead of read.
        if (score == null) {
            level.setText("");
            points.setText("");
            bonus.setText("");
        } else {
            NumberFormat format = NumberFormat.getInstance();
            level.setText(getContext().getString(StringIds.levelScoreLevelFormat, score.levelNumber));
            points.setText(format.format(score.levelScoreMax));
            // A zero or negative bonus leaves the text empty; a bonus of 1200 shows as the points
            // format around 1,200 in an English locale.
            bonus.setText(score.bonus > 0 ? getContext().getString(StringIds.pointsFormat, format.format(score.bonus)) : "");
        }
        return row;
    }
}
