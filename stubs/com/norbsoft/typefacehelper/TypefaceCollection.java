// Stand-in for com.norbsoft.typefacehelper.TypefaceCollection (an unserved library): a small
// working replacement, written from the app's callers. It holds one Typeface per text style.
package com.norbsoft.typefacehelper;

import android.graphics.Typeface;

/**
 * The typefaces that TypefaceHelper gives to text views, one per style: Typeface.NORMAL, BOLD,
 * ITALIC and BOLD_ITALIC.
 */
public class TypefaceCollection {
    private final Typeface[] typefaces;

    private TypefaceCollection(Typeface[] typefaces) {
        this.typefaces = typefaces;
    }

    /**
     * The typeface set for the style; a style with none set gets the NORMAL one in that style.
     */
    Typeface getTypeface(int style) {
        Typeface typeface = typefaces[style];
        return typeface != null ? typeface : Typeface.create(typefaces[Typeface.NORMAL], style);
    }

    public static class Builder {
        private final Typeface[] typefaces = new Typeface[4];

        /**
         * @param style    Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC
         * @param typeface the typeface for text in that style
         */
        public Builder set(int style, Typeface typeface) {
            typefaces[style] = typeface;
            return this;
        }

        public TypefaceCollection create() {
            return new TypefaceCollection(typefaces.clone());
        }
    }
}
