/* Stand-in for the reader app's (host's) StringUtil: shortens a user name to maxLen characters and "…". */
package com.selmero.reader.util;

public class StringUtil {
    public static String userName(int maxLen, String name) {
        if (name == null) return "";
        if (name.codePointCount(0, name.length()) <= maxLen) return name;
        return name.substring(0, name.offsetByCodePoints(0, maxLen)) + "…";
    }
}
