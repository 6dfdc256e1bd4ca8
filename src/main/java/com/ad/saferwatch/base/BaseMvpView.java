/*
 * Declares what a view must provide so that shared code can run web API calls by service code,
 * handle failures, and show dialogs, snackbars and logs. A WebApiResultListener and an
 * AlertDialogListener can be registered through setters.
 */
package com.ad.saferwatch.base;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.ad.saferwatch.listener.AlertDialogListener;
import com.ad.saferwatch.listener.WebApiResultListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.utils.JUser;

public interface BaseMvpView {


    void setWebApiResultListener(WebApiResultListener webApiResultListener);


    /**
     * The GET and POST calls each have an overload that adds a ProgressBar argument next to the
     * isShowDialog flag.
     */
    void executeGetTypeWebApi(String serviceCode, GetRequestModel requestModel, boolean isShowDialog, ProgressBar progressbar);

    void executeGetTypeWebApi(String serviceCode, GetRequestModel requestModel, boolean isShowDialog);

    void executePostTypeWebApi(String serviceCode, Object requestModel, boolean isShowDialog, ProgressBar progressbar);

    void executePostTypeWebApi(String serviceCode, Object requestModel, boolean isShowDialog);

    void executeLiveVideoAPI(String serviceCode, Object requestModel, boolean isShowDialog);

    public void onAPIFailure(Object code);

    void parseFailResponse(Object object, String serviceCode, ProgressBar progressbar);

    /**
     * The second showAlertDialog overload adds title and btnTASK arguments; both take a
     * DialogModel and a flag for the first button.
     */
    void showAlertDialog(String message, String serviceCode, String btnTitle1, boolean isShowBtn1, DialogModel dialogModel);

    void showAlertDialog(String title, String message, String btnTASK, String btnTitle1, boolean isShowBtn1, DialogModel dialogModel);

    void showSnackBar(View view, String message);

    void saveUserPref(String preName);


    void showLog(String message, String message1);

    /**
     * deleteLocalDataAndNavigate receives the JUser to act on, while logoutFromApp takes no
     * arguments.
     */
    public void deleteLocalDataAndNavigate(JUser jUser);

    public void logoutFromApp();

    public void saveLocationPriviledgesInhashMapJuser();

    public void setAlertDialogListener(AlertDialogListener alertDialogListener);

    public void showLocationServiceRequiredDialog(Context context);

}
