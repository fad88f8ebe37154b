package com.motorola.android.omadm.common.internalshare.util;

import android.database.Cursor;

/**
 * database's util.
 */
public class DatabaseUtils {

    /**
     * close cursor.
     * @param cursor
     */
    public static void closeCursor(Cursor cursor) {
        // Accepts null, so it can be called from a finally block when the query never produced a
        // cursor.
        if (cursor != null) {
            cursor.close();
        }
    }
    /**
     * handle quotation marks, due to the limits of SQLiteDatabase
     * ' used in SQL statements is interpreted as the end of a string
     * and the remainder of the string is interpreted as SQL
     * so we need to change ' to '' before putting it into a SQL statement.
     * @param name string to be handled.
     * @return new string with every single quotation mark doubled.
     */
    public static String handleQuotationMarks(String name) {
        // Example: O'Brien becomes O''Brien. A null name throws NullPointerException.
        return name.replaceAll("'", "''");
    }
}
