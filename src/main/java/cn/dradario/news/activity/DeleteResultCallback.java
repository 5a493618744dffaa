/*
 * Handles the server reply to the favorites delete request that FavoriteDeleteListener starts. On
 * success it stores the returned collect count in the user record and drops the cached user info.
 * It then removes the deleted rows from the activity's list and from the adapter's selection, and
 * refreshes the screen. Any other status, or a reply that fails to parse, shows a failure toast.
 */
package cn.dradario.news.activity;

import android.os.Message;
import android.widget.Toast;

import cn.dradario.news.NTApplication;
import cn.dradario.news.StringCallback;
import cn.dradario.news.UserInfo;
import cn.dradario.news.db.dao.DaoManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteResultCallback implements StringCallback
{
    final FavoriteDeleteListener parentListener;
    /**
     * Holds the ids sent in the request; on success, rows whose id is in this list are removed.
     */
    private final List selectedIds;

    DeleteResultCallback(FavoriteDeleteListener parentListener, List selectedIds)
    {
        this.parentListener = parentListener;
        this.selectedIds = selectedIds;
    }

    @Override
    public void onResult(String content)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(content);
            // The status object arrives as a JSON string under "a", so it is parsed a second time;
            // a status "a" of 0 means success.
            JSONObject jsona = new JSONObject(jsonObject.getString("a"));
            if(jsona.getInt("a")==0)
            {
                UserInfo userInfo = NTApplication.getUserInfo();
                userInfo.setCollectCount(jsonObject.getInt("i"));
                DaoManager.getInstance().getUserDao().update(userInfo);
                // 清除缓存的用户信息
                NTApplication.userInfo = null;
                // After each removal, stepping i back keeps the next row from being skipped,
                // because the later rows shift down by one.
                for(int i=0;i<parentListener.activity.listFavorite.size();i++)
                {
                    if(selectedIds.contains(parentListener.activity.listFavorite.get(i).getId()))
                    {
                        // Integer.valueOf makes this call remove(Object), so the id is removed by
                        // value and not by index.
                        parentListener.activity.favoriteAdapter.getSelectedIds().remove(Integer.valueOf(parentListener.activity.listFavorite.get(i).getId()));
                        parentListener.activity.listFavorite.remove(i);
                        i--;
                    }
                }
               parentListener.activity.favoriteAdapter.notifyDataSetChanged();
               parentListener.activity.activity_myfavorite_control_checkbox.setChecked(false);
               Toast.makeText(parentListener.activity, "删除成功", Toast.LENGTH_SHORT).show();
               parentListener.activity.handler.sendMessage(new Message());
            }
            else
            {
                Toast.makeText(parentListener.activity, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            Toast.makeText(parentListener.activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }
}
