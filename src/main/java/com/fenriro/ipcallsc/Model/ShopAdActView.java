package com.fenriro.ipcallsc.Model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonFieldName;
import unnamed.ShopAdActViewCreator;

/**
 * One shop advertisement from the ads list, passed to the detail screen as a Parcelable; each
 * field maps to the JSON key in its annotation. status is 1 once this ad's reward is claimed and
 * sign_status is 1 once it is claimed today.
 */
public class ShopAdActView implements Parcelable {
    /**
     * Each annotation value is the JSON key that ApiClient.fill reads; renaming the Java field
     * does not change the key, but changing the value does.
     */
    @JsonFieldName(value = "id")
    private String id;

    @JsonFieldName(value = "shop_name")
    private String shopName;

    @JsonFieldName(value = "act_remark")
    private String actRemark;

    /**
     * Kept as a String: fill() stores any non-int field through optString, so a number in the JSON
     * arrives as its text.
     */
    @JsonFieldName(value = "act_mins_per")
    private String actMinsPer;

    @JsonFieldName(value = "act_image")
    private String actImage;

    @JsonFieldName(value = "act_url")
    private String actUrl;

    @JsonFieldName(value = "act_more")
    private String actMore;

    @JsonFieldName(value = "link")
    private String link;

    /**
     * int fields are filled with optInt, so a value that is not numeric becomes 0.
     */
    @JsonFieldName(value = "duration")
    private int duration;

    @JsonFieldName(value = "status")
    private int status;

    @JsonFieldName(value = "sign_status")
    private int signStatus;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getActRemark() {
        return actRemark;
    }

    public String getActMinsPer() {
        return actMinsPer;
    }

    public String getActImage() {
        return actImage;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getActMore() {
        return actMore;
    }

    public String getLink() {
        return link;
    }

    public int getDuration() {
        return duration;
    }

    public int getStatus() {
        return status;
    }

    public int getSignStatus() {
        return signStatus;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in ShopAdActView(Parcel) exactly.
        dest.writeString(this.id);
        dest.writeString(this.shopName);
        dest.writeString(this.actRemark);
        dest.writeString(this.actMinsPer);
        dest.writeString(this.actImage);
        dest.writeString(this.actUrl);
        dest.writeString(this.actMore);
        dest.writeString(this.link);
        // The three ints follow the eight strings; a new field must go in the same place here and
        // in ShopAdActView(Parcel).
        dest.writeInt(this.duration);
        dest.writeInt(this.status);
        dest.writeInt(this.signStatus);
    }

    /**
     * Reads fields back in the same order writeToParcel wrote them.
     */
    public ShopAdActView(Parcel in) {
        this.id = in.readString();
        this.shopName = in.readString();
        this.actRemark = in.readString();
        this.actMinsPer = in.readString();
        this.actImage = in.readString();
        this.actUrl = in.readString();
        this.actMore = in.readString();
        this.link = in.readString();
        this.duration = in.readInt();
        this.status = in.readInt();
        this.signStatus = in.readInt();
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<ShopAdActView> CREATOR = new ShopAdActViewCreator();

    /**
     * Leaves strings null and numbers 0 until filled from JSON.
     */
    public ShopAdActView() {
    }
}
