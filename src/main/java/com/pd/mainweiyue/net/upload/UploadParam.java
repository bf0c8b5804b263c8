/*
 * Describes one upload part: either a plain key/value pair or a keyed file. The constructor used
 * sets type, and only that kind's fields are filled, the others staying null.
 */
package com.pd.mainweiyue.net.upload;

import java.io.File;

/**
 * 上传参数, type 1: 普通参数, 2: 文件
 */
public class UploadParam {
    /**
     * 1 for the key/value constructor, 2 for the file one; read it first to know which getters
     * return data.
     */
    private int type;
    private String paramsKey;
    private String paramsValue;
    private String fileKey;
    private File file;

    public UploadParam(String key, String value) {
        type = 1;
        paramsKey = key;
        paramsValue = value;
    }

    public UploadParam(String key, File file) {
        type = 2;
        fileKey = key;
        this.file = file;
    }

    public int getType() {
        return type;
    }

    public String getParamsKey() {
        return paramsKey;
    }

    public String getParamsValue() {
        return paramsValue;
    }

    public String getFileKey() {
        return fileKey;
    }

    public File getFile() {
        return file;
    }
}
