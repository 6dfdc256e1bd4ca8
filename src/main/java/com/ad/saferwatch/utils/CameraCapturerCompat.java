/*
 * Creates a Camera2 capturer for the front or back camera by picking the matching camera id before
 * the super constructor runs. The id is found through the system CameraManager.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.twilio.video.Camera2Capturer;

/**
 * The Twilio camera capturer for the front or the back camera, chosen by which way the lens faces.
 */
public class CameraCapturerCompat extends Camera2Capturer {

    public enum Source {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    public CameraCapturerCompat(Context context, Source source) {
        super(context, cameraId(context, source));
    }

    /**
     * The id of the first camera facing the asked way, or of the first camera when none does.
     */
    private static String cameraId(Context context, Source source) {
        // Maps the enum to the Camera2 lens-facing constant that each camera's characteristics are
        // compared against.
        int facing = source == Source.FRONT_CAMERA ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = cameraManager.getCameraIdList();
            for (String id : ids) {
                // A camera may not report its facing, and that null value is skipped instead of
                // being unboxed.
                Integer lensFacing = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lensFacing != null && lensFacing == facing) {
                    return id;
                }
            }
            // When no camera faces the asked way, the first camera is used; a device with no
            // cameras gives null.
            return ids.length > 0 ? ids[0] : null;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            // An access error also gives null, and that null is passed straight to the capturer.
            return null;
        }
    }
}
