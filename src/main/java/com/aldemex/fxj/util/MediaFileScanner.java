/*
 * Asks the system media scanner to index one saved image so it shows in the gallery. The
 * constructor starts the connection, then tries to turn the given content URI into a file path
 * through MediaStore. Once connected, onMediaScannerConnected scans that path or, if none was
 * found, the File's absolute path. onScanCompleted logs the result and disconnects.
 */
package com.aldemex.fxj.util;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.aldemex.fxj.fxjlibrary.util.LogUtils;

import java.io.File;

public class MediaFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private MediaScannerConnection msc;
    private String path;
    private File mFile;

    public MediaFileScanner(Context mContext, String filePath, File mFile) {
        path = filePath;
        this.mFile = mFile;
        if (msc == null) {
            msc = new MediaScannerConnection(mContext, this);
            msc.connect();
        }
        urlParseToUriPath(mContext);
    }

    /**
     * Replaces path with the DATA column of the first row the URI resolves to, or with null if the
     * query throws or returns no cursor; an empty path is left unchanged, so the File is scanned
     * instead.
     */
    private void urlParseToUriPath(Context context) {
        //解析获得的uri，查不到文件路径时path置为null
        if (!TextUtils.isEmpty(path)) {
            final Uri uri = Uri.parse(path);
            final String[] contentUri = new String[]{MediaStore.Images.Media.DATA};
            String filePath = null;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, contentUri, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    final int columnIndex = cursor.getColumnIndex(contentUri[0]);
                    filePath = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            path = filePath;
        }
    }

    @Override
    public void onMediaScannerConnected() {
        // Callers also invoke this directly; the isConnected checks make such a call do nothing
        // until the service is bound.
        if (msc != null) {
            if (!TextUtils.isEmpty(path)) {
                if (msc.isConnected()) {
                    msc.scanFile(path, null);
                }
            } else {
                if (mFile != null && mFile.exists()) {
                    if (msc.isConnected()) {
                        msc.scanFile(mFile.getAbsolutePath(), null);
                    }
                }
            }
        }
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {
        LogUtils.e(MediaFileScanner.class.getSimpleName(), path);
        // uri is null when the scan fails.
        LogUtils.e(MediaFileScanner.class.getSimpleName(), String.valueOf(uri));
        if (msc!=null&&msc.isConnected()) {
            msc.disconnect();
        }
    }


}
