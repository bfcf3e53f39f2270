// Stand-in for the TakePhoto library's TImage (PhosterActivity, NewPhosterActivity): the local
// file of the picked (or cropped) photo and of its compressed copy.
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;
    private final String compressPath;

    private TImage(String originalPath, String compressPath) {
        this.originalPath = originalPath;
        this.compressPath = compressPath;
    }

    public static TImage of(String originalPath, String compressPath) {
        return new TImage(originalPath, compressPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    // null when no compression was asked for.
    public String getCompressPath() {
        return compressPath;
    }
}
