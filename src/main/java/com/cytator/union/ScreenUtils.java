package com.cytator.union;

import java.io.RandomAccessFile;

public class ScreenUtils {

    /**
     * The file's bytes, or null when it can't be read (missing, a directory, no path).
     */
    public static byte[] imageToByteArray(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
