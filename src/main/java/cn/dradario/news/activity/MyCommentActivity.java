/*
 * Shows the signed-in user's comments in a pull-to-refresh list that loads further pages when
 * scrolled to the end. A header button, a check-all box and a delete control are each handled by
 * their own listener class. onCreate wires these listeners and then starts a refresh at once.
 * LoadCommentsTask fetches one page on a background thread into its own list, then appends it to
 * listcomment on the UI thread. currentpage advances only when a page is not empty.
 */
package cn.dradario.news.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.news.ApiClient;
import cn.dradario.news.ApiEndpoints;
import cn.dradario.news.AppInfo;
import cn.dradario.news.CommentAdapter;
import cn.dradario.news.NTApplication;
import cn.dradario.news.R;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentActivity extends NewBaseActivity {
    List<AppInfo> listcomment;
    private ListView mListView;
    private PullToRefreshListView mPullListView;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm"); // 时间戳格式化（月-日
                                                                                // 时:分）

    CommentAdapter commentAdapter;
    CheckBox activity_mycomment_control_checkbox;
    TextView activity_mycomment_control_flag;
    TextView activity_mycomment_control_checkall;
    private TextView activity_mycomment_del;
    boolean mIsStart = true; // 是否启动标志（true：启动
                             // false：重启）
    boolean iseditstate = false;
    /**
     * Page number sent with each request, starting at 1. LoadCommentsTask advances it on its
     * background thread.
     */
    private int currentpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomment);
        changeBackground();
        setHeadTitle("我的评论");
        addHeadBack();
        initview();
        setHeadRightVisable("编辑", new EditModeToggleListener(this));

        activity_mycomment_control_checkbox.setOnCheckedChangeListener(new CheckAllChangeListener(this));
        activity_mycomment_del.setOnClickListener(new DeleteSelectedClickListener(this));
        mListView.setAdapter(commentAdapter);
        mPullListView.setOnRefreshListener(new PullRefreshListener(this));
        mListView.setOnItemClickListener(new CommentItemClickListener(this));
        // Labels the list with the current time before the first load finishes.
        setLastUpdateTime();

        // 立即刷新
        mPullListView.doPullRefreshing(true, 0);
    }

    public void initview() {
        activity_mycomment_del = (TextView) findViewById(R.id.activity_mycomment_del);
        activity_mycomment_control_checkbox = (CheckBox) findViewById(R.id.activity_mycomment_control_checkbox);
        mPullListView = (PullToRefreshListView) findViewById(R.id.activity_mycomment_listview);
        activity_mycomment_control_flag = (TextView) findViewById(R.id.activity_mycomment_control_flag);

        activity_mycomment_control_checkall = (TextView) findViewById(R.id.activity_mycomment_control_checkall);
        mPullListView.setPullLoadEnabled(false);
        mPullListView.setScrollLoadEnabled(true); // 设置滚动到底自动加载
        // 初始化
        mListView = mPullListView.getRefreshableView();
        listcomment = new ArrayList<AppInfo>();

        // The adapter is built over listcomment, and showResult appends to that same list before
        // notifying it. The adapter also receives handler, whose messages go to
        // SelectionCountCallback.
        commentAdapter = new CommentAdapter(MyCommentActivity.this, listcomment, handler);

    }

    /**
     * Created on the main thread, so messages sent here are handled by SelectionCountCallback on
     * that thread.
     */
    Handler handler = new Handler(new SelectionCountCallback(this));

    class LoadCommentsTask extends AsyncTask<Void, Void, String[]> {
        /** Filled on the background thread, handed to listcomment on the UI thread. */
        private final List<AppInfo> loaded = new ArrayList<AppInfo>();

        @Override
        protected String[] doInBackground(Void... params) {
            return loadComments(params);
        }

        @Override
        protected void onPostExecute(String[] result) {
            showResult(result);
        }

        /**
         * The request body is a JSON object whose i field holds, as a string, another object with
         * the user's info under c and the page number under l.
         */
        protected String[] loadComments(Void... params) {
            JSONObject query = new JSONObject();
            try {
                query.put("c", NTApplication.getUserInfo().toJson());
                
                query.put("l", currentpage);

                JSONObject request = new JSONObject();
                request.put("i", query.toString());

                String response = ApiClient.getInstance().postJson(ApiEndpoints.getUrl("queryCommnet"), request.toString());

                JSONObject responseJson = new JSONObject(response);
                // Only status 0 reads the list; its i field is a JSON array stored as a string.
                int status = responseJson.getInt("a");
                if (status == 0) {
                    JSONArray jsonCommentList = new JSONArray(responseJson.getString("i"));
                    // For example, page 1 returning three comments moves currentpage to 2. An
                    // empty page leaves it at 1, so the same page is requested next time.
                    if (jsonCommentList.length() > 0) {
                        currentpage++;
                    }

                    for (int i = 0; i < jsonCommentList.length(); i++) {
                        JSONObject jsonComment = (JSONObject) jsonCommentList.get(i);
                        // Fields e and b are URL-decoded, i is read as an int, and f and m stay
                        // raw strings.
                        AppInfo appinfo = new AppInfo(jsonComment.getInt("i"), URLDecoder.decode(jsonComment.getString("e")),
                                URLDecoder.decode(jsonComment.getString("b")), jsonComment.getString("f"),
                                jsonComment.getString("m"));
                        loaded.add(appinfo);
                    }
                }
            } catch (JSONException e) {
                // A parse or network failure is printed and keeps any comments added before it.
                // The method always returns null, so result carries nothing.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread, which is why background results reach listcomment only here. Both
         * refresh indicators are ended because either a pull down or a scroll load may have
         * started the task.
         */
        protected void showResult(String[] result) {
            listcomment.addAll(loaded);
            commentAdapter.notifyDataSetChanged();
            mPullListView.onPullDownRefreshComplete();
            mPullListView.onPullUpRefreshComplete();
            // An empty page ends scroll loading; a pull down still asks again.
            mPullListView.setHasMoreData(!loaded.isEmpty());
            setLastUpdateTime();
            super.onPostExecute(result);
        }
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        mPullListView.setLastUpdatedLabel(text);
    }

    /**
     * Returns an empty string for 0. setLastUpdateTime always passes the current time, so that
     * case does not arise here.
     */
    private String formatDateTime(long time) {
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }

}
