package com.evnetra.htjy.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * Builds tab views for the main activity tab bar.
 */
public class TabViewBuilder {

    /**
     * Create a tab item view with icon, title, and optional unread indicator.
     *
     * @param context Application context
     * @param resourceIndex Index into the icons/titles arrays
     * @param tabIconIds Array of drawable resource IDs for tab icons
     * @param tabTitles Array of tab title strings
     * @param isUnread Whether to show the unread indicator
     * @return The configured tab view
     */
    public static View createTabView(Context context, int resourceIndex,
                                    int[] tabIconIds, String[] tabTitles, boolean isUnread) {
        // With a null parent, the layout_ attributes on the inflated root are not applied. The
        // container that receives the view sets its size.
        View view = LayoutInflater.from(context).inflate(
                ResourceLookup.getLayoutId("maintabactivity_tab_widget"), null);

        ImageView iconView = (ImageView) view.findViewById(ResourceLookup.getViewId("iv_icon"));
        // resourceIndex must be a valid index into both tabIconIds and tabTitles, or an
        // ArrayIndexOutOfBoundsException is thrown.
        iconView.setImageResource(tabIconIds[resourceIndex]);

        TextView titleView = (TextView) view.findViewById(ResourceLookup.getViewId("tv_name"));
        titleView.setText(tabTitles[resourceIndex]);

        ImageView unreadView = (ImageView) view.findViewById(ResourceLookup.getViewId("iv_unread"));
        if (isUnread) {
            unreadView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden indicator takes no space in the tab
            // layout.
            unreadView.setVisibility(View.GONE);
        }

        return view;
    }
}
