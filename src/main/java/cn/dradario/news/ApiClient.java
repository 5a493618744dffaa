/*
 * Builds JSON requests for user, comment and collection actions and posts them through postJson,
 * returning the raw response text or "" when anything fails. Each request method puts its fields
 * into an inner object with single-letter keys, turns that object into a string, and nests the
 * string under one outer key: "h" for addUser, findPassword, updateUser and isRegistered, "j" for
 * the collection calls, "i" for the comment calls. The collection and comment calls also send the
 * current user's VIP level, read from DaoManager. The calls block until the reply arrives, so
 * RequestTask and PushStatusRunnable run them on background threads.
 */
package cn.dradario.news;

import android.content.Context;
import android.view.WindowManager;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import cn.dradario.news.db.dao.DaoManager;

/**
 * 用户、评论、收藏等接口请求
 */
public class ApiClient {

    public static ApiClient instance;


    /**
     * Returns the one shared client and creates it only while instance is still null.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }


    /**
     * The WindowManager is fetched on the caller's thread. The report is sent from a new thread,
     * so this call returns at once and its outcome is never passed back.
     */
    public void reportPushStatus(Context context, String messageId, String statusCode, String result) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Runnable runnable = new PushStatusRunnable(this, messageId, statusCode, result, windowManager);
        new Thread(runnable).start();
    }

    /**
     * 添加用户
     *
     * @param userInfo
     * @return 服务器返回的字符串
     */
    public String addUser(UserAccount userInfo) {
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        // The one-argument URLEncoder.encode uses the platform default charset. A null password,
        // nick or avatar string makes it throw, and the catch below turns that into an empty
        // result.
        try {
            // 用户登录方式
            head.put("a", userInfo.getAccountType());
            // 用户账号
            head.put("b", userInfo.getUserUid());
            // 用户密码
            head.put("c", URLEncoder.encode(userInfo.getPassword()));
            // 用户昵称
            head.put("d", URLEncoder.encode(userInfo.getUserNick()));
            // 用户头像的base64编码字符串
            head.put("e", URLEncoder.encode(userInfo.getHeadImgBase64()));
            // 用户性别
            head.put("f", userInfo.getSexual());
            // 操作方式
            head.put("k", userInfo.getActionType());

            // The inner object is sent as text, not as a nested object: for example
            // {"h":"{\"b\":\"123\"}"}, so the server sees an escaped JSON string under the outer
            // key.
            jsObj = new JSONObject();
            jsObj.put("h", head.toString());
            return postJson(ApiEndpoints.getUrl("addUser"), jsObj.toString());
        } catch (JSONException e) {
            Logger.log("异常" + e.toString());
        } catch (Exception e) {
            Logger.log("异常" + e.toString());
        }
        // Callers get "" both here and when postJson fails internally, so an empty string is the
        // only failure signal.
        return "";
    }

    /**
     * 找回密码
     *
     * @param item 记录
     * @return 服务器返回的字符串
     */

    public String findPassword(KeyValuePair item) {
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        try {
            // 用户账号
            head.put("b", item.getKey());
            // 新密码
            head.put("c", URLEncoder.encode(item.getValue()));

            jsObj = new JSONObject();
            jsObj.put("h", head.toString());
            // The account goes in plain form and only the new password is URL-encoded, both
            // wrapped under "h".
            return postJson(ApiEndpoints.getUrl("findPassword"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 修改用户信息
     *
     * @param item 记录
     * @return 服务器返回的字符串
     */
    public String updateUser(ContactInfo item) {
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        try {
            // The keys here differ from addUser's (the avatar goes under "c" and the phone under
            // "e"), so each endpoint has its own key layout.
            head.put("i", item.getCount());
            head.put("c", URLEncoder.encode(item.getAvatar()));
            head.put("j", URLEncoder.encode(item.getTitle()));
            head.put("e", URLEncoder.encode(item.getPhone()));
            head.put("d", URLEncoder.encode(item.getAddress()));

            jsObj = new JSONObject();
            jsObj.put("h", head.toString());
            return postJson(ApiEndpoints.getUrl("updUser"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 是否收藏
     *
     * @param articleId 文章序号
     */
    public String isCollected(String articleId) {
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        try {
            // If getCurrentUser returns null, the NullPointerException from getVipLevel is caught
            // below and yields "".
            head.put("b", DaoManager.getInstance().getUserDao().getCurrentUser().getVipLevel());
            // 文章id
            head.put("c", articleId);

            jsObj = new JSONObject();
            jsObj.put("j", head.toString());
            return postJson(ApiEndpoints.getUrl("articleIsCollection"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 删除收藏
     *
     * @param id 收藏的id
     */
    public String deleteCollection(String id) {
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        try {
            head.put("b", DaoManager.getInstance().getUserDao().getCurrentUser().getVipLevel());
            // Inside this inner object "h" carries the collection id; the outer wrapper key for
            // collection calls is "j".
            head.put("h", id);

            jsObj = new JSONObject();
            jsObj.put("j", head.toString());
            return postJson(ApiEndpoints.getUrl("delCollection"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据条件删除收藏
     */
    public String deleteCollectionByArg(String arg) {
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        try {
            head.put("b", DaoManager.getInstance().getUserDao().getCurrentUser().getVipLevel());
            // 查询条件
            head.put("c", arg);

            jsObj = new JSONObject();
            jsObj.put("j", head.toString());
            return postJson(ApiEndpoints.getUrl("delCollentionByArg"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断用户是否已注册
     *
     * @param phone 手机号码
     */
    public String isRegistered(String phone) {
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        try {
            // The phone number is sent unencoded, unlike the text fields of addUser.
            head.put("b", phone);

            jsObj = new JSONObject();
            jsObj.put("h", head.toString());
            return postJson(ApiEndpoints.getUrl("isRegister"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 删除评论
     *
     * @param id 评论id
     */
    public String deleteComment(String id) {
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        try {
            // In the comment calls the VIP level goes under "c" rather than "b", and the wrapper
            // key is "i".
            head.put("c", DaoManager.getInstance().getUserDao().getCurrentUser().getVipLevel());
            // 评论id
            head.put("j", id);

            jsObj = new JSONObject();
            jsObj.put("i", head.toString());
            return postJson(ApiEndpoints.getUrl("delComment"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * This is a GET through HttpUtil, and any exception gives "" instead of propagating.
     */
    public String fetchText(String url) {
        try {
            return HttpUtil.get(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 添加评论
     *
     * @param item 记录
     */
    public String addComment(ArticleBean item) {
        // The user lookup sits outside the try, so an exception thrown by the lookup reaches the
        // caller instead of yielding "". A null user only fails at getVipLevel inside the try and
        // is caught.
        UserInfo user = DaoManager.getInstance().getUserDao().getCurrentUser();
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        try {
            // 评论内容
            head.put("b", URLEncoder.encode(item.getContent()));
            // 用户等级
            head.put("c", user.getVipLevel());
            // 文章id
            head.put("d", item.getArticleId());
            // 文章标题
            head.put("e", URLEncoder.encode(item.getTitle()));
            // 文章类别
            head.put("m", item.getCategory());

            jsObj = new JSONObject();
            jsObj.put("i", head.toString());
            return postJson(ApiEndpoints.getUrl("addCommnet"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 添加收藏
     */
    public String addCollection(ArticleBean bean) {
        JSONObject head = new JSONObject();
        JSONObject jsObj = null;
        // As in addComment, an exception from the lookup itself is not caught here.
        UserInfo user = DaoManager.getInstance().getUserDao().getCurrentUser();
        try {
            // 用户等级
            head.put("b", user.getVipLevel());
            // 作品的ID
            head.put("c", bean.getArticleId());
            head.put("d", URLEncoder.encode(bean.getTitle()));
            // 作品的类别
            head.put("e", bean.getCategory());

            jsObj = new JSONObject();
            jsObj.put("j", head.toString());
            return postJson(ApiEndpoints.getUrl("addCollection"), jsObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Posts body to url and returns the response body. Errors during the request are
     * caught and give "".
     */
    public String postJson(String url, String body) throws Exception {
        // A new client is made for each call and shut down in finally, so no connection is kept
        // between requests.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        String response = "";
        try {
            HttpPost httpPost = new HttpPost(url);
            // 头部
            httpPost.addHeader("Content-Type", "application/json");
            // StringEntity(String) encodes the body as ISO-8859-1. Characters outside that set do
            // not survive, while the callers' URL-encoded fields are plain ASCII.
            StringEntity entity = new StringEntity(body);
            entity.setContentType("text/json");
            entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
                    "application/json"));
            httpPost.setEntity(entity);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            // 返回的数据
            response = EntityUtils.toString(httpResponse.getEntity());
            // This runs only after the body has been read into response, so aborting cannot cut
            // the reply short.
            httpPost.abort();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        // The body is returned for any status code; only an exception above leaves it "".
        return response;
    }
}
