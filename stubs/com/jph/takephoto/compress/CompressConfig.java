// Stand-in for the TakePhoto library's CompressConfig (BaseTakePhotoActivity): the limits a picked
// photo is compressed to (bytes, and width / height where given; 0 = no limit). TakePhotoImpl does
// the compressing.
package com.jph.takephoto.compress;

import com.jph.takephoto.model.LubanOptions;

import java.io.Serializable;

public class CompressConfig implements Serializable {

    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    private CompressConfig() {
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        config.maxSize = options.getMaxSize();
        config.maxWidth = options.getMaxWidth();
        config.maxHeight = options.getMaxHeight();
        return config;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    /**
     * Only maxSize can be set here; the library's Builder also sets maxPixel.
     */
    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
