/*
 * Holds one arrived push message and moves it between Android components as a Parcelable; the
 * account is not a constructor argument and is attached later through setAccount.
 */
package com.pelribex.system.boss.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pushed notification: a row of the message table, kept for the account it arrived for.
 */
public class BaiduPushArrivedMessageModel implements Parcelable {

    private int id;
    /**
     * Stays null after the public constructor until setAccount is called, and is written to the
     * parcel even when null.
     */
    private String account;
    private String title;
    private String description;
    private String customContentString;

    public BaiduPushArrivedMessageModel(int id, String title, String description, String customContentString) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.customContentString = customContentString;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them (id, account, title, description,
     * custom content); changing one order without the other shifts every later field.
     */
    protected BaiduPushArrivedMessageModel(Parcel in) {
        id = in.readInt();
        account = in.readString();
        title = in.readString();
        description = in.readString();
        customContentString = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCustomContentString() {
        return customContentString;
    }

    /**
     * The text the detail page shows: the notification's description.
     */
    public String getContent() {
        // Returns the same field as getDescription.
        return description;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(account);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(customContentString);
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a parcel and to make typed
     * arrays.
     */
    public static final Creator<BaiduPushArrivedMessageModel> CREATOR = new Creator<BaiduPushArrivedMessageModel>() {
        @Override
        public BaiduPushArrivedMessageModel createFromParcel(Parcel in) {
            return new BaiduPushArrivedMessageModel(in);
        }

        @Override
        public BaiduPushArrivedMessageModel[] newArray(int size) {
            return new BaiduPushArrivedMessageModel[size];
        }
    };
}
