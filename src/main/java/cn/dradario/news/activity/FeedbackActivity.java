/*
 * Feedback form whose @Vid fields are filled by ViewInjector, with tvSubmit marked for clicks and
 * the only view onClick acts on. Submitting checks the message, copies all four inputs into a
 * FeedbackInfo, runs a FeedbackRequest with this activity as callback, and shows a loading dialog
 * that onSuccess and onFail both dismiss.
 */
package cn.dradario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.news.BaseRequest;
import cn.dradario.news.FeedbackInfo;
import cn.dradario.news.FeedbackRequest;
import cn.dradario.news.LoadingDialog;
import cn.dradario.news.R;
import cn.dradario.news.RequestCallback;
import cn.dradario.news.anno.Vid;
import cn.dradario.news.anno.ViewInjector;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, RequestCallback {

    @Vid(R.id.et_name)
    EditText etName;

    @Vid(R.id.et_mobile)
    EditText etMobile;

    @Vid(R.id.et_message)
    EditText etMessage;

    @Vid(R.id.et_email)
    EditText etEmail;

    @Vid(value = R.id.tv_submit, click = true)
    TextView tvSubmit;

    private LoadingDialog mDialog;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initWidget();
    }

    private void initWidget() {
        ViewInjector.inject(this);
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v == tvSubmit) {
            String message = etMessage.getText().toString();
            // Only the message is required; name, mobile and email may be left empty.
            if (TextUtils.isEmpty(message)) {
                toast("请输入反馈内容");
                return;
            }
            // The limit counts UTF-16 chars, so 300 Chinese characters pass and 301 are rejected,
            // while each emoji counts as two.
            if (message.length() > 300) {
                toast(String.format("输入内容不能超过%d字！", 300));
                return;
            }
            FeedbackInfo info = new FeedbackInfo();
            info.message = message;
            info.name = etName.getText().toString();
            info.mobile = etMobile.getText().toString();
            info.email = etEmail.getText().toString();
            submit(info);
        }
    }

    /**
     * 提交反馈信息
     */
    private void submit(FeedbackInfo info) {
        FeedbackRequest request = new FeedbackRequest();
        request.setListener(this);
        request.addParam(info);
        request.execute();
        mDialog = new LoadingDialog(this);
        mDialog.setMessage("提交中...").show();
    }

    @Override
    public void onSuccess(BaseRequest<?> request) {
        mDialog.dismiss();
        toast("提交成功");
        // Only the message is cleared; contact fields stay filled for another submission.
        etMessage.setText(null);
    }

    @Override
    public void onFail(int error, String message) {
        // The error code and server message are ignored; the user sees a generic retry text.
        mDialog.dismiss();
        toast("提交失败，请重试！");
    }
}
