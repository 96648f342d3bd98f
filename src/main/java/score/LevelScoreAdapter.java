package score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.NumberFormat;

import app.ads.LayoutRes;
import app.ads.StringIds;
import app.ads.ViewIds;

/**
 * The rows of the section summary. A level with no game is a null slot and shows an empty row.
 */
public class LevelScoreAdapter extends BaseAdapter {

    Context context;
    LevelScore[] scores;

    public LevelScoreAdapter(Context context, LevelScore[] scores) {
        this.context = context;
        this.scores = scores;
    }

    @Override
    public int getCount() {
        return scores.length;
    }

    @Override
    public Object getItem(int position) {
        return scores[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(LayoutRes.rowScore, parent, false);
        LevelScore score = scores[position];
        TextView level = (TextView) row.findViewById(ViewIds.scoreLevel);
        TextView points = (TextView) row.findViewById(ViewIds.scoreValue);
        TextView bonus = (TextView) row.findViewById(ViewIds.scoreBonus);
        if (score == null) {
            level.setText("");
            points.setText("");
            bonus.setText("");
        } else {
            NumberFormat format = NumberFormat.getInstance();
            level.setText(context.getString(StringIds.levelScoreLevelFormat, score.levelNumber));
            points.setText(format.format(score.levelScoreMax));
            bonus.setText(score.bonus > 0 ? context.getString(StringIds.pointsFormat, format.format(score.bonus)) : "");
        }
        return row;
    }
}
