/*
 * Runs one ApiClient call, chosen by an integer flag, on an AsyncTask worker thread and hands the
 * response text to a StringCallback on the main thread. start packs its arguments into a
 * fixed-position array that executeRequest unpacks, so the order context, flag, model, callback,
 * showDialog, handler must match on both sides. executeRequest posts a ShowDialogRunnable to the
 * handler, which builds the loading dialog when one is wanted and stores it in the dialog field.
 * handleResult dismisses that dialog if it is showing, then calls the callback.
 */
package cn.dradario.news;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 请求任务封装
 */
public class RequestTask extends AsyncTask<Object, Object, String> {
    /**
     * 是否显示对话框
     */
    boolean showDialog = false;
    /**
     * 上下文环境
     */
    Context context;
    /**
     * 关联的Dialog
     */
    public Dialog dialog;
    /**
     * 接收处理结果的回调类
     */
    private StringCallback callback;

    /**
     * 开始异步执行任务
     *
     * @param params
     * @return
     */
    @Override
    protected String doInBackground(Object... params) {
        // This runs on the worker thread, and the returned string becomes the argument of
        // onPostExecute.
        return executeRequest(params);
    }

    /**
     * 已完成
     *
     * @param result 处理结果
     */
    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * 进度更新
     *
     * @param values
     */
    @Override
    protected void onProgressUpdate(Object... values) {
        handleProgress(values);
    }

    /**
     * 执行请求操作
     *
     * @param params
     * @return
     */
    protected String executeRequest(Object... params) {
        // 取参数
        context = (Context) params[0];
        // Each index must hold the type cast here; a null flag or showDialog fails when it is
        // unboxed.
        int flag = (Integer) params[1];
        callback = (StringCallback) params[3];
        showDialog = (Boolean) params[4];
        Handler handler = (Handler) params[5];

        // The dialog is built on the handler's thread rather than this worker thread. The runnable
        // is posted even when showDialog is false, and then it does nothing.
        handler.post(new ShowDialogRunnable(this));

        String result = "";
        // Flags 6, 8 and any other unlisted value run no request and return "". Example:
        // start(ctx, 2, true, bean, cb) reaches addCollection(bean), and cb receives its reply
        // text.
        if (flag == 1) {
            result = ApiClient.getInstance().addComment((ArticleBean) params[2]);
        } else if (flag == 2) {
            // 添加收藏
            result = ApiClient.getInstance().addCollection((ArticleBean) params[2]);
        } else if (flag == 3) {
            // 添加用户
            result = ApiClient.getInstance().addUser((UserAccount) params[2]);
        } else if (flag == 4) {
            // 找回密码
            result = ApiClient.getInstance().findPassword((KeyValuePair) params[2]);
        } else if (flag == 5) {
            // 修改用户资料
            result = ApiClient.getInstance().updateUser((ContactInfo) params[2]);
        } else if (flag == 7) {
            // 删除收藏
            result = ApiClient.getInstance().deleteCollection((String) params[2]);
        } else if (flag == 9) {
            // 删除评论
            result = ApiClient.getInstance().deleteComment((String) params[2]);
        } else if (flag == 10) {
            // 根据参数删除收藏
            result = ApiClient.getInstance().deleteCollectionByArg((String) params[2]);
        } else if (flag == 11) {
            // 检查用户是否已经注册
            result = ApiClient.getInstance().isRegistered((String) params[2]);
        }
        return result;
    }

    /**
     * 异步任务取消
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    /**
     * 处理结束操作
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);
        // dialog stays null until ShowDialogRunnable has run on the handler's thread, hence the
        // null check.
        if (showDialog && (dialog != null)) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // Called for every outcome, including "" from a failed or unmatched request.
        callback.onResult(result);
    }

    /**
     * 异步请求前期准备
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 处理过程变化
     *
     * @param values
     */
    protected void handleProgress(Object... values) {
        super.onProgressUpdate(values);
    }


    /**
     * 开始请求任务
     *
     * @param flag       标记，标识执行哪一种请求
     * @param showDialog 是否显示加载对话框
     * @param model      请求实体
     * @param context    上下文环境
     * @param callback   当请求结束时的回调函数
     */
    public static void start(Context context, int flag, boolean showDialog,
                             Object model, StringCallback callback) {
        // new Handler() binds to the calling thread's Looper, so start must be called from a
        // thread that has one; that thread later builds and shows the dialog.
        Handler handler = new Handler();
        RequestTask task = new RequestTask();
        // The argument order here sets the indices that executeRequest reads.
        task.execute(context, flag, model, callback, showDialog, handler);
    }

    /**
     * Inflates the loading layout, starts the loading animation on its image and puts the layout
     * in a dialog of the loading style; the returned dialog is not yet shown.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 得到加载view
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        // 加载布局
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // 显示动画的ImageView
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);


        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局

        return loadingDialog;

    }
}
