package com.ad.saferwatch.videocompression;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video compressor: no served library compresses video, so convertVideo does
 * not re-encode. It copies the video unchanged into a new file in the temp folder (the app's
 * cache folder on Android) and leaves that file in cachedFile, which is what the upload paths
 * read after a successful call. The uploaded video is therefore as large as the original.
 */
public class MediaController {

    /**
     * The output of the last successful convertVideo call.
     */
    public static File cachedFile;

    private static MediaController instance;

    public static synchronized MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    /**
     * Returns true with the output in cachedFile, or false when the source cannot be read or the
     * output cannot be written (the callers then upload the original).
     */
    public boolean convertVideo(String sourcePath) {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            return false;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? ".mp4" : name.substring(dot);
        try {
            File output = File.createTempFile("VIDEO_COMPRESSED_", extension);
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            cachedFile = output;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
