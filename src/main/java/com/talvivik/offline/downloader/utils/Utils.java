package com.talvivik.offline.downloader.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Helpers of the downloader.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The job id of a download: the first four bytes of the MD5 of url, dirPath and fileName
     * joined by the path separator. The same three strings always give the same id.
     */
    public static int getUniqueId(String url, String dirPath, String fileName) {
        String string = url + File.separator + dirPath + File.separator + fileName;
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            return ((hash[0] & 0xff) << 24) | ((hash[1] & 0xff) << 16) | ((hash[2] & 0xff) << 8) | (hash[3] & 0xff);
        } catch (Exception e) {
            return string.hashCode();
        }
    }
}
