// Stand-in for the TakePhoto library's TakePhotoImpl (BaseTakePhotoActivity): starts the camera
// (MediaStore.ACTION_IMAGE_CAPTURE into the given Uri), the gallery (ACTION_PICK on the images) and,
// when CropOptions are given, the crop intent "com.android.camera.action.CROP" into the given Uri.
// onActivityResult turns the answer into a TResult whose TImage holds the local file of the photo
// (a picked content Uri is copied to the cache folder) and, when compression is enabled, the file
// compressed to the CompressConfig's limits; then takeSuccess, takeFail or takeCancel is called.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps the pick mode (output Uri, crop options, compress config) between the call that starts an
 * intent and the onActivityResult that answers it, and saves it in the instance state because the
 * activity can be recreated in between. A capture that will be cropped first writes a sibling file
 * prefixed capture_, and the crop step then writes outPutUri. A missing handler app is reported
 * through takeFail rather than thrown. Compression runs synchronously inside deliver, on the
 * thread that calls onActivityResult, before takeSuccess is called.
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int RC_CAPTURE = 1001;
    private static final int RC_GALLERY = 1002;
    private static final int RC_CROP = 1003;

    private final Activity activity;
    private final TakeResultListener listener;

    // Where the final photo goes (capture or crop output); null for a plain gallery pick.
    private Uri outPutUri;
    // The camera's file when it is cropped afterwards.
    private Uri tempUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            tempUri = savedInstanceState.getParcelable("tempUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putParcelable("tempUri", tempUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    // Compression runs at once when the result arrives, so there is no progress to show.
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        cropOptions = null;
        startCapture(outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        File out = new File(outPutUri.getPath());
        tempUri = Uri.fromFile(new File(out.getParentFile(), "capture_" + out.getName()));
        startCapture(tempUri);
    }

    @Override
    public void onPickFromGallery() {
        outPutUri = null;
        cropOptions = null;
        startGallery();
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        startGallery();
    }

    private void startCapture(Uri target) {
        new File(target.getPath()).getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
        start(intent, RC_CAPTURE);
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, RC_GALLERY);
    }

    private void startCrop(Uri source) {
        new File(outPutUri.getPath()).getParentFile().mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", cropOptions.getAspectX());
        intent.putExtra("aspectY", cropOptions.getAspectY());
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, RC_CROP);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), "没有可以处理图片的应用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_CAPTURE && requestCode != RC_GALLERY && requestCode != RC_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        switch (requestCode) {
            case RC_CAPTURE:
                if (cropOptions != null) {
                    startCrop(tempUri);
                } else {
                    deliver(outPutUri.getPath());
                }
                break;
            case RC_GALLERY:
                Uri picked = data == null ? null : data.getData();
                if (picked == null) {
                    listener.takeFail(TResult.of(null), "没有获取到图片");
                } else if (cropOptions != null) {
                    startCrop(picked);
                } else {
                    try {
                        deliver(localPath(picked));
                    } catch (IOException e) {
                        listener.takeFail(TResult.of(null), "读取图片失败");
                    }
                }
                break;
            case RC_CROP:
                deliver(outPutUri.getPath());
                break;
        }
    }

    // A file Uri is used as it is; other content is copied into the cache folder.
    private String localPath(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(activity.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content: " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    private void deliver(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            listener.takeFail(TResult.of(TImage.of(path, null)), "图片不存在");
            return;
        }
        String compressPath = null;
        if (compressConfig != null) {
            try {
                compressPath = compress(file);
            } catch (IOException e) {
                listener.takeFail(TResult.of(TImage.of(path, null)), "图片压缩失败");
                return;
            }
        }
        listener.takeSuccess(TResult.of(TImage.of(path, compressPath)));
    }

    /**
     * Scales the photo into maxWidth x maxHeight, then lowers the JPEG quality (and, if that is not
     * enough, halves the size) until it fits maxSize. A photo already inside the limits is its own
     * compressed copy.
     */
    private String compress(File file) throws IOException {
        int maxSize = compressConfig.getMaxSize();
        int maxWidth = compressConfig.getMaxWidth();
        int maxHeight = compressConfig.getMaxHeight();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("not an image: " + file);
        }
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) height);
        }
        if (scale == 1f && (maxSize <= 0 || file.length() <= maxSize)) {
            return file.getAbsolutePath();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (options.inSampleSize * 2 <= 1f / scale) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        if (bitmap.getWidth() != targetWidth || bitmap.getHeight() != targetHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (true) {
            for (int quality = 90; quality >= 10; quality -= 10) {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                if (maxSize <= 0 || bytes.size() <= maxSize) {
                    return write(bytes);
                }
            }
            if (bitmap.getWidth() <= 1 && bitmap.getHeight() <= 1) {
                return write(bytes);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
        }
    }

    private String write(ByteArrayOutputStream bytes) throws IOException {
        File out = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }
}
