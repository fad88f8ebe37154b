package com.motorola.android.omadm.common.internalshare.util;

import java.util.List;

/**
 * Argument checking helpers.
 */
public final class ArgumentUtils {

    /**
     * help to check and throw {@link NullPointerException} if the passed object is null
     * @param object to check for null
     * @throws NullPointerException if the passed object is null
     */
    public static void checkForNull(Object object) {
        // Throws rather than returning a flag, so callers use it as a one-line precondition.
        if (object == null) {
            throw new NullPointerException("object is null");
        }
    }


    /**
     * help to check for content of the passed String and throw exceptions:
     * <p>1. {@link NullPointerException} if passed String is null
     * <p>2. {@link IllegalArgumentException} if the passed String is empty or only contains
     * white spaces
     * @param string to check for its characters
     * @throws NullPointerException if the passed String is null
     * @throws IllegalArgumentException if the passed String is empty
     */
    public static void checkForContent(String string) {
        // Null gives NullPointerException but blank gives IllegalArgumentException; because of
        // trim, "  " counts as empty.
        if (string == null) {
            throw new NullPointerException("string is null");
        }
        // rule 1: the string must not be empty
        if (string.trim().length() == 0) {
            throw new IllegalArgumentException("string is empty");
        }
    }


    /**
     * help to check for content of the passed String array and throw exceptions:
     * <p>1. {@link NullPointerException} if passed String array is null
     * <p>2. {@link IllegalArgumentException} if the passed String array is empty (no elements)
     * <p>3. {@link IllegalArgumentException} if one of the Strings in this array is empty
     * or only contains white spaces
     * <p>4. {@link IllegalArgumentException} if one of the Strings in this array is null
     * @param string to check for its elements
     * @throws NullPointerException if the passed String array is null
     * @throws IllegalArgumentException if the passed String array is empty or one of
     *                                  the Strings in this array is null or empty
     */
    public static void checkForContent(String[] string) {
        if (string == null) {
            throw new NullPointerException("string array is null");
        }
        // rule 1: the string array must not be empty
        if (string.length == 0) {
            throw new IllegalArgumentException("string array is empty");
        }

        // Stops at the first bad element. Elements are checked in index order.
        for (int i = 0; i < string.length; i++) {
            // rule 2: one of the string elements must not be null
            if (string[i] == null) {
                // A null element throws IllegalArgumentException, not NullPointerException as a
                // null array does. The index is zero-based: {"a", null} gives "no 1 of String[2]
                // is null".
                throw new IllegalArgumentException("no " + i + " of String[" + string.length + "] " +
                        "is null");
            }
            // rule 3: one of the string elements must not be empty
            if (string[i].trim().length() == 0) {
                throw new IllegalArgumentException("no " + i + " of String[" + string.length + "] " +
                        "is empty");
            }
        }
    }

    /**
     * help to check for content of the passed String List and throw exceptions:
     * <p>1. {@link NullPointerException} if passed String List is null
     * <p>2. {@link IllegalArgumentException} if the passed String List is empty (no elements)
     * <p>3. {@link IllegalArgumentException} if one of the Strings in this List is empty
     * or only contains white spaces
     * <p>4. {@link IllegalArgumentException} if one of the Strings in this List is null
     * @param stringList to check for its elements
     * @throws NullPointerException if the passed String List is null
     * @throws IllegalArgumentException if the passed String List is empty or one of
     *                                  the Strings in this List is null or empty
     */
    public static void checkForContent(List<String> stringList) {

        if (stringList == null) {
            throw new NullPointerException("string list is null");
        }

        // rule 1: the string list must not be empty
        if (stringList.size() == 0) {
            throw new IllegalArgumentException("string list is empty");
        }

        // Same rules and message format as the array overload, e.g. "no 0 of String[3] is empty"
        // for a list.
        for (int i = 0; i < stringList.size(); i++) {
            // rule 2: one of the string elements must not be null
            if (stringList.get(i) == null) {
                throw new IllegalArgumentException("no " + i + " of String[" + stringList.size()
                        + "] " + "is null");
            }
            // rule 3: one of the string elements must not be empty
            if (stringList.get(i).trim().length() == 0) {
                throw new IllegalArgumentException("no " + i + " of String[" + stringList.size()
                        + "] " + "is empty");
            }
        }

    }

    /**
     * Not instantiable; all members are static.
     */
    private ArgumentUtils() {
    }
}
