/*
 * Splits the inherited fileName at fixed positions into a prefix and a suffix.
 */
package com.evtanix.openclass.core.model;

import com.evtanix.openclass.core.Resource;

public final class TimeText extends Resource {
    /**
     * Takes the text from index 9 onward, skipping index 8; "abcdefgh-rest" gives "rest". A null
     * name, or one of nine characters or fewer, gives "--".
     */
    public final String getSuffix() {
        int len = 0;
        if (fileName == null) {
            len = 0;
        } else {
            len = fileName.length();
        }
        if (len > 9) {
            return this.fileName.substring(9, len);
        } else {
            return "--";
        }
    }

    public final String getPrefix() {
        int len = 0;
        if (fileName == null) {
            len = 0;
        } else {
            len = fileName.length();
        }
        // The name needs more than eight characters; otherwise the result is empty.
        if (len > 8) {
            return this.fileName.substring(0, 8);
        } else {
            return "";
        }
    }
}
