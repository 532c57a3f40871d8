/*
 * Saved bank card: id, bank name and code, account number and holder name. It is Parcelable so it
 * can travel in intent extras. The Parcel constructor must read the fields in the same order
 * writeToParcel() writes them.
 */
package com.torlezo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BankCardEntity implements Parcelable {

    private String id;

    private String bank_name;

    private String bank_code;

    // Account number; the app shows its last 4 characters.
    private String bank_ac_code;

    private String realname;

    /**
     * For building a card locally through the setters. id has no setter, so it stays null on such
     * a card.
     */
    public BankCardEntity() {
    }

    /**
     * Reads the fields in writeToParcel()'s order. Reordering either side would shift strings into
     * the wrong fields.
     */
    protected BankCardEntity(Parcel in) {
        id = in.readString();
        bank_name = in.readString();
        bank_code = in.readString();
        bank_ac_code = in.readString();
        realname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bank_name);
        dest.writeString(bank_code);
        dest.writeString(bank_ac_code);
        dest.writeString(realname);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The Parcelable mechanism rebuilds cards from a Parcel through this CREATOR.
     */
    public static final Creator<BankCardEntity> CREATOR = new Creator<BankCardEntity>() {
        @Override
        public BankCardEntity createFromParcel(Parcel in) {
            return new BankCardEntity(in);
        }

        @Override
        public BankCardEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new BankCardEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_code() {
        return bank_code;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public String getBank_ac_code() {
        return bank_ac_code;
    }

    public void setBank_ac_code(String bank_ac_code) {
        this.bank_ac_code = bank_ac_code;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
