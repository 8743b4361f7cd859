package com.evtanix.openclass.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public final class FileUtil {
    /** Round a double value to two decimal places. */
    public static double roundTwoDecimals(double value) {
        // Rounds to hundredths, e.g. 3.14159 becomes 3.14.
        return Math.round(value * 100.0) / 100.0;
    }

    /** Convert byte count to megabytes (1 MB = 1024*1024 bytes). */
    public static double bytesToMb(long bytes) {
        // Long division first drops any remainder below 1024 bytes, e.g. 1,572,864 bytes is 1536
        // KB, then 1.5 MB.
        double mb = bytes / 1024L / 1024d;
        return roundTwoDecimals(mb);
    }

    /**
     * Read all lines from an InputStream and return them concatenated without line separators.
     * The stream is closed in the finally block.
     */
    public static String readStream(InputStream is) {
        String returnString = null;
        // Null input gives null, not an empty string.
        if (is == null)
            return returnString;
        // Bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // Line separators are dropped, so lines "a" and "b" come back as "ab".
            while ((line = reader.readLine()) != null)
                sb.append(line);
        } catch (IOException e) {
            // A read error gives null rather than the text read so far; the stream is still
            // closed.
            e.printStackTrace();
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        returnString = sb.toString();
        return returnString;
    }

    /** Compute an MD5 hex digest of the given string. Returns the input on failure. */
    public static String md5(String string) {
        if (string == null)
            return string;
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return string;
        }
        // Only the low 8 bits of each char are hashed, so the digest equals MD5 of the text's
        // bytes only for chars up to U+00FF.
        char[] charArray = string.toCharArray();
        byte[] byteArray = new byte[charArray.length];
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];
        byte[] md5Bytes = digest.digest(byteArray);
        StringBuffer hexBuilder = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // The mask turns the signed byte into 0 to 255, and the zero pad keeps two hex digits
            // per byte, e.g. 10 gives "0a", so the result is 32 lowercase characters.
            int val = ((int) md5Bytes[i]) & 0xFF;
            if (val < 16)
                hexBuilder.append("0");
            hexBuilder.append(Integer.toHexString(val));
        }
        return hexBuilder.toString();
    }

    /** Check whether the external SD card is mounted and writable. */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static double roundOneDecimal(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    /** Get available storage on the external SD card in bytes. Returns 0 if not mounted. */
    @SuppressWarnings("deprecation")
    public static long getAvailableStorage() {
        if (!isSdCardMounted())
            return 0;
        long blockSize, availableBlocks;
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        blockSize = sf.getBlockSize();
        availableBlocks = sf.getAvailableBlocks();
        // Block size times blocks free to applications gives bytes.
        return blockSize * availableBlocks;
    }

    /** Format byte count as human-readable string in MB or GB. */
    public static String formatSize(long bytes) {
        String returnString;
        double size = bytes / 1024L / 1024d;
        // Above 1024 MB the size is shown in G, e.g. 1536 MB gives "1.5G", while exactly 1024 MB
        // gives "1024.0M".
        if (size > 1024) {
            double gb = size / 1024d;
            double roundGb = roundOneDecimal(gb);
            returnString = String.valueOf(roundGb) + "G";
        } else {
            double roundMb = roundOneDecimal(size);
            returnString = String.valueOf(roundMb) + "M";
        }
        return returnString;
    }
}
