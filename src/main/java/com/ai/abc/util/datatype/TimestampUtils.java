package com.ai.abc.util.datatype;

import java.sql.Timestamp;

public class TimestampUtils {
    /** "yyyy-MM-dd HH:mm:ss" to a Timestamp. */
    public static Timestamp dateTimeStringToTimestamp(String dateTime) {
        // Throws IllegalArgumentException when the text is not in that form.
        return Timestamp.valueOf(dateTime);
    }
}
