/*
 * Maps Option keys to values and serves as a Glide cache Key. Building the disk cache key feeds
 * each stored entry to its option's updater, and equal maps make equal Options.
 */
package app.http;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;

public final class Options implements Key {

    private final SimpleArrayMap<Option<?>, Object> values = new ArrayMap<>();

    private static <T> void updateEntry(Option<T> option, Object value,
            MessageDigest messageDigest) {
        // The cast is unchecked; values arrive only through set or putAll, which keep each value
        // paired with an option of its type.
        option.update((T) value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Entries are visited in the map's index order, not necessarily the order in which they
        // were set.
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            Object value = values.valueAt(i);

            updateEntry(option, value, messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // containsKey is checked first so that an explicitly stored null is returned instead of
        // the default.
        return values.containsKey(option) ? (T) values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options options) {
        // Where both hold the same key, the argument's value overwrites this one.
        this.values.putAll(options.values);
    }

    public <T> Options set(Option<T> option, T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }

}
