/*
 * Reports touch presses and releases on a Google Maps fragment to a callback without stopping the
 * map from handling them. onCreateView builds the map's own view, lays a full-size transparent
 * TouchableWrapper over it and returns the map view, which getView also returns. The wrapper sees
 * each touch first, calls the fragment's listener on down and up, then lets the event continue to
 * the map.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.R;
import com.google.android.gms.maps.SupportMapFragment;

public class ScrollSupportMapFragment extends SupportMapFragment {

    private View mOriginalContentView;
    private TouchableWrapper mTouchView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
        mTouchView = new TouchableWrapper(getActivity());
        mTouchView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent_bg));
        ((ViewGroup) mOriginalContentView).addView(mTouchView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mOriginalContentView;
    }

    @Override
    public View getView() {
        return mOriginalContentView;
    }


    public interface OnTouchListener {
        void onTouch();

    }

    private OnTouchListener listener;

    public void setListener(OnTouchListener listener) {
        this.listener = listener;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Only down and up reach the listener; moves and cancels pass through silently.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    listener.onTouch();
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
    }
}
