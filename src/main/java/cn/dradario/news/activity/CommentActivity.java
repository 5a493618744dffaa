/*
 * Lists an article's comments in a pull-to-refresh list, with refresh events going to
 * CommentRefreshListener. LoadCommentsTask pages through the app's own comment API and an external
 * comment service, gathers entries in a task-local list on the background thread and appends them
 * to the shared comments list on the UI thread. The combined total reaches the UI through handler
 * as a what=1 message. CommentFooter is given the same list, adapter and handler.
 */
package cn.dradario.news.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.news.ApiClient;
import cn.dradario.news.ApiEndpoints;
import cn.dradario.news.AppInfo;
import cn.dradario.news.ArticleBean;
import cn.dradario.news.CommentAdapter;
import cn.dradario.news.HttpUtil;
import cn.dradario.news.R;
import cn.dradario.news.UrlSigner;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表
 *
 */

public class CommentActivity extends NewBaseActivity {

    public static String current_articleid = "";
    public CommentFooter commenthelp;
    public static int current_num = 1;
    private String appKey;
    private PullToRefreshListView mPullListView;
    private ListView mListView;
    private CommentAdapter commentAdapter;
    List<AppInfo> comments;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    boolean mIsStart = true;
    ArticleBean articleBean;
    TextView activity_mycomment_totalcomment;
    /**
     * Set once the local pages run out; from then on a load asks only the external service.
     */
    private boolean islocalover = false;
    /**
     * Next local page, starting at 1; the paging check assumes 20 comments per page.
     */
    private int localpager = 1;
    /**
     * Next external page; while it is still 1, the external service is asked along with the local
     * one.
     */
    private int outpager = 1;
    /**
     * Each source's total is read only while it is still zero; their sum with totalnum_temp is the
     * count sent to handler.
     */
    int totalnum_local = 0;
    int totalnum_out = 0;
    int totalnum_temp = 0;
    Handler handler = new CommentCountHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        changeBackground();
        setHeadTitle("全部评论");
        addHeadBack();
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry the article under "article" and a string "appKey", which
        // signs external requests; without extras this line throws.
        articleBean = (ArticleBean) extras.get("article");
        appKey = extras.getString("appKey");
        activity_mycomment_totalcomment = (TextView) findViewById(R.id.activity_mycomment_totalcomment);
        mPullListView = (PullToRefreshListView)findViewById(R.id.activity_mycomment_listview);
        // More comments load when the list is scrolled to its end, not by pulling up.
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true);
        mListView = mPullListView.getRefreshableView();
        comments = new ArrayList<AppInfo>();
        commentAdapter = new CommentAdapter(CommentActivity.this, comments);
        commenthelp = new CommentFooter();
        commenthelp.init(this, appKey, articleBean, comments, commentAdapter, handler);
        commenthelp.getWebviewCommentLayout().setVisibility(View.VISIBLE);
        mListView.setAdapter(commentAdapter);
        mPullListView.setOnRefreshListener(new CommentRefreshListener(CommentActivity.this));
        setLastUpdateTime();
        mPullListView.doPullRefreshing(true, 0L);
    }

    /**
     * update time on refresh page
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }

    /**
     * Comments are collected in loaded on the background thread, and appended to comments with
     * the adapter notified in onPostExecute.
     */
    class LoadCommentsTask extends AsyncTask<Void, Void, String[]> {
        private final List<AppInfo> loaded = new ArrayList<AppInfo>();

        /**
         * Always returns null; results travel through loaded and the handler message. An exception
         * stops the load early, but comments already in loaded are still appended afterwards.
         */
        protected String[] loadComments(Void... params) {
            try {

                if (!islocalover) {
                    JSONObject query = new JSONObject();
                    query.put("d", articleBean.getArticleId());
                    query.put("l", localpager);
                    JSONObject request = new JSONObject();
                    // The page query is sent as a JSON string nested under key i.
                    request.put("i", query.toString());

                    String result = ApiClient.getInstance().postJson(
                            ApiEndpoints.getUrl("queryCommnet"), request.toString());
                    JSONObject all = new JSONObject(result);
                    if (totalnum_local==0)totalnum_local=all.getInt("k");
                    JSONArray commentlist = new JSONArray(all.getString("i"));
                    // With a total of 45, page 1 leaves 25 and page 2 leaves 5, so both advance
                    // localpager; page 3 leaves -15 and ends local paging. A total of 0 ends it at
                    // once.
                    if (totalnum_local-20*localpager>0){
                        localpager++;
                    }else {
                        islocalover=true;
                    }
                    for (int i = 0; i < commentlist.length(); i++) {
                        JSONObject comment = (JSONObject) commentlist.get(i);
                        // Fields b and g are url-decoded; a missing h becomes an empty string.
                        loaded.add(new AppInfo(URLDecoder.decode(comment.getString("b")), comment.getString("f"), comment.has("h") ? comment.getString("h") : "", URLDecoder.decode(comment.getString("g"))));

                    }
                }

                // With a local total of 45, the first load fetches local page 1 and external page
                // 1, the second only local page 2, the third local page 3 and then external page
                // 2.
                if (outpager ==1||islocalover) {
                    long ts = System.currentTimeMillis();
                    String tk = UrlSigner.computeToken(appKey, ts);
                    String requestUrl =
                            "http://p0.contx.cn/" + "comment/achieve" +
                                    "?accessId=" + articleBean.getAccessId() +
                                    "&ts=" + ts +
                                    "&tk=" + tk +
                                    "&articleId=" + articleBean.getArticleId() +
                                    "&page=" + outpager;
                    String response = HttpUtil.get(requestUrl);
                    JSONObject all = new JSONObject(response);
                    if (totalnum_out==0)
                        totalnum_out = all.getInt("count");
                    JSONArray commentlist = new JSONArray(all.getString("data"));
                    // An empty page leaves outpager unchanged, so the next load asks for the same
                    // page again.
                    if (commentlist.length()>0){
                        outpager++;
                    }
                    for (int i = 0; i < commentlist.length(); i++) {
                        JSONObject comment = (JSONObject) commentlist.get(i);
                        // createdAt holds epoch milliseconds as a string; a non-numeric value
                        // throws and ends the load.
                        Date dt = new Date(Long.parseLong(comment.getString("createdAt")));
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        loaded.add(new AppInfo(comment.getString("content"), sdf.format(dt), "", comment.getString("nickName")));
                    }
                }
                // Sent by every load that finishes without an exception, even when both sources
                // were skipped.
                Message message = new Message();
                message.what=1;
                message.obj = totalnum_local+totalnum_out+totalnum_temp;
                handler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            refreshList(result);
        }

        @Override
        protected String[] doInBackground(Void... params) {
            return loadComments(params);
        }

        protected void refreshList(String[] array) {

            // Appending here, on the UI thread, keeps the background thread from touching the
            // adapter's list.
            comments.addAll(loaded);
            commentAdapter.setList(comments);
            // after data get ,notify the listview
            commentAdapter.notifyDataSetChanged();
            mPullListView.onPullDownRefreshComplete();
            // Both refresh states are ended because a pull or a scroll may have started this load;
            // more data is then reported even after both sources run out.
            mPullListView.onPullUpRefreshComplete();
            // set has more data
            mPullListView.setHasMoreData(true);
            // set time hint to item update
            setLastUpdateTime();

            super.onPostExecute(array);
        }

    }

}
