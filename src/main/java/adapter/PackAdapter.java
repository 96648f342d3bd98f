package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belroto.braingames.orion.PacksActivity;

import app.ads.DrawableIds;
import app.ads.LayoutRes;
import app.ads.ViewIds;

/**
 * The rows of the pack list. A pack row shows its title, progress and difficulty, a lock and its
 * price in coins while locked, and the download while its pictures arrive. The next pack to get
 * is highlighted. The two link rows show their title only.
 */
public class PackAdapter extends ArrayAdapter<PacksActivity.PackItem> {

    /**
     * The mode argument is accepted but not passed to the list, so every mode gets the same rows.
     */
    public PackAdapter(Context context, PacksActivity.PackItem[] items, String mode) {
        super(context, LayoutRes.rowPack, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every view below is set on each call, hidden ones included.
        // That way a row never keeps the lock, price or bar of the pack it showed before.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(LayoutRes.rowPack, parent, false);
        PacksActivity.PackItem item = getItem(position);
        // Link rows never count as locked, so they never show a lock or a price, whatever unlocked
        // holds.
        boolean locked = !item.unlocked && !item.otherGame && !item.animalLink;
        ((TextView) row.findViewById(ViewIds.packName)).setText(item.title);
        ((TextView) row.findViewById(ViewIds.packProgress)).setText(item.progressText);
        ((TextView) row.findViewById(ViewIds.packDifficulty)).setText(item.difficultyLabel);
        ((TextView) row.findViewById(ViewIds.packPrice)).setText(item.priceText);
        row.findViewById(ViewIds.packPriceLayout).setVisibility(locked ? View.VISIBLE : View.GONE);
        row.findViewById(ViewIds.packLock).setVisibility(locked ? View.VISIBLE : View.GONE);
        ProgressBar download = (ProgressBar) row.findViewById(ViewIds.packDownload);
        download.setProgress(item.downloadPercent);
        // The bar shows whenever purchased is set, whatever downloadPercent is.
        download.setVisibility(item.purchased ? View.VISIBLE : View.GONE);
        // ID_NULL (0) clears the background, so a recycled row loses an earlier highlight.
        row.setBackgroundResource(item.highlighted ? DrawableIds.rowHighlighted : Resources.ID_NULL);
        return row;
    }
}
