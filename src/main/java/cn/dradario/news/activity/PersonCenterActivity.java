/*
 * Shows the user's profile rows from the cached UserInfo and lets the user change avatar, nickname
 * and password, or log out, through one shared dialog builder. getPoints() selects the login type:
 * 1 is an in-app account, the only type that gets a password row, while 2 to 4 show fixed
 * third-party sign-in labels. A new avatar comes from the camera or the gallery and goes through a
 * square crop. onActivityResult then uploads it, taking the cropped bitmap from the result extras.
 * Dialog buttons are handled by listener classes that receive this activity.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.news.ContactInfo;
import cn.dradario.news.ImageUtils;
import cn.dradario.news.NTApplication;
import cn.dradario.news.R;
import cn.dradario.news.RequestTask;
import cn.dradario.news.UserInfo;
import cn.dradario.news.ui.RoundImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PersonCenterActivity extends NewBaseActivity
{
    /**
     * Fetched once in onCreate; FillData and the avatar upload both read this copy.
     */
    UserInfo userinfo;
    /**
     * These request codes route results through onActivityResult; codes 1 and 2 are
     * package-visible so other classes in the package can use them.
     */
    static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    /**
     * Built when the activity object is created, so the file name carries that moment's time; the
     * photo-taking result is read back from this file.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    /**
     * Set by FillData for the head row so other code can update the avatar view.
     */
    ImageView activity_personcenter_right_img;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personcenter);
        setHeadTitle("个人中心");
        addHeadBack();
        userinfo = NTApplication.getUserInfo();
        /*
         * 登录名
         */
        FillData(R.id.layout_username);
        /*
         * 头像
         */
        FillData(R.id.layout_head);
        /*
         * 昵称
         */
        FillData(R.id.layout_nickname);
        /*
         * 密码 当且仅当应用自身登录时才出现
         */
        if (userinfo.getPoints() == 1)
        {
            FillData(R.id.layout_repassword);
        }
        else
        {
            // For other login types the row is set to GONE, so it takes no space.
            View layout_repassword = this.findViewById(R.id.layout_repassword);
            layout_repassword.setVisibility(View.GONE);
        }
        View exitButton = this.findViewById(R.id.activity_personcenter_exit);
        exitButton.setOnClickListener(new ShowDialogClickListener(this));
    }

    /**
     * Fills one row by its layout id. Every row layout uses the same child ids, so the row id
     * alone picks the labels and listeners. An id that matches none of the four branches leaves
     * the row untouched.
     */
    public void FillData(int layoutid)
    {
        View layout = this.findViewById(layoutid);
        TextView left = (TextView) layout.findViewById(R.id.activity_personcenter_left_text);
        TextView right = (TextView) layout.findViewById(R.id.activity_personcenter_right_text);
        RoundImageView img = (RoundImageView) layout.findViewById(R.id.activity_personcenter_right_img);
        if (layoutid == R.id.layout_username)
        {
            View gang = layout.findViewById(R.id.activity_personcenter_right_gang);
            // INVISIBLE hides the marker but keeps its space in the layout.
            gang.setVisibility(View.INVISIBLE);
            left.setText("登录名");
            // 登录用户名
            if (userinfo.getPoints() == 1)
            {
                // For an in-app account the login name is taken from getCity().
                right.setText(userinfo.getCity());
            }
            // qq登录
            if (userinfo.getPoints() == 2)
            {
                right.setText("QQ登录");
            }
            // 微信登录
            if (userinfo.getPoints() == 3)
            {
                right.setText("微信登录");
            }
            // 微博登录
            if (userinfo.getPoints() == 4)
            {
                right.setText("微博登陆");
            }
            // A points value outside 1 to 4 leaves the right-hand text as the layout set it.
            img.setVisibility(View.GONE);
        }
        if (layoutid == R.id.layout_head)
        {
            // The head row shows only the image; with an empty avatar string the layout's default
            // image stays.
            left.setText("头像");
            right.setVisibility(View.GONE);
            // 头像
            if (!TextUtils.isEmpty(userinfo.getAvatarUrl()))
            {
                img.setImageBitmap(ImageUtils.decodeBitmap(userinfo
                        .getAvatarUrl()));
            }
            activity_personcenter_right_img = img;
            img.setOnClickListener(new EditAvatarClickListener(this));
        }
        if (layoutid == R.id.layout_nickname)
        {
            left.setText("昵称");
            right.setText(userinfo.getNickname());
            img.setVisibility(View.GONE);
            right.setOnClickListener(new EditNicknameClickListener(this));
        }
        if (layoutid == R.id.layout_repassword)
        {
            left.setText("修改密码");
            right.setText("******");
            right.setOnClickListener(new EditPasswordClickListener(this));
            img.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog for one action: id 1 is the avatar source, 2 the nickname, 3 the password
     * and 4 logout. Width is screen width / 1.3 and height is a per-id fraction; on a 1080 by 1920
     * screen the width is 830 and the heights are 480, 492, 640 and 384 for ids 1 to 4. The first
     * pass sizes the window and reveals the id's section, and the second wires its buttons. view
     * is passed on only for id 2. Any other id keeps the layout's height and gets only the close
     * button.
     */
    public void ShowDialog(int id, View view)
    {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog_view = inflater.inflate(R.layout.dialog_person, null);
        dialog.addContentView(dialog_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        View win = dialog_view.findViewById(R.id.dialog_person_windows);
        ViewGroup.LayoutParams wlp = win.getLayoutParams();
        // 自定义宽度
        wlp.width = (int) (wm.getDefaultDisplay().getWidth() / 1.3);
        if (id == 1)
        {
            // 自定义高度
            wlp.height = (int) (wm.getDefaultDisplay().getHeight() / 4.0F);
            TextView typename = (TextView) dialog_view
                    .findViewById(R.id.dialog_person_typename);
            typename.setText("设置您的照片");
            View rephoto = dialog_view
                    .findViewById(R.id.dialog_person_rephoto);
            rephoto.setVisibility(View.VISIBLE);
        }
        if (id == 2)
        {
            wlp.height = (int) (wm.getDefaultDisplay().getHeight() / 3.9);
            TextView typename = (TextView) dialog_view
                    .findViewById(R.id.dialog_person_typename);
            typename.setText("修改昵称");
            View renickname = dialog_view
                    .findViewById(R.id.dialog_person_renickname);
            renickname.setVisibility(View.VISIBLE);
        }
        if (id == 3)
        {
            wlp.height = (int) (wm.getDefaultDisplay().getHeight() / 3.0F);
            TextView typename = (TextView) dialog_view
                    .findViewById(R.id.dialog_person_typename);
            typename.setText("修改密码");
            View repwd = dialog_view
                    .findViewById(R.id.dialog_person_repassword);
            repwd.setVisibility(View.VISIBLE);
        }
        if (id == 4)
        {
            wlp.height = (int) (wm.getDefaultDisplay().getHeight() / 5.0F);
            TextView typename = (TextView) dialog_view
                    .findViewById(R.id.dialog_person_typename);
            typename.setText("是否退出");
            View exit = dialog_view
                    .findViewById(R.id.dialog_person_exit);
            exit.setVisibility(View.VISIBLE);
        }
        // The changed params must be set back on the view for the new size to take effect.
        win.setLayoutParams(wlp);
        if (id == 1)
        {
            View camera = dialog_view
                    .findViewById(R.id.dialog_person_camera);
            camera.setOnClickListener(new TakePhotoClickListener(this, dialog));
            View natives = dialog_view
                    .findViewById(R.id.dialog_person_natives);
            natives.setOnClickListener(new PickPhotoClickListener(this, dialog));
        }
        if (id == 2)
        {
            View cancel = dialog_view
                    .findViewById(R.id.dialog_person_nickname_cancel);
            cancel.setOnClickListener(new CancelDialogListener(this, dialog));
            View confirm = dialog_view
                    .findViewById(R.id.dialog_person_nickname_confirm);
            confirm.setOnClickListener(new SaveNicknameListener(this,
                    dialog_view, view, dialog));
        }
        if (id == 3)
        {
            View cancel = dialog_view
                    .findViewById(R.id.dialog_person_repassword_cancel);
            cancel.setOnClickListener(new CloseDialogListener(this, dialog));
            View confirm = dialog_view
                    .findViewById(R.id.dialog_person_repassword_confirm);
            confirm.setOnClickListener(new ChangePasswordClickListener(this,
                    dialog_view, dialog));
        }
        if (id == 4)
        {
            View cancel = dialog_view
                    .findViewById(R.id.dialog_person_exit_cancel);
            cancel.setOnClickListener(new DismissDialogClickListener(this,
                    dialog));
            View confirm = dialog_view
                    .findViewById(R.id.dialog_person_exit_confirm);
            confirm.setOnClickListener(new LogoutClickListener(this, dialog));
        }
        View close = dialog_view
                .findViewById(R.id.dialog_takephoto_close);
        close.setOnClickListener(new DismissDialogListener(this, dialog));
        // Not cancelable, so the back key and taps outside do nothing; only the dialog's own
        // buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(dialog_view);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the avatar as it was.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            // This case ignores data and crops the file at tempFile to 150 by 150.
            case PHOTO_REQUEST_TAKEPHOTO:
                startPhotoZoom(Uri.fromFile(tempFile), 150);
                break;
            // The gallery case takes the chosen image's Uri from data.
            case PHOTO_REQUEST_GALLERY:
                if (data != null)
                {
                    startPhotoZoom(data.getData(), 150);
                }
                break;
            // The cropped bitmap comes back in the "data" extra because startPhotoZoom asks for
            // return-data. It is encoded, paired with the user id and sent as request kind 5,
            // whose reply goes to AvatarUploadCallback.
            case PHOTO_REQUEST_CUT:
                if (data != null)
                {
                    Bundle extras = data.getExtras();
                    if (extras != null)
                    {
                        Bitmap photo = extras.getParcelable("data");
                        ContactInfo info = new ContactInfo();
                        info.setTitle(userinfo.getUserId());
                        info.setAddress(ImageUtils.encodeBitmap(photo));
                        RequestTask.start(this, 5, true, info, new AvatarUploadCallback(this, info));
                    }
                    else
                    {
                        Toast.makeText(this, "图像为空", Toast.LENGTH_LONG).show();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Opens the system crop screen with a 1:1 aspect and a size-by-size output, using
     * PHOTO_REQUEST_CUT as the request code so the result reaches the crop case above.
     */
    private void startPhotoZoom(Uri uri, int size)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Builds names of the form IMG_yyyyMMdd_HHmmss.jpg; the quotes keep IMG literal so it is not
     * read as pattern letters.
     */
    private String getPhotoFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
}
