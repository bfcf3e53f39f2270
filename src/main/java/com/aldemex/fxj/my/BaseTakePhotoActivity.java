/*
 * Base activity for screens that take or pick one image, optionally cropped, and upload it to OSS.
 * showSelectImgDialog records a crop code and shows a bottom dialog. Its take, select and cancel
 * buttons come back to onClick, which uses that code to choose between plain or cropped capture
 * and gallery pick. Each pick method stores a request code, switches TakePhoto to Luban
 * compression, starts it and closes the dialog. Results arrive later through onActivityResult and
 * the takeSuccess, takeFail and takeCancel hooks, which are empty here for subclasses to fill, and
 * uploadImgToOss reports through two more empty hooks on the UI thread.
 */
package com.aldemex.fxj.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.OSSTokenBean;
import com.aldemex.fxj.fxjlibrary.base.BaseApplication;
import com.aldemex.fxj.fxjlibrary.util.FileUtils;
import com.aldemex.fxj.fxjlibrary.util.ScreenUtils;
import com.aldemex.fxj.fxjlibrary.widget.basedialog.BottomDialog;

import java.io.File;

@NBSInstrumented
public class BaseTakePhotoActivity extends BaseFragAct implements TakePhoto.TakeResultListener,InvokeListener {

    /**
     * 0 means no cropping, 2 means a square crop, and any other value means the wide crop from
     * getCropOption.
     */
    private int mCropCode = 0;
    /**
     * Caller-chosen tag for the current request, which subclasses can read back with
     * getSelectPhotoCode when the result comes in; the dialog buttons always pass 0.
     */
    private int mSelectPhotoCode = 0;

    /**
     * Called by every pick method and by cancel; the dialog stays null until the first
     * showSelectImgDialog.
     */
    protected void dissmissSelectImgDialog() {
        if (mSelectPhotoDialog!=null)
            mSelectPhotoDialog.dismissAllowingStateLoss();
    }

    //弹框
    private BottomDialog mSelectPhotoDialog;
    /**
     * The dialog is built once and then reused, but mCropCode is stored on every call, so a reused
     * dialog still acts on the latest code.
     */
    public void showSelectImgDialog(int code) {
        mCropCode = code;
        if (mSelectPhotoDialog == null) {
            mSelectPhotoDialog = BottomDialog.create(getSupportFragmentManager())
                    .setLayoutRes(R.layout.select_img_dialog_layout)
                    .setCancelOutside(true)
                    .setViewListener(new BottomDialog.ViewListener() {
                        @Override
                        public void bindView(View v) {
                            View takePhoto = v.findViewById(R.id.tv_take_photo);
                            // All three buttons share the activity's onClick, which tells them
                            // apart by view id.
                            takePhoto.setOnClickListener(BaseTakePhotoActivity.this);
                            View selectPhoto = v.findViewById(R.id.tv_select_photo);
                            selectPhoto.setOnClickListener(BaseTakePhotoActivity.this);
                            View cancleV = v.findViewById(R.id.tv_cancle);
                            cancleV.setOnClickListener(BaseTakePhotoActivity.this);
                        }
                    });
        }
        mSelectPhotoDialog.show();
    }

    /**
     * A new client is built for each upload from the token's domain, and each request is signed
     * with the token's key and secret, so the token and its body must be non-null.
     */
    protected void uploadImgToOss(final OSSTokenBean ossTokenBean, String userid, String localPath, final String objectKey) {
        OSSClient oss;
        oss = new OSSClient(BaseTakePhotoActivity.this, ossTokenBean.getBody().getDomain(), new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String stringToSign) {
                // 这里可以对header中的Authorization加签
                return OSSUtils.sign(ossTokenBean.getBody().getKey(), ossTokenBean.getBody().getSecret(), stringToSign);
            }
        });
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(ossTokenBean.getBody().getBucket(), objectKey, localPath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The SDK callbacks are not assumed to run on the main thread, so both hooks are
                // posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The public URL is the token host, a slash and the object key, so host h
                        // and key a/b.jpg give h/a/b.jpg.
                        uploadOssImgSuccess(ossTokenBean,ossTokenBean.getBody().getHost()+"/"+objectKey);
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // The loading indicator is hidden before the failure hook is posted, and the stack
                // traces are printed afterwards.
                hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadOssImgFaile("上传失败");
                    }
                });
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    serviceException.printStackTrace();
                }
            }
        });
    }

    /**
     * No-op hooks; subclasses override them to react to an upload.
     */
    protected void uploadOssImgFaile(String msg) {
    }

    protected void uploadOssImgSuccess(OSSTokenBean ossTokenBean, String imageUrl) {
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_take_photo:
                // Example: after showSelectImgDialog(2), taking a photo runs takePickWithCrop(0,
                // 2) and gets a square crop; after showSelectImgDialog(0) it runs a plain capture.
                if(mCropCode == 0){
                    takePickWithCamera(0);
                } else {
                    takePickWithCrop(0, mCropCode);
                }
                break;
            case R.id.tv_select_photo:
                if(mCropCode == 0){
                    selectPickWithPhoto(0);
                } else {
                    selectPhotoWithCrop(0, mCropCode);
                }
                break;
            case R.id.tv_cancle:
                dissmissSelectImgDialog();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void selectPhotoWithCrop(int code, int cropType) {
        mSelectPhotoCode = code;
        CropOptions cropOptions = getCropOptionsFromType(cropType);
        // Each pick method sets compression right before starting and uses mTakePhoto directly,
        // which onCreate has already created through getTakePhoto.
        mTakePhoto.onEnableCompress(getCompressConfig(), false);
        // getImageCropUri supplies a fresh file in the cache directory for the cropped output.
        mTakePhoto.onPickFromGalleryWithCrop(getImageCropUri(), cropOptions);

        dissmissSelectImgDialog();
    }

    //裁剪类型为2时使用正方形裁剪
    @NonNull
    private CropOptions getCropOptionsFromType(int cropType) {
        CropOptions cropOptions;
        if(cropType == 2){
            cropOptions = getSquareCropOption();
        }else {
            // Every value other than 2, including 1, gets the wide crop.
            cropOptions = getCropOption();
        }
        return cropOptions;
    }

    public void takePickWithCrop(int code, int cropType) {
        mSelectPhotoCode = code;
        mTakePhoto.onEnableCompress(getCompressConfig(), false);
        mTakePhoto.onPickFromCaptureWithCrop(getImageCropUri(), getCropOptionsFromType(cropType));

        dissmissSelectImgDialog();
    }

    public void takePickWithCamera(int code) {
        mSelectPhotoCode = code;
        mTakePhoto.onEnableCompress(getCompressConfig(), false);
        // Capture writes the photo to a new cache file, while onPickFromGallery takes no output
        // file.
        mTakePhoto.onPickFromCapture(getImageCropUri());

        dissmissSelectImgDialog();
    }

    public void selectPickWithPhoto(int code) {
        mSelectPhotoCode = code;
        mTakePhoto.onEnableCompress(getCompressConfig(), false);
        mTakePhoto.onPickFromGallery();

        dissmissSelectImgDialog();
    }

    //****************操作TakePhoto核心类**********************//
    private TakePhoto mTakePhoto;
    /**
     * The pick methods and lifecycle forwards use whichever instance was set last.
     */
    public void setTakePhoto(TakePhoto takePhoto){
        mTakePhoto = takePhoto;
    }

    @Override
    protected int contentView() {
        return 0;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate; it creates the TakePhoto instance and lets it restore any
        // request state saved by onSaveInstanceState.
        this.getTakePhoto().onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        this.getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * The instance is created lazily through a proxy that checks permissions before each call.
     * The 500 KB compression is set only when it is created, so the Luban config that a pick
     * method sets is still in force when the result arrives.
     */
    public TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // TakePhotoImpl gets this activity both as context and as result listener, so its
            // results land in takeSuccess, takeFail and takeCancel.
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            //设置压缩参数
            mTakePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(500 * 1024).create(), true);//设置为需要压缩
        }
        return mTakePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles the camera, gallery and crop results first and turns them into the
        // take callbacks; super still sees every result.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Empty result hooks that subclasses override; getSelectPhotoCode tells which request a result
     * belongs to.
     */
    @Override
    public void takeSuccess(TResult result) {

    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Each call builds a new path named after the current time in milliseconds plus .jpg, so
     * successive picks write to separate files.
     */
    public Uri getImageCropUri() {
        //临时文件
        String fileName = FileUtils.getCacheDirectory(BaseApplication.getInstance().getApplicationContext(), null).getAbsolutePath()
                + File.separator + System.currentTimeMillis() + ".jpg";

        return Uri.fromFile(FileUtils.getFileByPath(fileName));
    }

    public CropOptions getCropOption() {
        // Example: on a 1080-pixel-wide screen the aspect is 1080 by (int)(1080 × 0.55556) = 600,
        // about 9:5.
        return new CropOptions.Builder().setAspectX(ScreenUtils.getScreenWidth()).setAspectY((int) (ScreenUtils.getScreenWidth() * 0.55556f)).setWithOwnCrop(true).create();
    }
    public CropOptions getSquareCropOption() {
        // Both sides use the screen width, e.g. 1080 by 1080.
        return new CropOptions.Builder().setAspectX(ScreenUtils.getScreenWidth()).setAspectY(ScreenUtils.getScreenWidth()).setWithOwnCrop(true).create();
    }

    public int getSelectPhotoCode() {
        return mSelectPhotoCode;
    }

    public void setSelectPhotoCode(int selectPhotoCode) {
        mSelectPhotoCode = selectPhotoCode;
    }

    public CompressConfig getCompressConfig() {
        // Caps the output at 720 wide, 423 high and 51200 bytes (50 KB).
        LubanOptions option = new LubanOptions.Builder().setMaxHeight(423).setMaxWidth(720).setMaxSize(51200).create();
        return CompressConfig.ofLuban(option);
    }

    /**
     * The call held back while a permission request is pending; it is set only by invoke and
     * handed to handlePermissionsResult.
     */
    private InvokeParam invokeParam;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are turned into a permission type, which the library then handles
        // together with the held call and this activity as listener.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public com.jph.takephoto.permission.PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The proxy asks this before a TakePhoto call that needs permissions; WAIT means a
        // permission request is pending, so the call is kept for onRequestPermissionsResult, while
        // any other type is returned at once.
        com.jph.takephoto.permission.PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }
        return type;
    }
    //****************TakePhoto框架核心部分END**********************//
}
