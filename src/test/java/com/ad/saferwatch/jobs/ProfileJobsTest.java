/*
 * Tests the profile edits reached from the dashboard's menu, each one saved and then read back
 * from the server with the app's own token. start() takes a new user from the splash screen to the
 * dashboard, and openProfile goes from there to the profile screen. Each test walks the child
 * screens and hands every result back with returnResult, innermost first, before checking the
 * screen or serverProfile. A JUnit rule and the DeviceFilter shadow give spinners and filters
 * their on-device behaviour, and the Contacts provider supplies the address book. The static
 * helpers are package-visible; AlertJobsTest calls mapRenderer.
 */
package com.ad.saferwatch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.EditConfirmationCodeActivity;
import com.ad.saferwatch.activity.EditPhoneNumberActivity;
import com.ad.saferwatch.activity.EditSelectCountryActivity;
import com.ad.saferwatch.activity.EmergencyContactActivity;
import com.ad.saferwatch.activity.MapActivity;
import com.ad.saferwatch.activity.MedicalProfileEditActivity;
import com.ad.saferwatch.activity.RelationshipContactNewActivity;
import com.ad.saferwatch.activity.ShowEmegencyContactsActivity;
import com.ad.saferwatch.activity.SignUpLoginTypeActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.ad.saferwatch.activity.UserDetailsActivity;
import com.ad.saferwatch.activity.UserEmergencyContactActivity;
import com.ad.saferwatch.activity.UserGeofenceRadiusActivity;
import com.ad.saferwatch.activity.UserNameEditActivity;
import com.ad.saferwatch.activity.UserPersonalRadiusActivity;
import com.ad.saferwatch.activity.UserProfileActivity;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.utils.JUser;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.PinConfig;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The profile jobs from the dashboard's menu: name, phone, medical profile, emergency contacts and
 * personal radius, each saved to the server stand-in and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileJobsTest.DeviceFilter.class)
public class ProfileJobsTest {

    /**
     * A rule field, so the spinner property is set before each test and cleared after it.
     */
    @Rule
    public final TestRule spinners = deviceSpinners();

    @Test
    public void nameEditedOnTheProfileIsSavedAndShown() throws Exception {
        try (AppHarness app = new AppHarness()) {
            UserProfileActivity profile = openProfile(start(app, "pat@mail.example"));
            editFirstName(profile, "Patricia");

            assertEquals("Patricia", serverProfile(app).getString("first_name"));
            assertEquals("Patricia User", ((TextView) profile.findViewById(R.id.txt_user_name)).getText().toString());
        }
    }

    /**
     * A picture key is written through the server. The first name edit brings that picture into
     * the app, and the picture is then removed through the photo dialog. A second name edit
     * follows before Save, and the server must show both the removal flag and the later name.
     */
    @Test
    public void pictureRemovedBeforeANameEditIsRemovedOnSave() throws Exception {
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = start(app, "pia@mail.example");
            String token = JUser.getInstance(RuntimeEnvironment.getApplication()).userProfile.userDetail.getToken();
            // A picture saved from another device; the name edit brings it into the app.
            AlertJobsTest.rest(app, "POST", "updateuserprofiledetails", token, AlertJobsTest.o("user_details", AlertJobsTest.o("image_key", "pia.jpg")));
            UserProfileActivity profile = openProfile(dashboard);
            editFirstName(profile, "Pia");
            profile.findViewById(R.id.img_user_picture).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.removePhotoTxt).performClick();
            editFirstName(profile, "Piera");
            profile.findViewById(R.id.txtSave).performClick();
            AppHarness.waitUntil(profile::isFinishing);

            assertEquals(1, serverProfile(app).getInt("image_removed"));
            assertEquals("Piera", serverProfile(app).getString("first_name"));
        }
    }

    /**
     * Opens the name screen from the profile, saves the new first name and hands its result back,
     * so the profile screen holds the name before the next step.
     */
    private static void editFirstName(UserProfileActivity profile, String name) {
        profile.findViewById(R.id.txt_user_name).performClick();
        UserNameEditActivity nameEdit = AppHarness.next(profile, UserNameEditActivity.class);
        ((EditText) nameEdit.findViewById(R.id.edtFirstName)).setText(name);
        nameEdit.findViewById(R.id.txtBtnSave).performClick();
        returnResult(nameEdit, profile);
    }

    /**
     * An empty first name keeps the name screen open with the first_name_empty error. The server
     * keeps the name the account started with.
     */
    @Test
    public void anEmptyFirstNameIsRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            UserProfileActivity profile = openProfile(start(app, "quinn@mail.example"));
            profile.findViewById(R.id.txt_user_name).performClick();
            UserNameEditActivity nameEdit = AppHarness.next(profile, UserNameEditActivity.class);
            ((EditText) nameEdit.findViewById(R.id.edtFirstName)).setText("");
            nameEdit.findViewById(R.id.txtBtnSave).performClick();

            assertFalse(nameEdit.isFinishing());
            assertEquals(nameEdit.getString(R.string.first_name_empty), ((TextView) nameEdit.findViewById(R.id.tvErrorMsg)).getText().toString());
            assertEquals("Test", serverProfile(app).getString("first_name"));
        }
    }

    /**
     * Country row 2 gives +52. The server's last code is looked up by country code plus number,
     * and the confirmation screen finishes on its own once the code is typed. Results then go back
     * twice, confirmation to phone screen to profile. The profile shows the ten digits grouped
     * 3-3-4 after the country code.
     */
    @Test
    public void phoneNumberChangedWithTheCodeSentToIt() throws Exception {
        try (AppHarness app = new AppHarness()) {
            UserProfileActivity profile = openProfile(start(app, "ray@mail.example"));
            profile.findViewById(R.id.txtPhone).performClick();
            EditPhoneNumberActivity phoneEdit = AppHarness.next(profile, EditPhoneNumberActivity.class);
            phoneEdit.findViewById(R.id.countryCodeLinLay).performClick();
            EditSelectCountryActivity countries = AppHarness.next(phoneEdit, EditSelectCountryActivity.class);
            clickRow(countries.findViewById(R.id.rvCountry), 2);
            returnResult(countries, phoneEdit);
            assertEquals("+52", ((TextView) phoneEdit.findViewById(R.id.countryCodeTxt)).getText().toString());

            ((EditText) phoneEdit.findViewById(R.id.phoneNumberEdt)).setText("5512345678");
            phoneEdit.findViewById(R.id.rightTxtVw).performClick();
            EditConfirmationCodeActivity confirmation = AppHarness.next(phoneEdit, EditConfirmationCodeActivity.class);
            ((EditText) confirmation.findViewById(R.id.pinEdt)).setText(app.server.lastCode("+525512345678"));
            AppHarness.waitUntil(confirmation::isFinishing);
            returnResult(confirmation, phoneEdit);
            returnResult(phoneEdit, profile);

            JSONObject detail = serverProfile(app);
            assertEquals("+52", detail.getString("country_code"));
            assertEquals("5512345678", detail.getString("phone_number"));
            assertEquals("+52 551-234-5678", ((TextView) profile.findViewById(R.id.txtPhone)).getText().toString());
        }
    }

    /**
     * Nine digits are refused with the phone_number_invalid toast, and no confirmation screen is
     * started.
     */
    @Test
    public void aNineDigitPhoneNumberIsRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            UserProfileActivity profile = openProfile(start(app, "sam@mail.example"));
            profile.findViewById(R.id.txtPhone).performClick();
            EditPhoneNumberActivity phoneEdit = AppHarness.next(profile, EditPhoneNumberActivity.class);
            ((EditText) phoneEdit.findViewById(R.id.phoneNumberEdt)).setText("551234567");
            phoneEdit.findViewById(R.id.rightTxtVw).performClick();

            assertEquals(phoneEdit.getString(R.string.phone_number_invalid), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(phoneEdit).peekNextStartedActivity());
        }
    }

    /**
     * PIN 1234 is accepted and opens the medical screen. DatePicker months count from 0, so
     * updateDate(1985, 4, 20) is May 20, which the server stores as "May 20, 1985". List item 2 of
     * the blood types is saved as the sp_a_positive string.
     */
    @Test
    public void medicalProfileEditedAfterThePinIsSaved() throws Exception {
        try (AppHarness app = new AppHarness()) {
            UserProfileActivity profile = openProfile(start(app, "tess@mail.example"));
            profile.findViewById(R.id.rl_emergency_profile).performClick();
            enterPin("1234");
            MedicalProfileEditActivity medical = AppHarness.next(profile, MedicalProfileEditActivity.class);

            medical.findViewById(R.id.dateOfBirthTxt).performClick();
            AppHarness.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
            DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            datePicker.updateDate(1985, 4, 20);
            press(datePicker, DatePickerDialog.BUTTON_POSITIVE);
            medical.findViewById(R.id.bloodTypeTxt).performClick();
            ListView bloodTypes = ShadowAlertDialog.getLatestAlertDialog().getListView();
            // performItemClick needs a row view, so the adapter builds one for position 2 and it
            // is passed with that position and id.
            bloodTypes.performItemClick(bloodTypes.getAdapter().getView(2, null, bloodTypes), 2, 2);
            ((EditText) medical.findViewById(R.id.allergiesReactionsTxt)).setText("Penicillin");
            medical.findViewById(R.id.txtSave).performClick();
            AppHarness.waitUntil(medical::isFinishing);

            JSONObject medicalInfo = serverProfile(app).getJSONObject("medical_information");
            assertEquals("May 20, 1985", medicalInfo.getString("dob"));
            assertEquals(medical.getString(R.string.sp_a_positive), medicalInfo.getString("blood_type"));
            assertEquals("Penicillin", medicalInfo.getString("allergies_reactions"));
        }
    }

    /**
     * PIN 9999 is refused with the status_code_803 snackbar, and no screen is started from the
     * profile.
     */
    @Test
    public void aWrongPinKeepsTheMedicalProfileClosed() throws Exception {
        try (AppHarness app = new AppHarness()) {
            UserProfileActivity profile = openProfile(start(app, "uma@mail.example"));
            profile.findViewById(R.id.rl_emergency_profile).performClick();
            enterPin("9999");
            AppHarness.waitUntil(() -> snackbar(profile) != null);

            assertEquals(profile.getString(R.string.status_code_803), snackbar(profile));
            assertNull(shadowOf(profile).peekNextStartedActivity());
        }
    }

    /**
     * The address book provider is registered under the contacts authority, and permission is
     * granted, before the app starts, so the contact screen can read it. After the save, the
     * contact is swiped away, the delete confirmed and the list saved again, which leaves the
     * server with none.
     */
    @Test
    public void emergencyContactPickedFromTheDeviceIsSavedThenSwipedAway() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        try (AppHarness app = new AppHarness()) {
            UserProfileActivity profile = openProfile(start(app, "val@mail.example"));
            addContact(profile, "ann");

            // The display name "Ann Lee" comes back with only its first word as first_name, and
            // the first relationship row is saved as id 1.
            JSONObject contact = serverProfile(app).getJSONArray("emergency_contacts").getJSONObject(0);
            assertEquals("Ann", contact.getString("first_name"));
            assertEquals("202-555-0101", contact.getString("phone"));
            assertEquals(1, contact.getInt("relationship_id"));

            profile.findViewById(R.id.rl_emergency_contact).performClick();
            UserEmergencyContactActivity again = AppHarness.next(profile, UserEmergencyContactActivity.class);
            swipeLeft(again.findViewById(R.id.rcv_emergency_contact), 0);
            press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
            again.findViewById(R.id.txtSave).performClick();
            AppHarness.waitUntil(again::isFinishing);

            assertEquals(0, serverProfile(app).getJSONArray("emergency_contacts").length());
        }
    }

    /**
     * The user adds a contact, then the details screen is opened with the extras the comments list
     * passes, using the user's own id. It must show name, email and the address text built from
     * the city, state and postal code extras. Its contacts row lists the one contact, and its
     * address opens the map screen titled tv_address.
     */
    @Test
    public void commentersProfileShowsTheirContactsAndWhereTheyWere() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        try (AppHarness app = new AppHarness()) {
            DashboardActivity dashboard = start(app, "kim@mail.example");
            addContact(openProfile(dashboard), "bob");
            String commenter = JUser.getInstance(RuntimeEnvironment.getApplication()).userProfile.userDetail.getUser_id();

            // Opened as the comments of an alert open the profile of a commenter (the user's own
            // comment here), read from the server by the commenter's id.
            Intent intent = new Intent(dashboard, UserDetailsActivity.class)
                    .putExtra("COMINGFROM", "VIEWCOMMENTSCREEN").putExtra("TITLE", dashboard.getString(R.string.user_profile))
                    .putExtra("userId", commenter).putExtra("LOCATION_ID", "loc-rch").putExtra("ORGANIZATION_ID", "")
                    .putExtra("address", "1 Main St, Riverton").putExtra("latitude", 40.7128).putExtra("longitude", -74.0060)
                    .putExtra("EXTRA", false).putExtra("CITYNAME", "Riverton").putExtra("STATE", "NY").putExtra("PINCODE", "10001");
            UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class, intent).setup().get();
            // The email label fills only after the details arrive from the server.
            AppHarness.waitUntil(() -> ((TextView) details.findViewById(R.id.emailTxt)).length() > 0);

            assertEquals("Test User", ((TextView) details.findViewById(R.id.userNameTxt)).getText().toString());
            assertEquals("kim@mail.example", ((TextView) details.findViewById(R.id.emailTxt)).getText().toString());
            assertEquals("Riverton, NY 10001", ((TextView) details.findViewById(R.id.addressTxt)).getText().toString());
            details.findViewById(R.id.emergencyContactRelLay).performClick();
            ShowEmegencyContactsActivity contacts = AppHarness.next(details, ShowEmegencyContactsActivity.class);
            RecyclerView list = contacts.findViewById(R.id.emergencyContactRv);
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(((TextView) row(list, 0).findViewById(R.id.contactNameTxt)).getText().toString().startsWith("Bob"));
            details.findViewById(R.id.addressTxt).performClick();
            MapActivity map = AppHarness.next(details, MapActivity.class);
            assertEquals(map.getString(R.string.tv_address), ((TextView) map.findViewById(R.id.centerTxtVw)).getText().toString());
        }
    }

    /**
     * Home is row 0 of the radius list. Maple is searched and its first suggestion taken, and the
     * seek bar is set to 1230, which the server stores as a radius of 1200 with the suggestion's
     * place and coordinates.
     */
    @Test
    public void homeRadiusPickedThroughTheAddressSearchIsSaved() throws Exception {
        mapRenderer();
        try (AppHarness app = new AppHarness()) {
            UserProfileActivity profile = openProfile(start(app, "wes@mail.example"));
            profile.findViewById(R.id.rl_personal_radius).performClick();
            UserPersonalRadiusActivity radii = AppHarness.next(profile, UserPersonalRadiusActivity.class);
            clickRow(radii.findViewById(R.id.recyclerView), 0);
            UserGeofenceRadiusActivity home = AppHarness.next(radii, UserGeofenceRadiusActivity.class);
            pickAddress(home, "maple", 0);
            ((SeekBar) home.findViewById(R.id.seekBar)).setProgress(1230);
            home.findViewById(R.id.rightTxtVw).performClick();
            // Checked straight after the tap: a valid radius finishes the screen without waiting
            // for anything.
            assertTrue(home.isFinishing());
            returnResult(home, radii);
            radii.findViewById(R.id.txtSave).performClick();
            AppHarness.waitUntil(radii::isFinishing);

            JSONObject homeGeofence = serverProfile(app).getJSONObject("home_geofence");
            assertEquals(1200, homeGeofence.getInt("radius"));
            assertEquals(40.7210, homeGeofence.getDouble("latitude"), 1e-6);
            assertEquals("Maple Street Police Station, 48 Maple Street, Riverton", homeGeofence.getString("address"));
        }
    }

    /**
     * Work is row 1 of the radius list. With an address picked and a progress of 30, the done tap
     * is refused: the screen stays and shows its radius message.
     */
    @Test
    public void aZeroRadiusIsNotTakenForAnAddress() throws Exception {
        mapRenderer();
        try (AppHarness app = new AppHarness()) {
            UserProfileActivity profile = openProfile(start(app, "xia@mail.example"));
            profile.findViewById(R.id.rl_personal_radius).performClick();
            UserPersonalRadiusActivity radii = AppHarness.next(profile, UserPersonalRadiusActivity.class);
            clickRow(radii.findViewById(R.id.recyclerView), 1);
            UserGeofenceRadiusActivity work = AppHarness.next(radii, UserGeofenceRadiusActivity.class);
            pickAddress(work, "library", 0);
            ((SeekBar) work.findViewById(R.id.seekBar)).setProgress(30);
            work.findViewById(R.id.rightTxtVw).performClick();

            assertFalse(work.isFinishing());
            assertEquals(View.VISIBLE, work.findViewById(R.id.msgRadiusTxt).getVisibility());
        }
    }

    // ------------------------------------------------------------------ shared with the other job tests

    /**
     * The app as a new user meets it: its first start (SplashActivity, which loads the locations
     * the server lists into the local database), then sign-up and sign-in up to the dashboard.
     */
    static DashboardActivity start(AppHarness app, String email) {
        // setup() runs the splash screen's creation, which starts loading the server's locations
        // into the local database.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DatabaseHelper database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Stops as soon as the location table has a row, with at most three waits.
        for (int i = 0; i < 3 && database.getRowCountFromTable("location") == 0; i++) {
            AppHarness.waitUntil(() -> database.getRowCountFromTable("location") > 0);
        }
        // The splash shows for a second, then the sign-up and login choice, where the user signs
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppHarness.next(splash, SignUpLoginTypeActivity.class);
        return app.signIn(email, "secret12");
    }

    /**
     * Spinners as a device has them: setSelection tells the listener only when the selection
     * changes, at layout (Robolectric's own spinner tells it on every call, so a listener that
     * selects its item again never returns).
     */
    static TestRule deviceSpinners() {
        return new ExternalResource() {
            @Override
            protected void before() {
                // Robolectric reads this system property for its spinners; clearing it afterwards
                // gives later tests the default again.
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
            }

            @Override
            protected void after() {
                System.clearProperty("robolectric.useRealSpinnerSelection");
            }
        };
    }

    /**
     * Play services' map renderer is not on this device, so nothing makes the map markers' icons:
     * the descriptor factory it would install stands in, handing back what it is given.
     */
    static void mapRenderer() {
        // Each method wraps its argument as it is given; the call with no argument returns the red
        // hue, and asBinder returns null.
        BitmapDescriptorFactory.zza(new zzk() {
            public IObjectWrapper zzd() {
                return ObjectWrapper.wrap(BitmapDescriptorFactory.HUE_RED);
            }

            public IObjectWrapper zze(float hue) {
                return ObjectWrapper.wrap(hue);
            }

            public IObjectWrapper zzf(String asset) {
                return ObjectWrapper.wrap(asset);
            }

            public IObjectWrapper zzg(Bitmap bitmap) {
                return ObjectWrapper.wrap(bitmap);
            }

            public IObjectWrapper zzh(String file) {
                return ObjectWrapper.wrap(file);
            }

            public IObjectWrapper zzi(String path) {
                return ObjectWrapper.wrap(path);
            }

            public IObjectWrapper zzj(PinConfig pin) {
                return ObjectWrapper.wrap(pin);
            }

            public IObjectWrapper zzk(int resource) {
                return ObjectWrapper.wrap(resource);
            }

            public IBinder asBinder() {
                return null;
            }
        });
    }

    /**
     * The dashboard's menu tab, then the profile row.
     */
    static UserProfileActivity openProfile(DashboardActivity dashboard) {
        // The profile row is one of the menu tab's rows.
        menuRow(dashboard, R.id.rl_view_profile);
        return AppHarness.next(dashboard, UserProfileActivity.class);
    }

    /**
     * Opens the dashboard's menu tab and taps one of its rows.
     */
    static void menuRow(DashboardActivity dashboard, int row) {
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.tb_menu);
        // The menu tab's rows appear after the tab switch, so the wanted row is awaited first.
        AppHarness.waitUntil(() -> dashboard.findViewById(row) != null);
        dashboard.findViewById(row).performClick();
    }

    /**
     * Hands the result that {@code from} set back to {@code to}, which started it for a result,
     * as the system does when {@code from} finishes.
     */
    static void returnResult(Activity from, Activity to) {
        // The result code and intent are taken only once the child has finished and set them.
        AppHarness.waitUntil(from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // Runs what the receiving screen posts while handling the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From the profile: the emergency contacts, the first free row, the device contact found by
     * the text, the first relationship, then Save.
     */
    static void addContact(UserProfileActivity profile, String search) {
        profile.findViewById(R.id.rl_emergency_contact).performClick();
        UserEmergencyContactActivity contacts = AppHarness.next(profile, UserEmergencyContactActivity.class);
        // Row 0 of the emergency contacts list is the first free slot.
        clickRow(contacts.findViewById(R.id.rcv_emergency_contact), 0);
        EmergencyContactActivity deviceContacts = AppHarness.next(contacts, EmergencyContactActivity.class);
        ((EditText) deviceContacts.findViewById(R.id.searchEdt)).setText(search);
        clickRow(deviceContacts.findViewById(R.id.rvContacts), 0);
        RelationshipContactNewActivity relationship = AppHarness.next(deviceContacts, RelationshipContactNewActivity.class);
        // Row 0 of the relationships is the one the server later stores as relationship_id 1.
        clickRow(relationship.findViewById(R.id.rvRelationship), 0);
        // Results go back innermost first: the relationship to the contact search, then that
        // search to the contacts list.
        returnResult(relationship, deviceContacts);
        returnResult(deviceContacts, contacts);
        contacts.findViewById(R.id.txtSave).performClick();
        AppHarness.waitUntil(contacts::isFinishing);
    }

    /**
     * Lays the list out on a phone-sized screen and taps one row.
     */
    static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /**
     * Lays the list out on a phone-sized screen and gives one row's view.
     */
    static View row(RecyclerView list, int position) {
        layOut(list);
        // No null check: a row outside the laid-out area fails here with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Drags one row of the list to the left edge with the finger, as a swipe to delete does.
     */
    static void swipeLeft(RecyclerView list, int position) {
        // The dialog showing before the swipe is kept, so the wait below can tell when a new one
        // appears.
        Dialog before = ShadowDialog.getLatestDialog();
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The gesture runs along the row's vertical middle.
        float y = row.getTop() + row.getHeight() / 2f;
        // Starts 10 px inside the right edge; on the 1080 px wide layout that is x = 1070.
        float x = list.getWidth() - 10;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves, 10 ms apart, each x/10 further left; from 1070 that is 107 px a step,
            // reaching 0.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x - step * x / 10, y, 0));
        }
        // The finger lifts at the left edge 110 ms after it went down.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // The row slides out, then the screen asks whether to remove it.
        AppHarness.waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }

    private static void layOut(RecyclerView list) {
        // The same exact 1080 by 1920 size as AlertJobsTest.row, so the same rows are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Types into the address field of a place search screen and picks one of the suggestions that
     * the Places stand-in gives.
     */
    static void pickAddress(Activity screen, String text, int suggestion) {
        AutoCompleteTextView address = screen.findViewById(R.id.autoCompleteTextView);
        // Clears whatever the field held, so the search runs on the new text alone.
        screen.findViewById(R.id.clearBtn).performClick();
        // setText starts the filter, which DeviceFilter lets run on its own worker thread.
        address.setText(text);
        // Suggestions arrive later on the main thread, so the wait is for the suggestion's index
        // to exist.
        AppHarness.waitUntil(() -> address.getAdapter().getCount() > suggestion);
        // A tap on a suggestion puts its text into the field, without a new search, and tells
        // the field's listener.
        address.setText(address.getAdapter().getItem(suggestion).toString(), false);
        // The listener gets a null parent and view, so it works only if it reads nothing but the
        // position.
        address.getOnItemClickListener().onItemClick(null, null, suggestion, suggestion);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses one of the dialog's buttons and lets the dialog hand the press on, which it does
     * through the main looper.
     */
    static void press(AlertDialog dialog, int button) {
        // Fails at once if the dialog is missing or closed, rather than clicking nothing.
        assertTrue(dialog != null && dialog.isShowing());
        dialog.getButton(button).performClick();
        // Only after the dialog has dismissed is its press handed on; the idle that follows runs
        // it.
        AppHarness.waitUntil(() -> !dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types a PIN into the identity check dialog and confirms it.
     */
    static void enterPin(String pin) {
        // The PIN dialog must be the latest dialog, so this follows straight after the tap that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pinEdt)).setText(pin);
        dialog.findViewById(R.id.okBtn).performClick();
    }

    /**
     * The message of the snackbar the screen shows, if any.
     */
    static String snackbar(Activity screen) {
        // Searched from the activity's own views, where the snackbar text is looked up by its id.
        TextView text = screen.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * The user's profile as the server stand-in holds it (getuserprofiledetails), read with the
     * token the app signed in with.
     */
    static JSONObject serverProfile(AppHarness app) throws Exception {
        String token = JUser.getInstance(RuntimeEnvironment.getApplication()).userProfile.userDetail.getToken();
        // No method is set, so this is a GET; the token goes in bare, without a Bearer prefix.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.getPort()
                + "/api/latest/getuserprofiledetails").openConnection();
        connection.setRequestProperty("Authorization", token);
        try (InputStream in = connection.getInputStream()) {
            // Only the reply's data object is returned; each call is a fresh request, so two reads
            // in one test see the latest state.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    /**
     * A filter as a device runs it: the lookup on a worker thread of its own, the results handed
     * back on the main thread (Robolectric's own filter runs it all on the calling thread, where
     * the address lookup may not wait for its answer).
     */
    @Implements(Filter.class)
    public static class DeviceFilter {
        /**
         * The Filter instance being shadowed, on which the real method is called.
         */
        @RealObject
        private Filter filter;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            // The @Direct reflector runs Filter's own filter method, skipping Robolectric's
            // one-thread version, so the lookup runs on the framework's worker thread.
            reflector(FilterReflector.class, filter).filter(constraint, listener);
        }

        @ForType(Filter.class)
        interface FilterReflector {
            @Direct
            void filter(CharSequence constraint, Filter.FilterListener listener);
        }
    }

    /**
     * The device's address book: two people with a phone number each.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are exactly the asked projection, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection and sort are not read, so every query returns both people and any
            // narrowing by name is the app's own.
            for (Object[] person : new Object[][]{{"Ann Lee", "202-555-0101"}, {"Bob Ray", "202-555-0102"}}) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Only the display name and number columns are filled; every other asked
                    // column is null.
                    row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? person[0]
                            : projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? person[1] : null;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
