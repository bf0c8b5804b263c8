/*
 * Holds a sign-in response (code, msg and a nested SignInfo of download and read points), parsed
 * from JSON by Gson and passed between Android components as a Parcelable. SignResult and SignInfo
 * each write their fields to a Parcel in a fixed order, and their CREATORs read them back in that
 * same order.
 */
package com.pd.mainweiyue.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *签到结果
 */
@Deprecated
public class SignResult implements Parcelable {
    private int code;
    private String msg;
    private SignInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SignInfo getData() {
        return data;
    }

    public void setData(SignInfo data) {
        this.data = data;
    }

    public static class SignInfo implements Parcelable{
        //下载得点
        @SerializedName("download_point")
        private int downloadPoint;
        //阅读得点
        @SerializedName("read_point")
        private int readPoint;

        /**
         * Reads in the order writeToParcel writes, downloadPoint then readPoint; swapping either
         * side would exchange the two values.
         */
        protected SignInfo(Parcel in) {
            downloadPoint = in.readInt();
            readPoint = in.readInt();
        }

        public int getDownloadPoint() {
            return downloadPoint;
        }

        public void setDownloadPoint(int downloadPoint) {
            this.downloadPoint = downloadPoint;
        }

        public int getReadPoint() {
            return readPoint;
        }

        public void setReadPoint(int readPoint) {
            this.readPoint = readPoint;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.downloadPoint);
            dest.writeInt(this.readPoint);
        }
        /**
         * Android uses CREATOR to rebuild a SignInfo from a Parcel and to allocate arrays of it.
         */
        public static final Creator<SignInfo> CREATOR = new Creator<SignInfo>() {
            @Override
            public SignInfo createFromParcel(Parcel in) {
                return new SignInfo(in);
            }

            @Override
            public SignInfo[] newArray(int size) {
                return new SignInfo[size];
            }
        };
    }

    /**
     * The order must mirror writeToParcel: int code, string msg, then the nested parcelable.
     */
    protected SignResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        // SignInfo's class loader lets the parcel find the nested class; a null data written by
        // writeParcelable reads back as null.
        data = in.readParcelable(SignInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeParcelable(this.data, flags);
    }

    public static final Creator<SignResult> CREATOR = new Creator<SignResult>() {
        @Override
        public SignResult createFromParcel(Parcel in) {
            return new SignResult(in);
        }

        @Override
        public SignResult[] newArray(int size) {
            return new SignResult[size];
        }
    };
}
