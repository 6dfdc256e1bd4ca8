// Stand-in for com.google.android.libraries.places.api.model.AutocompletePrediction (Places is
// served only as a version that cannot resolve here): one place that matched typed text.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * A place that the typed text matched: its id and its full text (name and address), with the part
 * that matched.
 */
public class AutocompletePrediction {
    private final String placeId;
    private final String fullText;
    private final int matchStart;
    private final int matchEnd;

    /**
     * @param matchStart where the typed text starts in fullText
     * @param matchEnd   where it ends
     */
    public AutocompletePrediction(String placeId, String fullText, int matchStart, int matchEnd) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.matchStart = matchStart;
        this.matchEnd = matchEnd;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * @param matchStyle style for the part that matched the typed text; null for none
     */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(fullText);
        if (matchStyle != null) {
            // Only the one range given to the constructor is styled; the Places class styles every
            // substring that matched the query.
            text.setSpan(CharacterStyle.wrap(matchStyle), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
