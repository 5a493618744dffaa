/*
 * Reports a share's outcome with a short toast: 分享成功 on completion, 分享取消 on cancel, and 未知错误 on
 * any error, whose details are ignored.
 */
package cn.dradario.news.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 第三方应用授权接口回调,分享结果提示
 */
class ShareUiListener implements IUiListener {
    final MainActivity activity;

    ShareUiListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onError(UiError uiError) {
        Toast.makeText(activity, "未知错误", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object response) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
    }
}
