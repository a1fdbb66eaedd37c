/*
 * Models a response made of an int code and a list of sections. Each section has a style, a line
 * count, a title and a list of OnlineSecondType entries. Gson fills the section fields by their
 * serialized names, and code and datas by their field names. Both types can be written to and read
 * back from a Parcel. Each constructor that takes a Parcel must read in exactly the order that its
 * writeToParcel writes.
 */
package online.melviza.music.player.local.player.net.onlinemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineMusicBean implements Parcelable {

    /**
     * Reads the int code first and then the typed list of sections, the same order that
     * writeToParcel uses.
     */
    protected OnlineMusicBean(Parcel in) {
        code = in.readInt();
        datas = in.createTypedArrayList(OnlineTypeData.CREATOR);
    }

    public static final Creator<OnlineMusicBean> CREATOR = new Creator<OnlineMusicBean>() {
        @Override
        public OnlineMusicBean createFromParcel(Parcel in) {
            return new OnlineMusicBean(in);
        }

        @Override
        public OnlineMusicBean[] newArray(int size) {
            return new OnlineMusicBean[size];
        }
    };

    public int getCode() {
        return code;
    }

    public List<OnlineTypeData> getDatas() {
        return datas;
    }

    private int code;

    private List<OnlineTypeData> datas;

    public static class OnlineTypeData implements Parcelable {

        @SerializedName("style")
        private int style;
        @SerializedName("line_num")
        private int lineNum;
        @SerializedName("title")
        private String title;
        @SerializedName("contents")
        private List<OnlineSecondType> contents;

        public OnlineTypeData() {
        }

        /**
         * Reads only title and then contents, because those are the only two fields writeToParcel
         * writes. A section rebuilt from a parcel therefore has style and lineNum at their default
         * of zero.
         */
        public OnlineTypeData(Parcel in) {
            title = in.readString();
            contents = in.createTypedArrayList(OnlineSecondType.CREATOR);
        }

        public static final Creator<OnlineTypeData> CREATOR = new Creator<OnlineTypeData>() {
            @Override
            public OnlineTypeData createFromParcel(Parcel in) {
                return new OnlineTypeData(in);
            }

            @Override
            public OnlineTypeData[] newArray(int size) {
                return new OnlineTypeData[size];
            }
        };

        public int getStyle() {
            return style;
        }

        public int getLineNum() {
            return lineNum;
        }

        public String getTitle() {
            return title;
        }

        public List<OnlineSecondType> getContents() {
            return contents;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeTypedList(contents);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        // A null datas list is written as a null marker, and createTypedArrayList reads it back as
        // null.
        dest.writeTypedList(datas);
    }
}
