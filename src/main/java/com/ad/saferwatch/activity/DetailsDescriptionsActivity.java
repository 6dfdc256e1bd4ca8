/*
 * Collects what an informant knows about one or more people (name, nickname, free-text
 * description, eye colour, facial hair, and hair, hat, shirt, pants, dress, outerwear and shoe
 * types with colours) and stores it in the inherited submitTipsterModel through inherited helpers.
 * onCreate builds paired option lists from bundled JSON: a localized one for display and an
 * English one at the same indexes. It then wires the listeners and reads the intent extras, and
 * onResume fills the form from the model. Every picker writes the localized label as the view's
 * text and the English value as its tag. The buttons save the form and then either submit, open
 * the physical description or additional information screen, or finish with a result, and the
 * individual2Txt to individual5Txt labels give access to the second to fifth stored entries.
 */
package com.ad.saferwatch.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ad.saferwatch.App;
import com.ad.saferwatch.LocaleHelper;
import com.ad.saferwatch.R;
import com.ad.saferwatch.requestmodel.PersonInformModel;
import com.ad.saferwatch.responsemodel.SuspectAttributeInfo;
import com.ad.saferwatch.utils.JUser;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.webservice.APIClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hamsa.twosteppickerdialog.OnStepPickListener;
import com.hamsa.twosteppickerdialog.TwoStepPickerDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailsDescriptionsActivity extends SubmitTip implements View.OnClickListener {
    /**
     * Remembers the last pair picked per two-step category, keyed 0 to 6 for hair, hat, shirt,
     * pants, dress, outerwear and shoe, as a "base,step" string such as "2,3". callTwoStepPicker
     * reads it back to reopen the picker at those positions.
     */
    HashMap<Integer, String> twoStepPosHashMap = new HashMap<>();
    /**
     * Holds the free-text description apart from the visible fields. It is set by the description
     * dialog or by loading a stored person, and is read by the validation check and by each save.
     */
    String description = "";
    /**
     * Index of the entry being edited when the screen is opened for another individual. The back
     * and skip paths treat 0 as a new entry and replace it with the last index after saving.
     */
    int listPos = 0;
    private String comingFrom;
    private EditText nickNameEdt, nameEdt;
    /**
     * Each localized list is paired with the English list of the same name plus Eng: index i in
     * one matches index i in the other, and index 0 of both is the select placeholder.
     */
    private ArrayList<String> hairList, hairColorList;
    private ArrayList<String> hairListEng, hairColorListEng;
    private ArrayList<String> hatList, hatColorList;
    private ArrayList<String> hatListEng, hatColorListEng;
    private ArrayList<String> shirtList, shirtColorList;
    private ArrayList<String> shirtListEng, shirtColorListEng;
    private ArrayList<String> pantList, pantColorList;
    private ArrayList<String> pantListEng, pantColorListEng;
    private ArrayList<String> dressList, dressColorList;
    private ArrayList<String> dressListEng, dressColorListEng;
    private ArrayList<String> outerWearList, outerWearColorList;
    private ArrayList<String> outerWearListEng, outerWearColorListEng;
    private ArrayList<String> shoeList, shoeColorList;
    private ArrayList<String> shoeListEng, shoeColorListEng;
    private ArrayList<String> eyeColorList;
    private ArrayList<String> eyeColorListEng;
    private ArrayList<String> facialColorList;
    private ArrayList<String> facialColorListEng;
    private LinearLayout individualParentLInLay;
    TextView facialHairTxt;
    TextView eyeTxt;
    TextView hairTxt, hairColorTxt;
    TextView hatTxt, hatColorTxt;
    TextView shirtTxt, shirtColorTxt;
    TextView pantTxt, pantColorTxt;
    TextView dressTxt, dressColorTxt;
    TextView outerWearTxt, outerWearColorTxt;
    TextView shoeTxt, shoeColorTxt;
    TextView addDescriptionTxt;
    TextView individual2Txt, individual3Txt, individual4Txt, individual5Txt;
    private LinearLayout submitTipLinLay;
    LinearLayout addNewPhysicalDescLinLay;
    private Button submitTipBtn;
    private ImageView imageDescriptionEditIcon;
    /**
     * Taken from the ISANOTHERDIVIDUALS extra. When true, the submit area, the add-individual row
     * and the individual labels are hidden, and back or skip returns a LIST_POS result instead of
     * moving on.
     */
    private boolean isAnotherDividuals;
    /**
     * Set at the end of the first checkComingfrom pass, so fields are copied from the model only
     * once and later resumes keep what the user has typed.
     */
    private boolean isFormLoaded;
    /**
     * The most recently built two-step picker, replaced on each pickerTwoStep call.
     */
    private TwoStepPickerDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_description);
        jUser = JUser.getInstance(DetailsDescriptionsActivity.this);
        // The views must be looked up before setSpinnerData's lists are used and before
        // setListener and updateUiForTipsterAndNonEmergency touch them.
        initView();
        setSpinnerData();
        setListener();
        // Fills comingFrom and incidentCategory. It has to run before the button label is chosen
        // on the next line and before onResume calls checkComingfrom, which calls equals on
        // comingFrom.
        getBundleData();
        updateUiForTipsterAndNonEmergency(incidentCategory);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the shared App.CurrentContext at this screen each time it comes to the
        // foreground.
        App.CurrentContext = DetailsDescriptionsActivity.this;
        // Runs on every resume, not only on create, so the list labels refresh after returning
        // from the physical description screen. The form contents are loaded on the first resume.
        checkComingfrom();
    }

    /**
     * Binds every view this screen reads or writes. The four individual labels get their click
     * listener here, while the other views get theirs in setListener.
     */
    private void initView() {
        imageDescriptionEditIcon = findViewById(R.id.imageDescriptionEditIcon);
        addDescriptionTxt = findViewById(R.id.addDescriptionTxt);
        addNewPhysicalDescLinLay = findViewById(R.id.addNewPhysicalDescLinLay);
        submitTipLinLay = findViewById(R.id.submitTipLinLay);
        individualParentLInLay = findViewById(R.id.individualParentLInLay);
        nameEdt = findViewById(R.id.nameEdt);
        submitTipBtn = findViewById(R.id.submitTipDetailsBtn);
        nickNameEdt = findViewById(R.id.nickNameEdt);
        // The toolbar shows the back icon in place of the left text, and onClick maps that icon to
        // onBackPressed.
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        eyeTxt = findViewById(R.id.eyeTxt);
        facialHairTxt = findViewById(R.id.facialHairTxt);
        hairTxt = findViewById(R.id.hairTxt);
        hairColorTxt = findViewById(R.id.hairColorTxt);
        hatTxt = findViewById(R.id.hatTxt);
        hatColorTxt = findViewById(R.id.hatColorTxt);
        shirtTxt = findViewById(R.id.shirtTxt);
        shirtColorTxt = findViewById(R.id.shirtColorTxt);
        pantTxt = findViewById(R.id.pantTxt);
        pantColorTxt = findViewById(R.id.pantColorTxt);
        dressTxt = findViewById(R.id.dressTxt);
        dressColorTxt = findViewById(R.id.dressColorTxt);
        outerWearTxt = findViewById(R.id.outerWearTxt);
        outerWearColorTxt = findViewById(R.id.outerWearColorTxt);
        shoeTxt = findViewById(R.id.shoeTxt);
        shoeColorTxt = findViewById(R.id.shoeColorTxt);
        individual2Txt = findViewById(R.id.individual2Txt);
        individual3Txt = findViewById(R.id.individual3Txt);
        individual4Txt = findViewById(R.id.individual4Txt);
        individual5Txt = findViewById(R.id.individual5Txt);
        individual2Txt.setOnClickListener(this);
        individual3Txt.setOnClickListener(this);
        individual4Txt.setOnClickListener(this);
        individual5Txt.setOnClickListener(this);
    }

    /**
     * Gson parses two copies of the bundled attribute JSON, one in the current language and one in
     * English. Each category becomes a localized list and an English list, and both get the
     * str_select placeholder inserted at index 0. The placeholder shifts every real option up by
     * one, so a picker index can be used on both lists directly.
     */
    public void setSpinnerData() {
        //Set dropdown data from the bundled attribute resource, localized and English
        SuspectAttributeInfo suspectAttributeInfo = APIClient.getGsonAsConvert().fromJson(JUtils.readSuspectAttributeInfoFromResource(LocaleHelper.getLanguage(DetailsDescriptionsActivity.this), DetailsDescriptionsActivity.this), SuspectAttributeInfo.class);
        // If either parse gives null, the method returns before any list field is assigned.
        if (suspectAttributeInfo == null) {
            return;
        }
        SuspectAttributeInfo suspectAttributeInfoEnglish = APIClient.getGsonAsConvert().fromJson(JUtils.readSuspectAttributeInfoFromResource("en", DetailsDescriptionsActivity.this), SuspectAttributeInfo.class);
        if (suspectAttributeInfoEnglish == null) {
            return;
        }
        hairList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getHairType());
        // Example: hair types [A, B] become [Select, A, B]. Picking index 2 shows B, and the tag
        // gets index 2 of hairListEng.
        hairList.add(0, getResources().getString(R.string.str_select));
        hairListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getHairType());
        hairListEng.add(0, getResources().getString(R.string.str_select));
        hairColorList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getHairColor());
        hairColorList.add(0, getResources().getString(R.string.str_select));
        hairColorListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getHairColor());
        hairColorListEng.add(0, getResources().getString(R.string.str_select));
        hatList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getHat());
        hatList.add(0, getResources().getString(R.string.str_select));
        hatListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getHat());
        hatListEng.add(0, getResources().getString(R.string.str_select));
        hatColorList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getHatColor());
        hatColorList.add(0, getResources().getString(R.string.str_select));
        hatColorListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getHatColor());
        hatColorListEng.add(0, getResources().getString(R.string.str_select));
        shirtList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getShirtType());
        shirtList.add(0, getResources().getString(R.string.str_select));
        shirtListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getShirtType());
        shirtListEng.add(0, getResources().getString(R.string.str_select));
        shirtColorList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getShirtColor());
        shirtColorList.add(0, getResources().getString(R.string.str_select));
        shirtColorListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getShirtColor());
        shirtColorListEng.add(0, getResources().getString(R.string.str_select));
        pantList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getPantsType());
        pantList.add(0, getResources().getString(R.string.str_select));
        pantListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getPantsType());
        pantListEng.add(0, getResources().getString(R.string.str_select));
        pantColorList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getPantsColor());
        pantColorList.add(0, getResources().getString(R.string.str_select));
        pantColorListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getPantsColor());
        pantColorListEng.add(0, getResources().getString(R.string.str_select));
        dressList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getDressType());
        dressList.add(0, getResources().getString(R.string.str_select));
        dressListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getDressType());
        dressListEng.add(0, getResources().getString(R.string.str_select));
        dressColorList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getDressColor());
        dressColorList.add(0, getResources().getString(R.string.str_select));
        dressColorListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getDressColor());
        dressColorListEng.add(0, getResources().getString(R.string.str_select));
        outerWearList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getOuterwearType());
        outerWearList.add(0, getResources().getString(R.string.str_select));
        outerWearListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getOuterwearType());
        outerWearListEng.add(0, getResources().getString(R.string.str_select));
        outerWearColorList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getOuterwearColor());
        outerWearColorList.add(0, getResources().getString(R.string.str_select));
        outerWearColorListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getOuterwearColor());
        outerWearColorListEng.add(0, getResources().getString(R.string.str_select));
        shoeList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getShoeType());
        shoeList.add(0, getResources().getString(R.string.str_select));
        shoeListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getShoeType());
        shoeListEng.add(0, getResources().getString(R.string.str_select));
        shoeColorList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getShoeColor());
        shoeColorList.add(0, getResources().getString(R.string.str_select));
        shoeColorListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getShoeColor());
        shoeColorListEng.add(0, getResources().getString(R.string.str_select));
        facialColorList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getFacialHair());
        facialColorList.add(0, getResources().getString(R.string.str_select));
        facialColorListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getFacialHair());
        facialColorListEng.add(0, getResources().getString(R.string.str_select));
        eyeColorList = suspectAttributeInfo.getStringArrayListFromListModel(suspectAttributeInfo.getEyeColor());
        eyeColorList.add(0, getResources().getString(R.string.str_select));
        eyeColorListEng = suspectAttributeInfoEnglish.getStringArrayListFromListModel(suspectAttributeInfoEnglish.getEyeColor());
        eyeColorListEng.add(0, getResources().getString(R.string.str_select));

    }

    /**
     * Reads the launch extras only when a bundle exists. incidentCategory defaults to 0, which
     * matches neither branch in updateUiForTipsterAndNonEmergency, and LIST_POS defaults to 0
     * through getInt.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comingFrom = bundle.getString("COMINGFROM");
            incidentCategory = getIntent().getIntExtra("INCIDENT_CATEGOERY", 0);
            isAnotherDividuals = bundle.getBoolean("ISANOTHERDIVIDUALS", false);
            if (String.valueOf(bundle.getInt("LIST_POS")) != null) {
                listPos = bundle.getInt("LIST_POS");
            }
        }
    }

    /**
     * A category of 1 labels the button for a tip and 2 labels it for an incident. Any other value
     * keeps the text from the layout.
     */
    private void updateUiForTipsterAndNonEmergency(int incidentCategory) {
        if (incidentCategory == 1/*Tipster:1 No Emergency: 2*/) {
            submitTipBtn.setText(getResources().getString(R.string.tv_submit_tip));
        } else if (incidentCategory == 2/*Tipster:1 No Emergency: 2*/) {
            submitTipBtn.setText(getResources().getString(R.string.tv_submit_incident));
        }
    }

    /**
     * Sets the toolbar title, then picks the layout and data to show from comingFrom,
     * isAnotherDividuals and the number of stored individuals.
     */
    private void checkComingfrom() {
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.tv_toolbar_description));
        if (comingFrom.equals("PHYSICALDESCRIPTIONSREEN")) {
            // When editing a further individual, a non-zero listPos loads that stored entry once,
            // while 0 leaves the form blank for a new one. All navigation to other individuals is
            // hidden, so only back or skip leaves.
            if (isAnotherDividuals) {
                if (listPos != 0 && !isFormLoaded) {
                    setIndividualsFilledDetailData(listPos);
                }
                submitTipLinLay.setVisibility(View.GONE);
                addNewPhysicalDescLinLay.setVisibility(View.GONE);
                individual2Txt.setVisibility(View.GONE);
                individual3Txt.setVisibility(View.GONE);
                individual4Txt.setVisibility(View.GONE);
                individual5Txt.setVisibility(View.GONE);
            } else {
                // On the first resume both branches load entry 0, or just clear the form when the
                // list is empty. Only the first branch updates the individual labels.
                if (submitTipsterModel.individuals_info.size() > 0) {
                    checkPersonalInfoSize(submitTipsterModel.individuals_info.size());
                    if (!isFormLoaded) setIndividualsFilledDetailData(0);
                } else if (!isFormLoaded) {
                    setIndividualsFilledDetailData(0);
                }
                // From the physical description screen, the right toolbar text becomes a skip
                // action, which onClick handles.
                findViewById(R.id.rightTxtVw).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.rightTxtVw)).setText(getResources().getString(R.string.btn_skip_text));
                individualParentLInLay.setVisibility(View.VISIBLE);
                submitTipLinLay.setVisibility(View.VISIBLE);
            }
        } else {
            // From any other screen, the form is filled from entry 0 only when entries exist. The
            // toolbar text and section visibility stay as the layout set them.
            if (submitTipsterModel.individuals_info.size() > 0) {
                checkPersonalInfoSize(submitTipsterModel.individuals_info.size());
                if (!isFormLoaded) setIndividualsFilledDetailData(0);
            }
        }
        // Set after the first pass whatever branch ran, so later resumes only refresh labels.
        isFormLoaded = true;
    }

    /**
     * Routes the toolbar, the buttons and every attribute view to onClick. The two views of a
     * category open the same picker there.
     */
    public void setListener() {
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.rightTxtVw).setOnClickListener(this);
        findViewById(R.id.moreInfoDetailsBtn).setOnClickListener(this);
        submitTipBtn.setOnClickListener(this);
        findViewById(R.id.addDescriptionLinLay).setOnClickListener(this);
        addNewPhysicalDescLinLay.setOnClickListener(this);
        eyeTxt.setOnClickListener(this);
        facialHairTxt.setOnClickListener(this);
        hairTxt.setOnClickListener(this);
        hairColorTxt.setOnClickListener(this);
        hatTxt.setOnClickListener(this);
        hatColorTxt.setOnClickListener(this);
        shirtTxt.setOnClickListener(this);
        shirtColorTxt.setOnClickListener(this);
        pantTxt.setOnClickListener(this);
        pantColorTxt.setOnClickListener(this);
        dressTxt.setOnClickListener(this);
        dressColorTxt.setOnClickListener(this);
        outerWearTxt.setOnClickListener(this);
        outerWearColorTxt.setOnClickListener(this);
        shoeTxt.setOnClickListener(this);
        shoeColorTxt.setOnClickListener(this);
    }

    /**
     * Shared save-and-leave logic. Value 1 is the back path and value 2 is the more-information
     * path, and any other value only builds the bundle.
     */
    private void sessionManageOnBackAndMoreInfo(int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("INCIDENT_CATEGOERY", incidentCategory);
        switch (value) {
            case 1:
                // Back with stored entries and another individual: the form is saved only if some
                // field is filled. A new entry (listPos 0) is saved with status false, and listPos
                // becomes the last index. Example: if the list holds 3 entries after that save,
                // LIST_POS 2 is returned to the caller.
                if (submitTipsterModel != null && submitTipsterModel.individuals_info.size() > 0) {
                    if (isAnotherDividuals) {
                        if (checkValidationTipster()) {
                            if (listPos == 0) {
                                setDetailData(false, 0);
                                listPos = submitTipsterModel.individuals_info.size() - 1;
                            } else {
                                setDetailData(true, listPos);
                            }
                        }
                        Intent intent = new Intent();
                        intent.putExtra("LIST_POS", listPos);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Back on the main individual's form saves it with status true at index 0.
                        setDetailData(true, 0);
                    }
                } else {
                    // With no stored entries (or no model), the form is saved with status false.
                    setDetailData(false, 0);
                }
                // Back always finishes here, whatever branch ran above.
                finish();
                break;
            case 2:
                // More-info saves the form with the same true/false rule as the back path, then
                // opens the additional information screen.
                if (submitTipsterModel != null && submitTipsterModel.individuals_info.size() > 0) {
                    setDetailData(true, 0);
                } else {
                    setDetailData(false, 0);
                }
                bundle.putString("COMINGFROM", "SHOWDETAILDESCRIPTIONSCREEN");
                // 2035 is also the request code that onActivityResult answers by finishing this
                // screen with RESULT_OK.
                resultCode = 2035;
                navigateTo("ADDITIONALINFORMATION", bundle, true, false, false, DetailsDescriptionsActivity.this);
                break;
        }
    }

    /**
     * One dispatcher for every clickable view. A fresh bundle carrying incidentCategory is built
     * on each click for the branches that navigate.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("INCIDENT_CATEGOERY", incidentCategory);
        switch (view.getId()) {
            case R.id.leftIconImgVw:
                onBackPressed();
                break;
            // Skip. For another individual it saves and returns LIST_POS the same way as the back
            // path. Otherwise it opens additional information without saving the current form.
            case R.id.rightTxtVw:
                if (isAnotherDividuals) {
                    if (checkValidationTipster()) {
                        if (listPos == 0) {
                            setDetailData(false, 0);
                            listPos = submitTipsterModel.individuals_info.size() - 1;
                        } else {
                            setDetailData(true, listPos);
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("LIST_POS", listPos);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    bundle.putInt("INCIDENT_CATEGOERY", incidentCategory);
                    bundle.putString("COMINGFROM", "SHOWDETAILDESCRIPTIONSCREEN");
                    resultCode = 2035;
                    navigateTo("ADDITIONALINFORMATION", bundle, true, false, false, DetailsDescriptionsActivity.this);
                }
                break;
            case R.id.moreInfoDetailsBtn:
                sessionManageOnBackAndMoreInfo(2);

                break;
            case R.id.addDescriptionLinLay:
                descriptionDialog();
                break;
            // Adding an individual is allowed only while fewer than 5 entries exist. The current
            // form is saved first, and then the physical description screen opens flagged for
            // another individual.
            case R.id.addNewPhysicalDescLinLay:
                if (submitTipsterModel.individuals_info.size() < 5) {
                    if (submitTipsterModel != null && submitTipsterModel.individuals_info.size() > 0) {
                        setDetailData(true, 0);
                    } else {
                        // With no stored entries, the form goes straight to
                        // setIndividualDetailedData with status false. This skips the fill check
                        // that setDetailData applies, so the form is passed even when every field
                        // is empty.
                        setIndividualDetailedData(nameEdt.getText().toString().trim(), nickNameEdt.getText().toString().trim(),
                                description, eyeTxt, facialHairTxt, hairTxt, hairColorTxt, hatTxt, hatColorTxt,
                                shirtTxt, shirtColorTxt, pantTxt, pantColorTxt, dressTxt, dressColorTxt, outerWearTxt, outerWearColorTxt,
                                shoeTxt, shoeColorTxt, listPos, false);
                    }
                    // 2030 is the code onActivityResult uses to reload the form and labels after
                    // that screen returns.
                    resultCode = 2030;
                    bundle.putString("COMINGFROM", "DETAILDESCRIPTIONSCREEN");
                    bundle.putBoolean("SESSEIONMANAGEFLAG_FORANOTHERINDIVIDUALS", true);
                    navigateTo("PHYSICALDESCRIPTIONSREEN", bundle, true, false, false, DetailsDescriptionsActivity.this);
                } else {
                    showLongToast(getResources().getString(R.string.not_add_individual));
                }
                break;
            // The labels map to list indexes one below their number: individual2Txt is index 1
            // (the second entry) and individual5Txt is index 4.
            case R.id.individual2Txt:
                showIndividualBottomBar(1);
                break;
            case R.id.individual3Txt:
                showIndividualBottomBar(2);
                break;
            case R.id.individual4Txt:
                showIndividualBottomBar(3);
                break;
            case R.id.individual5Txt:
                showIndividualBottomBar(4);
                break;
            // Submit saves the form (true when entries exist, false otherwise) before handing off
            // to the inherited submitTipster.
            case R.id.submitTipDetailsBtn:
                if (submitTipsterModel != null && submitTipsterModel.individuals_info != null && submitTipsterModel.individuals_info.size() > 0) {
                    setDetailData(true, 0);
                } else {
                    setDetailData(false, 0);
                }
                submitTipster();
                break;
            case R.id.eyeTxt:
                createEyeColorDialog();
                break;
            case R.id.facialHairTxt:
                createFacialHairDialog();
                break;
            // The number passed is the category key used by twoStepPosHashMap and by the switch in
            // onPick.
            case R.id.hairTxt:
                callTwoStepPicker(hairList, hairColorList, 0);
                break;
            case R.id.hairColorTxt:
                callTwoStepPicker(hairList, hairColorList, 0);
                break;
            case R.id.hatTxt:
                callTwoStepPicker(hatList, hatColorList, 1);
                break;
            case R.id.hatColorTxt:
                callTwoStepPicker(hatList, hatColorList, 1);
                break;
            case R.id.shirtTxt:
                callTwoStepPicker(shirtList, shirtColorList, 2);
                break;
            case R.id.shirtColorTxt:
                callTwoStepPicker(shirtList, shirtColorList, 2);
                break;
            case R.id.pantTxt:
                callTwoStepPicker(pantList, pantColorList, 3);
                break;
            case R.id.pantColorTxt:
                callTwoStepPicker(pantList, pantColorList, 3);
                break;
            case R.id.dressTxt:
                callTwoStepPicker(dressList, dressColorList, 4);
                break;
            case R.id.dressColorTxt:
                callTwoStepPicker(dressList, dressColorList, 4);
                break;
            case R.id.outerWearTxt:
                callTwoStepPicker(outerWearList, outerWearColorList, 5);
                break;
            case R.id.outerWearColorTxt:
                callTwoStepPicker(outerWearList, outerWearColorList, 5);
                break;
            case R.id.shoeTxt:
                callTwoStepPicker(shoeList, shoeColorList, 6);
                break;
            case R.id.shoeColorTxt:
                callTwoStepPicker(shoeList, shoeColorList, 6);
                break;
        }
    }

    /**
     * Reacts only to RESULT_OK with a non-null data intent, so a cancelled child screen leaves
     * this one unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    // 2029 and 2035 pass success back up the stack by finishing this screen with
                    // RESULT_OK.
                    case 2029:
                        setResult(RESULT_OK, new Intent());
                        finish();
                        break;
                    case 2030:
                        // After the physical description screen, entry 0 is reloaded into the form
                        // and the individual labels are matched to the new count, but only when
                        // that screen reports FILL_PHYSICAL_DESC.
                        if (data.getBooleanExtra("FILL_PHYSICAL_DESC", false)) {
                            if (submitTipsterModel.individuals_info != null && submitTipsterModel.individuals_info.size() > 0) {
                                checkPersonalInfoSize(submitTipsterModel.individuals_info.size());
                                setIndividualsFilledDetailData(0);
                                checkPersonalInfoSize(submitTipsterModel.individuals_info.size());
                            }
                        }
                        break;
                    case 2035:
                        setResult(RESULT_OK, new Intent());
                        finish();
                        break;
                }
            }
        }
    }

    /**
     * Shows one label for each stored entry after the first. Example: size 3 shows individual2Txt
     * and individual3Txt and hides the other two. Sizes outside 1 to 5, including 0, leave every
     * label as it was.
     */
    private void checkPersonalInfoSize(int size) {
        switch (size) {
            case 1:
                individual2Txt.setVisibility(View.GONE);
                individual3Txt.setVisibility(View.GONE);
                individual4Txt.setVisibility(View.GONE);
                individual5Txt.setVisibility(View.GONE);
                break;
            case 2:
                individual2Txt.setVisibility(View.VISIBLE);
                individual3Txt.setVisibility(View.GONE);
                individual4Txt.setVisibility(View.GONE);
                individual5Txt.setVisibility(View.GONE);
                break;
            case 3:
                individual2Txt.setVisibility(View.VISIBLE);
                individual3Txt.setVisibility(View.VISIBLE);
                individual4Txt.setVisibility(View.GONE);
                individual5Txt.setVisibility(View.GONE);
                break;
            case 4:
                individual2Txt.setVisibility(View.VISIBLE);
                individual3Txt.setVisibility(View.VISIBLE);
                individual4Txt.setVisibility(View.VISIBLE);
                individual5Txt.setVisibility(View.GONE);
                break;
            case 5:
                individual2Txt.setVisibility(View.VISIBLE);
                individual3Txt.setVisibility(View.VISIBLE);
                individual4Txt.setVisibility(View.VISIBLE);
                individual5Txt.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Saves only when checkValidationTipster finds a filled field, so an untouched form is not
     * passed on. The index handed over is the field listPos, together with the status flag.
     */
    private void setDetailData(boolean status, int listPos) {
        if (checkValidationTipster()) {
            setIndividualDetailedData(nameEdt.getText().toString().trim(),
                    nickNameEdt.getText().toString().trim(), description, eyeTxt,
                    facialHairTxt, hairTxt, hairColorTxt, hatTxt, hatColorTxt, shirtTxt, shirtColorTxt,
                    pantTxt, pantColorTxt, dressTxt, dressColorTxt, outerWearTxt, outerWearColorTxt, shoeTxt, shoeColorTxt,
                    this.listPos, status);
        }
    }

    /**
     * Opens a dialog pre-filled with the current description. Add stores the trimmed text and
     * switches the label and icon between added and empty states. Cancel keeps the stored text and
     * only resets the label to match it. Any exception while building or showing the dialog is
     * swallowed.
     */
    private void descriptionDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                // A transparent window background lets only the custom layout's own background
                // show.
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.setContentView(R.layout.custom_dialog_tip_descriptions);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            EditText descriptionEdt = dialog.findViewById(R.id.descriptionEdt);
            if (!TextUtils.isEmpty(description)) {
                descriptionEdt.setText(description);
            }
            dialog.findViewById(R.id.addBtn).setOnClickListener(view -> {
                // Trimming makes whitespace-only input count as empty, so the label and icon
                // return to the add state.
                description = descriptionEdt.getText().toString().trim();
                if (!description.isEmpty()) {
                    addDescriptionTxt.setText(getResources().getString(R.string.txt_description_added));
                    imageDescriptionEditIcon.setImageResource(R.drawable.ic_tick);
                } else {
                    addDescriptionTxt.setText(getResources().getString(R.string.tv_des));
                    imageDescriptionEditIcon.setImageResource(R.drawable.ic_add_text);
                }
                hideSoftKeyboard(descriptionEdt);
                dialog.dismiss();
            });
            dialog.findViewById(R.id.cancelBtn).setOnClickListener(view -> {
                if (description.isEmpty()) {
                    addDescriptionTxt.setText(getResources().getString(R.string.tv_des));
                } else {
                    addDescriptionTxt.setText(getResources().getString(R.string.txt_description_added));
                }
                hideSoftKeyboard(descriptionEdt);
                dialog.dismiss();
            });
            // Nothing is shown once the activity is finishing, because a dialog needs a live
            // window.
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * The bottom sheet acts on entry pos (1 to 4) of individuals_info. Delete removes it and
     * recounts the labels, and Edit reopens it in the physical description screen.
     */
    public void showIndividualBottomBar(int pos) {
        try {
            BottomSheetDialog dialog = new BottomSheetDialog(DetailsDescriptionsActivity.this);
            View view = getLayoutInflater().inflate(R.layout.bottom_sheet_individuals, null);
            dialog.setContentView(view);
            ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
            view.findViewById(R.id.cancelBtn).setOnClickListener(v -> dialog.cancel());
            view.findViewById(R.id.deleteBtn).setOnClickListener(v -> {
                dialog.cancel();
                // Later entries shift down one index. Example: with 3 entries, deleting pos 1
                // moves the third into index 1 and leaves only individual2Txt visible.
                submitTipsterModel.individuals_info.remove(pos);
                checkPersonalInfoSize(submitTipsterModel.individuals_info.size());
            });
            view.findViewById(R.id.editBtn).setOnClickListener(v -> {
                dialog.cancel();
                Bundle bundle = new Bundle();
                // Edit uses the same 2030 request as adding, so the result reloads the form and
                // the labels.
                resultCode = 2030;
                bundle.putBoolean("ISEdIT", true);
                bundle.putInt("LIST_POS", pos);
                bundle.putString("COMINGFROM", "DETAILDESCRIPTIONSCREEN");
                navigateTo("PHYSICALDESCRIPTIONSREEN", bundle, true, false, false, DetailsDescriptionsActivity.this);
            });
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    //Create facial Hair Dailog
    private void createFacialHairDialog() {
        // Lists facialColorList, including the placeholder at index 0. A real choice sets the
        // localized text and the English tag from the same index. Choosing the placeholder only
        // sets the hint, so any earlier text and tag remain.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, facialColorList);
            builder.setNegativeButton(getString(R.string.btn_cancel_text), (dialog, which) -> dialog.dismiss());
            builder.setAdapter(arrayAdapter, (dialog, which) -> {
                if (which != 0) {
                    facialHairTxt.setText(arrayAdapter.getItem(which));
                    facialHairTxt.setTag(facialColorListEng.get(which));
                } else {
                    facialHairTxt.setHint(getResources().getString(R.string.et_facial));
                }
            });
            if (!isFinishing()) {
                builder.show();
            }
        } catch (Exception ignored) {
        }
    }

    //Created Dailog for Eye Color
    private void createEyeColorDialog() {
        // Works like the facial hair dialog, using the eye colour lists. Index 0 changes only the
        // hint.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, eyeColorList);
            builder.setNegativeButton(getString(R.string.btn_cancel_text), (dialog, which) -> dialog.dismiss());
            builder.setAdapter(arrayAdapter, (dialog, which) -> {
                if (which != 0) {
                    eyeTxt.setText(arrayAdapter.getItem(which));
                    eyeTxt.setTag(eyeColorListEng.get(which));
                } else {
                    eyeTxt.setHint(getResources().getString(R.string.et_eyecolor));
                }
            });
            if (!isFinishing()) {
                builder.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reopens the picker where this category was last set. Example: a stored "2,3" starts with
     * base 2 and step 3. A category never picked starts at 0,0, which are both placeholders.
     */
    private void callTwoStepPicker(ArrayList<String> basePickList, ArrayList<String> TwoStepPickerList, int positionForTwoStep) {
        if (twoStepPosHashMap.get(positionForTwoStep) != null) {
            String[] position = twoStepPosHashMap.get(positionForTwoStep).split(",");
            int basePosition = Integer.parseInt(position[0]);
            int stepPosition = Integer.parseInt(position[1]);
            pickerTwoStep(basePickList, TwoStepPickerList, basePosition, stepPosition, positionForTwoStep);
        } else pickerTwoStep(basePickList, TwoStepPickerList, 0, 0, positionForTwoStep);
    }

    /**
     * Builds the two-column picker, with the type list on the left and the colour list as the step
     * data. Confirming passes both indexes and the category key to onPick, and dismissing does
     * nothing. Build or show errors are swallowed.
     */
    private void pickerTwoStep(ArrayList<String> basePickList, ArrayList<String> TwoStepPickerList, int AssetBasePosition, int AssetTwoStepPos, int positionForTwoStep) {
        try {
            dialog = new TwoStepPickerDialog.Builder(DetailsDescriptionsActivity.this)
                    .withBaseData(basePickList)
                    .withOkButton(getString(R.string.btn_ok_small))
                    .withCancelButton(getString(R.string.btn_cancel_text))
                    .withBaseOnLeft(true)
                    .withInitialBaseSelected(AssetBasePosition)
                    .withInitialStepSelected(AssetTwoStepPos)
                    .withOnStepDataRequested(baseItem -> getRandomList(TwoStepPickerList))
                    .withDialogListener(new OnStepPickListener() {
                        @Override
                        public void onStepPicked(int basePosition, int stepPosition) {
                            onPick(basePosition, stepPosition, positionForTwoStep);
                        }

                        @Override
                        public void onDismissed() {

                        }
                    })
                    .build();
            if (!isFinishing()) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the pair first, so the next open of this category starts from it, and then writes the
     * type and colour views for the category chosen by the key. A key outside 0 to 6 only stores
     * the pair.
     */
    private void onPick(int basePosition, int stepPosition, int positionForTwoStep) {
        twoStepPosHashMap.put(positionForTwoStep, basePosition + "," + stepPosition);
        switch (positionForTwoStep) {
            case 0:
                setFirstSpinnerValue(hairList, hairTxt, basePosition, hairListEng);
                setSecondSpinnerValue(hairColorList, hairColorTxt, stepPosition, hairColorListEng);
                break;
            case 1:
                setFirstSpinnerValue(hatList, hatTxt, basePosition, hatListEng);
                setSecondSpinnerValue(hatColorList, hatColorTxt, stepPosition, hatColorListEng);
                break;
            case 2:
                setFirstSpinnerValue(shirtList, shirtTxt, basePosition, shirtListEng);
                setSecondSpinnerValue(shirtColorList, shirtColorTxt, stepPosition, shirtColorListEng);
                break;
            case 3:
                setFirstSpinnerValue(pantList, pantTxt, basePosition, pantListEng);
                setSecondSpinnerValue(pantColorList, pantColorTxt, stepPosition, pantColorListEng);
                break;
            case 4:
                setFirstSpinnerValue(dressList, dressTxt, basePosition, dressListEng);
                setSecondSpinnerValue(dressColorList, dressColorTxt, stepPosition, dressColorListEng);
                break;
            case 5:
                setFirstSpinnerValue(outerWearList, outerWearTxt, basePosition, outerWearListEng);
                setSecondSpinnerValue(outerWearColorList, outerWearColorTxt, stepPosition, outerWearColorListEng);
                break;
            case 6:
                setFirstSpinnerValue(shoeList, shoeTxt, basePosition, shoeListEng);
                setSecondSpinnerValue(shoeColorList, shoeColorTxt, stepPosition, shoeColorListEng);
                break;

        }
    }

    /**
     * A pick whose text equals the placeholder at index 0 is ignored, so the view keeps its
     * previous text and tag. Example: picking index 0 leaves an earlier choice in place, while
     * index 3 writes list item 3 and English item 3.
     */
    private void setFirstSpinnerValue(ArrayList<String> list, TextView textView, int position, ArrayList<String> listEng) {
        if (!list.get(position).equals(list.get(0))) {
            textView.setText(list.get(position));
            textView.setTag(listEng.get(position));
        }
    }

    /**
     * Works like the type setter but also makes the colour view visible, since setDefaultValue
     * hides colour views.
     */
    private void setSecondSpinnerValue(ArrayList<String> list, TextView textView, int position, ArrayList<String> listEng) {
        if (!list.get(position).equals(list.get(0))) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(list.get(position));
            textView.setTag(listEng.get(position));
        }
    }

    /**
     * True when the name, nickname or description holds text, or when any of the 16 attribute
     * views holds text. Hints are not part of getText, so a view showing only a hint counts as
     * empty.
     */
    private boolean checkValidationTipster() {
        if (!TextUtils.isEmpty(nameEdt.getText()) || !TextUtils.isEmpty(nickNameEdt.getText()) ||
                !TextUtils.isEmpty(description) || !TextUtils.isEmpty(eyeTxt.getText()) ||
                !TextUtils.isEmpty(facialHairTxt.getText()) || !TextUtils.isEmpty(hairTxt.getText()) || !TextUtils.isEmpty(hairColorTxt.getText())
                || !TextUtils.isEmpty(hatTxt.getText()) || !TextUtils.isEmpty(hatColorTxt.getText()) || !TextUtils.isEmpty(shirtTxt.getText())
                || !TextUtils.isEmpty(shirtColorTxt.getText()) || !TextUtils.isEmpty(pantTxt.getText()) || !TextUtils.isEmpty(pantColorTxt.getText())
                || !TextUtils.isEmpty(dressTxt.getText()) || !TextUtils.isEmpty(dressColorTxt.getText()) || !TextUtils.isEmpty(outerWearTxt.getText())
                || !TextUtils.isEmpty(outerWearColorTxt.getText()) || !TextUtils.isEmpty(shoeTxt.getText()) || !TextUtils.isEmpty(shoeColorTxt.getText()))
            return true;
        else
            return false;
    }

    /**
     * Empties every field and tag and hides the colour views. The description string is reset, but
     * the description label and icon are left as they were. twoStepPosHashMap is not cleared, so
     * pickers still reopen at the positions last picked on this screen.
     */
    private void setDefaultValue() {
        nameEdt.setText("");
        nickNameEdt.setText("");
        description = "";

        eyeTxt.setText("");
        facialHairTxt.setText("");
        hairTxt.setText("");
        hairColorTxt.setText("");
        hairColorTxt.setVisibility(View.GONE);
        hatTxt.setText("");
        hatColorTxt.setText("");
        hatColorTxt.setVisibility(View.GONE);
        shirtTxt.setText("");
        shirtColorTxt.setText("");
        shirtColorTxt.setVisibility(View.GONE);
        pantTxt.setText("");
        pantColorTxt.setText("");
        pantColorTxt.setVisibility(View.GONE);
        dressTxt.setText("");
        dressColorTxt.setText("");
        dressColorTxt.setVisibility(View.GONE);
        outerWearTxt.setText("");
        outerWearColorTxt.setText("");
        outerWearColorTxt.setVisibility(View.GONE);
        shoeTxt.setText("");
        shoeColorTxt.setText("");
        shoeColorTxt.setVisibility(View.GONE);

        nameEdt.setTag("");
        nickNameEdt.setTag("");
        eyeTxt.setTag("");
        facialHairTxt.setTag("");
        hairTxt.setTag("");
        hairColorTxt.setTag("");
        hatTxt.setTag("");
        hatColorTxt.setTag("");
        shirtTxt.setTag("");
        shirtColorTxt.setTag("");
        pantTxt.setTag("");
        pantColorTxt.setTag("");
        dressTxt.setTag("");
        dressColorTxt.setTag("");
        outerWearTxt.setTag("");
        outerWearColorTxt.setTag("");
        shoeTxt.setTag("");
        shoeColorTxt.setTag("");
    }

    /**
     * Clears the form, then copies entry pos of individuals_info into it when the list is
     * non-empty. pos must be a valid index in that list. Each stored display value becomes the
     * view's text and the matching id field becomes its tag, and an empty value leaves the view
     * cleared.
     */
    public void setIndividualsFilledDetailData(int pos) {
        setDefaultValue();
        if (submitTipsterModel != null && submitTipsterModel.individuals_info.size() > 0) {
            PersonInformModel person = submitTipsterModel.individuals_info.get(pos).person_info;
            // Only non-empty values are written, so blank stored fields stay as cleared by
            // setDefaultValue.
            if (!TextUtils.isEmpty(person.name)) {
                nameEdt.setText(person.name);
            }
            if (!TextUtils.isEmpty(person.nickname)) {
                nickNameEdt.setText(person.nickname);
            }
            if (!TextUtils.isEmpty(person.description)) {
                description = person.description;
            }
            if (!TextUtils.isEmpty(person.eye_color_id_toshow)) {
                eyeTxt.setText(person.eye_color_id_toshow);
                eyeTxt.setTag(person.eye_color_id);
            }
            if (!TextUtils.isEmpty(person.facial_hair_id_toshow)) {
                facialHairTxt.setText(person.facial_hair_id_toshow);
                facialHairTxt.setTag(person.facial_hair_id);
            }
            if (!TextUtils.isEmpty(person.hair_type_id_toshow)) {
                hairTxt.setText(person.hair_type_id_toshow);
                hairTxt.setTag(person.hair_type_id);
            }
            // A colour view is made visible only when a colour is stored. Otherwise it stays
            // hidden from setDefaultValue.
            if (!TextUtils.isEmpty(person.hair_color_id_toshow)) {
                hairColorTxt.setText(person.hair_color_id_toshow);
                hairColorTxt.setVisibility(View.VISIBLE);
                hairColorTxt.setTag(person.hair_color_id);
            }
            if (!TextUtils.isEmpty(person.hat_id_toshow)) {
                hatTxt.setText(person.hat_id_toshow);
                hatTxt.setTag(person.hat_id);
            }
            if (!TextUtils.isEmpty(person.hat_color_id_toshow)) {
                hatColorTxt.setText(person.hat_color_id_toshow);
                hatColorTxt.setVisibility(View.VISIBLE);
                hatColorTxt.setTag(person.hat_color_id);
            }
            if (!TextUtils.isEmpty(person.shirt_type_id_toshow)) {
                shirtTxt.setText(person.shirt_type_id_toshow);
                shirtTxt.setTag(person.shirt_type_id);
            }
            if (!TextUtils.isEmpty(person.shirt_color_id_toshow)) {
                shirtColorTxt.setText(person.shirt_color_id_toshow);
                shirtColorTxt.setVisibility(View.VISIBLE);
                shirtColorTxt.setTag(person.shirt_color_id);
            }
            if (!TextUtils.isEmpty(person.pants_type_id_toshow)) {
                pantTxt.setText(person.pants_type_id_toshow);
                pantTxt.setTag(person.pants_type_id);
            }
            if (!TextUtils.isEmpty(person.pants_color_id_toshow)) {
                pantColorTxt.setText(person.pants_color_id_toshow);
                pantColorTxt.setVisibility(View.VISIBLE);
                pantColorTxt.setTag(person.pants_color_id);
            }
            if (!TextUtils.isEmpty(person.dress_type_id_toshow)) {
                dressTxt.setText(person.dress_type_id_toshow);
                dressTxt.setTag(person.dress_type_id);
            }
            if (!TextUtils.isEmpty(person.dress_color_id_toshow)) {
                dressColorTxt.setText(person.dress_color_id_toshow);
                dressColorTxt.setVisibility(View.VISIBLE);
                dressColorTxt.setTag(person.dress_color_id);
            }
            if (!TextUtils.isEmpty(person.outerwear_type_id_toshow)) {
                outerWearTxt.setText(person.outerwear_type_id_toshow);
                outerWearTxt.setTag(person.outerwear_type_id);
            }
            if (!TextUtils.isEmpty(person.outerwear_color_id_toshow)) {
                outerWearColorTxt.setText(person.outerwear_color_id_toshow);
                outerWearColorTxt.setVisibility(View.VISIBLE);
                outerWearColorTxt.setTag(person.outerwear_color_id);
            }
            if (!TextUtils.isEmpty(person.shoe_type_id_toshow)) {
                shoeTxt.setText(person.shoe_type_id_toshow);
                shoeTxt.setTag(person.shoe_type_id);
            }
            if (!TextUtils.isEmpty(person.shoe_color_id_toshow)) {
                shoeColorTxt.setText(person.shoe_color_id_toshow);
                shoeColorTxt.setVisibility(View.VISIBLE);
                shoeColorTxt.setTag(person.shoe_color_id);
            }
        }
    }

    /**
     * Runs the back path first, which saves the form and may finish with a result, and only then
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        sessionManageOnBackAndMoreInfo(1);
        super.onBackPressed();
    }

    /**
     * Returns the list it is given, so every base item in the picker offers the same step list.
     */
    private List<String> getRandomList(List<String> baseItem) {
        return baseItem;
    }
}
