package com.ad.saferwatch.utils;

import android.graphics.Color;
import android.os.Handler;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;

/**
 * Pulses a circle on the map: each run grows it one step from the small radius towards the large
 * one while its colour fades out, then posts itself again; at the large radius the pulse starts
 * over. The circle was added to the map from the given options, so the map and options are not
 * needed again here.
 */
public class MapMarkerAnimation implements Runnable {

    private static final int STEPS_PER_PULSE = 40;
    private static final long FRAME_DELAY_MS = 40;

    private final Handler handler;
    private final Circle circle;
    private final float smallRadius;
    private final float largeRadius;
    private final int color;
    private int step = 0;

    public MapMarkerAnimation(GoogleMap googleMap, Handler handler, Circle circle, float smallRadius, float largeRadius,
                              int color, CircleOptions circleOptions) {
        this.handler = handler;
        this.circle = circle;
        this.smallRadius = smallRadius;
        this.largeRadius = largeRadius;
        this.color = color;
    }

    @Override
    public void run() {
        float fraction = (float) step / STEPS_PER_PULSE;
        int fadedColor = Color.argb((int) (Color.alpha(color) * (1f - fraction)), Color.red(color), Color.green(color), Color.blue(color));
        circle.setRadius(smallRadius + (largeRadius - smallRadius) * fraction);
        circle.setFillColor(fadedColor);
        circle.setStrokeColor(fadedColor);
        step = step < STEPS_PER_PULSE ? step + 1 : 0;
        handler.postDelayed(this, FRAME_DELAY_MS);
    }
}
