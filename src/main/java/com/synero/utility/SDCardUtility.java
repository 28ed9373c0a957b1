/*
 * Reports whether external storage is mounted. Any other state, including a read-only mount, gives
 * false.
 */
package com.synero.utility;

import android.os.Environment;

public class SDCardUtility {

    /**
     * Check if SD Card is Present
     */
    public static boolean isSDCardPresent() {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
