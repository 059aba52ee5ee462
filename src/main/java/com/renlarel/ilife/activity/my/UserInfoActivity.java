/*
 * Shows the signed-in user's profile and links to the name, password and address screens. onResume
 * reloads the user from UserSession each time and shows the name and head image. Changing the head
 * image runs through activity results: a REQUEST_CAMERA result (image in photoFile) or a
 * REQUEST_GALLERY result (image Uri in the returned intent) goes to the system crop activity, and
 * the REQUEST_CROP bitmap is uploaded for memberId. Logout needs confirmation through a
 * RemindDialog handled by UserInfoExitListener. Static accessors give those listener and handler
 * classes the photo file, bitmap, image view, loader and dialogs.
 */
package com.renlarel.ilife.activity.my;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.activity.login.ModifyUserLoginPasActivity;
import com.renlarel.ilife.ahibernate.model.UserModel;
import com.renlarel.ilife.view.RemindDialog;
import com.renlarel.ilife.view.SelectPhotoPopupWindow;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BitmapUtil;
import unnamed.ImageLoader2;
import unnamed.HttpApi;
import unnamed.UploadHeadResponseHandler;
import unnamed.UserInfoExitListener;
import unnamed.UserInfoPhotoClickListener;
import unnamed.UserSession;

/**
 * 个人信息
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class UserInfoActivity extends BaseActivity {
    /**
     * onActivityResult dispatches on these codes; REQUEST_CROP is used by startCrop.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_GALLERY = 2;
    public static final int REQUEST_CROP = 3;

    // 设置修改密码，编辑名称，收货地址，退出登录
    private RelativeLayout iconLayout;
    private ImageView headImage;
    private RelativeLayout nameLayout;
    private RelativeLayout pwdLayout;
    private RelativeLayout addressLayout;
    private Button logoutButton;
    private TextView nameText;

    /**
     * Named once in onCreate, so every camera capture during this activity's life uses the same
     * file.
     */
    private File photoFile;
    private Bitmap headBitmap;
    private ImageLoader2 imageLoader;
    private SelectPhotoPopupWindow photoPopup;

    private UserModel user;
    private String userName;
    private String memberId;
    private String imageUrl;
    private RemindDialog logoutDialog;

    /**
     * Created while the instance is being built, with this activity passed in, and given to each
     * new photo popup.
     */
    private View.OnClickListener photoClickListener = new UserInfoPhotoClickListener(this);

    // These static helpers give other classes access to this screen's state.
    public static Bitmap getHeadBitmap(UserInfoActivity a) { return a.headBitmap; }
    public static ImageView getHeadImage(UserInfoActivity a) { return a.headImage; }
    public static ImageLoader2 getImageLoader(UserInfoActivity a) { return a.imageLoader; }
    public static RemindDialog getLogoutDialog(UserInfoActivity a) { return a.logoutDialog; }
    public static File getPhotoFile(UserInfoActivity a) { return a.photoFile; }
    public static SelectPhotoPopupWindow getPhotoPopup(UserInfoActivity a) { return a.photoPopup; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("个人信息");
        bindViews();

        // 图片缓存加载器
        imageLoader = ImageLoader2.getInstance(context, "userHead");
        // The file sits in the external storage root and is named "IMG_" plus a yyyyMMdd_HHmmss
        // timestamp plus ".jpg".
        photoFile = new File(Environment.getExternalStorageDirectory(), newPhotoFileName());
    }

    private void bindViews() {
        setContentView(R.layout.activity_user_info);
        iconLayout = (RelativeLayout) findViewById(R.id.rl_personal_icon);
        headImage = (ImageView) findViewById(R.id.iv_pic);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_edit_name);
        nameText = (TextView) findViewById(R.id.tv_name);
        pwdLayout = (RelativeLayout) findViewById(R.id.rl_change_pwd);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_shipping_address);
        logoutButton = (Button) findViewById(R.id.btn_logout);

        iconLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        pwdLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume, so a name changed on another screen shows on return. If there
        // is no user, the views keep their earlier content.
        user = UserSession.getUser(context);
        if (user != null) {
            imageUrl = user.getImageUrl();
            Log.i("@@@", "imageUrl = " + imageUrl);
            // An empty name is shown as "未填写".
            userName = !TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : "未填写";
            memberId = user.getMemberId();

            // icon_more_head is the placeholder image.
            imageLoader.loadImage(headImage, imageUrl, R.drawable.icon_more_head);
            nameText.setText(userName);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_personal_icon:
                // A new popup is built on each tap and shown at the bottom center.
                photoPopup = new SelectPhotoPopupWindow(this, photoClickListener);
                photoPopup.showAtLocation((View) findViewById(R.id.rl_personal_icon),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.rl_edit_name:
                Intent intent = new Intent(context, EditUserNameActivity.class);
                // The "name" extra is added only when a user was loaded.
                if (user != null) {
                    intent.putExtra("name", user.getUserName());
                }
                startActivity(intent);
                break;

            case R.id.rl_change_pwd:
                startActivity(new Intent(context, ModifyUserLoginPasActivity.class));
                break;

            case R.id.rl_shipping_address:
                startActivity(new Intent(context, ManagementAddressActivity.class));
                break;

            case R.id.btn_logout:
                logoutDialog = new RemindDialog(context);
                logoutDialog.setTitle("您确定要退出登录吗？");
                logoutDialog.setContent("退出后不会删除该账号下的历史数据，但本地缓存数据会被清空，您依然可以使用该账号。");
                logoutDialog.setButtonNo("取消");
                logoutDialog.setButtonYes("确定退出");
                logoutDialog.setDialogOnClickListener(new UserInfoExitListener(this));
                logoutDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                // Success needs RESULT_OK and a non-empty file; File.length() returns 0
                // for a missing file, and a cancelled capture starts no crop.
                if (resultCode == RESULT_OK && photoFile.length() > 0) {
                    // The crop output will be 120 by 120 pixels.
                    startCrop(Uri.fromFile(photoFile), 120);
                }
                break;

            case REQUEST_GALLERY:
                // resultCode is not checked; only a non-null result with its data Uri goes to
                // cropping.
                if (data != null) {
                    Uri imgUri = data.getData();
                    startCrop(imgUri, 120);
                }
                break;

            case REQUEST_CROP:
                if (data != null) {
                    handleCropResult(data);
                }
                break;
        }
    }

    private void handleCropResult(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // The "data" extra holds the bitmap because startCrop sets "return-data" to true.
            headBitmap = (Bitmap) bundle.getParcelable("data");
            // memberId comes from the last onResume and is null if no user was loaded.
            uploadHead(memberId, BitmapUtil.toInputStream(headBitmap));
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String newPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quotes make IMG literal text in the pattern.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    private void startCrop(Uri uri, int size) {
        // aspectX and aspectY of 1, with outputX and outputY both set to size, give a square crop.
        // "return-data" asks for the bitmap inside the result intent instead of a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    // 调用接口上传头像
    private void uploadHead(String memberId, ByteArrayInputStream in) {
        // UploadHeadResponseHandler receives this activity, which lets it reach the head image,
        // bitmap and loader through the static accessors.
        HttpApi.uploadMemberPic(new UploadHeadResponseHandler(
                        UserInfoActivity.this, context, true), memberId, in);
    }
}
