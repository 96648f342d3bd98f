// Stand-in for the tooltip library it.sephiroth.android.library.tooltip (Tooltip, Builder, Gravity,
// ClosePolicy), with the members MainActivity calls. A tooltip is a TextView
// (styled by withStyleId) laid over the activity's content above (TOP) or below (BOTTOM) its anchor;
// a tap, remove(id) or removeAll takes it off, and closePolicy's delay (ms, 0 = none) removes it
// after that time. activateDelay, showDelay, withArrow and withOverlay are accepted and change
// nothing here.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Tooltip {
    private static final Map<Integer, View> shown = new HashMap<>();
    private final Context context;
    private final Builder builder;

    private Tooltip(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    public static Tooltip make(Context context, Builder builder) {
        return new Tooltip(context, builder);
    }

    public void show() {
        final int id = builder.id;
        remove(context, id);
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        final TextView view = new TextView(context, null, 0, builder.styleId);
        view.setText(builder.text);
        if (builder.maxWidth > 0) view.setMaxWidth(builder.maxWidth);
        view.setOnClickListener(v -> remove(context, id));
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] anchorAt = new int[2];
        int[] contentAt = new int[2];
        builder.anchor.getLocationInWindow(anchorAt);
        content.getLocationInWindow(contentAt);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, anchorAt[0] - contentAt[0] + (builder.anchor.getWidth() - view.getMeasuredWidth()) / 2);
        params.topMargin = anchorAt[1] - contentAt[1]
                + (builder.gravity == Gravity.TOP ? -view.getMeasuredHeight() : builder.anchor.getHeight());
        content.addView(view, params);
        shown.put(id, view);
        if (builder.closeDelay > 0) {
            view.postDelayed(() -> {
                if (shown.get(id) == view) remove(context, id);
            }, builder.closeDelay);
        }
    }

    public static void remove(Context context, int id) {
        View view = shown.remove(id);
        // Posted, as the library's fade-out ends: a caller may be inside a draw of the content.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.post(() -> parent.removeView(view));
        }
    }

    public static void removeAll(Context context) {
        for (Integer id : new ArrayList<>(shown.keySet())) remove(context, id);
    }

    public enum Gravity { TOP, BOTTOM }

    public static class ClosePolicy {
        /** the policy MainActivity passes */
        public static final ClosePolicy d = new ClosePolicy();
    }

    public static class Builder {
        final int id;
        View anchor;
        Gravity gravity;
        long closeDelay;
        CharSequence text;
        int maxWidth;
        int styleId;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity side) {
            anchor = view;
            gravity = side;
            return this;
        }

        /**
         * The policy itself is ignored; only the delay is kept.
         */
        public Builder closePolicy(ClosePolicy policy, long delayMillis) {
            closeDelay = delayMillis;
            return this;
        }

        public Builder activateDelay(long value) {
            return this;
        }

        public Builder showDelay(long value) {
            return this;
        }

        public Builder text(CharSequence value) {
            text = value;
            return this;
        }

        public Builder maxWidth(int pixels) {
            maxWidth = pixels;
            return this;
        }

        public Builder withArrow(boolean value) {
            return this;
        }

        public Builder withOverlay(boolean value) {
            return this;
        }

        public Builder withStyleId(int style) {
            styleId = style;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
