/*
 * Lets the user view and replace the account avatar. initData reads the user id, name and photo
 * URL from the launching intent's extras and draws the photo as a circle. Tapping the avatar shows
 * photoLayout, which offers camera, gallery or cancel. A pick goes through TakePhoto, which crops
 * and compresses the image and reports back through takeSuccess, takeFail or takeCancel.
 * takeSuccess uploads the file, and the returned small-picture URL is then saved to the account
 * with a second request. Only when that save succeeds is the avatar redrawn and an EventBus
 * ADMIN_MSG_REFERSH event posted.
 */
package com.calmeto.ups.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.bean.UploadImageBean;
import com.calmeto.ups.custom.CircleTransform;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.utils.constant.ConstantAction;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements both TakePhoto listeners so the library reports pick results and permission checks
 * back to this activity.
 */
public class AdminInfoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.tv_back)
    public ImageView backIv;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.admin_img)
    ImageView adminImg;
    @BindView(R.id.iv_next)
    ImageView saveTv;
    @BindView(R.id.photo_layout)
    ConstraintLayout photoLayout;

    /**
     * Read from the extras; Bundle.getInt gives 0 when the key is absent.
     */
    private int userid;
    /**
     * Compressed image from the last successful pick; null until takeSuccess sets it, then read by
     * uploadImg.
     */
    private File tempFile = null;
    /**
     * URL of the current avatar: empty at first, replaced by the extra, then by the upload result;
     * setAdminPic draws nothing while it is empty.
     */
    private String userPhoto = "";
    private String userName = "";
    /**
     * Created lazily by getTakePhoto; onCreate and the result callbacks all use this one instance.
     */
    private TakePhoto takePhoto;
    /**
     * Call held back while TakePhoto waits for a runtime permission, replayed by
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    /**
     * Fresh target file for each pick, so one capture never overwrites another.
     */
    private Uri imageUri;
    /**
     * True only between the upload request's onBefore and onAfter.
     */
    boolean isUpload = false;

    @Override
    protected int initLayout() {
        return R.layout.activity_admin_info;
    }

    @Override
    protected void initData() {
        backIv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.admin_title);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // Getters with a "" default also return "" when the key maps to null, so the
                    // string fields never become null here.
                    userid = bundle.getInt("user_id");
                    userName = bundle.getString("user_name", "");
                    userPhoto = bundle.getString("user_photo", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the extras are read so the passed URL is drawn; with no photo extra the view
        // keeps its layout image.
        setAdminPic(userPhoto);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takePhoto = getTakePhoto();
        // Lets TakePhoto restore the state it saved in onSaveInstanceState, so a result that
        // arrives after the activity is recreated can still be handled.
        getTakePhoto().onCreate(savedInstanceState);
        // 裁剪为150x150；压缩时最长边不超过800，图片大小不超过50kb
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setOutputX(150).setOutputY(150).setWithOwnCrop(true).create();

        // Caps the output at 50 * 1024 = 51200 bytes with the longest side at most 800 px;
        // enabling it here applies it to every later pick, which is why takeSuccess reads the
        // compress path.
        compressConfig = new CompressConfig.Builder().setMaxSize(50 * 1024).setMaxPixel(800).create();
        takePhoto.onEnableCompress(compressConfig, true);
    }

    @OnClick({R.id.tv_back, R.id.admin_img, R.id.admin_btn_take_photo, R.id.admin_btn_gallery, R.id.admin_cancel, R.id.photo_layout})
    public void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Tapping the overlay's own background hides it, as cancel does.
            case R.id.photo_layout:
                photoLayout.setVisibility(View.GONE);
                break;
            case R.id.admin_img:
                photoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.admin_btn_take_photo:
                // Each pick gets a new millisecond-stamped file from getImageCropUri.
                imageUri = getImageCropUri();
                TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
                // Orientation correction is set only on the camera path.
                builder.setCorrectImage(true);//纠正图片方向
                takePhoto.setTakePhotoOptions(builder.create());
                takePhoto.onPickFromCaptureWithCrop(imageUri, cropOptions);
                // The overlay is hidden right after launching the picker, so it is gone when the
                // result comes back.
                photoLayout.setVisibility(View.GONE);
                break;
            case R.id.admin_btn_gallery:
                imageUri = getImageCropUri();
                takePhoto.onPickFromGalleryWithCrop(imageUri, cropOptions);
                photoLayout.setVisibility(View.GONE);
                break;
            case R.id.admin_cancel:
                photoLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto must see the result first: it turns camera, gallery and crop results into
        // takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the onCreate call above; without it TakePhoto's state is lost if the activity
        // is recreated during a pick.
        getTakePhoto().onSaveInstanceState(outState);
    }

    private Uri getImageCropUri() {
        // Builds SmartClientEss/<currentTimeMillis>.jpg under external storage; only the folder is
        // created, the file is left for the picker to write.
        File file = new File(Environment.getExternalStorageDirectory(), "/SmartClientEss/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return Uri.fromFile(file);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Wraps TakePhotoImpl in TakePhotoInvocationHandler bound to this activity, so calls
            // on takePhoto pass through invoke for permission checks first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uses the compressed file, since compression was enabled in onCreate.
        String pathTmp = result.getImage().getCompressPath();
        tempFile = new File(pathTmp);
        uploadImg();
    }

    /**
     * 上传头像图片
     */
    private void uploadImg() {
        // thumbnail=true is added to the query next to action=uploadImg.
        String url = VertifyUtils.getFileUploadUrl(mContext, "&action=uploadImg&thumbnail=true");

        // The file is sent as a multipart POST in a form part named "file", under its own file
        // name.
        OkHttpUtils
                .post()
                .addFile("file", tempFile.getName(), tempFile)
                .url(url)
                .build()
                .execute(new ServerJsonGenericsCallback<UploadImageBean>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        CustomToast.shortToast(mContext, R.string.admin_upload_failed);
                    }

                    @Override
                    public void onServerRspSuccess(UploadImageBean rsp, int id) {
                        // userPhoto is set before updateImage so that its success handler draws
                        // the new URL; until then the old picture stays on screen.
                        String photoUri = rsp.picSmall;
                        userPhoto = photoUri;
                        updateImage(photoUri);
                        CustomToast.longToast(mContext, R.string.admin_upload_image);
                    }

                    @Override
                    public void onServerRspException(Rsp rsp, int id) {
                        CustomToast.longToast(mContext, Utils.getErrMsg(mContext, rsp));
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Shows the loading dialog and raises isUpload; onAfter reverses both,
                        // whatever the outcome.
                        Utils.showDialog(baseDialog);
                        isUpload = true;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        Utils.dismissDialog(baseDialog);
                        isUpload = false;
                    }
                });
    }

    /**
     * 设置账户头像
     */
    private void setAdminPic(String path) {
        // Both callers pass userPhoto, so an empty URL or an unbound view skips loading entirely.
        // The admin drawable serves as both placeholder and error image, and CircleTransform makes
        // the fitted result round.
        if (!TextUtils.isEmpty(userPhoto) && adminImg != null) {
            Picasso.with(mContext)
                    .load(path)
                    .placeholder(R.drawable.admin)
                    .error(R.drawable.admin)
                    .fit()
                    .transform(new CircleTransform(mContext))
                    .into(adminImg);
        }
    }

    /**
     * 将上传后的头像地址更新到账户
     */
    private void updateImage(String photo) {
        // For photo "a.jpg" this gives "&action=editAccount&photo=a.jpg", which getHttpUrl then
        // turns into the full request URL.
        String encode_url = Misc.printf2Str("&action=editAccount&photo=%s", photo);
        String url = VertifyUtils.getHttpUrl(mContext, encode_url);

        // Tagged with this activity so the request can be found by tag through OkHttpUtils.
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new ServerJsonGenericsCallback<String>() {
                             @Override
                             public void onBefore(Request request, int id) {
                                 super.onBefore(request, id);
                                 Utils.showDialog(baseDialog);
                             }

                             @Override
                             public void onAfter(int id) {
                                 super.onAfter(id);
                                 Utils.dismissDialog(baseDialog);
                             }

                             // Only here, after the account accepted the new URL, is the avatar
                             // redrawn and ADMIN_MSG_REFERSH posted on the default EventBus.
                             @Override
                             public void onServerRspSuccess(String rsp, int id) {
                                 setAdminPic(userPhoto);
                                 CustomToast.longToast(mContext, R.string.admin_update_pic_success);
                                 EventBus
                                         .getDefault()
                                         .post(new MessageEvent(ConstantAction.ADMIN_MSG_REFERSH));
                             }

                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 CustomToast.longToast(mContext, R.string.network_anomaly);
                             }

                             @Override
                             public void onServerRspException(Rsp rsp, int id) {
                                 CustomToast.longToast(mContext, Utils.getErrMsg(mContext, rsp));
                             }
                         }
                );
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows the message TakePhoto supplies for the failure.
        CustomToast.shortToast(mContext, msg);
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is now pending; the call is saved so it can be resumed
        // after the user answers. The type goes back to the library, which decides whether to go
        // on.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the raw grant arrays into a TPermissionType, then handlePermissionsResult uses
        // the saved invokeParam to resume the pick or report the refusal.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }
}
