/*
 * Hosts the app's five top-level sections in a bottom tab bar. Each tab pairs a fragment class
 * with an icon selector and a label taken from three parallel arrays at the same index. The
 * activity needs a TabsInfo in its starting Intent, which getTabData returns, and it exposes
 * itself through a static instance while alive. Back presses go first to the current tab's
 * fragment; when that fragment does not handle one, a second press within 2000 ms exits. QQ share
 * results are handed to ShareUiListener, and Weibo share responses are shown as toasts.
 */
package cn.dradario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.news.AppConstants;
import cn.dradario.news.BaseFragment;
import cn.dradario.news.FindFragment;
import cn.dradario.news.MagazineFragment;
import cn.dradario.news.NewsFragment;
import cn.dradario.news.PictureFragment;
import cn.dradario.news.R;
import cn.dradario.news.ShoppingFragment;
import cn.dradario.news.TabsInfo;
import cn.dradario.news.UpgradeManager;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements IWeiboHandler.Response {
    // 定义FragmentTabHost对象
    private FragmentTabHost mTabHost;
    // 定义一个布局
    private LayoutInflater mLayoutInflater;

    // 定义数组来存放Fragment界面
    private Class mFragmentArray[] = { NewsFragment.class, MagazineFragment.class, PictureFragment.class, ShoppingFragment.class,
            FindFragment.class };

    // 定义数组来存放按钮图片
    private int mImageViewArray[] = { R.drawable.main_news_selector, R.drawable.main_magazine_selector, R.drawable.main_media_selector,
            R.drawable.main_shopping_selector, R.drawable.main_find_selector };

    // Tab选项卡的文字
    private String mTextviewArray[] = { "新闻", "娱乐", "读图", "购物", "发现" };

    private TabsInfo mTabs = null;

    /**
     * Static and not assigned in this class. onNewIntent calls through it, so it has to be set
     * before a Weibo share returns here.
     */
    public static IWeiboShareAPI mWeiboShareAPI = null;

    /**
     * Points at the live MainActivity from onCreate until onDestroy clears it.
     */
    public static MainActivity instance;
    Toast mBackToast;
    /**
     * True after a first back press that the fragment did not handle; a back press while it is
     * true exits.
     */
    boolean isOnKeyBacking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_main);

        // The tab data arrives as a Serializable extra keyed by the TabsInfo class name.
        mTabs = (TabsInfo) getIntent().getSerializableExtra(TabsInfo.class.getName());
        if (mTabs == null) {
            // finish only schedules closing, so initView, the upgrade check and the map reset
            // below still run when the extra is missing.
            finish();
        }

        initView();
        UpgradeManager.check(this);

        // Each creation of MainActivity replaces AppConstants.refreshTimes with a new empty map.
        AppConstants.refreshTimes = new HashMap<String, String>();
    }
    
    @Override
    public void onResume() {  
        super.onResume();
        // Paired with the call in onPause so the analytics agent records each visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    /**
     * When no tab data was given this closes the activity, yet it still returns null to the
     * caller.
     */
    public TabsInfo getTabData() {
        if (mTabs == null) {
            finish();
        }
        return mTabs;
    }

    public FragmentTabHost getFgTabHost() {
        return mTabHost;
    }

    /** 初始化组件 */
    private void initView() {
        // 实例化TabHost对象，得到TabHost
        mTabHost = (FragmentTabHost) findViewById(R.id.main_tabhost);
        // Tab fragments are placed into the main_frame container by the support fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_frame);
        // 得到fragment的个数
        int count = mFragmentArray.length;
        // All three arrays are indexed with the same i up to mFragmentArray.length, so they must
        // keep the same length and order. Each tab's tag is its label text, which onKeyDown uses
        // to find the fragment being shown.
        for (int i = 0; i < count; i++) {
            // 为每一个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            // 将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, mFragmentArray[i], null);
        }
    }

    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Inflated with no parent view, so the indicator's root layout params from XML are not
        // applied.
        View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
        imageView.setImageResource(mImageViewArray[index]);
        TextView textView = (TextView) view.findViewById(R.id.item_text);
        textView.setText(mTextviewArray[index]);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOnKeyBacking) {
                // 退出程序
                mHandler.removeCallbacks(onBackTimeRunnable);
                if (mBackToast != null) {
                    mBackToast.cancel();
                }
                finish();
            } else {
                // 销毁所有二级界面，退到顶级
                FragmentManager fm = getSupportFragmentManager();
                // When handleBack() returns true, the press is consumed here with no further action.
                BaseFragment currentFg = (BaseFragment) fm.findFragmentByTag(mTabHost.getCurrentTabTag());
                // The shown fragment is found by the current tab's tag, and its handleBack decides
                // whether it used the press.
                if (!currentFg.handleBack()) {
                    isOnKeyBacking = true;

                    // 需要等待时间重置
                    if (mBackToast == null) {
                        // The toast is created once and reused on later first presses.
                        mBackToast = Toast.makeText(this, "再按一次退出资讯宝", 2000);
                    }
                    mBackToast.show();
                    // onBackTimeRunnable is posted to the main looper after 2000 ms. A second back
                    // press before then removes it and exits.
                    mHandler.postDelayed(onBackTimeRunnable, 2000);
                }
            }

            // Back is always consumed, so the default back handling never runs; other keys go to
            // the superclass.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable onBackTimeRunnable = new BackToastResetter(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10103、10104：QQ 分享的请求码
        if ((requestCode == 10103 || requestCode == 10104)
                && resultCode == RESULT_OK) {
            // Only successful results for these codes are handed to the QQ SDK, which reports the
            // outcome to a new ShareUiListener.
            Tencent.handleResultData(data, new ShareUiListener(this));
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
        // 来接收微博客户端返回的数据；执行成功，返回 true，并调用
        // {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // Codes 0, 1 and 2 each get a toast; any other errCode, or a null response, shows
            // nothing.
            switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败" + "  Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
}
