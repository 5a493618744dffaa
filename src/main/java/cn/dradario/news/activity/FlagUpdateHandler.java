/*
 * Refreshes the favorites selection label with the number of selected ids, e.g. "已选3条" for three,
 * each time a message arrives. Returning false lets the Handler's own handleMessage run as well.
 */
package cn.dradario.news.activity;

import android.os.Handler;
import android.os.Message;

class FlagUpdateHandler implements Handler.Callback {
    final MyfavoriteActivity activity;

    FlagUpdateHandler(MyfavoriteActivity activity) {
        this.activity = activity;
    }

    public boolean handleMessage(Message msg) {
        this.activity.activity_myfavorite_control_flag.setText("已选" + this.activity.favoriteAdapter.getSelectedIds().size() + "条");
        return false;
    }
}
