/*
 * Toggles MyfavoriteActivity between browsing and editing favorites: it flips iseditstate, shows
 * or hides the control bar and delete view, and has the adapter redraw its rows.
 */
package cn.dradario.news.activity;

import android.view.View;

import cn.dradario.news.R;

class FavoriteEditModeToggleListener implements View.OnClickListener {
    final MyfavoriteActivity activity;

    FavoriteEditModeToggleListener(MyfavoriteActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.iseditstate) {
            this.activity.iseditstate = false;
            this.activity.findViewById(R.id.activity_myfavorite_control).setVisibility(View.GONE);
            this.activity.findViewById(R.id.activity_myfavorite_del).setVisibility(View.GONE);
        } else {
            this.activity.iseditstate = true;
            // Entering edit mode starts with nothing selected, because the select-all box is
            // unticked and the selection cleared; leaving edit mode keeps the selection.
            this.activity.activity_myfavorite_control_checkbox.setChecked(false);
            this.activity.favoriteAdapter.setAllChecked(false);
            this.activity.findViewById(R.id.activity_myfavorite_control).setVisibility(View.VISIBLE);
            this.activity.findViewById(R.id.activity_myfavorite_del).setVisibility(View.VISIBLE);
        }
        // Runs in both branches after the flag flips, so the adapter gets the new state before it
        // redraws.
        this.activity.favoriteAdapter.setEditState(this.activity.iseditstate);
        this.activity.favoriteAdapter.notifyDataSetChanged();
    }
}
