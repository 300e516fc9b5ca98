/*
 * Holds one member address record as plain strings (contact, phone, province, city and region ids
 * and names, detail address and a default flag) and carries it between Android components as a
 * Parcelable. Each field's JsonFieldName value gives the JSON key it maps to. writeToParcel and
 * the Parcel constructor form a pair that must agree on field order, because a Parcel is read back
 * strictly by position. Android rebuilds instances through the static CREATOR field.
 */
package com.fenriro.ipcallsc.Model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.JsonFieldName;
import unnamed.MemAddrViewCreator;

public class MemAddrView implements Parcelable {
    /**
     * Annotation values are the JSON keys, which differ from the Java names where words are
     * joined, e.g. memId maps to "mem_id".
     */
    @JsonFieldName(value = "guid")
    private String guid;

    @JsonFieldName(value = "mem_id")
    private String memId;

    @JsonFieldName(value = "contact_name")
    private String contactName;

    @JsonFieldName(value = "contact_phone")
    private String contactPhone;

    /**
     * Province, city and region each come as an id and a display name; the id fields have setters
     * only, while the names also have getters.
     */
    @JsonFieldName(value = "area_prov_id")
    private String areaProvId;

    @JsonFieldName(value = "area_prov_name")
    private String areaProvName;

    @JsonFieldName(value = "area_city_id")
    private String areaCityId;

    @JsonFieldName(value = "area_city_name")
    private String areaCityName;

    @JsonFieldName(value = "area_region_id")
    private String areaRegionId;

    @JsonFieldName(value = "area_region_name")
    private String areaRegionName;

    @JsonFieldName(value = "detail_addr")
    private String detailAddr;

    /**
     * The default flag stays a String as received and is not converted to a boolean here.
     */
    @JsonFieldName(value = "is_default")
    private String isDefault;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setAreaProvId(String areaProvId) {
        this.areaProvId = areaProvId;
    }

    public String getAreaProvName() {
        return areaProvName;
    }

    public void setAreaProvName(String areaProvName) {
        this.areaProvName = areaProvName;
    }

    public void setAreaCityId(String areaCityId) {
        this.areaCityId = areaCityId;
    }

    public String getAreaCityName() {
        return areaCityName;
    }

    public void setAreaCityName(String areaCityName) {
        this.areaCityName = areaCityName;
    }

    public void setAreaRegionId(String areaRegionId) {
        this.areaRegionId = areaRegionId;
    }

    public String getAreaRegionName() {
        return areaRegionName;
    }

    public void setAreaRegionName(String areaRegionName) {
        this.areaRegionName = areaRegionName;
    }

    public String getDetailAddr() {
        return detailAddr;
    }

    public void setDetailAddr(String detailAddr) {
        this.detailAddr = detailAddr;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format, and the Parcel constructor reads the same twelve
        // strings in the same order, so a new field must be added at the same position in both.
        // writeString accepts null, so unset fields round-trip as null.
        dest.writeString(this.guid);
        dest.writeString(this.memId);
        dest.writeString(this.contactName);
        dest.writeString(this.contactPhone);
        dest.writeString(this.areaProvId);
        dest.writeString(this.areaProvName);
        dest.writeString(this.areaCityId);
        dest.writeString(this.areaCityName);
        dest.writeString(this.areaRegionId);
        dest.writeString(this.areaRegionName);
        dest.writeString(this.detailAddr);
        dest.writeString(this.isDefault);
    }

    /**
     * Each readString consumes the next string written by writeToParcel; if the two orders differ,
     * values land silently in the wrong fields rather than failing.
     */
    public MemAddrView(Parcel in) {
        this.guid = in.readString();
        this.memId = in.readString();
        this.contactName = in.readString();
        this.contactPhone = in.readString();
        this.areaProvId = in.readString();
        this.areaProvName = in.readString();
        this.areaCityId = in.readString();
        this.areaCityName = in.readString();
        this.areaRegionId = in.readString();
        this.areaRegionName = in.readString();
        this.detailAddr = in.readString();
        this.isDefault = in.readString();
    }

    /**
     * Android finds the unparcelling factory by this exact public static field name, so it must
     * stay named CREATOR.
     */
    public static final Parcelable.Creator<MemAddrView> CREATOR = new MemAddrViewCreator();

    /**
     * Leaves every field null until setters fill them.
     */
    public MemAddrView() {
    }
}
