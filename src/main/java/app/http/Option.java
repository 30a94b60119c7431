/*
 * A named, typed setting with a default value and an Updater that writes the key and a value into
 * a MessageDigest. Equality and hashing use the key alone.
 */
package app.http;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public final class Option<T> {

    private final T defaultValue;
    private final Updater<T> updater;
    private final String key;
    /**
     * Encoded lazily with Key.CHARSET and then cached. volatile makes the array visible across
     * threads, and two first calls may each encode the same bytes.
     */
    private volatile byte[] keyBytes;

    private Option(String key, T defaultValue, Updater<T> updater) {
        // Rejects a null or empty key and a null updater at construction.
        this.key = Preconditions.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.updater = Preconditions.checkNotNull(updater);
    }

    public static <T> Option<T> of(String key, T defaultValue, Updater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    private static <T> Updater<T> emptyUpdater() {
        // The unchecked cast holds because the no-op updater never reads its value.
        return (Updater<T>) NO_OP_UPDATER;
    }

    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    public static <T> Option<T> keyOnly(String key) {
        // Options made by keyOnly or withDefault add nothing to a digest.
        return new Option<>(key, null, Option.<T>emptyUpdater());
    }

    public static <T> Option<T> withDefault(String key, T defaultValue) {
        return new Option<>(key, defaultValue, Option.<T>emptyUpdater());
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            // Two options with the same key are equal even if their defaults or updaters differ,
            // so they share one slot in Options.
            return key.equals(other.key);
        }
        return false;
    }

    public void update(T value, MessageDigest messageDigest) {
        updater.updateDigest(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + key + "'}";
    }

    public interface Updater<T> {

        void updateDigest(byte[] keyBytes, T value,
                MessageDigest messageDigest);
    }

    private static final Updater<Object> NO_OP_UPDATER =
            new Updater<Object>() {
                @Override
                public void updateDigest(byte[] keyBytes, Object value, MessageDigest messageDigest) {

                }
            };

}
