/*
 * Background job that sends a push message's id, status and extra value, together with the device
 * model and screen size, to the push status endpoint. The model is URL-encoded, and the display
 * width and height go as strings, for example "1080" and "1920". The server's reply is dropped,
 * and failures are only printed.
 */
package cn.dradario.news;

import android.os.Build;
import android.view.WindowManager;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class PushStatusRunnable implements Runnable {

    private final ApiClient apiClient;
    private final String pushId;
    private final String pushState;
    private final String pushExtra;
    private final WindowManager windowManager;

    PushStatusRunnable(ApiClient client, String id, String state, String extra, WindowManager manager) {
        apiClient = client;
        pushId = id;
        pushState = state;
        pushExtra = extra;
        windowManager = manager;
    }

    @Override
    public void run() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("a", pushId);
            jsObj.put("b", pushState);
            jsObj.put("c", pushExtra);
            jsObj.put("d", URLEncoder.encode(Build.MODEL));
            // The display size is read when the runnable runs, on the background thread, not when
            // it is created.
            jsObj.put("e", windowManager.getDefaultDisplay().getWidth() + "");
            jsObj.put("f", windowManager.getDefaultDisplay().getHeight() + "");
            apiClient.postJson(ApiEndpoints.getUrl("pushstatus"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
