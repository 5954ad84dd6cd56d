/*
 * Carries a third-party account's profile plus the mobile or email credentials that bind it, and
 * can be passed between screens as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order with matching types. CREATOR is what Android uses to
 * rebuild an instance from a Parcel. Only thirdId and email can be read back through getters; the
 * other fields leave the object only through the Parcel or toString.
 */
package com.melrirex.project628all_tablet.bean.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Binds a third-party account (thirdType: qq, wechat, Facebook, google) to a mobile or email
 * account. Passed between screens in an Intent, so every field goes through the Parcel.
 */
public class BindThirdEvent implements Parcelable {

    private String platform;
    private String thirdId;
    private String thirdType;
    /**
     * sex is the only int field, written with writeInt and read with readInt; every other field is
     * a String.
     */
    private int sex;
    private String avatar;
    private String birthDate;
    private String nickName;
    private String country;
    private String province;
    private String city;
    private String address;
    private String token;
    private String email;
    private String mobile;
    private String code;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BindThirdEvent() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so swapping two reads here without swapping the writes would put, for example, the
     * avatar text into birthDate.
     */
    protected BindThirdEvent(Parcel in) {
        platform = in.readString();
        thirdId = in.readString();
        thirdType = in.readString();
        // This must stay readInt at this position because sex was written with writeInt; reading
        // it as a string would misread it and shift every later field.
        sex = in.readInt();
        avatar = in.readString();
        birthDate = in.readString();
        nickName = in.readString();
        country = in.readString();
        province = in.readString();
        city = in.readString();
        address = in.readString();
        token = in.readString();
        email = in.readString();
        mobile = in.readString();
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed: writeString records null and readString returns null, so unset
        // fields survive the round trip as null.
        dest.writeString(platform);
        dest.writeString(thirdId);
        dest.writeString(thirdType);
        dest.writeInt(sex);
        dest.writeString(avatar);
        dest.writeString(birthDate);
        dest.writeString(nickName);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(token);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only thing this flag
        // reports.
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the type, so it
     * must keep that name.
     */
    public static final Creator<BindThirdEvent> CREATOR = new Creator<BindThirdEvent>() {
        @Override
        public BindThirdEvent createFromParcel(Parcel in) {
            return new BindThirdEvent(in);
        }

        @Override
        public BindThirdEvent[] newArray(int size) {
            // Returns an array of nulls of the requested size, which is what the Creator contract
            // expects.
            return new BindThirdEvent[size];
        }
    };

    @Override
    public String toString() {
        // Quotes every string field, so an unset one prints as 'null', and sex prints as a bare
        // number.
        return "BindThirdEvent{" +
                "platform='" + platform + '\'' +
                ", thirdId='" + thirdId + '\'' +
                ", thirdType='" + thirdType + '\'' +
                ", sex=" + sex +
                ", avatar='" + avatar + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", nickName='" + nickName + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", token='" + token + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
