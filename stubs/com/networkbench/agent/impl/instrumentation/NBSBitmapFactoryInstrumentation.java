// Stand-in for the Tingyun APM BitmapFactory wrapper
// (com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation): pass-through,
// each call hands on to the same android.graphics.BitmapFactory method.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class NBSBitmapFactoryInstrumentation {

    public static Bitmap decodeFile(String pathName) {
        return BitmapFactory.decodeFile(pathName);
    }

    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap decodeStream(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }
}
