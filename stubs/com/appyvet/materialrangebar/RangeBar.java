// Stand-in for com.appyvet.materialrangebar.RangeBar (an unserved library): a small working
// replacement, written from the app's callers. Its attributes are declared in
// src/main/res/values/attrs_rangebar.xml.
package com.appyvet.materialrangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ad.saferwatch.R;

/**
 * A bar over the values tickStart, tickStart + tickInterval, ... tickEnd with a left and a right
 * pin. Moving a pin, by a drag or by setRangePinsByValue, reports both pins to the listener.
 */
public class RangeBar extends View {
    private static final int TRACK_COLOR = 0xFFBDBDBD;
    private static final int RANGE_COLOR = 0xFF1E88E5;

    private final float tickStart;
    private final float tickEnd;
    private final float tickInterval;
    private final int tickCount;
    private int leftIndex;
    private int rightIndex;
    /** The pin being dragged: -1 none, 0 left, 1 right. */
    private int draggedPin = -1;
    private OnRangeBarChangeListener listener;

    private final float pinRadius;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only tickStart, tickEnd and tickInterval are read here; the library's other attributes,
        // such as its colours, its single-pin mode and its pin labels, have no effect on this
        // view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
        tickStart = a.getFloat(R.styleable.RangeBar_tickStart, 0);
        tickEnd = a.getFloat(R.styleable.RangeBar_tickEnd, 100);
        tickInterval = a.getFloat(R.styleable.RangeBar_tickInterval, 1);
        a.recycle();
        tickCount = Math.round((tickEnd - tickStart) / tickInterval) + 1;
        leftIndex = 0;
        rightIndex = tickCount - 1;

        float density = getResources().getDisplayMetrics().density;
        pinRadius = 10 * density;
        trackPaint.setColor(TRACK_COLOR);
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(RANGE_COLOR);
        rangePaint.setStrokeWidth(4 * density);
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the pins to the ticks nearest the two values and reports them.
     *
     * @throws IllegalArgumentException when a value lies outside tickStart..tickEnd or the left
     *                                  value is above the right one
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        if (leftPinValue < tickStart || rightPinValue > tickEnd || leftPinValue > rightPinValue) {
            throw new IllegalArgumentException("Pins " + leftPinValue + ", " + rightPinValue
                    + " outside the range " + tickStart + " to " + tickEnd);
        }
        setPins(Math.round((leftPinValue - tickStart) / tickInterval),
                Math.round((rightPinValue - tickStart) / tickInterval));
    }

    private void setPins(int left, int right) {
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, valueAt(leftIndex), valueAt(rightIndex));
        }
    }

    /**
     * The tick's value as text: whole numbers without a fraction ("10"), others as they are.
     */
    private String valueAt(int index) {
        float value = tickStart + index * tickInterval;
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private float left() {
        return getPaddingLeft() + pinRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - pinRadius;
    }

    private float xOf(int index) {
        return tickCount < 2 ? left() : left() + (right() - left()) * index / (tickCount - 1);
    }

    private int indexAt(float x) {
        if (tickCount < 2 || right() <= left()) {
            return 0;
        }
        int index = Math.round((x - left()) / (right() - left()) * (tickCount - 1));
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (pinRadius * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only a track, the selected span and two plain circles, whereas the library also
        // draws tick marks and pins that show their values.
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float leftX = xOf(leftIndex);
        float rightX = xOf(rightIndex);
        canvas.drawLine(left(), y, right(), y, trackPaint);
        canvas.drawLine(leftX, y, rightX, y, rangePaint);
        canvas.drawCircle(leftX, y, pinRadius, rangePaint);
        canvas.drawCircle(rightX, y, pinRadius, rangePaint);
    }

    /**
     * A touch takes the pin nearer to it; dragging moves that pin, never past the other one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int index = indexAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toLeft = Math.abs(event.getX() - xOf(leftIndex));
                float toRight = Math.abs(event.getX() - xOf(rightIndex));
                // With both pins on one tick, the side of the touch decides which one moves.
                draggedPin = toLeft < toRight || (toLeft == toRight && index < leftIndex) ? 0 : 1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touch itself moves the pin
            case MotionEvent.ACTION_MOVE:
                if (draggedPin == 0 && Math.min(index, rightIndex) != leftIndex) {
                    setPins(Math.min(index, rightIndex), rightIndex);
                } else if (draggedPin == 1 && Math.max(index, leftIndex) != rightIndex) {
                    setPins(leftIndex, Math.max(index, leftIndex));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggedPin = -1;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return true;
        }
    }

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }
}
