/*
 * Turns a numeric status code into a user-facing message by looking up a localized string resource
 * through the given Context. Codes in the 2xx to 5xx ranges, plus listed 6xx and 8xx codes, each
 * map to a resource. Any code not listed falls back to a generic try-again message. The class has
 * no state; the single static method is the only entry point.
 */
package com.ad.saferwatch.webservice;

import android.content.Context;

import com.ad.saferwatch.R;

/**
 * Holds no fields, so callers use the static method directly without creating an instance.
 */
public class StatusCodeManager {



    /**
     * Switches on nStatusCode and returns at once from each case, so the order of cases has no
     * effect. The Context must be non-null, because every branch, default included, calls
     * getString on it. For example, 404 returns the status_code_404 text.
     */
    public static String getMessageUsingStatusCode(Context context, int nStatusCode) {
        switch (nStatusCode) {
            case 200:
                return context.getString(R.string.status_code_200);
            case 301:
                return context.getString(R.string.status_code_301);
            case 302:
                return context.getString(R.string.status_code_302);
            case 303:
                return context.getString(R.string.status_code_303);
            case 304:
                return context.getString(R.string.status_code_304);
            case 305:
                return context.getString(R.string.status_code_305);
            case 306:
                return context.getString(R.string.status_code_306);
            case 307:
                return context.getString(R.string.status_code_307);
            case 308:
                return context.getString(R.string.status_code_308);
            case 309:
                return context.getString(R.string.status_code_309);
            case 310:
                return context.getString(R.string.status_code_310);
            case 311:
                return context.getString(R.string.status_code_311);
            case 312:
                return context.getString(R.string.status_code_312);
            case 400:
                return context.getString(R.string.status_code_400);
            case 401:
                return context.getString(R.string.status_code_401);
            case 402:
                return context.getString(R.string.status_code_402);
            case 403:
                return context.getString(R.string.status_code_403);
            case 404:
                return context.getString(R.string.status_code_404);
            case 405:
                return context.getString(R.string.status_code_405);
            case 500:
                return context.getString(R.string.status_code_500);
            case 501:
                return context.getString(R.string.status_code_501);
            case 502:
                return context.getString(R.string.status_code_502);
            case 503:
                return context.getString(R.string.status_code_503);
            case 504:
                return context.getString(R.string.status_code_504);
            case 505:
                return context.getString(R.string.status_code_505);
            case 506:
                return context.getString(R.string.status_code_506);
            case 507:
                return context.getString(R.string.status_code_507);
            case 508:
                return context.getString(R.string.status_code_508);
            // These codes lie outside the standard HTTP range, and the listed values are not
            // contiguous, so 809 or 811, for example, reach the default message.
            case 801:
                return context.getString(R.string.status_code_801);
            case 802:
                return context.getString(R.string.status_code_802);
            case 803:
                return context.getString(R.string.status_code_803);
            case 804:
                return context.getString(R.string.status_code_804);
            case 805:
                return context.getString(R.string.status_code_805);
            case 806:
                return context.getString(R.string.status_code_806);
            case 807:
                return context.getString(R.string.status_code_807);
            case 808:
                return context.getString(R.string.status_code_808);
            case 810:
                return context.getString(R.string.status_code_810);
            case 812:
                return context.getString(R.string.status_code_812);
            case 816:
                return context.getString(R.string.status_code_816);
            case 829:
                return context.getString(R.string.status_code_829);
            // 408, 410 and 411 sit after the 8xx block. A switch matches by value, so their
            // position has no effect.
            case 408:
                return context.getString(R.string.status_code_408);
            // 600 returns the status_code_504 text rather than a resource of its own, so editing
            // that string changes the message for both codes.
            case 600:
                return context.getString(R.string.status_code_504);
            case 601:
                return context.getString(R.string.status_code_601);
            case 607:
                return context.getString(R.string.status_code_607);
            case 608:
                return context.getString(R.string.status_code_608);
            case 838:
                return context.getString(R.string.status_code_838);
            case 839:
                return context.getString(R.string.status_code_839);
            case 410:
                return context.getString(R.string.status_code_410);
            case 411:
                return context.getString(R.string.status_code_411);
            // Any unlisted code, including 0, negatives or 201, gets the generic try-again
            // message, so the method never fails for an unknown code.
            default:
                return context.getString(R.string.please_try_again);
        }
    }

}
