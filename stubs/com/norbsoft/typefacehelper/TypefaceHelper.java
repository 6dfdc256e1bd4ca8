// Stand-in for com.norbsoft.typefacehelper.TypefaceHelper (an unserved library): a small working
// replacement, written from the app's callers.
package com.norbsoft.typefacehelper;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Applies the typefaces of the collection given to init() to every TextView of a view tree, each
 * by its current style.
 */
public final class TypefaceHelper {
    private static TypefaceCollection collection;

    private TypefaceHelper() {
    }

    /**
     * Keeps the collection that typeface() applies from then on.
     */
    public static void init(TypefaceCollection typefaceCollection) {
        collection = typefaceCollection;
    }

    /**
     * Applies the collection to the whole window of the activity.
     */
    public static void typeface(Activity activity) {
        typeface(activity.getWindow().getDecorView());
    }

    /**
     * Applies the collection to the view and everything under it. Before init() there is nothing
     * to apply, so the views are left as they are.
     */
    public static void typeface(View view) {
        if (collection == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                typeface(group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            int style = current == null ? Typeface.NORMAL : current.getStyle();
            textView.setTypeface(collection.getTypeface(style));
        }
    }
}
