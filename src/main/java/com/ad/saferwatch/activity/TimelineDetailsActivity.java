/*
 * Holds the date, time and description of one timeline event, either for the user to edit or, when
 * opened from the more-details screen, for display only. getBundleData fills the fields from the
 * launching intent and reads happenType, which then limits both pickers: 1 allows only past
 * moments and 2 only future ones. The date picker records in currentDate whether today was picked,
 * and the time picker checks a picked time against the current clock only in that case.
 * checkValidation returns the values to the caller through setResult and finishes the activity.
 */
package com.ad.saferwatch.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.ad.saferwatch.App;
import com.ad.saferwatch.R;
import com.ad.saferwatch.models.DialogModel;
import com.ad.saferwatch.utils.Utility;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is activity contain Create and Edit timeline event
 */
public class TimelineDetailsActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Text views showing the chosen time and date; their text is what checkValidation tests and
     * returns.
     */
    private TextView timeTxt, dateTxt;
    /**
     * Clear icons for the date and time; they are shown only once a value has been picked or
     * restored.
     */
    private ImageView removeDateImg, removeTimeImg;
    private EditText descriptionEdt;
    /**
     * True when the last date picked equals today's date; the time picker checks the time against
     * the current clock only when this is true.
     */
    private boolean currentDate = false;
    /**
     * Time string built by Utility.convertDate in the time picker; it is returned as "TIME", while
     * the time view's own text is returned separately as "CURRENT_TIME".
     */
    String time = "";
    /**
     * 1 limits the pickers to past moments, 2 to future ones; read from the "HAPPEN_TYPE" extra
     * and left at 0 in read-only mode.
     */
    private int happenType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_details);
        // Also set again in onResume, so it names this activity whenever it is in the foreground.
        App.CurrentContext = this;
        initView();
        setListener();
        // Must run after initView, because it writes into the views that initView looks up.
        getBundleData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        App.CurrentContext = this;
    }

    /**
     * Set on click listener for views
     */
    private void setListener() {
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        findViewById(R.id.rightTxtVw).setOnClickListener(this);
        findViewById(R.id.leftIconImgVw).setOnClickListener(this);
        dateTxt.setOnClickListener(this);
        timeTxt.setOnClickListener(this);
        removeTimeImg.setOnClickListener(this);
        removeDateImg.setOnClickListener(this);

    }

    /**
     * To initialize views
     */
    private void initView() {
        findViewById(R.id.rightTxtVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        findViewById(R.id.leftIconImgVw).setVisibility(View.VISIBLE);
        findViewById(R.id.leftTxtVw).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.centerTxtVw)).setText(getResources().getString(R.string.incident_date_time));
        ((TextView) findViewById(R.id.centerTxtVw)).setTextColor(ContextCompat.getColor(this, R.color.tv_profile_field_color));

        timeTxt = (TextView) findViewById(R.id.timeTxt);
        dateTxt = (TextView) findViewById(R.id.dateTxt);
        removeTimeImg = (ImageView) findViewById(R.id.removeTimeImg);
        removeDateImg = (ImageView) findViewById(R.id.removeDateImg);
        descriptionEdt = (EditText) findViewById(R.id.descriptionEdt);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightTxtVw:
                checkValidation();
                break;
            case R.id.leftIconImgVw:
                onBackPressed();
                break;
            case R.id.timeTxt:
                getTimePicker();
                break;
            case R.id.dateTxt:
                getDatePicker();
                break;
            // Clearing the date leaves any chosen time in place; checkValidation then rejects a
            // time that has no date.
            case R.id.removeDateImg:
                removeDateImg.setVisibility(View.GONE);
                dateTxt.setText("");

                break;
            case R.id.removeTimeImg:
                removeTimeImg.setVisibility(View.GONE);
                timeTxt.setText("");
                // Cleared together with the text, so a removed time is not returned under "TIME".
                time = "";
                break;
            default:
                break;
        }
    }

    /**
     * To check blank validation
     */
    private void checkValidation() {
        DialogModel dialogModel = new DialogModel();

        // Two cases are rejected: every field blank, or a time with no date; a date alone, or a
        // description alone, is accepted.
        if (TextUtils.isEmpty(dateTxt.getText().toString().trim()) && TextUtils.isEmpty(timeTxt.getText().toString().trim()) && TextUtils.isEmpty(descriptionEdt.getText().toString().trim()))
            showAlertDialog(getResources().getString(R.string.dailog_heading), getResources().getString(R.string.dailog_text_incident_type), getResources().getString(R.string.btn_ok), getResources().getString(R.string.btn_cancel), true, dialogModel);
        else if (TextUtils.isEmpty(dateTxt.getText().toString().trim()) && !TextUtils.isEmpty(timeTxt.getText().toString().trim()))
            showAlertDialog(getResources().getString(R.string.dailog_heading), getResources().getString(R.string.dailog_text_incident_type), getResources().getString(R.string.btn_ok), getResources().getString(R.string.btn_cancel), true, dialogModel);
        else {
            Utility.hideSoftKeyboard(this);
            Bundle bundle = new Bundle();
            // The caller receives the date as shown in the date view, the stored "TIME" string,
            // the time as shown, and the trimmed description.
            bundle.putString("DATE", dateTxt.getText().toString().trim());
            bundle.putString("TIME", time);
            bundle.putString("CURRENT_TIME", timeTxt.getText().toString().trim());
            bundle.putString("DESCRIPTION", descriptionEdt.getText().toString().trim());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * To get bundle data from previous activity if any
     */
    public void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read-only mode: the save action is hidden and the pickers are turned off.
            if (bundle.getString("COMINGFROM").equals("MOREDETIALSCREEN")) {
                findViewById(R.id.rightTxtVw).setVisibility(View.GONE);
                setClickableWidget(false);
                descriptionEdt.setText(bundle.getString("DESCRIPTION"));
                String interestedRegDateTime = bundle.getString("DATETIME", "");
                if (interestedRegDateTime != null) {
                    // A value with no space holds only a date and is shown as it is; otherwise the
                    // whole value is read as UTC in "yyyy-MM-dd HH:mm:ss" and converted to local
                    // date and time strings.
                    String[] parts = interestedRegDateTime.split(" ");

                    if (parts != null && parts.length == 1) {
                        String interestedRegDate = parts[0];
                        dateTxt.setText(interestedRegDate);
                        timeTxt.setText("");
                    } else {
                        String interestedRegDate = Utility.convertDateUtcToLocal(this, interestedRegDateTime, "yyyy-MM-dd HH:mm:ss", "MMM dd, yyyy");
                        String interestedRegTime = Utility.convertDateUtcToLocal(this, interestedRegDateTime, "yyyy-MM-dd HH:mm:ss", "hh:mm a");

                        dateTxt.setText(interestedRegDate);
                        timeTxt.setText(interestedRegTime);
                    }
                }


            } else if (bundle.getBoolean("EDITTIMELINE")) {
                removeTimeImg.setVisibility(View.VISIBLE);
                removeDateImg.setVisibility(View.VISIBLE);
                dateTxt.setText(bundle.getString("DATE"));
                timeTxt.setText(bundle.getString("CURRENT_TIME"));
                time = bundle.getString("TIME");
                descriptionEdt.setText(bundle.getString("DESCRIPTION"));
                happenType = bundle.getInt("HAPPEN_TYPE", 0);
            } else {
                happenType = bundle.getInt("HAPPEN_TYPE", 0);
            }
        }
    }

    /**
     * To make enable or disable widgets
     */
    public void setClickableWidget(boolean isClick) {
        // With false, the date and time views no longer respond to taps and the description shows
        // no cursor; the clear icons are hidden as well.
        timeTxt.setClickable(isClick);
        dateTxt.setClickable(isClick);
        descriptionEdt.setClickable(isClick);
        descriptionEdt.setCursorVisible(isClick);
        timeTxt.setFocusableInTouchMode(isClick);
        dateTxt.setFocusableInTouchMode(isClick);
        descriptionEdt.setFocusableInTouchMode(isClick);

        if (!isClick) {
            removeDateImg.setVisibility(View.GONE);
            removeTimeImg.setVisibility(View.GONE);
        }
    }

    /**
     * To select date
     */
    private void getDatePicker() {

        try {
            Calendar calendar = Calendar.getInstance();
            final int currentYear = calendar.get(Calendar.YEAR);
            final int currentMonth = calendar.get(Calendar.MONTH);
            final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Checks year, month and day in turn; only an exact match with today sets
                    // currentDate.
                    if (currentYear == year) {
                        if (currentMonth == monthOfYear) {
                            if (currentDay == dayOfMonth) {
                                currentDate = true;
                            } else
                                currentDate = false;
                        } else
                            currentDate = false;
                    } else
                        currentDate = false;

                    // Any time already chosen is cleared from the screen when the date changes,
                    // since it was checked against the old date. The stored time is cleared too.
                    timeTxt.setText("");
                    // The date change can make the old time invalid, so the time must be picked
                    // again.
                    time = "";
                    removeTimeImg.setVisibility(View.GONE);
                    removeDateImg.setVisibility(View.VISIBLE);
                    // monthOfYear from the picker counts from zero, so 1 is added; day 5 of month
                    // index 2 becomes "5-3-…" in dd-MM-yyyy form before it is reformatted to "MMM
                    // dd, yyyy".
                    dateTxt.setText(Utility.convertSystemDateTime(getApplicationContext(), dayOfMonth + "-" + (monthOfYear + 1) + "-" + year, "dd-MM-yyyy", "MMM dd, yyyy"));
                }
            };

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, onDateSetListener, currentYear, currentMonth, currentDay);

            // For happenType 1 the latest date is now; for 2 the earliest is the moment the
            // calendar was read, so today is still allowed.
            if (happenType == 1) {
                //to restrict in future date
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            } else if (happenType == 2) {
                //to restrict in past date
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            }
            if (!isFinishing())
                datePickerDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * To select time
     */
    private void getTimePicker() {
        try {
            Calendar calendar = Calendar.getInstance();
            int currentHour24hrs = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinutes = calendar.get(Calendar.MINUTE);

            // Opens at the current hour and minute; the last argument, false, gives the 12-hour
            // clock.
            TimePickerDialog timePickerDialogOne = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                    // logic to properly handle
                    // the picked timings by user
                    Calendar datetime = Calendar.getInstance();
                    datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                    datetime.set(Calendar.MINUTE, selectedMinute);

                    // Only happenType 1 and 2 are handled; with any other value the picked time is
                    // neither stored nor shown.
                    if (happenType == 1) {
                        if (currentDate) {
                            // getRelativeTimeSpanString words a future time such as "in 5 minutes"
                            // and a past one such as "5 minutes ago"; the lower-cased text is
                            // searched for "in ".
                            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(datetime.getTimeInMillis());
                            String timeCheck = relativeTime.toString().toLowerCase();
                            Pattern pattern = Pattern.compile("in\\s", Pattern.MULTILINE);
                            Matcher matcher = pattern.matcher(timeCheck);
                            matcher.find();
                            try {
                                // When find() finds nothing, group(0) throws and the catch below
                                // stores the time, so only an "in " match rejects the pick as
                                // future.
                                if (matcher.group(0).matches("in\\s")) {
                                    showLongToast(getResources().getString(R.string.select_past_time));
                                    timeTxt.setText("");
                                    time = "";
                                } else {
                                    removeTimeImg.setVisibility(View.VISIBLE);
                                    // The hour and minute are joined without padding, so 14 and 5
                                    // give "14:5", which is parsed as "HH:mm" and written as
                                    // "hh:mm a".
                                    time = Utility.convertDate(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a");
                                    timeTxt.setText(Utility.convertSystemDateTime(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a"));
                                }

                            } catch (Exception e) {
                                // no "in " match: the selected time is not in the future
                                removeTimeImg.setVisibility(View.VISIBLE);
                                time = Utility.convertDate(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a");
                                timeTxt.setText(Utility.convertSystemDateTime(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a"));
                            }

                        } else {
                            removeTimeImg.setVisibility(View.VISIBLE);
                            time = Utility.convertDate(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a");
                            timeTxt.setText(Utility.convertSystemDateTime(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a"));

                        }
                    } else if (happenType == 2) {

                        if (currentDate) {
                            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(datetime.getTimeInMillis());
                            String timeCheck = relativeTime.toString().toLowerCase();
                            // An "ago" in the relative text means the picked time has already
                            // passed today, which happenType 2 does not allow.
                            if (timeCheck.contains("ago")) {

                                showLongToast(getResources().getString(R.string.select_future_time));
                                timeTxt.setText("");
                                time = "";
                            } else {
                                time = Utility.convertDate(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a");
                                removeTimeImg.setVisibility(View.VISIBLE);
                                timeTxt.setText(Utility.convertSystemDateTime(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a"));
                            }

                        } else {
                            removeTimeImg.setVisibility(View.VISIBLE);
                            time = Utility.convertDate(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a");
                            timeTxt.setText(Utility.convertSystemDateTime(getApplicationContext(), selectedHour + ":" + selectedMinute, "HH:mm", "hh:mm a"));

                        }
                    }
                }
            }, currentHour24hrs, currentMinutes, false);
            // A date must be chosen first, because the checks above depend on currentDate, which
            // only the date picker sets.
            if (dateTxt.getText().toString().isEmpty()) {
                showLongToast(getResources().getString(R.string.select_date));
            } else {
                if (!isFinishing())
                    timePickerDialogOne.show();
            }

        } catch (Exception e) {
        }
    }
}
