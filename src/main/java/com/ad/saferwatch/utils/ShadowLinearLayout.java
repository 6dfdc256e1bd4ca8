/*
 * Builds a rounded, shadowed card background and installs it as this LinearLayout's background.
 * Each constructor sets defaults, the XML ones then overwrite them from the layout's sl
 * attributes, and all call initBackground once. generateBackgroundWithShadow turns the stored
 * fields into a ShapeDrawable whose paint casts the shadow, then wraps it in a LayerDrawable inset
 * so the shadow fits inside the view.
 */
package com.ad.saferwatch.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ad.saferwatch.R;

public class ShadowLinearLayout extends LinearLayout {
    /**
     * Radius and elevation are pixel sizes, colors are ARGB ints, and gravity is matched against
     * Gravity.TOP, CENTER and BOTTOM.
     */
    private int mCornerRadius;
    private int mShadowColor;
    private int mShadowElevation;
    private int mBackgroundColor;
    private int mShadowGravity;

    public ShadowLinearLayout(Context context) {
        super(context);
        mCornerRadius = 0;
        mShadowColor = Color.TRANSPARENT;
        mShadowElevation = 0;
        mBackgroundColor = Color.TRANSPARENT;
        mShadowGravity = Gravity.BOTTOM;

        initBackground();
    }

    /**
     * Constructor used when inflating from XML
     */
    public ShadowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCornerRadius = 0;
        mShadowColor = Color.TRANSPARENT;
        mShadowElevation = 0;
        mBackgroundColor = Color.TRANSPARENT;
        mShadowGravity = Gravity.BOTTOM;

        // Both colors fall back to 0, fully transparent, while radius, elevation and gravity keep
        // the defaults above when their attribute is absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShadowLinearLayout, 0, 0);
        mBackgroundColor = a.getColor(R.styleable.ShadowLinearLayout_slCardBackgroundColor, 0);
        mShadowColor = a.getColor(R.styleable.ShadowLinearLayout_slShadowColor, 0);
        mCornerRadius = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_slCornerRadius, mCornerRadius);
        mShadowElevation = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_slShadowElevation, mShadowElevation);
        mShadowGravity = a.getResourceId(R.styleable.ShadowLinearLayout_slShadowGravity, mShadowGravity);
        a.recycle();

        // The fields are read only here, so the background reflects the values held at the end of
        // construction.
        initBackground();
    }

    /**
     * Constructor with a default style
     */
    public ShadowLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mCornerRadius = 0;
        mShadowColor = Color.TRANSPARENT;
        mShadowElevation = 0;
        mBackgroundColor = Color.TRANSPARENT;
        mShadowGravity = Gravity.BOTTOM;

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ShadowLinearLayout, 0, 0);
        mBackgroundColor = a.getColor(R.styleable.ShadowLinearLayout_slCardBackgroundColor, 0);
        mShadowColor = a.getColor(R.styleable.ShadowLinearLayout_slShadowColor, 0);
        mCornerRadius = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_slCornerRadius, mCornerRadius);
        mShadowElevation = a.getDimensionPixelSize(R.styleable.ShadowLinearLayout_slShadowElevation, mShadowElevation);
        mShadowGravity = a.getResourceId(R.styleable.ShadowLinearLayout_slShadowGravity, mShadowGravity);
        a.recycle();

        initBackground();
    }

    /**
     * Init the background
     */
    private void initBackground() {
        setBackground(generateBackgroundWithShadow(this));
    }

    /**
     * Generate a new Background
     *
     * @return Drawable
     */
    public Drawable generateBackgroundWithShadow(View view) {
        // Initialize local field
        float cornerRadius = mCornerRadius;
        // Example with elevation 12 px, radius 9 px and bottom gravity: the shadow blurs by 3 and
        // shifts down 4, and the shape is inset 12 at the sides and 24 at top and bottom.
        int shadowSize = mShadowElevation;

        // Corner Radii
        float[] innerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        // Default Paint for Shadow
        Paint shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setShadowLayer(cornerRadius, 0, 0, Color.TRANSPARENT);

        // Default Padding
        Rect rect = new Rect();
        rect.left = shadowSize;
        rect.right = shadowSize;
        int dyShadow = 0;
        // Any value other than TOP or CENTER, including combined flags such as TOP|START, takes
        // the bottom layout; integer division truncates, so elevation 10 gives a shift of 3 down
        // or -3 up.
        switch (mShadowGravity) {
            case Gravity.TOP:
                rect.top = shadowSize * 2;
                rect.bottom = shadowSize;
                dyShadow = shadowSize * -1 / 3;
                break;
            case Gravity.CENTER:
                rect.top = shadowSize;
                rect.bottom = shadowSize;
                dyShadow = 0;
                break;
            case Gravity.BOTTOM:
            default:
                rect.top = shadowSize;
                rect.bottom = shadowSize * 2;
                dyShadow = shadowSize / 3;
                break;
        }

        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setPadding(rect);
        shapeDrawable.getPaint().setColor(mBackgroundColor);
        // The blur is a third of the corner radius; with radius 0 the blur is 0, and a zero blur
        // radius removes the shadow layer altogether.
        shapeDrawable.getPaint().setShadowLayer(cornerRadius / 3, 0, dyShadow, mShadowColor);
        // Shadow layers on shapes need software drawing on hardware-accelerated views of older
        // platform versions, so the whole view, children included, is moved to a software layer.
        view.setLayerType(LAYER_TYPE_SOFTWARE, shapeDrawable.getPaint());

        RoundRectShape r = new RoundRectShape(innerRadii, null, null);
        shapeDrawable.setShape(r);

        LayerDrawable drawable = new LayerDrawable(new Drawable[]{shapeDrawable});
        // The inset is the elevation at the sides and twice it at top and bottom whatever the
        // gravity, leaving room for the blurred and shifted shadow.
        drawable.setLayerInset(0, shadowSize, shadowSize * 2, shadowSize, shadowSize * 2);

        return drawable;
    }

}
