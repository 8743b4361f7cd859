/*
 * Video folder under external storage, with separators at both ends.
 */
package com.evtanix.openclass.util;

import java.io.File;

public final class StoragePaths {
    public static final String videoPath =
            File.separator + "openclass" + File.separator + "video" + File.separator;
}
