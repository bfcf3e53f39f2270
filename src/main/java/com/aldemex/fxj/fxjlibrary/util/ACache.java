/*
 * Stores each string value as a UTF-8 file named by the URL-encoded key, in an ACache folder under
 * the app's internal cache directory. get returns one shared instance per absolute folder path
 * from a static map. put and getAsString synchronize on that instance, so reads and writes of one
 * cache do not interleave. A null value deletes the key's file.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 文件缓存：每个key一个文件，放在App缓存目录的ACache文件夹下
 */
public class ACache {

    /**
     * Keyed by absolute path, so calls made with different Contexts of the same app share one
     * instance.
     */
    private static final Map<String, ACache> mInstanceMap = new HashMap<>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        synchronized (mInstanceMap) {
            ACache cache = mInstanceMap.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                mInstanceMap.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    private File fileOf(String key) {
        try {
            // URL-encoding keeps any key to one flat file name; for example "a/b" becomes "a%2Fb"
            // instead of a subfolder.
            return new File(mCacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void put(String key, String value) {
        if (value == null) {
            fileOf(key).delete();
            return;
        }
        // The folder is created lazily, on the first non-null write.
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        try (BufferedSink sink = Okio.buffer(Okio.sink(fileOf(key)))) {
            sink.writeUtf8(value);
        } catch (IOException e) {
            // Write errors are only printed; the caller is not told that the value was not stored.
            e.printStackTrace();
        }
    }

    /**
     * @return 缓存的文本，没有时null
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
