/*
 * One callback for each action in a more-options menu, such as status, message, share, archive,
 * PDF, call and cancelling an emergency; each one receives a DialogModel as its context.
 */
package com.ad.saferwatch.listener;

import com.ad.saferwatch.models.DialogModel;

public interface MoreOptionListener {
    void onStatus(DialogModel dialogModel);

    void onMessage(DialogModel dialogModel);

    void onShare(DialogModel dialogModel);

    void onArchive(DialogModel dialogModel);

    void onGeneratePdf(DialogModel dialogModel);

    void onMakeAnUpdate(DialogModel dialogModel);

    void onCallUser(DialogModel dialogModel);

    void onCancelEmergency(DialogModel dialogModel);

    void onLiveVideoRetryClick(DialogModel dialogModel);

    void onBoloAlertDetailClick(DialogModel dialogModel);
}
