/*
 * Binds each LevelItem to a grid cell, reusing the cell the grid passes back when it has one. It
 * sets the label text and picks one of three backgrounds from the item's unlocked and current
 * flags.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belroto.braingames.orion.LevelSelectorActivity;

import app.ads.DrawableIds;
import app.ads.LayoutRes;
import app.ads.ViewIds;

/**
 * The cells of the level grid: the level number on a background for locked, open and the level
 * to play.
 */
public class LevelAdapter extends ArrayAdapter<LevelSelectorActivity.LevelItem> {

    public LevelAdapter(Context context, LevelSelectorActivity.LevelItem[] items, String mode) {
        super(context, LayoutRes.rowLevel, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView saves an inflate per scroll. Inflating with attachToRoot false
        // leaves adding the cell to the grid.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(LayoutRes.rowLevel, parent, false);
        LevelSelectorActivity.LevelItem item = getItem(position);
        ((TextView) cell.findViewById(ViewIds.levelLabel)).setText(item.label);
        // Locked is tested first, so a locked item gets the locked background even when current is
        // set. For example, unlocked true and current false gives levelUnlocked.
        cell.setBackgroundResource(!item.unlocked ? DrawableIds.levelLocked
                : item.current ? DrawableIds.levelCurrent : DrawableIds.levelUnlocked);
        return cell;
    }
}
