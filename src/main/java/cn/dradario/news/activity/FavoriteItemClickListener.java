/*
 * Opens a tapped favorite in SkipActivity, passing its url as the "url" extra.
 */
package cn.dradario.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener
{
    final MyfavoriteActivity activity;

    FavoriteItemClickListener(MyfavoriteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes listFavorite directly; an empty url is treated as a deleted page and
        // only shows a toast.
        if (activity.listFavorite.get(position).getUrl().equals(""))
            Toast.makeText(activity, "网页已被删除", Toast.LENGTH_SHORT).show();
        else
        {
            Intent intent = new Intent(activity, SkipActivity.class);
            intent.putExtra("url", activity.listFavorite.get(position).getUrl());
            activity.startActivity(intent);
        }
    }
}
