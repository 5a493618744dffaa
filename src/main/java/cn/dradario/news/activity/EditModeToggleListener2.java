package cn.dradario.news.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.news.R;

class EditModeToggleListener2 implements View.OnClickListener {
    final MyfavoriteActivity activity;

    EditModeToggleListener2(MyfavoriteActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        if (this.activity.iseditstate) {
            this.activity.iseditstate = false;
            ((LinearLayout) this.activity.findViewById(R.id.activity_myfavorite_control)).setVisibility(8);
            ((TextView) this.activity.findViewById(R.id.activity_myfavorite_del)).setVisibility(8);
        } else {
            this.activity.iseditstate = true;
            this.activity.activity_myfavorite_control_checkbox.setChecked(false);
            this.activity.favoriteAdapter.setAllChecked(false);
            ((LinearLayout) this.activity.findViewById(R.id.activity_myfavorite_control)).setVisibility(0);
            ((TextView) this.activity.findViewById(R.id.activity_myfavorite_del)).setVisibility(0);
        }
        this.activity.favoriteAdapter.setEditState(this.activity.iseditstate);
        this.activity.favoriteAdapter.notifyDataSetChanged();
    }
}
