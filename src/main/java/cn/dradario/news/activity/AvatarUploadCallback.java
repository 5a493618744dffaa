/*
 * Handles the server reply to an avatar upload for PersonCenterActivity. It parses the JSON, and
 * on status 0 it stores the uploaded file's address as the user's avatar URL, saves the user
 * record and shows the image decoded from that same address. Any other status only shows a failure
 * toast.
 */
package cn.dradario.news.activity;

import android.widget.Toast;

import cn.dradario.news.ContactInfo;
import cn.dradario.news.ImageUtils;
import cn.dradario.news.Logger;
import cn.dradario.news.StringCallback;
import cn.dradario.news.db.dao.DaoManager;

import org.json.JSONException;
import org.json.JSONObject;

class AvatarUploadCallback implements StringCallback {
    final PersonCenterActivity activity;

    private final ContactInfo request;

    AvatarUploadCallback(PersonCenterActivity activity, ContactInfo request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onResult(String json) {
        Logger.log("上传后返回" + json);
        try {

            JSONObject response = new JSONObject(json);
            // The status is read from key "a". If the key is missing or not a number, getInt
            // throws JSONException, which lands in the catch and shows no toast.
            int status = response.getInt("a");
            if (status == 0) {
                Toast.makeText(activity, "上传成功", Toast.LENGTH_LONG).show();
                // The address from the request is reused as the avatar URL, so the stored record
                // and the image view both use the request's address, not any value from the reply.
                activity.userinfo.setAvatarUrl(request.getAddress());
                DaoManager.getInstance().getUserDao().update(activity.userinfo);
                activity.activity_personcenter_right_img
                        .setImageBitmap(ImageUtils.decodeBitmap(request.getAddress()));
            } else {
                Toast.makeText(activity, "上传失败", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
