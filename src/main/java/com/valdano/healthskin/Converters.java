/*
 * Room type converters that store a Date as epoch milliseconds and a UUID as its string form, and
 * turn those stored values back into objects.
 */
package com.valdano.healthskin;

import androidx.room.TypeConverter;

import java.util.Date;
import java.util.UUID;

public final class Converters {
    @TypeConverter
    public long fromDate(Date date) {
        // A null date is written as 0, which toDate reads back as null.
        return date != null ? date.getTime() : 0L;
    }

    @TypeConverter
    public String fromUUID(UUID uuid) {
        return uuid.toString();
    }

    @TypeConverter
    public Date toDate(long timestamp) {
        // A stored 0 stands for a missing date.
        return (timestamp > 0L) ? new Date(timestamp) : null;
    }

    @TypeConverter
    public UUID toUUID(String uuid) {
        return UUID.fromString(uuid);
    }
}
