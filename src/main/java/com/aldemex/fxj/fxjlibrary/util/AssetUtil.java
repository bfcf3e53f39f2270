/*
 * Reads a whole asset file as UTF-8 text.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.content.Context;

import java.io.IOException;

import okio.BufferedSource;
import okio.Okio;

/**
 * assets文件读取
 */
public class AssetUtil {

    /**
     * 读取assets中的文件文本（UTF-8），读不到时返回""
     */
    public static String getJson(Context context, String fileName) {
        // try-with-resources closes the asset stream even when reading fails.
        try (BufferedSource source = Okio.buffer(Okio.source(context.getAssets().open(fileName)))) {
            return source.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
