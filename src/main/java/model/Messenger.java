/*
 * Describes one messenger app and its external-storage folders, and travels inside a CleanRequest
 * as a Parcelable. The constructor fixes every field but size, which the scanner sets later.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A messenger app whose media and cache folders the junk scanner sizes and cleans. size is null
 * when none of its folders exists.
 */
public class Messenger implements Parcelable {

    public enum Type {
        TELEGRAM, TELEGRAM_X, WHATSAPP, VIBER, WECHAT
    }

    public static final Creator<Messenger> CREATOR = new Creator<Messenger>() {
        @Override
        public Messenger createFromParcel(Parcel in) {
            // The constructor arguments are read in writeToParcel's order: type name, id, name,
            // icon resource, paths. The type comes back through valueOf on its name, so both sides
            // must share the same enum constants.
            Messenger messenger = new Messenger(Type.valueOf(in.readString()), in.readString(),
                    in.readString(), in.readInt(), in.createStringArrayList());
            // size goes through writeValue and readValue, which keep null apart from zero, so a
            // messenger with no folder still reads back as null, not as 0 bytes.
            messenger.size = (Long) in.readValue(Long.class.getClassLoader());
            return messenger;
        }

        @Override
        public Messenger[] newArray(int size) {
            return new Messenger[size];
        }
    };

    public final Type type;
    /** The package name. */
    public final String id;
    public final String name;
    public final int iconRes;
    /** Folders under external storage. */
    public final List<String> paths;
    public Long size;

    public Messenger(Type type, String id, String name, int iconRes, List<String> paths) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.iconRes = iconRes;
        this.paths = paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type.name());
        out.writeString(id);
        out.writeString(name);
        out.writeInt(iconRes);
        out.writeStringList(paths);
        out.writeValue(size);
    }
}
