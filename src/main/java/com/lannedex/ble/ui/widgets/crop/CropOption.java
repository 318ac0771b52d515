/*
 * Holds one crop request: the source and output paths and the output size, set in the constructor
 * and read through getters only. It is Serializable, so it can be carried as an Intent or Bundle
 * extra.
 */
package com.lannedex.ble.ui.widgets.crop;

import java.io.Serializable;

/** 裁剪参数：源图路径、输出路径、输出宽高 */
public class CropOption implements Serializable {
    private static final long serialVersionUID = 1L;

    private String srcPath;
    private String outPath;
    private int outWidth;
    private int outHeight;

    public CropOption(String srcPath, String outPath, int outWidth, int outHeight) {
        this.srcPath = srcPath;
        this.outPath = outPath;
        this.outWidth = outWidth;
        this.outHeight = outHeight;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public String getOutPath() {
        return outPath;
    }

    public int getOutWidth() {
        return outWidth;
    }

    public int getOutHeight() {
        return outHeight;
    }
}
