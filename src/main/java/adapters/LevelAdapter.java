package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belroto.braingames.orion.LevelSelectorActivity;

import app.ads.DrawableIds;
import app.ads.LayoutRes;
import app.ads.ViewIds;

/**
 * The cells of the level grid: the level number on a background for locked, open and the level
 * to play.
 */
public class LevelAdapter extends BaseAdapter {

    Context context;
    LevelSelectorActivity.LevelItem[] items;
    String mode;

    public LevelAdapter(Context context, LevelSelectorActivity.LevelItem[] items, String mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(LayoutRes.rowLevel, parent, false);
        LevelSelectorActivity.LevelItem item = items[position];
        ((TextView) cell.findViewById(ViewIds.levelLabel)).setText(item.label);
        cell.setBackgroundResource(!item.unlocked ? DrawableIds.levelLocked
                : item.current ? DrawableIds.levelCurrent : DrawableIds.levelUnlocked);
        return cell;
    }
}
