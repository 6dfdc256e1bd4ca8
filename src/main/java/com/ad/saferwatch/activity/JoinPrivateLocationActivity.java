/*
 * Lets a user join a private location by one of three methods: email, phone number with a country,
 * or a location code. Each method has a collapsible section, and at most one section is open at a
 * time. The presenter holds the subscription type, country code and coming-from value, and each
 * field's watcher keeps that type and the Join button in step with the field's text. Pressing Join
 * validates the open section, fills a PostRequestModel and passes it to the presenter. A phone
 * result dialog can host a six-box PIN entry whose boxes unlock one at a time; the finished code
 * goes back to the presenter.
 */
package com.ad.saferwatch.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.contract.JoinPrivateLocationContract;
import com.ad.saferwatch.presenter.JoinPrivateLocationPresenterImpl;
import com.ad.saferwatch.requestmodel.PostRequestModel;
import com.ad.saferwatch.utils.JUtils;
import com.ad.saferwatch.utils.Validate;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * This Activity is used to Join Private Location.
 */

public class JoinPrivateLocationActivity extends BaseActivity
    implements View.OnClickListener, View.OnKeyListener, JoinPrivateLocationContract.JoinPrivateLocationView {

  /**
   * Header text on the right, used as the Join button. It is disabled and in normal style while
   * the active field is empty, and bold and enabled once that field holds non-blank text.
   */
  private TextView rightTxtVw;

  private TextView centerTxtVw;

  /**
   * Shows country abbreviations from the presenter's country response. The selected row picks the
   * country code that goes into every join request.
   */
  private Spinner spinnerCountry;

  private EditText emailJoinPrivateEdtTxt, phoneJoinPrivateEdtTxt, codeJoinPrivateEdtTxt;

  private TextView errorMessageEmailTxtVw, errorMessageCodeTxtVw, errorMessagePhoneTxtVw;

  /**
   * Arrow icons on the section headers. The open section gets a down arrow and closed ones a right
   * arrow; icons are blank between setRightIcon(1) and setLeftIcon.
   */
  private ImageView codeJoinPrivateIconImgVw, phoneJoinPrivateIconImgVw, emailJoinPrivateIconImgVw;

  /**
   * Expandable bodies of the three sections; setLeftIcon shows one of them and hides the other
   * two.
   */
  private LinearLayout emailJoinPrivateLinLay, phoneJoinPrivateLinLay, codeJoinPrivateLinLay;

  /**
   * Last dialog built by subscriptionDialog, kept so dismissPhoneDialog can close it; null until
   * the first such dialog.
   */
  private Dialog phoneDialog = null;

  /**
   * Underlines beneath the six PIN boxes: light grey marks a locked box and dark grey marks the
   * box taking input.
   */
  private View firstView, secondView, thirdView, fourthView, fifthView, sixthView;

  /**
   * Says which section is open and so what checkValidation checks: 0 none, 1 email, 2 phone, 3
   * code. With 0, validation passes without any check.
   */
  private int checkFlag = 0;

  /**
   * The six single-character PIN boxes inside the phone dialog, bound again by initTextWatcher
   * each time that dialog is built.
   */
  private EditText pinOneEdtTxt, pinTwoEdtTxt, pinThreeEdtTxt, pinFourEdtTxt, pinFiveEdtTxt, pinSixEdtTxt;

  private JoinPrivateLocationPresenterImpl mJoPrivLocPresenter;

  /**
   * Number, from 1 to 6, of the PIN box currently taking input; onKey uses it to decide which box
   * a delete clears.
   */
  private int focusVal = 1;

  /**
   * Set by the delete key on the phone field so the phone watcher skips reformatting once. Without
   * it, deleting back from 123- to 123 would be reformatted straight back to 123-.
   */
  private boolean isDeleteEditTextString;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //set layout
    setContentView(R.layout.activity_join_private_location);
    // The presenter receives this activity twice, once as its context and once as its view.
    mJoPrivLocPresenter = new JoinPrivateLocationPresenterImpl(this, this);
    mJoPrivLocPresenter.initializeView();
  }

  /**
   * Keeps the Join button and subscription type in step with the phone field, then regroups the
   * digits as three, three and the rest, joined by dashes.
   */
  private TextWatcher phoneTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      errorMessagePhoneTxtVw.setVisibility(View.GONE);
      // Blank or whitespace-only input counts as empty: the button returns to normal style and is
      // disabled, and the type becomes "0".
      if (TextUtils.isEmpty(phoneJoinPrivateEdtTxt.getText().toString().trim())) {
        // Below API 23 only the Context overload of setTextAppearance exists; from API 23 the
        // single-argument form is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          rightTxtVw.setTextAppearance(getApplicationContext(), R.style.normalText);
        } else {
          rightTxtVw.setTextAppearance(R.style.normalText);
        }
        rightTxtVw.setEnabled(false);
        mJoPrivLocPresenter.setSubscriptionType("0");
      } else {
        mJoPrivLocPresenter.setSubscriptionType("phone");
        // Bolding keeps the current typeface and adds weight; the button becomes tappable.
        rightTxtVw.setTypeface(rightTxtVw.getTypeface(), Typeface.BOLD);
        rightTxtVw.setEnabled(true);
      }

      // A formatted number is at most 12 characters, as in 123-456-7890, so longer text is left as
      // typed. The type and the button were already updated above.
      if (s.length() > 12) {
        return;
      }

      // A delete keypress skips exactly one reformat and clears the flag, so the next edit is
      // formatted again.
      if (isDeleteEditTextString) {
        isDeleteEditTextString = false;
        return;
      }

      String editTextString = s.toString();
      if (editTextString != null && editTextString.length() > 0) {
        // Dashes are stripped first, so the grouping is rebuilt from bare digits on every change.
        editTextString = editTextString.replace("-", "");
        String str1 = "";// first 3 digits
        String str2 = "";//middle 3 digits
        String str3 = "";// remaining digits
        // Worked example: 1234567 splits into 123, 456 and 7 and becomes 123-456-7; 1234 becomes
        // 123-4; 12 stays 12.
        if (editTextString.length() >= 3) {
          str1 = editTextString.substring(0, 3);
        } else if (editTextString.length() < 3) {
          str1 = editTextString;
        }

        if (editTextString.length() >= 6) {
          str2 = editTextString.substring(3, 6);
          str3 = editTextString.substring(6);
        } else if (editTextString.length() > 3 && editTextString.length() < 6) {
          str2 = editTextString.substring(3);
        }

        StringBuffer str = new StringBuffer();
        if (str1 != null && str1.length() > 0) {
          str.append(str1);
          // A dash follows a complete group at once, so typing 123 shows 123- before the fourth
          // digit is typed.
          if (str1.length() == 3) {
            str.append("-");
          }
        }

        if (str2 != null && str2.length() > 0) {
          str.append(str2);
          if (str2.length() == 3)
            str.append("-");
        }

        if (str3 != null && str3.length() > 0) {
          str.append(str3);
        }

        // The watcher is detached while the text is replaced so this setText does not re-enter
        // afterTextChanged. The cursor moves to the end before the watcher is reattached.
        phoneJoinPrivateEdtTxt.removeTextChangedListener(this);
        phoneJoinPrivateEdtTxt.setText(str.toString());
        phoneJoinPrivateEdtTxt.setSelection(phoneJoinPrivateEdtTxt.getText().toString().length());
        phoneJoinPrivateEdtTxt.addTextChangedListener(this);
      } else {
        // Empty text is set to an empty string with the watcher detached.
        phoneJoinPrivateEdtTxt.removeTextChangedListener(this);
        phoneJoinPrivateEdtTxt.setText("");
        phoneJoinPrivateEdtTxt.addTextChangedListener(this);
      }
    }
  };

  /**
   * Same button and type handling as the phone watcher, for the location code field, with no
   * reformatting.
   */
  private TextWatcher codeTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      errorMessageCodeTxtVw.setVisibility(View.GONE);
      if (TextUtils.isEmpty(codeJoinPrivateEdtTxt.getText().toString().trim())) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          rightTxtVw.setTextAppearance(getApplicationContext(), R.style.normalText);
        } else {
          rightTxtVw.setTextAppearance(R.style.normalText);
        }
        rightTxtVw.setEnabled(false);
        mJoPrivLocPresenter.setSubscriptionType("0");
      } else {
        mJoPrivLocPresenter.setSubscriptionType("code");
        rightTxtVw.setTypeface(rightTxtVw.getTypeface(), Typeface.BOLD);
        rightTxtVw.setEnabled(true);
      }
    }
  };

  /**
   * Email counterpart of the code watcher; the type becomes "email" while the field holds text.
   */
  private TextWatcher emailTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      errorMessageEmailTxtVw.setVisibility(View.GONE);
      if (TextUtils.isEmpty(emailJoinPrivateEdtTxt.getText().toString().trim())) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          rightTxtVw.setTextAppearance(getApplicationContext(), R.style.normalText);
        } else {
          rightTxtVw.setTextAppearance(R.style.normalText);
        }
        rightTxtVw.setEnabled(false);
        mJoPrivLocPresenter.setSubscriptionType("0");
      } else {
        mJoPrivLocPresenter.setSubscriptionType("email");
        rightTxtVw.setTypeface(rightTxtVw.getTypeface(), Typeface.BOLD);
        rightTxtVw.setEnabled(true);
      }
    }
  };

  @Override
  protected void onResume() {
    super.onResume();
    // Publishes this activity as the app-wide current context each time it returns to the
    // foreground.
    App.CurrentContext = this;
  }

  @Override
  public void getBundle() {
    // Hands the COMINGFROM intent extra to the presenter; the value is null when the launching
    // intent lacks it.
    mJoPrivLocPresenter.setComingFrom(getIntent().getStringExtra("COMINGFROM"));
  }

  @Override
  public void initView() {
    // The header's left text acts as Cancel and its right text as Join, and both route to onClick.
    // The left icon is hidden.
    TextView leftTxtVw = findViewById(R.id.leftTxtVw);
    rightTxtVw = findViewById(R.id.rightTxtVw);
    centerTxtVw = findViewById(R.id.centerTxtVw);
    leftTxtVw.setText(getResources().getString(R.string.btn_cancel));
    rightTxtVw.setText(getResources().getString(R.string.btn_join));
    leftTxtVw.setOnClickListener(this);
    rightTxtVw.setOnClickListener(this);
    findViewById(R.id.leftIconImgVw).setVisibility(View.GONE);
    spinnerCountry = findViewById(R.id.spinnerCountry);

    emailJoinPrivateEdtTxt = findViewById(R.id.emailJoinPrivateEdtTxt);
    phoneJoinPrivateEdtTxt = findViewById(R.id.phoneJoinPrivateEdtTxt);
    codeJoinPrivateEdtTxt = findViewById(R.id.codeJoinPrivateEdtTxt);
    // Letters typed into the code field are upper-cased as they are entered. setFilters replaces
    // the field's whole filter array, so any further filter has to go in this array too.
    codeJoinPrivateEdtTxt.setFilters(new InputFilter[] {new InputFilter.AllCaps()});

    errorMessageEmailTxtVw = findViewById(R.id.errorMessageEmailTxtVw);
    errorMessagePhoneTxtVw = findViewById(R.id.errorMessagePhoneTxtVw);
    errorMessageCodeTxtVw = findViewById(R.id.errorMessageCodeTxtVw);

    emailJoinPrivateIconImgVw = findViewById(R.id.emailJoinPrivateIconImgVw);
    phoneJoinPrivateIconImgVw = findViewById(R.id.phoneJoinPrivateIconImgVw);
    codeJoinPrivateIconImgVw = findViewById(R.id.codeJoinPrivateIconImgVw);

    findViewById(R.id.emailJoinPrivateRelLay).setOnClickListener(this);
    findViewById(R.id.phoneJoinPrivateRelLay).setOnClickListener(this);
    findViewById(R.id.codeJoinPrivateRelLay).setOnClickListener(this);

    emailJoinPrivateLinLay = findViewById(R.id.emailJoinPrivateLinLay);
    phoneJoinPrivateLinLay = findViewById(R.id.phoneJoinPrivateLinLay);
    codeJoinPrivateLinLay = findViewById(R.id.codeJoinPrivateLinLay);

    // Each field gets its own watcher, and all three write the subscription type, so whichever
    // field changed last decides it.
    emailJoinPrivateEdtTxt.addTextChangedListener(emailTextWatcher);
    phoneJoinPrivateEdtTxt.addTextChangedListener(phoneTextWatcher);
    codeJoinPrivateEdtTxt.addTextChangedListener(codeTextWatcher);

    // Only the delete key is noted here. Returning false leaves the key to the field, so the
    // character is still removed.
    phoneJoinPrivateEdtTxt.setOnKeyListener((v, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_DEL) {
        isDeleteEditTextString = true;
      }
      return false;
    });
  }

  @Override
  public void setScreenHeaderTitle(String centerText) {
    centerTxtVw.setText(centerText);
  }

  @Override
  public void initializeSpinnerData() {
    String[] spinnerList = new String[0];
    // With an empty country list, spinnerList stays empty and the adapter is built with no items.
    // The default-selection loop below is then skipped.
    if (mJoPrivLocPresenter.getCountryResponse().data.size() > 0) {
      spinnerCountry.setClickable(true);
      // One abbreviation per country, in the response's order, so a spinner position indexes
      // straight back into the same data list.
      spinnerList = new String[mJoPrivLocPresenter.getCountryResponse().data.size()];
      for (int i = 0; i < mJoPrivLocPresenter.getCountryResponse().data.size(); i++) {
        spinnerList[i] = mJoPrivLocPresenter.getCountryResponse().data.get(i).countryAbbr;
      }
    }
    // isEnabled returns true for every row, so no entry is shown as disabled.
    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.adapter_country_abbr, spinnerList) {
      @Override
      public boolean isEnabled(int position) {
        return true;
      }
    };
    dataAdapter.setDropDownViewResource(R.layout.spinner_item);
    spinnerCountry.setAdapter(dataAdapter);
    spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Styles the shown item in the accent colour at 17sp and stores the country code of the
        // chosen row. Any exception here is caught and ignored, which leaves the earlier country
        // code in place.
        try {
          ((TextView) parent.getChildAt(0))
              .setTextColor(ContextCompat.getColor(JoinPrivateLocationActivity.this, R.color.colorAccent));
          ((TextView) parent.getChildAt(0)).setTextSize(17);
          spinnerCountry.setSelection(position);
          view.setPadding(0, 0, 25, 0);
          mJoPrivLocPresenter.setCountryCode(mJoPrivLocPresenter.getCountryResponse().data.get(position).countryCode);
          hideSoftKeyboard(spinnerCountry);
        } catch (Exception e) {
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    // Picks the default country: an entry equal to "united states of america" or "usa", ignoring
    // case. The loop does not stop at a match, so if both appear the later one is selected.
    if (spinnerList != null) {
      for (int i = 0; i < spinnerList.length; i++) {
        if ("united states of america".equalsIgnoreCase(spinnerList[i])) {
          spinnerCountry.setSelection(i);
        } else if ("usa".equalsIgnoreCase(spinnerList[i])) {
          spinnerCountry.setSelection(i);
        }
      }
    }
  }

  /**
   * Opens the section whose views come first in the arguments. img1 gets a down arrow and the
   * other two icons a right arrow, every error message is hidden, linear1 is shown and the other
   * two layouts are hidden.
   */
  @Override
  public void setLeftIcon(ImageView img1, ImageView img2, ImageView img3, LinearLayout linear1, LinearLayout linear2,
      LinearLayout linear3) {
    img1.setImageResource(R.drawable.ic_down_arrow_color);
    img2.setImageResource(R.drawable.ic_right_arrow_color);
    img3.setImageResource(R.drawable.ic_right_arrow_color);

    errorMessageEmailTxtVw.setVisibility(View.GONE);
    errorMessageCodeTxtVw.setVisibility(View.GONE);
    errorMessagePhoneTxtVw.setVisibility(View.GONE);
    linear1.setVisibility(View.VISIBLE);
    linear2.setVisibility(View.GONE);
    linear3.setVisibility(View.GONE);
  }

  @Override
  public void setRightIcon(int code) {
    // Resets all three section icons to the same padding and no image, and empties every field.
    // Emptying the fields runs their watchers, so the Join button ends disabled and the type ends
    // as "0".
    setPaddingImage(getResources().getDimension(R.dimen.right_icon_padding), emailJoinPrivateIconImgVw);
    setPaddingImage(getResources().getDimension(R.dimen.right_icon_padding), phoneJoinPrivateIconImgVw);
    setPaddingImage(getResources().getDimension(R.dimen.right_icon_padding), codeJoinPrivateIconImgVw);

    emailJoinPrivateIconImgVw.setImageBitmap(null);
    phoneJoinPrivateIconImgVw.setImageBitmap(null);
    codeJoinPrivateIconImgVw.setImageBitmap(null);
    emailJoinPrivateEdtTxt.setText("");
    phoneJoinPrivateEdtTxt.setText("");
    codeJoinPrivateEdtTxt.setText("");

    // With 0 every section is collapsed and all icons show right arrows. Any other code leaves the
    // icons blank for setLeftIcon to fill.
    if (code == 0) {
      phoneJoinPrivateIconImgVw.setImageResource(R.drawable.ic_right_arrow_color);
      emailJoinPrivateIconImgVw.setImageResource(R.drawable.ic_right_arrow_color);
      codeJoinPrivateIconImgVw.setImageResource(R.drawable.ic_right_arrow_color);
    }
  }

  @Override
  public void subscriptionEmailDialog(String title, String msg, String btnTitle, boolean isCancelable) {
    // Shows a one-button dialog; its button dismisses the dialog and closes this screen without
    // setting a result. isCancelable controls both back-press and outside-touch dismissal, and any
    // exception while building the dialog is ignored.
    try {
      final Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      if (dialog.getWindow() != null) {
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      }
      dialog.setContentView(R.layout.custom_dialog_subscribe_email);
      dialog.setCanceledOnTouchOutside(isCancelable);
      dialog.setCancelable(isCancelable);
      TextView titleTxt = dialog.findViewById(R.id.titleTxtView);
      titleTxt.setText(title);
      TextView contentTxt = dialog.findViewById(R.id.contentTxtView);
      contentTxt.setText(msg);
      Button okBtnTv = dialog.findViewById(R.id.okBtn);
      okBtnTv.setText(btnTitle);
      okBtnTv.setOnClickListener(v -> {
        dialog.dismiss();
        finish();
      });
      // The dialog is shown only while the activity is not finishing.
      if (!isFinishing()) {
        dialog.show();
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void subscriptionDialog(String title, String msg, String btnTitle, String locationImageUrl,
      String locationName, boolean isCancelable, int comingFrom) {
    // Shows the result dialog with the location's name and image. comingFrom 0 turns it into the
    // phone PIN entry with the button and its shadow hidden; 1 shows a check mark and hides the
    // PIN row. Any other value skips both set-ups.
    try {
      final Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      dialog.setContentView(R.layout.custom_dialog_subscribe);
      dialog.setCanceledOnTouchOutside(isCancelable);
      dialog.setCancelable(isCancelable);
      TextView titleTxt = dialog.findViewById(R.id.titleTxtView);
      titleTxt.setText(title);
      TextView contentTxt = dialog.findViewById(R.id.contentTxtview);
      contentTxt.setText(msg);
      CircleImageView locationImage = dialog.findViewById(R.id.locationImage);
      // The image path is appended to a fixed base address and cached on disk at high priority.
      // The listener hides the image on failure and shows it on success. Returning false lets
      // Glide go on to put the result into the view.
      Glide.with(this).load("https://images.example/" + locationImageUrl).apply(new RequestOptions().diskCacheStrategy(
          DiskCacheStrategy.ALL).priority(Priority.HIGH)).listener(new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
            boolean isFirstResource) {
          locationImage.setVisibility(View.GONE);
          return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
          locationImage.setVisibility(View.VISIBLE);
          return false;
        }
      }).into(locationImage);
      TextView textLocation = dialog.findViewById(R.id.location_name);
      textLocation.setText(locationName);
      LinearLayout pinLinLay = dialog.findViewById(R.id.pinLinLay);
      ImageView imageView = dialog.findViewById(R.id.circlularIconImagvw);
      Button okBtnTv = dialog.findViewById(R.id.ok_btn);
      ImageView imageViewShadow = dialog.findViewById(R.id.imageBtnShadow);
      // Kept for dismissPhoneDialog, whichever comingFrom value built this dialog.
      phoneDialog = dialog;
      switch (comingFrom) {
        case 0:
          imageView.setImageBitmap(null);
          imageView.setImageResource(R.drawable.subscribed_mobile);
          okBtnTv.setVisibility(View.GONE);
          imageViewShadow.setVisibility(View.GONE);
          pinLinLay.setVisibility(View.VISIBLE);
          // The PIN boxes live inside this dialog, so they are bound afresh each time it is built.
          initTextWatcher(dialog);
          break;

        case 1:
          imageView.setImageBitmap(null);
          imageView.setImageResource(R.drawable.ic_check_mark);
          pinLinLay.setVisibility(View.GONE);
          break;
      }
      okBtnTv.setText(btnTitle);
      // Unlike the email dialog, this button reports RESULT_OK to the calling screen before
      // finishing.
      okBtnTv.setOnClickListener(v -> {
        dialog.dismiss();
        setResult(RESULT_OK);
        finish();
      });
      if (!isFinishing()) {
        dialog.show();
      }
    } catch (Exception e) {
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.leftTxtVw:
        onBackPressed();
        break;

      case R.id.rightTxtVw:
        // Validation covers only the open section. All three fields are read and sent, and the
        // closed ones are empty because opening or closing any section clears every field.
        if (checkValidation()) {
          String emailString = emailJoinPrivateEdtTxt.getText().toString();
          String mobileNumberTxt = phoneJoinPrivateEdtTxt.getText().toString();
          String locationCode = codeJoinPrivateEdtTxt.getText().toString();
          // Only an empty subscription type skips the request here.
          if (TextUtils.isEmpty(mJoPrivLocPresenter.getSubscriptionType())) {
            // prevent calling API for empty subscription
          } else {
            if (mobileNumberTxt.length() > 0) {
              // The dashed phone text goes through JUtils.getContactNumberFromString before
              // sending; an empty phone stays empty.
              mobileNumberTxt = JUtils.getContactNumberFromString(mobileNumberTxt);
            }
            PostRequestModel postRequestModel = new PostRequestModel();
            postRequestModel.subscription_type = mJoPrivLocPresenter.getSubscriptionType();
            postRequestModel.phone = mobileNumberTxt;
            postRequestModel.country_code = mJoPrivLocPresenter.getCountryCode();
            postRequestModel.location_code = locationCode;
            postRequestModel.email = emailString;
            mJoPrivLocPresenter.subUnSubPrivateLocation(postRequestModel);
          }
        }
        break;

      // Tapping an open section collapses everything and resets checkFlag to 0. Tapping a closed
      // one clears the form, opens that section and records it in checkFlag, then hides and shows
      // the keyboard.
      case R.id.emailJoinPrivateRelLay:
        if (emailJoinPrivateLinLay.getVisibility() == View.VISIBLE) {
          checkFlag = 0;
          setRightIcon(0);
          emailJoinPrivateLinLay.setVisibility(View.GONE);
          hideSoftKeyboard(rightTxtVw);
        } else {
          checkFlag = 1;
          setRightIcon(1);
          setLeftIcon(emailJoinPrivateIconImgVw, phoneJoinPrivateIconImgVw, codeJoinPrivateIconImgVw,
              emailJoinPrivateLinLay, codeJoinPrivateLinLay, phoneJoinPrivateLinLay);
          hideSoftKeyboard(rightTxtVw);
          showSoftKeyboard(rightTxtVw);
        }
        break;

      // Phone section toggle, recording checkFlag 2 when opened.
      case R.id.phoneJoinPrivateRelLay:
        if (phoneJoinPrivateLinLay.getVisibility() == View.VISIBLE) {
          checkFlag = 0;
          setRightIcon(0);
          phoneJoinPrivateLinLay.setVisibility(View.GONE);
          hideSoftKeyboard(rightTxtVw);
        } else {
          checkFlag = 2;
          setRightIcon(1);
          setLeftIcon(phoneJoinPrivateIconImgVw, emailJoinPrivateIconImgVw, codeJoinPrivateIconImgVw,
              phoneJoinPrivateLinLay, codeJoinPrivateLinLay, emailJoinPrivateLinLay);
          hideSoftKeyboard(rightTxtVw);
          showSoftKeyboard(rightTxtVw);
        }
        break;
      // Code section toggle, recording checkFlag 3 when opened.
      case R.id.codeJoinPrivateRelLay:
        if (codeJoinPrivateLinLay.getVisibility() == View.VISIBLE) {
          codeJoinPrivateLinLay.setVisibility(View.GONE);
          setRightIcon(0);
          checkFlag = 0;
          hideSoftKeyboard(rightTxtVw);
        } else {
          setRightIcon(1);
          checkFlag = 3;
          setLeftIcon(codeJoinPrivateIconImgVw, emailJoinPrivateIconImgVw, phoneJoinPrivateIconImgVw,
              codeJoinPrivateLinLay, phoneJoinPrivateLinLay, emailJoinPrivateLinLay);
          hideSoftKeyboard(rightTxtVw);
          showSoftKeyboard(rightTxtVw);
        }
        break;
    }
  }

  @Override
  public String getEnteredEmail() {
    // Returns the raw email text, untrimmed.
    return emailJoinPrivateEdtTxt.getText().toString();
  }

  @Override
  public void dismissPhoneDialog() {
    // Does nothing until a subscription dialog has been built.
    if (phoneDialog != null) {
      phoneDialog.dismiss();
    }
  }

  @Override
  public void setPaddingImage(float size, ImageView imageView) {
    // getDimension returns pixels as a float, and the cast truncates, so 12.75 becomes 12; the
    // same value pads all four sides.
    int dpsize = (int) size;
    imageView.setPadding(dpsize, dpsize, dpsize, dpsize);
  }

  @Override
  public boolean checkValidation() {
    // Checks only the section named by checkFlag. On the first failure it shows that section's
    // error text and returns false.
    try {
      if (checkFlag == 1) {
        if (emailJoinPrivateEdtTxt.getText().toString().trim().isEmpty()) {
          errorMessageEmailTxtVw.setVisibility(View.VISIBLE);
          errorMessageEmailTxtVw.setText(JoinPrivateLocationActivity.this.getResources().getString(R.string.please_enter_email));
          return false;
        } else if (!Validate.isEmailValid(emailJoinPrivateEdtTxt.getText().toString().trim())) {
          errorMessageEmailTxtVw.setVisibility(View.VISIBLE);
          errorMessageEmailTxtVw.setText(JoinPrivateLocationActivity.this.getResources().getString(R.string.email_try_again));
          return false;
        }
      } else if (checkFlag == 2) {
        if (phoneJoinPrivateEdtTxt.getText().toString().trim().isEmpty()) {
          errorMessagePhoneTxtVw.setVisibility(View.VISIBLE);
          errorMessagePhoneTxtVw.setText(getResources().getString(R.string.enter_phone));
          return false;
        } else if (phoneJoinPrivateEdtTxt.getText().toString().trim().length() != 12) {
          errorMessagePhoneTxtVw.setVisibility(View.VISIBLE);
          errorMessagePhoneTxtVw.setText(getResources().getString(R.string.phone_try_again));
          return false;
        }
      } else if (checkFlag == 3) {
        if (TextUtils.isEmpty(codeJoinPrivateEdtTxt.getText().toString().trim())) {
          errorMessageCodeTxtVw.setVisibility(View.VISIBLE);
          errorMessageCodeTxtVw.setText(getResources().getString(R.string.enter_code));
          return false;
        }
      }
    } catch (Exception e) {
      // Any exception while checking shows the check_internet message and blocks the request.
      e.printStackTrace();
      showSnackBar(findViewById(android.R.id.content), getResources().getString(R.string.check_internet));
      return false;
    }
    return true;
  }

  @Override
  public void checkClickable(int check, EditText mEdtTxt, View mView) {
    // Mode 0 locks a PIN box and greys its underline. Mode 1 unlocks it, darkens the underline,
    // focuses it and puts the cursor after its text. Any other value changes nothing.
    if (check == 0) {
      mEdtTxt.setCursorVisible(false);
      mEdtTxt.setClickable(false);
      mEdtTxt.setFocusableInTouchMode(false);
      mEdtTxt.setFocusable(false);
      mView.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
    } else {
      if (check == 1) {
        mView.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey));
        mEdtTxt.setCursorVisible(true);
        mEdtTxt.setClickable(true);
        mEdtTxt.setFocusableInTouchMode(true);
        mEdtTxt.setFocusable(true);
        mEdtTxt.requestFocus();
        mEdtTxt.setSelection(mEdtTxt.getText().toString().trim().length());
      }
    }
  }

  @Override
  public void initTextWatcher(Dialog dialog) {
    // Wires the six PIN boxes so only one takes input at a time. Box one starts focused with a
    // dark underline, boxes two to six start locked, and each box's watcher moves input forward
    // when it is filled and back when it is cleared.
    pinOneEdtTxt = (EditText) dialog.findViewById(R.id.pinOneEdtTxt);
    pinTwoEdtTxt = (EditText) dialog.findViewById(R.id.pinTwoEdtTxt);
    pinThreeEdtTxt = (EditText) dialog.findViewById(R.id.pinThreeEdtTxt);
    pinFourEdtTxt = (EditText) dialog.findViewById(R.id.pinFourEdtTxt);
    pinFiveEdtTxt = (EditText) dialog.findViewById(R.id.pinFiveEdtTxt);
    pinSixEdtTxt = (EditText) dialog.findViewById(R.id.pinSixEdtTxt);

    // The keyboard request is posted so it runs after the focus change has been handled. It runs
    // on losing focus as well as on gaining it.
    pinOneEdtTxt.setOnFocusChangeListener((view, b) -> pinOneEdtTxt.post(() -> showSoftKeyboard(pinOneEdtTxt)));

    pinOneEdtTxt.requestFocus();
    // All six boxes share onKey, which handles delete across the boxes using focusVal.
    pinOneEdtTxt.setOnKeyListener(this);
    pinTwoEdtTxt.setOnKeyListener(this);
    pinThreeEdtTxt.setOnKeyListener(this);
    pinFourEdtTxt.setOnKeyListener(this);
    pinFiveEdtTxt.setOnKeyListener(this);
    pinSixEdtTxt.setOnKeyListener(this);

    firstView = (View) dialog.findViewById(R.id.firstView);
    secondView = (View) dialog.findViewById(R.id.secondView);
    thirdView = (View) dialog.findViewById(R.id.thirdView);
    fourthView = (View) dialog.findViewById(R.id.fourthView);
    fifthView = (View) dialog.findViewById(R.id.fifthView);
    sixthView = (View) dialog.findViewById(R.id.sixthView);

    firstView.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey));
    checkClickable(0, pinTwoEdtTxt, secondView);
    checkClickable(0, pinThreeEdtTxt, thirdView);
    checkClickable(0, pinFourEdtTxt, fourthView);
    checkClickable(0, pinFiveEdtTxt, fifthView);
    checkClickable(0, pinSixEdtTxt, sixthView);

    pinOneEdtTxt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        // A filled box unlocks the next, locks itself and advances focusVal. If it holds two
        // characters only the second is kept, so 47 becomes 7, and that setText runs this watcher
        // again with one character.
        if (pinOneEdtTxt.getText().toString().trim().length() > 0) {
          checkClickable(1, pinTwoEdtTxt, secondView);
          checkClickable(0, pinOneEdtTxt, firstView);
          focusVal = 2;
          if (pinOneEdtTxt.getText().toString().trim().length() > 1) {
            pinOneEdtTxt.setText(Character.toString(pinOneEdtTxt.getText().toString().trim().charAt(1)));
          }
        } else {
          // When box one is cleared it stays unlocked as the first position.
          focusVal = 1;
          checkClickable(1, pinOneEdtTxt, firstView);
        }
      }
    });
    pinTwoEdtTxt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (pinTwoEdtTxt.getText().toString().trim().length() > 0) {
          checkClickable(1, pinThreeEdtTxt, thirdView);
          checkClickable(0, pinTwoEdtTxt, secondView);
          focusVal = 3;
          if (pinTwoEdtTxt.getText().toString().trim().length() > 1) {
            pinTwoEdtTxt.setText(Character.toString(pinTwoEdtTxt.getText().toString().trim().charAt(1)));
          }
        } else {
          // When box two is cleared, input returns to box one.
          checkClickable(1, pinOneEdtTxt, firstView);
          checkClickable(0, pinTwoEdtTxt, secondView);
          focusVal = 1;
        }
      }
    });
    pinThreeEdtTxt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (pinThreeEdtTxt.getText().toString().trim().length() > 0) {
          focusVal = 4;
          checkClickable(1, pinFourEdtTxt, fourthView);
          checkClickable(0, pinThreeEdtTxt, thirdView);
          if (pinThreeEdtTxt.getText().toString().trim().length() > 1) {
            pinThreeEdtTxt.setText(Character.toString(pinThreeEdtTxt.getText().toString().trim().charAt(1)));
          }
        } else {
          // Clearing a middle box moves input back one box, as with box two.
          focusVal = 2;
          checkClickable(1, pinTwoEdtTxt, secondView);
          checkClickable(0, pinThreeEdtTxt, thirdView);
        }
      }
    });
    pinFourEdtTxt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (pinFourEdtTxt.getText().toString().trim().length() > 0) {
          checkClickable(1, pinFiveEdtTxt, fifthView);
          checkClickable(0, pinFourEdtTxt, fourthView);
          focusVal = 5;
          if (pinFourEdtTxt.getText().toString().trim().length() > 1) {
            pinFourEdtTxt.setText(Character.toString(pinFourEdtTxt.getText().toString().trim().charAt(1)));
          }
        } else {
          focusVal = 3;
          checkClickable(1, pinThreeEdtTxt, thirdView);
          checkClickable(0, pinFourEdtTxt, fourthView);
        }
      }
    });
    pinFiveEdtTxt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void afterTextChanged(Editable editable) {
        if (pinFiveEdtTxt.getText().toString().trim().length() > 0) {
          checkClickable(1, pinSixEdtTxt, sixthView);
          checkClickable(0, pinFiveEdtTxt, fifthView);
          focusVal = 6;
          if (pinFiveEdtTxt.getText().toString().trim().length() > 1) {
            pinFiveEdtTxt.setText(Character.toString(pinFiveEdtTxt.getText().toString().trim().charAt(1)));
          }
        } else {
          checkClickable(0, pinFiveEdtTxt, fifthView);
          checkClickable(1, pinFourEdtTxt, fourthView);
          focusVal = 4;
        }
      }
    });
    pinSixEdtTxt.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
      }

      @Override
      public void afterTextChanged(Editable editable) {

        // Filling the last box greys its underline and keeps one character. It then joins the six
        // boxes in order and hands the code to the presenter for verification.
        if (pinSixEdtTxt.getText().toString().trim().length() > 0) {
          sixthView.setBackgroundColor(ContextCompat.getColor(JoinPrivateLocationActivity.this, R.color.light_grey));
          if (pinSixEdtTxt.getText().toString().trim().length() > 1) {
            pinSixEdtTxt.setText(Character.toString(pinSixEdtTxt.getText().toString().trim().charAt(1)));
          }
          String code = pinOneEdtTxt.getText().toString().trim() + pinTwoEdtTxt.getText().toString().trim() + pinThreeEdtTxt
              .getText()
              .toString()
              .trim() + pinFourEdtTxt.getText()
              .toString()
              .trim() + pinFiveEdtTxt.getText()
              .toString()
              .trim() + pinSixEdtTxt.getText().toString().trim();
          mJoPrivLocPresenter.performConfirmationCodeVerification(code);
        } else {
          // Clearing box six locks it and returns input to box five.
          focusVal = 5;
          checkClickable(0, pinSixEdtTxt, sixthView);
          checkClickable(1, pinFiveEdtTxt, fifthView);
        }
      }
    });
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    // On a delete key-down, clears the box at focusVal and unlocks the box before it. The event is
    // consumed so the field does not handle it as well; key-up and other keys are left to the
    // field.
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
        // Clearing a box also runs its watcher, which steps focusVal back. Example with boxes one
        // and two filled and focusVal 3: the first delete clears the empty box three and unlocks
        // box two, and focusVal becomes 2. The second delete clears box two's digit and unlocks
        // box one.
        switch (focusVal) {
          case 1:
            // Box one is unlocked before it is cleared, so it stays editable.
            checkClickable(1, pinOneEdtTxt, firstView);
            pinOneEdtTxt.setText("");
            break;
          case 2:
            pinTwoEdtTxt.setText("");
            checkClickable(0, pinTwoEdtTxt, secondView);
            checkClickable(1, pinOneEdtTxt, firstView);
            break;
          case 3:
            pinThreeEdtTxt.setText("");
            checkClickable(0, pinThreeEdtTxt, thirdView);
            checkClickable(1, pinTwoEdtTxt, secondView);
            break;
          case 4:
            pinFourEdtTxt.setText("");
            checkClickable(0, pinFourEdtTxt, fourthView);
            checkClickable(1, pinThreeEdtTxt, thirdView);
            break;
          case 5:
            pinFiveEdtTxt.setText("");
            checkClickable(0, pinFiveEdtTxt, fifthView);
            checkClickable(1, pinFourEdtTxt, fourthView);
            break;
          case 6:
            pinSixEdtTxt.setText("");
            checkClickable(0, pinSixEdtTxt, sixthView);
            checkClickable(1, pinFiveEdtTxt, fifthView);
            break;
          default:
            break;
        }
        return true;
      }
    }
    return false;
  }
}
