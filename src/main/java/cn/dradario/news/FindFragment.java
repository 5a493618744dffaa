/*
 * Builds the discovery tab: six menu rows from parallel arrays, a feedback row, a version row, and
 * a user header with avatar, nickname and favorite and comment counts. Rows 0 to 3 need discovery
 * links from the tab data that onAttach takes from MainActivity, while rows 4 and 5 open local
 * screens. The root view is inflated once and reused by later onCreateView calls. User info is
 * shown again after init, on every resume, and when the person center returns with requestCode.
 * Header, favorite and comment taps open the login screen when no user is signed in.
 */
package cn.dradario.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dradario.news.activity.AboutActivity;
import cn.dradario.news.activity.FeedbackActivity;
import cn.dradario.news.activity.LoginActivity;
import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.activity.MyCommentActivity;
import cn.dradario.news.activity.MyfavoriteActivity;
import cn.dradario.news.activity.PersonCenterActivity;
import cn.dradario.news.activity.PromptActivity;
import cn.dradario.news.activity.SkipActivity;
import cn.dradario.news.anno.VH;
import cn.dradario.news.anno.Vid;
import cn.dradario.news.ui.RoundImageView;

import com.umeng.analytics.MobclickAgent;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    private View rootView = null;
    private TabsInfo tabData;
    /**
     * titles, icons and itemIds are parallel arrays, so index i in each describes the same row.
     * initViews reads all three up to itemIds.length, and FindItemClickListener switches on that
     * same index, so their lengths and order must stay in step.
     */
    final String[] titles = {"92手机助手", "应用", "购物", "游戏", "新闻弹出提醒", "关于我们"};
    final int[] icons = {R.drawable.information, R.drawable.application, R.drawable.shopping, R.drawable.game,
            R.drawable.blueset, R.drawable.about};
    final int[] itemIds = {R.id.find_information, R.id.find_application, R.id.find_shop, R.id.find_game, R.id.find_prompt,
            R.id.find_about};
    FindItemHolder feedbackItem;
    FindItemHolder versionItem;
    private RoundImageView headImage;
    private TextView loginText;
    private TextView myFavoriteText;
    private TextView myCommentText;
    private View myFavoriteLayout;
    private View myCommentLayout;
    /**
     * A static value shared by every instance. onActivityResult compares against it to decide
     * whether the returning screen was the person center.
     */
    public static int requestCode = 10011;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and listener setup run only on the first call, and later calls hand back the
        // same views with their state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.find, null);
            initViews();
        }
        // A view may have only one parent, and adding one that still has a parent throws
        // IllegalStateException. Detaching the cached view from its old container lets it be
        // attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        for (int i = 0; i < itemIds.length; i++) {
            View item = rootView.findViewById(itemIds[i]);
            View icon = item.findViewById(R.id.find_item_icon);
            icon.setBackgroundResource(icons[i]);
            TextView name = (TextView) item.findViewById(R.id.find_item_name);
            name.setText(titles[i]);
            View value = item.findViewById(R.id.find_item_value);
            // Only rows 1 to 3 show the value indicator. The other rows keep the visibility set in
            // the layout.
            if (i >= 1 && i <= 3) {
                value.setVisibility(View.VISIBLE);
            }
            // Each listener keeps its own index i, which later selects both the action and
            // titles[i].
            item.setOnClickListener(new FindItemClickListener(i));
        }


        View feedback = rootView.findViewById(R.id.find_feedback);
        // FindItemHolder registers this fragment as the row's click listener. That is why onClick
        // compares the clicked view with feedbackItem.view and versionItem.view.
        feedbackItem = new FindItemHolder(feedback, R.drawable.icon_feedback, "反馈意见", null);

        View version = rootView.findViewById(R.id.find_version);
        // If the package lookup throws, versionName stays null and the version row is built
        // without a version string.
        String versionName = null;
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        versionItem = new FindItemHolder(version, R.drawable.version_check, "版本检测", versionName);


        // These fields must be assigned before updateUserInfo runs at the end of this method,
        // because it writes to all of them.
        headImage = (RoundImageView) rootView.findViewById(R.id.find_headimg);
        myFavoriteText = (TextView) rootView.findViewById(R.id.find_myfavorite_text);
        myCommentText = (TextView) rootView.findViewById(R.id.find_mycomment_text);
        loginText = (TextView) rootView.findViewById(R.id.find_login);
        myFavoriteLayout = rootView.findViewById(R.id.find_myfavorite);
        myCommentLayout = rootView.findViewById(R.id.find_mycomment);

        headImage.setOnClickListener(this);
        myFavoriteLayout.setOnClickListener(this);
        myCommentLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        updateUserInfo(NTApplication.getUserInfo());
    }

    private void checkVersion() {
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("正在检测...");
        UpgradeManager.checkWithDialog(getActivity(), loadingDialog);

    }

    /**
     * SkipActivity receives the page address in the "url" extra and the title to show in the
     * "pageName" extra.
     */
    private void openPage(String url, String pageName) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SkipActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("pageName", pageName);
        startActivity(intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity. tabData is read here so it is set before
        // onCreateView and before any row click reads it.
        this.tabData = ((MainActivity) activity).getTabData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean handleBack() {
        // Returning false leaves the back press for the host to handle.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("发现");
        // Reading the user again on each resume picks up a login or logout made in another screen.
        updateUserInfo(NTApplication.getUserInfo());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发现");
    }

    @Override
    public void onClick(View v) {
        Logger.log(v);
        // These checks are separate ifs, not else-if, so each one is tested for every click. The
        // header and login text are matched by view id, not by reference.
        if (v == feedbackItem.view)
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        if (v == versionItem.view)
            checkVersion();
        if (v.getId() == headImage.getId() || v.getId() == loginText.getId()) {
            if (NTApplication.getUserInfo() != null)
                startActivityForResult(new Intent(getActivity(), PersonCenterActivity.class), requestCode);
            else
                startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        if (v.getId() == myFavoriteLayout.getId()) {
            if (NTApplication.getUserInfo() != null)
                startActivity(new Intent(getActivity(), MyfavoriteActivity.class));
            else
                startActivity(new Intent(getActivity(), LoginActivity.class));
        }
        if (v.getId() == myCommentLayout.getId()) {
            if (NTApplication.getUserInfo() != null)
                startActivity(new Intent(getActivity(), MyCommentActivity.class));
            else
                startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    class FindItemClickListener implements View.OnClickListener {
        int position;

        FindItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // When tab data exists but carries no discovery info, taps are ignored; without tab
            // data, only the entries that need no discovery link (4 and 5) go on.
            if (tabData != null ? tabData.faxianInfo == null : position < 4)
                return;
            // The guard above lets cases 0 to 3 through only when tabData and its faxianInfo both
            // exist, so their field reads here cannot hit a null.
            switch (position) {
                case 0:
                    // If the package is installed it is launched directly. Otherwise a confirm
                    // dialog offers to download it from the URL in the discovery info.
                    if (ActivityChecker.isAppInstalled(getActivity(), "cn.dradario.apps")) {
                        ActivityChecker.launchApp(getActivity(), "cn.dradario.apps");
                    } else {
                        String url = tabData.faxianInfo.urlZhuShou;
                        Logger.log(url);
                        TwoButtonDialog dialog = new TwoButtonDialog(getActivity());
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("按确定开始下载92手助助手！");
                        // Only the right button has an action. The left button gets a null
                        // listener.
                        dialog.setRightButton("确定", new DownloadConfirmListener(url));
                        dialog.setLeftButton("取消", null);
                        dialog.show();
                    }
                    break;
                case 1:
                    // The row title doubles as the page name shown by SkipActivity.
                    openPage(tabData.faxianInfo.urlAppRecommend, titles[position]);
                    break;
                case 2:
                    openPage(tabData.faxianInfo.urlShopping, titles[position]);
                    break;
                case 3:
                    openPage(tabData.faxianInfo.urlGame, titles[position]);
                    break;
                case 4:
                    startActivity(new Intent(getActivity(), PromptActivity.class));
                    break;
                case 5:
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AboutActivity.class);
                    startActivity(intent);

                    break;
            }
        }
    }

    /**
     * Keeps the download URL that was read when the dialog was built, so the confirm button uses
     * that value.
     */
    class DownloadConfirmListener implements View.OnClickListener {
        private final String downloadUrl;

        DownloadConfirmListener(String url) {
            downloadUrl = url;
        }

        @Override
        public void onClick(View v) {
            Logger.log("开始下载");
            DownloadStarter.startDownload(FindFragment.this.getActivity(),
                    downloadUrl, "92手机助手",
                    "cn.dradario.apps", 3, 0);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("onActivityResult" + requestCode);
        // The parameter shadows the static field, so the field is named through the class. Any
        // other request code leaves the header as it is.
        if (requestCode == FindFragment.requestCode)
            updateUserInfo(NTApplication.getUserInfo());
    }

    /**
     * A null user resets the header to its defaults: the default avatar, the not-logged-in label
     * and zero counts. A user with an empty or null avatar URL also gets the default image, while
     * the nickname and counts still come from the user.
     */
    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getAvatarUrl()))
                headImage.setImageBitmap(ImageUtils.decodeBitmap(userInfo.getAvatarUrl()));
            else
                headImage.setImageResource(R.drawable.default_headimg);
            loginText.setText(userInfo.getNickname());
            myFavoriteText.setText("收藏(" + userInfo.getCollectCount() + ")");
            myCommentText.setText("评论(" + userInfo.getReadCount() + ")");
        } else {
            headImage.setImageResource(R.drawable.default_headimg);
            loginText.setText("未登录");
            myFavoriteText.setText("收藏(0)");
            myCommentText.setText("评论(0)");
        }
    }

    @VH
    class FindItemHolder extends BaseViewHolder {
        @Vid(R.id.find_item_icon)
        ImageView icon;
        @Vid(R.id.find_item_name)
        TextView nameText;
        @Vid(R.id.find_item_name_2)
        TextView nameText2;
        @Vid(R.id.find_item_value)
        ImageView valueIcon;

        public FindItemHolder(View v, int iconResId, String title, String detail) {
            super(v);
            nameText.setText(title);
            // detail is null for the feedback row, and for the version row when the package lookup
            // failed.
            nameText2.setText(detail);
            icon.setImageResource(iconResId);
            v.setOnClickListener(FindFragment.this);
        }
    }
}
