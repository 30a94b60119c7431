/*
 * Carries the user's picks from the junk details screen between components as a Parcelable: four
 * category flags and the chosen messengers, written and read in one fixed order. Every flag starts
 * true and the messenger list starts empty, so a request left unchanged clears every category and
 * cleans no messenger.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user picked on the junk details screen: the junk categories JunkCleaner clears and the
 * messengers JunkScanner cleans.
 */
public class CleanRequest implements Parcelable {

    public enum CleanCategory {
        CACHE, TEMP, JUNK, SYSTEM
    }

    public static final Creator<CleanRequest> CREATOR = new Creator<CleanRequest>() {
        @Override
        public CleanRequest createFromParcel(Parcel in) {
            CleanRequest request = new CleanRequest();
            // The fields are read in the order writeToParcel writes them (cache, junk, temp,
            // system, then messengers); swapping two lines on only one side would put a flag into
            // the wrong category.
            request.cache = in.readInt() != 0;
            request.junk = in.readInt() != 0;
            request.temp = in.readInt() != 0;
            request.system = in.readInt() != 0;
            in.readTypedList(request.messengers, Messenger.CREATOR);
            return request;
        }

        @Override
        public CleanRequest[] newArray(int size) {
            return new CleanRequest[size];
        }
    };

    public boolean cache = true;
    public boolean junk = true;
    public boolean temp = true;
    public boolean system = true;
    public List<Messenger> messengers = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(cache ? 1 : 0);
        out.writeInt(junk ? 1 : 0);
        out.writeInt(temp ? 1 : 0);
        out.writeInt(system ? 1 : 0);
        out.writeTypedList(messengers);
    }
}
