/*
 * Applies the check-all box to every favorite through the adapter and redraws the list. It swaps
 * the label text by the new state and sends an empty message to the activity's handler.
 */
package cn.dradario.news.activity;

import android.os.Message;
import android.widget.CompoundButton;

class MyfavoriteCheckedListener implements CompoundButton.OnCheckedChangeListener{
    final MyfavoriteActivity activity;
    MyfavoriteCheckedListener(MyfavoriteActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.favoriteAdapter.setAllChecked(isChecked);

        activity.favoriteAdapter.notifyDataSetChanged();
        if (isChecked) {
            activity.activity_myfavorite_control_checkall.setText("全选");

        } else {
            activity.activity_myfavorite_control_checkall.setText("反选");
        }
        activity.handler.sendMessage(new Message());
    }
}
