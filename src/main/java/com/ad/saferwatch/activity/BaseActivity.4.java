package com.ad.saferwatch.activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.adapter.SelectLanguageAdapter;
import com.ad.saferwatch.amazonsthree.S3Utils;
import com.ad.saferwatch.listener.LocationListener;
import com.ad.saferwatch.listener.MoreOptionListener;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.models.LanguageModel;
import com.ad.saferwatch.requestmodel.GetRequestModel;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.responsemodel.GetS3Detail;
import com.ad.saferwatch.responsemodel.IntelFeedsList;
import com.ad.saferwatch.responsemodel.ServerResponce;
import com.ad.saferwatch.utils.Utility;
import com.ad.saferwatch.webservice.APIClient;
import com.ad.saferwatch.webservice.WebServiceCallBack;
import com.ad.saferwatch.webservice.WebServiceManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements LocationListener {
    private String languageCode, languageAbrivation;
    private ServerResponce serverResponce = new ServerResponce();
    private MoreOptionListener moreOptionListener;

    public void showSelectLanguageDialog(boolean isFromSingleAlert, String finalLastSelectedLanguage) {
        LanguageModel languageModel1 = new LanguageModel(getResources().getString(R.string.str_english), "en", "ic_united_state");
        LanguageModel languageModel2 = new LanguageModel(getResources().getString(R.string.str_spanish), "es", "ic_spanish");
        LanguageModel languageModel3 = new LanguageModel(getResources().getString(R.string.str_portuguese), "pt", "ic_portuguese");
        LanguageModel languageModel4 = new LanguageModel(getResources().getString(R.string.str_haitian), "ht", "ic_haitian");
        LanguageModel languageModel5 = new LanguageModel(getResources().getString(R.string.str_chinese), "zh", "ic_china");

        List<LanguageModel> languageList = new ArrayList<>();
        languageList.add(languageModel1);
        languageList.add(languageModel2);
        languageList.add(languageModel3);
        languageList.add(languageModel4);
        languageList.add(languageModel5);

        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.MyBottomSheetDialogTheme);
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_select_language, null);
            bottomSheetDialog.setContentView(sheetView);
            RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
            CardView btnTranslate = sheetView.findViewById(R.id.btnTranslate);

            bottomSheetDialog.setOnShowListener(dialog -> {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                if (d != null) {
                    FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });

            btnTranslate.setOnClickListener(view -> {
                bottomSheetDialog.dismiss();
                if (isFromSingleAlert) {
                    if (finalLastSelectedLanguage.equalsIgnoreCase(languageAbrivation)) {
                        return;
                    }
                    doLanguageTranslation(languageAbrivation);
                } else {
                    if (LocaleHelper.getLanguage(BaseActivity.this).equalsIgnoreCase(languageAbrivation)) {
                        return;
                    }

                    PostRequestModel requestModel = new PostRequestModel();
                    requestModel.language_id = languageCode;
                    executePostTypeWebApi("setlanguage", requestModel, true);
                }
            });

            languageAbrivation = LocaleHelper.getLanguage(this);
            SelectLanguageAdapter languageAdapter = new SelectLanguageAdapter(this, languageList, languageAbrivation, new SelectLanguageAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(String code, int index) {
                    languageAbrivation = code;
                    if (index == 0) {
                        languageCode = "1";
                    } else if (index == 1) {
                        languageCode = "2";
                    } else if (index == 2) {
                        languageCode = "3";
                    } else if (index == 3) {
                        languageCode = "4";
                    } else if (index == 4) {
                        languageCode = "5";
                    }
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(languageAdapter);
            if (!isFinishing()) {
                bottomSheetDialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void showAlerMoreOptionBottomBar(DialogModel dialogModel) {
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_bar_alert_more, null);
            bottomSheetDialog.setContentView(sheetView);
            ((View) sheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);
            View linear_lay_make_an_update = sheetView.findViewById(R.id.makeUpdateLinLay);
            View linear_lay_call_user = sheetView.findViewById(R.id.callUserLinLay);
            View linear_lay_share = sheetView.findViewById(R.id.shareLinLay);
            View linear_lay_archive = sheetView.findViewById(R.id.archiveLinLay);
            View makeAnUpdateBorder = sheetView.findViewById(R.id.makeUpdateBorder);
            View shareBorder = sheetView.findViewById(R.id.shareBorder);

            if (dialogModel.hideMakeAndUpdateAndArchive) {
                linear_lay_make_an_update.setVisibility(View.GONE);
                linear_lay_archive.setVisibility(View.GONE);
                makeAnUpdateBorder.setVisibility(View.GONE);
                shareBorder.setVisibility(View.GONE);
            }

            linear_lay_make_an_update.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onMakeAnUpdate(dialogModel);
            });

            linear_lay_call_user.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onCallUser(dialogModel);
            });

            linear_lay_share.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onShare(dialogModel);
            });

            linear_lay_archive.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onArchive(dialogModel);
            });
            if (!isFinishing()) {
                bottomSheetDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void showIntelMoreOptionBottomBar(DialogModel dialogModel, boolean isCallStateUnknown) {
        try {
            IntelFeedsList intelFeedsList = dialogModel.intelFeedData;
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_bar_intel_more, null);
            bottomSheetDialog.setContentView(sheetView);
            ((View) sheetView.getParent()).setBackgroundColor(Color.TRANSPARENT);

            LinearLayout linLayBolloAlert = sheetView.findViewById(R.id.boloAlertLinLay);
            LinearLayout linLayMessage = sheetView.findViewById(R.id.messageLinLay);
            LinearLayout linLayCall = sheetView.findViewById(R.id.callLinLay);
            LinearLayout linLayCancelEmergency = sheetView.findViewById(R.id.llCancelEmgView);
            LinearLayout linLayRetryVideo = sheetView.findViewById(R.id.llRetryVideoTranscoding);
            TextView tvCancelHeaderTxt = sheetView.findViewById(R.id.cancel_header_txt);
            LinearLayout linLayGeneratePdf = sheetView.findViewById(R.id.generatePdfLinLay);
            LinearLayout linLayChangeStatus = sheetView.findViewById(R.id.statusLinLay);

            View boloAlertBorder = sheetView.findViewById(R.id.boloAlertBorder);
            View messageBorder = sheetView.findViewById(R.id.messageBorder);
            View callBorder = sheetView.findViewById(R.id.callBorder);
            View changeStatusBorder = sheetView.findViewById(R.id.changeStatusBorder);
            View generatePdfBorder = sheetView.findViewById(R.id.generatePdfBorder);
            View cancelEndEmgBorder = sheetView.findViewById(R.id.cancelEndEmgBorder);

            TextView tvPdfHelperTxt = sheetView.findViewById(R.id.txtPdfHelper);
            TextView tvStatusSubTxt = sheetView.findViewById(R.id.status_sub_txt);
            TextView tvCancelSubTxt = sheetView.findViewById(R.id.cancel_sub_txt);

            bottomSheetDialog.setOnShowListener(dialog -> {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                if (d != null) {
                    FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                    if (bottomSheet != null) {
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });

            // 1 tipster, 2 non-emergency, 3 emergency, 4 live video, 5 bolo tip, 7 staff assistance
            switch (dialogModel.category) {
                case 1:
                    linLayMessage.setVisibility(View.VISIBLE);
                    messageBorder.setVisibility(View.VISIBLE);
                    linLayCall.setVisibility(View.VISIBLE);
                    callBorder.setVisibility(View.VISIBLE);
                    linLayGeneratePdf.setVisibility(View.VISIBLE);
                    generatePdfBorder.setVisibility(View.VISIBLE);
                    linLayBolloAlert.setVisibility(View.GONE);
                    boloAlertBorder.setVisibility(View.GONE);
                    linLayCancelEmergency.setVisibility(View.GONE);
                    changeStatusBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    tvPdfHelperTxt.setText(getResources().getString(R.string.tipster_tv_generate_download_pdf));
                    break;
                case 5:
                    linLayMessage.setVisibility(View.VISIBLE);
                    messageBorder.setVisibility(View.VISIBLE);
                    linLayCall.setVisibility(View.VISIBLE);
                    callBorder.setVisibility(View.VISIBLE);
                    linLayGeneratePdf.setVisibility(View.VISIBLE);
                    generatePdfBorder.setVisibility(View.VISIBLE);
                    if (!dialogModel.shouldShowBoloTipOption) {
                        linLayBolloAlert.setVisibility(View.GONE);
                        boloAlertBorder.setVisibility(View.GONE);
                    }
                    linLayCancelEmergency.setVisibility(View.GONE);
                    changeStatusBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    tvPdfHelperTxt.setText(getResources().getString(R.string.bolotip_tv_generate_download_pdf));
                    break;
                case 2:
                    linLayMessage.setVisibility(View.VISIBLE);
                    messageBorder.setVisibility(View.VISIBLE);
                    linLayCall.setVisibility(View.VISIBLE);
                    callBorder.setVisibility(View.VISIBLE);
                    linLayGeneratePdf.setVisibility(View.VISIBLE);
                    generatePdfBorder.setVisibility(View.VISIBLE);
                    linLayBolloAlert.setVisibility(View.GONE);
                    boloAlertBorder.setVisibility(View.GONE);
                    linLayCancelEmergency.setVisibility(View.GONE);
                    changeStatusBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    tvPdfHelperTxt.setText(getResources().getString(R.string.non_emergency_tv_generate_download_pdf));
                    break;
                case 3:
                case 7:
                    if (dialogModel.category == 3) {
                        tvCancelHeaderTxt.setText(getResources().getString(R.string.str_cancel_emergency));
                    } else if (dialogModel.category == 7) {
                        tvCancelHeaderTxt.setText(getResources().getString(R.string.str_cancle_staff_assist));
                    }
                    if (dialogModel.emgContactPreference == 1) {
                        linLayMessage.setVisibility(View.GONE);
                        messageBorder.setVisibility(View.GONE);
                        linLayCall.setVisibility(View.VISIBLE);
                        callBorder.setVisibility(View.VISIBLE);
                    } else if (dialogModel.emgContactPreference == 2) {
                        linLayMessage.setVisibility(View.VISIBLE);
                        messageBorder.setVisibility(View.VISIBLE);
                        linLayCall.setVisibility(View.GONE);
                        callBorder.setVisibility(View.GONE);
                    } else {
                        linLayMessage.setVisibility(View.GONE);
                        messageBorder.setVisibility(View.GONE);
                        linLayCall.setVisibility(View.GONE);
                        callBorder.setVisibility(View.GONE);
                    }
                    linLayGeneratePdf.setVisibility(View.GONE);
                    generatePdfBorder.setVisibility(View.GONE);
                    linLayBolloAlert.setVisibility(View.GONE);
                    boloAlertBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    if (dialogModel.isCancleEmergencyORStaffAssistORLiveVideo) {
                        linLayCancelEmergency.setVisibility(View.GONE);
                    } else {
                        changeStatusBorder.setVisibility(View.VISIBLE);
                        linLayCancelEmergency.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    linLayMessage.setVisibility(View.GONE);
                    messageBorder.setVisibility(View.GONE);
                    linLayGeneratePdf.setVisibility(View.GONE);
                    generatePdfBorder.setVisibility(View.GONE);
                    linLayBolloAlert.setVisibility(View.GONE);
                    boloAlertBorder.setVisibility(View.GONE);
                    linLayCall.setVisibility(View.GONE);
                    callBorder.setVisibility(View.GONE);
                    linLayRetryVideo.setVisibility(View.GONE);
                    cancelEndEmgBorder.setVisibility(View.GONE);
                    if (dialogModel.isCancleEmergencyORStaffAssistORLiveVideo) {
                        linLayCancelEmergency.setVisibility(View.GONE);
                        if (intelFeedsList != null && intelFeedsList.getMedia() != null && intelFeedsList.getMedia().size() == 0) {
                            linLayRetryVideo.setVisibility(View.VISIBLE);
                            cancelEndEmgBorder.setVisibility(View.VISIBLE);
                        }
                    } else {
                        changeStatusBorder.setVisibility(View.VISIBLE);
                        linLayCancelEmergency.setVisibility(View.VISIBLE);
                        tvCancelHeaderTxt.setText(getResources().getString(R.string.end_live_video));
                        tvCancelSubTxt.setText(getResources().getString(R.string.terminate_ongoing_video));
                    }
                    break;
            }

            if (dialogModel.doNotContact) {
                linLayMessage.setVisibility(View.GONE);
                linLayCall.setVisibility(View.GONE);
                messageBorder.setVisibility(View.GONE);
                callBorder.setVisibility(View.GONE);
            }

            linLayBolloAlert.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onBoloAlertDetailClick(dialogModel);
            });
            linLayMessage.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onMessage(dialogModel);
            });
            linLayCall.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onCallUser(dialogModel);
            });
            linLayGeneratePdf.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onGeneratePdf(dialogModel);
            });
            linLayChangeStatus.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onStatus(dialogModel);
            });
            linLayCancelEmergency.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onCancelEmergency(dialogModel);
            });

            linLayRetryVideo.setOnClickListener(view -> {
                bottomSheetDialog.cancel();
                onLiveVideoRetryClick(dialogModel);
            });

            if (!isFinishing()) {
                bottomSheetDialog.show();
            }
        } catch (Resources.NotFoundException e) {
        }
    }

    protected void onLiveVideoRetryClick(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onLiveVideoRetryClick(dialogModel);
        }
    }

    protected void onCancelEmergency(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onCancelEmergency(dialogModel);
        }
    }

    protected void onMessage(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onMessage(dialogModel);
        }
    }

    protected void onBoloAlertDetailClick(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onBoloAlertDetailClick(dialogModel);
        }
    }

    protected void onStatus(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onStatus(dialogModel);
        }
    }

    protected void onArchive(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onArchive(dialogModel);
        }
    }

    protected void onMakeAnUpdate(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onMakeAnUpdate(dialogModel);
        }
    }

    protected void onCallUser(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onCallUser(dialogModel);
        }
    }

    protected void onGeneratePdf(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onGeneratePdf(dialogModel);
        }
    }

    protected void onShare(DialogModel dialogModel) {
        if (moreOptionListener != null) {
            moreOptionListener.onShare(dialogModel);
        }
    }

    public String getCurrentTime(String timeFormate) {
        String formattedDate = "";
        try {
            Date c = Calendar.getInstance().getTime();

            SimpleDateFormat df = new SimpleDateFormat(timeFormate);
            formattedDate = df.format(c);
        } catch (Exception e) {
            formattedDate = "";
        }

        return formattedDate;
    }

    public void executeGetTypeWebApi(final String pageName, final GetRequestModel requestModel, final boolean showProgressDialog, final ProgressBar progressBar) {
        if (checkInternetConnection()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            if (showProgressDialog) {
                showLoader();
            }
            Utility.writeLogFileToDevice(this, " WEB API NAME  - " + pageName + " WEB API PARAM - " + new Gson().toJson(requestModel));

            WebServiceManager.get(getApplicationContext(), pageName, requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce mResponce, String apiName, Object requestModel) {
                    if (pageName.equals("authenticateappforfiles")) {
                        GetS3Detail getS3Detail = APIClient.getGsonAsConvert().fromJson(mResponce.jsonString, GetS3Detail.class);
                        S3Utils.init(getApplication(), getS3Detail.getToken(), getS3Detail.getIdentityId(), getS3Detail.getIdentityPoolId(), getS3Detail.getBucket());
                    } else {
                        serverResponce = mResponce;
                        handleApiBaseResponse(apiName, progressBar);
                    }
                    Utility.writeLogFileToDevice(getApplicationContext(), " WEB API NAME  - " + apiName + " WEB API STATUS CODE  - " + mResponce.statusCode + " Response - " + mResponce.toString());
                }

                @Override
                public void onFailure(Object error, String apiName) {
                    parseFailResponce(error, apiName, progressBar);
                }
            });
        } else {
            showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
        }
    }

    public void executeGetTypeWebApi(final String pageName, final GetRequestModel requestModel, final boolean showProgressDialog) {
        executeGetTypeWebApi(pageName, requestModel, showProgressDialog, null);
    }

    public final void executeLiveVideoAPI(final String urlPath, final Object requestModel, final boolean showProgressDialog) {
        Utility.writeLogFileToDevice(this, " WEB API NAME  - " + urlPath + " WEB API PARAM - " + new Gson().toJson(requestModel));

        if (checkInternetConnection()) {
            if (showProgressDialog) {
                showLoader();
            }
            WebServiceManager.excecuteVideoApi(getApplicationContext(), urlPath, requestModel, new WebServiceCallBack() {
                @Override
                public void onSuccess(ServerResponce mResponce, String apiName, Object requestModel) {
                    if (null != mResponce) {
                        serverResponce = mResponce;
                        handleApiBaseResponse(apiName, null);
                        Utility.writeLogFileToDevice(getApplicationContext(), " WEB API NAME  - " + apiName + " WEB API STATUS CODE  - " + mResponce.statusCode + " Response - " + mResponce.toString());
                    }
                }

                @Override
                public void onFailure(Object error, String apiName) {
                    parseFailResponce(error, apiName, null);
                }
            });
        } else {
            showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
        }
    }
}
