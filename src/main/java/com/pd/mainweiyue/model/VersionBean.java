/*
 * Carries app version data from JSON (show_version, version_num, apk_path, desc), which Gson maps
 * onto camel-case fields; Serializable lets it travel in an Intent or Bundle.
 */
package com.pd.mainweiyue.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VersionBean implements Serializable {

    @SerializedName("show_version")
    private String showVersion;

    /**
     * versionNum is kept as a String, so any numeric comparison has to parse it first.
     */
    @SerializedName("version_num")
    private String versionNum;

    @SerializedName("apk_path")
    private String apkPath;

    @SerializedName("desc")
    private String desc;


    public String getShowVersion() {
        return showVersion;
    }

    public void setShowVersion(String showVersion) {
        this.showVersion = showVersion;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
