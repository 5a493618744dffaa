/*
 * Drives the comment and control footer of an article screen. bindViews finds the footer views
 * inside a parent view, wires one shared ArticleActionListener to the control and input buttons,
 * and attaches an InputFocusListener to the edit box. The footer is set up through init for a
 * screen showing one ArticleBean, or through initWebView for a WebView page. Otherwise
 * setViewPager and setPagerAdapter must be called so that getArticle and handleBack can reach the
 * current WebPageFragment. handleBack closes an open input bar first, then steps back through
 * WebView history or the fragment's own history.
 */
package cn.dradario.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.news.AppInfo;
import cn.dradario.news.ArticleBean;
import cn.dradario.news.CommentAdapter;
import cn.dradario.news.Logger;
import cn.dradario.news.MediaPagerAdapter;
import cn.dradario.news.PreferenceHelper;
import cn.dradario.news.R;
import cn.dradario.news.TabsInfo;
import cn.dradario.news.WebPageFragment;
import cn.dradario.news.ui.MyViewPager;

import java.util.List;

import org.json.JSONObject;

public class CommentFooter {
    Context context;
    ImageView displayCommentButton, shareButton, favoriteButton, backButton; // 控制栏上的显示评论，分享，收藏，关闭按钮；
    public LinearLayout controlBar, inputBar, webviewCommentLayout;
    public ImageView favoriteIcon;
    public MyViewPager viewPager;
    public MediaPagerAdapter pagerAdapter;
    EditText commentEdit; // 发表评论的输入框；
    TextView focusText, cancelText, submitText, commentNumberText; // 控制栏上的：关注，评论数；
                                                                   // 发表评论：取消，提交；
    String appKey;
    Activity activity;
    List<AppInfo> items;
    CommentAdapter adapter;
    /**
     * uiHandler uses the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this footer.
     */
    Handler handler, uiHandler = new Handler();
    ArticleBean article = null;
    private WebView webView;
    ImageView shadeView;

    /**
     * One listener instance serves every button; it is given this footer so it can read the fields
     * that init and bindViews fill in.
     */
    View.OnClickListener clickListener = new ArticleActionListener(this);

    public void init(Activity activity, String appKey,
            ArticleBean article, List<AppInfo> items,
            CommentAdapter adapter, Handler handler) {
        this.article = article;
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
        this.handler = handler;

        // Views are looked up in the window's decor view, so the footer layout must already be in
        // the activity's content before init runs.
        bindViews(activity.getWindow().getDecorView(), appKey);
    }

    public void initWebView(Activity activity, String appKey,
            WebView mediaWebView) {
        this.webView = mediaWebView;
        this.activity = activity;
        bindViews(activity.getWindow().getDecorView(), appKey);
    }

    public void bindViews(View parent, String appKey) {
        // When bindViews is called directly, without init or initWebView, activity can still be
        // null, so the context falls back to the parent view's context.
        context = activity != null ? activity : parent.getContext();
        this.appKey = appKey;
        // favoriteIcon and favoriteButton use the same id, so both refer to one view.
        favoriteIcon = (ImageView) parent
                .findViewById(R.id.com_footer_comment_myfavorite);
        webviewCommentLayout = (LinearLayout) parent
                .findViewById(R.id.fragment_webview_comment);
        commentNumberText = (TextView) parent
                .findViewById(R.id.com_footer_comment_number);
        controlBar = (LinearLayout) parent
                .findViewById(R.id.com_footer_comment_control1);
        focusText = (TextView) parent
                .findViewById(R.id.com_footer_comment_focus);
        displayCommentButton = (ImageView) parent
                .findViewById(R.id.com_footer_comment_displaycomment);
        favoriteButton = (ImageView) parent
                .findViewById(R.id.com_footer_comment_myfavorite);
        shareButton = (ImageView) parent
                .findViewById(R.id.com_footer_comment_share);
        backButton = (ImageView) parent
                .findViewById(R.id.com_footer_comment_back);
        shadeView = (ImageView) parent.findViewById(R.id.zhezhao);
        focusText.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        displayCommentButton.setOnClickListener(clickListener);
        favoriteButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);

        inputBar = (LinearLayout) parent
                .findViewById(R.id.com_footer_comment_control2);
        commentEdit = (EditText) parent
                .findViewById(R.id.com_footer_comment_control2_edit);
        cancelText = (TextView) parent
                .findViewById(R.id.com_footer_comment_control2_cancel);
        submitText = (TextView) parent
                .findViewById(R.id.com_footer_comment_control2_submit);
        cancelText.setOnClickListener(clickListener);
        submitText.setOnClickListener(clickListener);

        commentEdit
                .setOnFocusChangeListener(new InputFocusListener(this));
    }

    public ArticleBean getArticle() {
        // Chooses the article in priority order: the one given to init, then the tag on the
        // WebView, then the article of the fragment shown in the pager. The last branch needs
        // pagerAdapter and viewPager to be set.
        ArticleBean article = null;
        if (this.article != null)
            article = this.article;
        else if (webView != null) {
            // The WebView's tag must hold an ArticleBean, or this cast throws.
            article = (ArticleBean) webView.getTag();
        } else {
            WebPageFragment mediaFragment = ((WebPageFragment) pagerAdapter
                    .getItem(viewPager.getCurrentItem()));
            article = mediaFragment == null ? null : mediaFragment
                    .getArticle();
        }
        return article;
    }

    /**
     * 处理back事件 1.当评论框显示时，隐藏评论框 2.webview 返回上一个历史，或退出APP 3.hybrid
     * 退出APP，或返回上一页
     */
    public boolean handleBack() {
        // commentEdit is non-null only after bindViews has run; otherwise the method skips to the
        // pager fragment at the end.
        if (commentEdit != null) {
            if (inputBar.getVisibility() == View.VISIBLE) {

                // An open input bar is closed first, restoring the control bar and hiding the
                // shade, and the back press counts as handled.
                controlBar.setVisibility(View.VISIBLE);
                inputBar.setVisibility(View.GONE);
                shadeView.setVisibility(View.GONE);
                Logger.log("结束聊天的框框");
                return true;
            } else if (webView != null) { //是网页
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    // With no MainActivity instance, the saved tab JSON is parsed into TabsInfo
                    // and passed to a new MainActivity. If nothing is saved, or parsing throws,
                    // nothing is started.
                    if (MainActivity.instance == null) {
                        String json = PreferenceHelper
                                .getString(TabsInfo.getKeyName());
                        if (!TextUtils.isEmpty(json)) {
                            try {
                                TabsInfo info = new TabsInfo();
                                JSONObject object = new JSONObject(json);
                                info.parseJson(object);

                                Intent intent = new Intent(activity,
                                        MainActivity.class);
                                intent.putExtra(TabsInfo.class.getName(),
                                        info);
                                activity.startActivity(intent);
                            } catch (Exception e) {
                            }

                        }
                    } else {
                        // If MainActivity already exists, this activity is simply finished.
                        activity.finish();
                    }
                }
                // Leaving the page (finishing, or starting MainActivity) returns false.
                return false;
            } else { //是hybrid
                // Hybrid pages hand back navigation to the current WebPageFragment; a false result
                // means it has no earlier page, so the caller may leave.
                WebPageFragment mediaFragment = ((WebPageFragment) pagerAdapter
                        .getItem(viewPager.getCurrentItem()));
                if (mediaFragment.goBack()) {
                    Logger.log("返回上一页");
                    return true;
                } else {
                    Logger.log("跳出");
                    return false;
                }

            }
        }
        // Reached only when bindViews never ran, so the pager's current fragment alone decides.
        WebPageFragment mediaFragment = ((WebPageFragment) pagerAdapter
                .getItem(viewPager.getCurrentItem()));
        return mediaFragment.goBack();

    }

    public MyViewPager getViewPager() {
        return viewPager;
    }

    public LinearLayout getWebviewCommentLayout() {
        return webviewCommentLayout;
    }

    public ImageView getFavoriteIcon() {
        return favoriteIcon;
    }

    public void setViewPager(MyViewPager viewPager) {
        this.viewPager = viewPager;

    }

    public void setPagerAdapter(MediaPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;

    }

    public MediaPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public TextView getCommentNumberText() {
        return commentNumberText;
    }

}
