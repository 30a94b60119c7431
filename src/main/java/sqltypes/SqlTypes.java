/*
 * Checks once, at class initialization, whether java.sql.Date can be loaded, and publishes SQL
 * date support only if it can. When it loads, the DateType factories rebuild java.sql.Date and
 * Timestamp from a java.util.Date's millisecond value, and the adapter factories come from the
 * three sql adapters. Otherwise all five factory fields are null, so callers must check
 * SQL_TYPES_SUPPORTED before using them.
 */
package sqltypes;

import com.google.gson.TypeAdapterFactory;

import com.google.gson.internal.bind.DefaultDateTypeAdapter.DateType;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypes {

    /**
     * Defines if java.sql.Date is available in the underlying platform.
     */
    public static final boolean SQL_TYPES_SUPPORTED;

    /**
     * Type token for java.sql.Date.
     */
    public static DateType<? extends java.util.Date> DATE_FACTORY;

    /**
     * Type token for java.sql.Timestamp.
     */
    public static DateType<? extends java.util.Date> TIMESTAMP_FACTORY;

    /**
     * Type adapter factory for java.sql.Date objects.
     */
    public static TypeAdapterFactory DATE_ADAPTER_FACTORY;

    /**
     * Type adapter factory for java.sql.Time objects.
     */
    public static TypeAdapterFactory TIME_ADAPTER_FACTORY;

    /**
     * Type adapter factory for java.sql.Timestamp objects.
     */
    public static final TypeAdapterFactory TIMESTAMP_ADAPTER_FACTORY;


    static {
        boolean sqlTypesSupported;
        try {
            // Loading the class by name fails with ClassNotFoundException on platforms without
            // java.sql, which takes the unsupported branch.
            Class.forName("java.sql.Date");
            sqlTypesSupported = true;
        } catch (final ClassNotFoundException e) {
            sqlTypesSupported = false;
        }
        SQL_TYPES_SUPPORTED = sqlTypesSupported;

        // Holds the result of either branch so that the final field below is assigned exactly
        // once.
        final TypeAdapterFactory timestampAdapterFactory;

        if (sqlTypesSupported) {
            DATE_FACTORY = new DateType<Date>(Date.class) {
                @Override
                protected Date deserialize(java.util.Date date) {
                    // For example, a java.util.Date whose getTime() is 86400000 becomes a
                    // java.sql.Date with that same millisecond value.
                    return new Date(date.getTime());
                }
            };
            TIMESTAMP_FACTORY = new DateType<Timestamp>(Timestamp.class) {
                @Override
                protected Timestamp deserialize(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            DATE_ADAPTER_FACTORY = SqlDateAdapter.FACTORY;
            TIME_ADAPTER_FACTORY = SqlTimeAdapter.FACTORY;
            timestampAdapterFactory = SqlTimestampAdapter.FACTORY;
        } else {
            timestampAdapterFactory = null;
            DATE_FACTORY = null;
            TIMESTAMP_FACTORY = null;
            DATE_ADAPTER_FACTORY = null;
            TIME_ADAPTER_FACTORY = null;
        }

        TIMESTAMP_ADAPTER_FACTORY = timestampAdapterFactory;
    }
}
