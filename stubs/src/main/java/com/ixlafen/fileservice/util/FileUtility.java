/*
 * Stand-in: the file service's client utility; only getSysFileName, which the callers use.
 */
package com.ixlafen.fileservice.util;

import java.util.UUID;

public class FileUtility {

    /**
     * A new unique physical name for a file of the user, keeping the file's extension.
     */
    public static String getSysFileName(String userCode, String fileName) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot);
        return userCode + UUID.randomUUID().toString().replace("-", "") + ext;
    }
}
