/*
 * When the delete button is clicked, sends the favorites selected in the adapter to the server for
 * deletion, or shows a warning if nothing is selected.
 */
package cn.dradario.news.activity;

import android.view.View;
import android.widget.Toast;

import cn.dradario.news.RequestTask;

import java.util.List;

class FavoriteDeleteListener implements View.OnClickListener
{
    final MyfavoriteActivity activity;

    FavoriteDeleteListener(MyfavoriteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        List<Integer> selectedIds= activity.favoriteAdapter.getSelectedIds();
        if(selectedIds.size()==0)
        {
            Toast.makeText(activity, "没有选中任何项", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // List.toString gives "[3, 7]", so stripping the brackets sends "3, 7".
            String ids =selectedIds.toString().replace("[", "").replace("]", "");
            RequestTask.start(activity, 7, true, ids, new DeleteResultCallback(this, selectedIds));
        }
    }
}
