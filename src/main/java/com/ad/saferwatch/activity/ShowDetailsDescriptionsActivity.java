/*
 * Shows one person's physical description, read from the launching intent, in one of two layouts
 * on the same screen. onCreate finds every view, then reads the mode string, the serialized
 * PersonInfo and its index from the extras, and then lets checkComingfrom pick a layout. In the
 * MOREDETIALSCREEN mode the form layout is shown with its inputs locked. setDiscriptionData then
 * copies the person's fields into both the form widgets and the plain labels of the other layout.
 * Any other mode shows the other layout and fills nothing. The header's left icon goes back, and
 * its right text opens the additional-information screen.
 */
package com.ad.saferwatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.PersonInfo;
import com.appyvet.materialrangebar.RangeBar;

/**
 * navigateTo, used in onClick, comes from SubmitTip. The activity is its own click listener for
 * the two header views.
 */
public class ShowDetailsDescriptionsActivity extends SubmitTip implements View.OnClickListener {

    private ScrollView scrollView;
    private RangeBar ageRangeBar;
    private RangeBar heightRangeBar;
    private TextView ageRangeTxt;
    private TextView hairColorTxt;
    private TextView outerWearTxt;
    private TextView outerWearColorTxt;
    private TextView heightRangeTxt;
    /**
     * Mode string from the COMINGFROM extra. checkComingfrom calls equals on it directly, so the
     * extra must be present.
     */
    private String comingFrom;
    private RangeBar weightRangeBar;
    private TextView shoeColorTxt;
    private TextView shoeTxt;
    private TextView weightRangeTxt;
    private TextView ethnicityTxt;
    private TextView maleTxt;
    private TextView femaleTxt;
    private TextView dressColorTxt;
    private TextView dressTxt;
    private EditText showDescriptionEdt;
    private Spinner ethnicitySpinner;
    private TextView hatTxt;
    private TextView hatColorTxt;
    private TextView shirtColorTxt;
    private TextView shirtTxt;
    private TextView pantTxt;
    private TextView facialHairTxt;
    private TextView pantColorTxt;
    private TextView eyeColorTxt;
    private TextView hairTxt;
    private EditText nameEdt;
    private EditText nickNameEdt;
    /**
     * Person being shown, from the PERSONAL_INFO extra. It stays null when the extra is absent.
     */
    private PersonInfo personInfo;
    private TextView descriptionNo;
    /**
     * Index appended to the individual-description label in the header.
     */
    private int number;
    /**
     * Two alternative layouts. checkComingfrom makes exactly one of them visible.
     */
    private ScrollView scrollViewOldUI, scrollViewNewUI;
    private CheckBox maleCheckBox;
    private CheckBox femaleCheckBox;
    private CheckBox ageCheckBox;
    private CheckBox heightCheckBox;
    private CheckBox weightCheckBox;
    private LinearLayout physicalDescriptionLinLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail_descriptions);
        // Sets the app-wide current context. onResume repeats this so that returning to this
        // screen restores it.
        App.CurrentContext = ShowDetailsDescriptionsActivity.this;
        // Order matters: checkComingfrom reads the views found here and the comingFrom and
        // personInfo values set by getBundleData.
        initView();
        getBundleData();
        checkComingfrom();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = ShowDetailsDescriptionsActivity.this;
    }

    /**
     * Read-only labels of the second layout, filled by the second half of setDiscriptionData.
     */
    private TextView tvEthnicity;
    private TextView tvGender;
    private TextView tvAge;
    private TextView tvHeight;
    private TextView tvWeight;
    private TextView tvName;
    private TextView tvNickName;
    private TextView tvAlsoKnownAs;
    private TextView tvEyeColor;
    private TextView tvFacialHair;
    private TextView tvHairColor2;
    private TextView tvHairType;
    private TextView tvHatColor;
    private TextView tvHatType;
    private TextView tvShirtColor;
    private TextView tvShirtType;
    private TextView tvPantColor;
    private TextView tvPantType;
    private TextView tvDressColor;
    private TextView tvDressType;
    private TextView tvOutWear;
    private TextView tvOutWearType;
    private TextView tvShoeColor;
    private TextView tvShoeType;
    private TextView tvAdditionDescription;

    private void initView() {
        scrollViewOldUI = findViewById(R.id.scrollViewOldUI);
        scrollViewNewUI = findViewById(R.id.scrollViewNewUI);

        ageRangeBar = findViewById(R.id.ageRangeBar);
        heightRangeBar = findViewById(R.id.heightRangeBar);
        weightRangeBar = findViewById(R.id.weightRangeBar);
        ageCheckBox = findViewById(R.id.ageCheckBox);
        heightCheckBox = findViewById(R.id.heightCheckBox);
        weightCheckBox = findViewById(R.id.weightCheckBox);
        maleCheckBox = findViewById(R.id.maleCheckBox);
        femaleCheckBox = findViewById(R.id.femaleCheckBox);
        ageRangeTxt = findViewById(R.id.ageRangeTxt);
        // Range labels start as the not-available text and are overwritten only when
        // setDiscriptionData finds a usable value.
        ageRangeTxt.setText(getResources().getString(R.string.na_str));
        heightRangeTxt = findViewById(R.id.heightRangeTxt);
        heightRangeTxt.setText(getResources().getString(R.string.na_str));
        weightRangeTxt = findViewById(R.id.weightRangeTxt);
        weightRangeTxt.setText(getResources().getString(R.string.na_str));
        ethnicitySpinner = findViewById(R.id.ethnicitySpinner);
        ethnicityTxt = findViewById(R.id.ethnicitytxt);
        maleTxt = findViewById(R.id.maleTxt);
        femaleTxt = findViewById(R.id.femaleTxt);
        scrollView = findViewById(R.id.scrollView);
        eyeColorTxt = findViewById(R.id.eyeColorTxt);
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
        nameEdt = findViewById(R.id.nameEdt);
        nickNameEdt = findViewById(R.id.nickNameEdt);
        showDescriptionEdt = findViewById(R.id.showDescriptionEdt);

        physicalDescriptionLinLay = findViewById(R.id.physicalDescriptionLinLay);

        // The header swaps the left text for the left icon, and sends both the icon and the right
        // text to onClick.
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);

        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.rightTxtVw).setOnClickListener(this);

        tvEthnicity = findViewById(R.id.tvEthnicity);
        tvGender = findViewById(R.id.tvGender);
        tvAge = findViewById(R.id.tvAge);
        tvHeight = findViewById(R.id.tvHeight);
        tvWeight = findViewById(R.id.tvWeight);
        tvName = findViewById(R.id.tvName);
        tvNickName = findViewById(R.id.tvNickName);
        tvAlsoKnownAs = findViewById(R.id.tvAlsoKnownAs);
        tvEyeColor = findViewById(R.id.tvEyeColor);
        tvFacialHair = findViewById(R.id.tvFacialHair);
        tvHairColor2 = findViewById(R.id.tvHairColor2);
        tvHairType = findViewById(R.id.tvHairType);
        tvHatColor = findViewById(R.id.tvHatColor);
        tvHatType = findViewById(R.id.tvHatType);
        tvShirtColor = findViewById(R.id.tvShirtColor);
        tvShirtType = findViewById(R.id.tvShirtType);
        tvPantColor = findViewById(R.id.tvPantColor);
        tvPantType = findViewById(R.id.tvPantType);
        tvDressColor = findViewById(R.id.tvDressColor);
        tvDressType = findViewById(R.id.tvDressType);
        tvOutWear = findViewById(R.id.tvOutWear);
        tvOutWearType = findViewById(R.id.tvOutWearType);
        tvShoeColor = findViewById(R.id.tvShoeColor);
        tvShoeType = findViewById(R.id.tvShoeType);
        tvAdditionDescription = findViewById(R.id.tvAdditionDescription);
        descriptionNo = findViewById(R.id.descriptionNo);
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comingFrom = bundle.getString("COMINGFROM");
            // number is read only together with the person, so without PERSONAL_INFO it keeps its
            // default of 0.
            if (bundle.getSerializable("PERSONAL_INFO") != null) {
                personInfo = (PersonInfo) bundle.getSerializable("PERSONAL_INFO");
                number = bundle.getInt("EXTRA");
            }
        }
    }

    private void checkComingfrom() {
        // Only this exact mode string selects the form layout. Any other value falls to the else
        // branch.
        if (comingFrom.equals("MOREDETIALSCREEN")) {
            scrollViewOldUI.setVisibility(View.VISIBLE);
            scrollViewNewUI.setVisibility(View.GONE);

            // Locks the form before filling it. This also makes the color labels visible, so
            // setValue can afterwards hide the empty ones.
            setClickableWidget(false);
            showDescriptionEdt.setVisibility(View.VISIBLE);
            findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
            // Gives the person this activity as its context before setDiscriptionData reads its
            // getters.
            personInfo.setContext(ShowDetailsDescriptionsActivity.this);
            setDiscriptionData(personInfo);

            TextView rightTxtVw = (TextView)findViewById(R.id.centerTxtVw);
            rightTxtVw.setText(getResources().getString(R.string.individual_description));
            // The header shows the label followed by number, for example the label then 2 for the
            // second description.
            descriptionNo.setText(getResources().getString(R.string.individual_description_) + number);

        } else {
            // Other modes show the second layout only, and no person data is written into either
            // layout here.
            scrollViewOldUI.setVisibility(View.GONE);
            scrollViewNewUI.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The bundle carries data only in the right-text branch, telling the next screen that it
        // was opened from here.
        Bundle bundle = new Bundle();
        int i = v.getId();
        if (i == R.id.leftIconImgVw) {
            onBackPressed();

        } else if (i == R.id.rightTxtVw) {
            bundle.putString("COMINGFROM", "SHOWDETAILDESCRIPTIONSCREEN");
            navigateTo("ADDITIONALINFORMATION", bundle, false, false, false, this);
        }

    }

    /**
     * Fills the form widgets of the first layout (text fields, range bars, their check boxes and
     * labels), then the plain labels of the second. Weight, age and height each try a numeric
     * range first, then a free-text value, then a fallback.
     */
    private void setDiscriptionData(PersonInfo personInfo) {

        if (personInfo == null) {
            return;
        }
        nameEdt.setText(personInfo.getName());
        nickNameEdt.setText(personInfo.getNickname());
        showDescriptionEdt.setText(personInfo.getDescription());
        eyeColorTxt.setText(personInfo.getEyeColor());
        facialHairTxt.setText(personInfo.getFacialHair());
        hairTxt.setText(personInfo.getHairType());
        // Color values go through setValue, which hides empty ones. These getters must not return
        // null, since setValue calls length on the value.
        setValue(personInfo.getHairColor(), hairColorTxt);
        hatTxt.setText(personInfo.getHat());
        setValue(personInfo.getHatColor(), hatColorTxt);
        shirtTxt.setText(personInfo.getShirtType());
        setValue(personInfo.getShirtColor(), shirtColorTxt);
        pantTxt.setText(personInfo.getPantsType());
        setValue(personInfo.getPantsColor(), pantColorTxt);
        dressTxt.setText(personInfo.getDressType());
        setValue(personInfo.getDressColor(), dressColorTxt);
        outerWearTxt.setText(personInfo.getOuterwearType());
        setValue(personInfo.getOuterwearColor(), outerWearColorTxt);
        shoeTxt.setText(personInfo.getShoeType());
        setValue(personInfo.getShoeColor(), shoeColorTxt);
        // Gender 1 checks male and tints its label with the accent color. Any other non-null value
        // is shown as female. Null leaves both check boxes untouched.
        if (personInfo.getGender() != null) {

            if (personInfo.getGender() == 1) {
                maleCheckBox.setChecked(true);
                femaleCheckBox.setChecked(false);
                maleTxt.setTextColor(ContextCompat.getColor(ShowDetailsDescriptionsActivity.this, R.color.colorAccent));
                femaleTxt.setTextColor(ContextCompat.getColor(ShowDetailsDescriptionsActivity.this, R.color.black));
            } else {
                maleCheckBox.setChecked(false);
                femaleCheckBox.setChecked(true);
                maleTxt.setTextColor(ContextCompat.getColor(ShowDetailsDescriptionsActivity.this, R.color.black));
                femaleTxt.setTextColor(ContextCompat.getColor(ShowDetailsDescriptionsActivity.this, R.color.colorAccent));
            }
        }

        // The spinner is always hidden in this read-only form. The ethnicity label appears only
        // for non-empty text.
        ethnicitySpinner.setVisibility(View.GONE);
        if (personInfo.getEthnicity() != null && personInfo.getEthnicity().length() > 0) {
            ethnicityTxt.setText(personInfo.getEthnicity());
            ethnicityTxt.setVisibility(View.VISIBLE);
        }

        // A range is used only when both ends are non-null and non-zero. For example, start 150
        // and end 180 put the pins at 150 and 180 and make the label "150-180" plus the pounds
        // label.
        if (personInfo.getWeight() != null && personInfo.getWeight().getRangeStart() != null && personInfo.getWeight().getRangeEnd() != null
                && personInfo.getWeight().getRangeStart() != 0 && personInfo.getWeight().getRangeEnd() != 0 ) {
            weightRangeBar.setRangePinsByValue(personInfo.getWeight().getRangeStart(), personInfo.getWeight().getRangeEnd());
            weightRangeTxt.setText(personInfo.getWeight().rangeStart + "-" + personInfo.getWeight().rangeEnd + " " + getResources().getString(R.string.lbs));
            weightCheckBox.setChecked(true);
        } else {
            // Otherwise free text is drawn from a fixed lower pin of 20: weight "175" gives pins
            // 20 and 175 and the label "20-175". This branch also needs a non-null age object. The
            // text must parse as an int, so "175 lbs" makes parseInt throw NumberFormatException.
            if (personInfo.getAge() != null && personInfo.getWeight() != null && personInfo.getWeight().getWeight()!= null && personInfo.getWeight().getWeight().trim().length()>0) {
                weightRangeBar.setRangePinsByValue(20, Integer.parseInt(personInfo.getWeight().getWeight()));
                weightRangeTxt.setText("20" + "-" + personInfo.getWeight().getWeight() + " " + getResources().getString(R.string.lbs));
                weightCheckBox.setChecked(true);
            }
        }

        // Same rule for age: start 25 and end 35 give pins 25 and 35 and the label "25-35" plus
        // the years label.
        if (personInfo.getAge() != null && personInfo.getAge().getRangeStart() != null && personInfo.getAge().getRangeEnd() != null
                && personInfo.getAge().getRangeStart() != 0 && personInfo.getAge().getRangeEnd() != 0 ) {
            ageRangeBar.setRangePinsByValue(personInfo.getAge().rangeStart, personInfo.getAge().rangeEnd);
            ageRangeTxt.setText(personInfo.getAge().rangeStart + "-" + personInfo.getAge().rangeEnd + " " + getResources().getString(R.string.yrs));
            ageCheckBox.setChecked(true);
        } else {
            // Free-text age uses a fixed lower pin of 10: "30" gives pins 10 and 30 and the label
            // "10-30". Text that is not an integer makes parseInt throw.
            if (personInfo.getAge() != null && personInfo.getAge() != null && personInfo.getAge().getAge()!= null && personInfo.getAge().getAge().trim().length()>0) {
                ageRangeBar.setRangePinsByValue(10, Integer.parseInt(personInfo.getAge().getAge()));
                ageRangeTxt.setText("10" + "-" + personInfo.getAge().getAge() + " " + getResources().getString(R.string.yrs));
                ageCheckBox.setChecked(true);
            }
        }

        // The pins take the raw range ends, while the label shows the feet forms from the height
        // object, with no space before the feet label.
        if (personInfo.getHeight() != null && personInfo.getHeight().getRangeStart() != null && personInfo.getHeight().getRangeEnd() != null
                && personInfo.getHeight().getRangeStart() != 0 && personInfo.getHeight().getRangeEnd() != 0 ) {
            heightRangeBar.setRangePinsByValue(personInfo.getHeight().rangeStart, personInfo.getHeight().rangeEnd);
            heightRangeTxt.setText(personInfo.getHeight().getRangeStartInFeet() + "-" + personInfo.getHeight().getRangeEndInFeet() + "" + getResources().getString(R.string.ft));
            heightCheckBox.setChecked(true);
        } else {
            // Any non-empty height text sets the label and checks the box, even when no pins can
            // be derived from it.
            if (personInfo.getHeight() != null && personInfo.getHeight() != null && personInfo.getHeight().getHeight()!= null && personInfo.getHeight().getHeight().length()>0) {
                // Free-text height is used for the range bar only when it holds an apostrophe. The
                // text "5'10" splits into 5 feet and 10 inches, which give 70 inches. Then 70 *
                // 2.54 = 177.8, which truncates to 177. That gives pins at 1 and 177. A missing
                // inches part counts as 0, and a trailing inch mark is ignored.
                if(personInfo.getHeight().getHeight().contains("'")){
                    // Height given as feet'inches, converted to the range bar's scale
                    String arr[] = personInfo.getHeight().getHeight().split("'");
                    String inches = arr.length > 1 ? arr[1].replace("\"", "").trim() : "";
                    // Both parts go through parseDouble after only the inch mark is removed, so
                    // text such as "5'10 in" throws NumberFormatException.
                    double d= (Double.parseDouble(arr[0].trim()) * 12 + (inches.length() > 0 ? Double.parseDouble(inches) : 0)) * 2.54;
                    int heightt = (int)d;
                    // Pins are moved only for results of at most 300. The label below is set
                    // either way.
                    if(heightt<301){
                        heightRangeBar.setRangePinsByValue(1, heightt);
                    }
                }
                // The label uses the fixed lower bound 0'1 followed by the raw text, for example
                // "0'1-5'10" plus the feet label.
                heightRangeTxt.setText("0'1" + "-" + personInfo.getHeight().getHeight() + "" + getResources().getString(R.string.ft));
                heightCheckBox.setChecked(true);
            }
        }

        // The second layout's labels take the getters directly, with none of the hiding that
        // setValue does for empty values.
        tvEthnicity.setText(personInfo.getEthnicity());
        tvName.setText(personInfo.getName());
        tvNickName.setText(personInfo.getNickname());
        tvShirtType.setText(personInfo.getShirtType());

        tvEyeColor.setText(personInfo.getEyeColor());
        tvFacialHair.setText(personInfo.getFacialHair());
        tvHairType.setText(personInfo.getHairType());
        tvHatColor.setText(personInfo.getHatColor());
        tvShoeColor.setText(personInfo.getShoeColor());
        tvShoeType.setText(personInfo.getShoeType());
        tvPantColor.setText(personInfo.getPantsColor());
        tvPantType.setText(personInfo.getPantsType());
        tvDressColor.setText(personInfo.getDressColor());
        tvDressType.setText(personInfo.getDressType());
        tvHatType.setText(personInfo.getHat());
        tvHairColor2.setText(personInfo.getHairColor());
        tvShirtColor.setText(personInfo.getShirtColor());
        // tvOutWear receives the outerwear color, and tvOutWearType receives the type.
        tvOutWear.setText(personInfo.getOuterwearColor());
        tvOutWearType.setText(personInfo.getOuterwearType());
        tvAdditionDescription.setText(personInfo.getDescription());

        // Gender 1 shows male, any other non-null value shows female, and null shows the
        // not-available text.
        if (personInfo.getGender() != null) {
            if (personInfo.getGender() == 1) {
                tvGender.setText(getResources().getString(R.string.male));
            } else {
                tvGender.setText(getResources().getString(R.string.female));
            }
        } else {
            tvGender.setText(getResources().getString(R.string.na_str));
        }

        // The weight label follows the same order as the pins above, with two more fallbacks. A
        // weight object with no usable value shows its raw weight text, and a missing object shows
        // the not-available text.
        if (personInfo.getWeight() != null && personInfo.getWeight().getRangeStart() != null && personInfo.getWeight().getRangeEnd() != null
                && personInfo.getWeight().getRangeStart() != 0 && personInfo.getWeight().getRangeEnd() != 0 ) {
            tvWeight.setText(personInfo.getWeight().rangeStart + "-" + personInfo.getWeight().rangeEnd + " " + getResources().getString(R.string.lbs));
        } else {
            if (personInfo.getAge() != null && personInfo.getWeight() != null && personInfo.getWeight().getWeight()!= null && personInfo.getWeight().getWeight().trim().length()>0) {
                tvWeight.setText("20" + "-" + personInfo.getWeight().getWeight() + " " + getResources().getString(R.string.lbs));
            } else {
                if (personInfo.getWeight() != null) {
                    tvWeight.setText(personInfo.getWeight().getWeight());
                } else {
                    tvWeight.setText(getResources().getString(R.string.na_str));
                }
            }
        }

        // The height label mirrors the pin logic. Free text "5'10" shows "0'1-5'10" plus the feet
        // label, whether or not it holds an apostrophe.
        if (personInfo.getHeight() != null && personInfo.getHeight().getRangeStart() != null && personInfo.getHeight().getRangeEnd() != null
                && personInfo.getHeight().getRangeStart() != 0 && personInfo.getHeight().getRangeEnd() != 0 ) {
            tvHeight.setText(personInfo.getHeight().getRangeStartInFeet() + "-" + personInfo.getHeight().getRangeEndInFeet() + "" + getResources().getString(R.string.ft));
        } else {
            if (personInfo.getHeight() != null && personInfo.getHeight() != null && personInfo.getHeight().getHeight()!= null && personInfo.getHeight().getHeight().length()>0) {
                tvHeight.setText("0'1" + "-" + personInfo.getHeight().getHeight() + "" + getResources().getString(R.string.ft));
            } else {
                if (personInfo.getHeight() != null) {
                    tvHeight.setText(personInfo.getHeight().getHeight());
                } else {
                    tvHeight.setText(getResources().getString(R.string.na_str));
                }
            }
        }

        // The age label mirrors the pin logic. Free text "30" shows "10-30" plus the years label,
        // and a missing age object shows the not-available text.
        if (personInfo.getAge() != null && personInfo.getAge().getRangeStart() != null && personInfo.getAge().getRangeEnd() != null
                && personInfo.getAge().getRangeStart() != 0 && personInfo.getAge().getRangeEnd() != 0 ) {
            tvAge.setText(personInfo.getAge().rangeStart + "-" + personInfo.getAge().rangeEnd + " " + getResources().getString(R.string.yrs));
        } else {
            if (personInfo.getAge() != null && personInfo.getAge() != null && personInfo.getAge().getAge()!= null && personInfo.getAge().getAge().trim().length()>0) {
                tvAge.setText("10" + "-" + personInfo.getAge().getAge() + " " + getResources().getString(R.string.yrs));
            } else {
                if (personInfo.getAge() != null) {
                    tvAge.setText(personInfo.getAge().getAge());
                } else {
                    tvAge.setText(getResources().getString(R.string.na_str));
                }
            }
        }

    }

    /**
     * Shows a non-empty value. Otherwise it hides the label but keeps its space, using INVISIBLE
     * rather than GONE. It never makes a label visible again, which setClickableWidget does
     * beforehand.
     */
    public void setValue(String value, TextView valueTxtVw) {
        if (value.length() > 0) {
            valueTxtVw.setText(value);
        } else {
            valueTxtVw.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies one flag to focusability, enabled state, clicks and the cursor. With false, a field
     * can neither be typed into nor tapped.
     */
    private void disableAndEnableView(TextView view, boolean flag) {
        view.setFocusable(flag);
        view.setEnabled(flag);
        view.setClickable(flag);
        view.setCursorVisible(flag);
    }

    /**
     * Check boxes and the spinner become unclickable whatever the flag is, while the text fields
     * follow the flag. Color labels only have their clickability changed and are always set
     * visible. In this activity it is called only with false.
     */
    private void setClickableWidget(boolean flag) {
        maleCheckBox.setClickable(false);
        femaleCheckBox.setClickable(false);
        ageCheckBox.setClickable(false);
        heightCheckBox.setClickable(false);
        weightCheckBox.setClickable(false);
        ethnicitySpinner.setClickable(false);
        disableAndEnableView(nameEdt, flag);
        disableAndEnableView(nickNameEdt, flag);
        disableAndEnableView(showDescriptionEdt, flag);
        disableAndEnableView(eyeColorTxt, flag);
        disableAndEnableView(facialHairTxt, flag);
        disableAndEnableView(hairTxt, flag);
        hairColorTxt.setClickable(flag);
        hairColorTxt.setVisibility(View.VISIBLE);
        disableAndEnableView(hatTxt, flag);
        hatColorTxt.setClickable(flag);
        hatColorTxt.setVisibility(View.VISIBLE);
        disableAndEnableView(shirtTxt, flag);
        shirtColorTxt.setClickable(flag);
        shirtColorTxt.setVisibility(View.VISIBLE);
        disableAndEnableView(pantTxt, flag);
        pantColorTxt.setClickable(flag);
        pantColorTxt.setVisibility(View.VISIBLE);
        disableAndEnableView(dressTxt, flag);
        dressColorTxt.setClickable(flag);
        dressColorTxt.setVisibility(View.VISIBLE);
        disableAndEnableView(outerWearTxt, flag);
        outerWearColorTxt.setClickable(flag);
        outerWearColorTxt.setVisibility(View.VISIBLE);
        disableAndEnableView(shoeTxt, flag);
        shoeColorTxt.setClickable(flag);

        shoeColorTxt.setVisibility(View.VISIBLE);
    }
}
