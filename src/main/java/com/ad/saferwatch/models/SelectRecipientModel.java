/*
 * A selectable recipient entry with a title, a checked state, type and item codes, and a user type
 * id. It is Parcelable so it can travel in a Bundle or Intent. The Parcel constructor and
 * writeToParcel must use the same field order: title, checked as a byte, type, typeItem,
 * user_type_id.
 */
package com.ad.saferwatch.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectRecipientModel implements Parcelable {
    private String title;
    private boolean checked;
    private int type;
    private String user_type_id;
    private int typeItem;

    /**
     * Chains to the two-argument constructor for title and type, then replaces that constructor's
     * default checked=true with the given value.
     */
    public SelectRecipientModel(String user_type_id,String title, boolean checked, int type, int typeItem) {
        this(title,type);
        this.user_type_id=user_type_id;
        this.checked = checked;
        this.typeItem = typeItem;
    }

    /**
     * This short form leaves user_type_id null and typeItem 0, and starts the entry checked.
     */
    public SelectRecipientModel(String title, int type) {
        this.title = title;
        this.type = type;
        this.checked = true;
    }

    protected SelectRecipientModel(Parcel in) {
        title = in.readString();
        // Any non-zero byte reads as checked, which matches the 1 or 0 written by writeToParcel.
        checked = in.readByte() != 0;
        type = in.readInt();
        typeItem = in.readInt();
        user_type_id = in.readString();
    }

    public static final Creator<SelectRecipientModel> CREATOR = new Creator<SelectRecipientModel>() {
        @Override
        public SelectRecipientModel createFromParcel(Parcel in) {
            return new SelectRecipientModel(in);
        }

        @Override
        public SelectRecipientModel[] newArray(int size) {
            return new SelectRecipientModel[size];
        }
    };

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUser_type_id() {
        return user_type_id;
    }

    public int getTypeItem() {
        return typeItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeByte((byte) (checked ? 1 : 0));
        parcel.writeInt(type);
        parcel.writeInt(typeItem);
        parcel.writeString(user_type_id);
    }
}
