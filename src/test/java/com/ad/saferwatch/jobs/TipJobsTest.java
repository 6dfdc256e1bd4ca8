package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.AppHarness.next;
import static com.ad.saferwatch.AppHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.AdditionalInformationActivity;
import com.ad.saferwatch.activity.ContactForTipActivity;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.DetailsDescriptionsActivity;
import com.ad.saferwatch.activity.JoinPrivateLocationActivity;
import com.ad.saferwatch.activity.MoreDetailsIntelActivity;
import com.ad.saferwatch.activity.PhysicalDescriptionActivity;
import com.ad.saferwatch.activity.PreConfirmTipNonEmgLocationActivity;
import com.ad.saferwatch.activity.RelationshipContactNewActivity;
import com.ad.saferwatch.activity.ReportTipActivity;
import com.ad.saferwatch.activity.ShowDetailsDescriptionsActivity;
import com.ad.saferwatch.activity.TipsNonEmgIncidentTypeActivity;
import com.ad.saferwatch.utils.JUser;
import com.appyvet.materialrangebar.RangeBar;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Tips from the report tab: a signed-in user who has joined Northside High School (location code
 * NHS1001) and stands on its grounds reports a tip through the real screens; the stand-in then
 * holds it as the app sent it.
 */
@RunWith(RobolectricTestRunner.class)
public class TipJobsTest {

    @Test
    public void tipWithItsDescriptionsAndTipsterDetailsReachesTheServer() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportTipActivity tip = openTip(app, "tia@mail.example", "THEFT");
            type(tip, R.id.descriptionEdt, "A man tried the car doors in the lot");
            tip.findViewById(R.id.moreInfoBtn).performClick();

            PhysicalDescriptionActivity physical = next(tip, PhysicalDescriptionActivity.class);
            physical.findViewById(R.id.maleCheckBox).performClick();
            physical.findViewById(R.id.ageCheckBox).performClick();
            ((RangeBar) physical.findViewById(R.id.ageRangeBar)).setRangePinsByValue(20, 30);
            ((Spinner) physical.findViewById(R.id.ethnicitySpinner)).setSelection(2);
            waitUntil(() -> false);
            physical.findViewById(R.id.moreInfoBtn).performClick();

            DetailsDescriptionsActivity details = next(physical, DetailsDescriptionsActivity.class);
            type(details, R.id.nameEdt, "Sam");
            type(details, R.id.nickNameEdt, "Slim");
            details.findViewById(R.id.addDescriptionLinLay).performClick();
            Dialog descriptionDialog = ShadowDialog.getLatestDialog();
            ((EditText) descriptionDialog.findViewById(R.id.descriptionEdt)).setText("Red cap, limps");
            descriptionDialog.findViewById(R.id.addBtn).performClick();
            details.findViewById(R.id.eyeTxt).performClick();
            pickListItem(3);
            details.findViewById(R.id.facialHairTxt).performClick();
            pickListItem(3);
            details.findViewById(R.id.hairTxt).performClick();
            pickTwoSteps(4, 3);
            details.findViewById(R.id.moreInfoDetailsBtn).performClick();

            AdditionalInformationActivity info = next(details, AdditionalInformationActivity.class);
            type(info, R.id.nameEdt, "Jo Witness");
            type(info, R.id.phoneNoEdtTxt, "2025550147");
            type(info, R.id.emailEdtTxt, "jo@mail.example");
            type(info, R.id.descriptionEdtTxt, "I saw it from the bus stop");
            pickPlace(info.findViewById(R.id.addressAutoComplete), "Maple");
            info.findViewById(R.id.relationshipTxt).performClick();
            RelationshipContactNewActivity relations = next(info, RelationshipContactNewActivity.class);
            rowWithText(relations.findViewById(R.id.rvRelationship), "Friend").performClick();
            returnResult(info, relations);
            info.findViewById(R.id.submitTipBtn).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            ContactForTipActivity contact = next(info, ContactForTipActivity.class);
            contact.findViewById(R.id.btnContactMe).performClick();
            waitUntil(contact::isFinishing);
            String intelId = contact.getIntent().getStringExtra("intelId");

            JsonObject sent = rest(app, "getalertdetails?intel_id=" + intelId, JUser.getInstance(tip).userProfile.userDetail.getToken());
            assertEquals("A man tried the car doors in the lot", sent.get("alert_description").getAsString());
            assertEquals("Theft", sent.getAsJsonObject("incident").get("title").getAsString());
            assertEquals("loc-nhs", sent.get("location_id").getAsString());
            assertEquals(40.7210, sent.getAsJsonObject("additional_information").getAsJsonObject("address").get("latitude").getAsDouble(), 1e-6);

            // The tip as the app shows it again from the server.
            MoreDetailsIntelActivity more = Robolectric.buildActivity(MoreDetailsIntelActivity.class,
                    new Intent(tip, MoreDetailsIntelActivity.class).putExtra("intelId", intelId)).setup().get();
            waitUntil(() -> more.findViewById(R.id.addtionalInfoRelLay).getVisibility() == View.VISIBLE);
            more.findViewById(R.id.physicalDescriptionRelLay).performClick();
            ShowDetailsDescriptionsActivity person = next(more, ShowDetailsDescriptionsActivity.class);
            assertEquals("Sam", text(person, R.id.nameEdt));
            assertEquals("Slim", text(person, R.id.nickNameEdt));
            assertEquals("Red cap, limps", text(person, R.id.showDescriptionEdt));
            assertEquals("Brown", text(person, R.id.eyeColorTxt));
            assertEquals("Goatee", text(person, R.id.facialHairTxt));
            assertEquals("Long", text(person, R.id.hairTxt));
            assertEquals("Blonde", text(person, R.id.hairColorTxt));
            assertEquals("20-30 yrs", text(person, R.id.ageRangeTxt));
            assertEquals("Asian", text(person, R.id.ethnicitytxt));
            assertTrue(((CheckBox) person.findViewById(R.id.maleCheckBox)).isChecked());
            more.findViewById(R.id.addtionalInfoRelLay).performClick();
            AdditionalInformationActivity shown = next(more, AdditionalInformationActivity.class);
            assertEquals("Jo Witness", text(shown, R.id.nameEdt));
            assertEquals("202-555-0147", text(shown, R.id.phoneNoEdtTxt));
            assertEquals("jo@mail.example", text(shown, R.id.emailEdtTxt));
            assertEquals("I saw it from the bus stop", text(shown, R.id.descriptionEdtTxt));
            assertEquals("Maple Street Police Station, 48 Maple Street, Riverton", text(shown, R.id.addressAutoComplete));
            assertEquals("Friend", text(shown, R.id.relationshipTxt));
        }
    }

    // ------------------------------------------------------------------ the way to the tip

    /**
     * A user signed in, who has joined Northside High School with its location code and whose
     * device reports a position on its grounds, opens a tip from the report tab and picks the
     * incident type; the report screen the app starts.
     */
    private static ReportTipActivity openTip(AppHarness app, String email, String incidentType) {
        DashboardActivity dashboard = app.signIn(email, "secret12");
        JoinPrivateLocationActivity join = Robolectric.buildActivity(JoinPrivateLocationActivity.class).setup().get();
        join.findViewById(R.id.codeJoinPrivateRelLay).performClick();
        type(join, R.id.codeJoinPrivateEdtTxt, "NHS1001");
        join.findViewById(R.id.rightTxtVw).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.report);
        // The fix that play services would deliver.
        Location fix = new Location("fused");
        fix.setLatitude(40.7420);
        fix.setLongitude(-73.9890);
        fix.setAccuracy(5);
        dashboard.locationUpdated(LocationResult.create(Collections.singletonList(fix)));
        waitUntil(() -> dashboard.findViewById(R.id.tipsterRelLay).getVisibility() == View.VISIBLE);
        dashboard.findViewById(R.id.tipsterRelLay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();

        PreConfirmTipNonEmgLocationActivity confirm = next(dashboard, PreConfirmTipNonEmgLocationActivity.class);
        assertEquals("Northside High School", text(confirm, R.id.txtLocationName));
        confirm.findViewById(R.id.btnContinueToReport).performClick();
        TipsNonEmgIncidentTypeActivity types = next(confirm, TipsNonEmgIncidentTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.incidentRv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        rowWithText(list, incidentType).performClick();
        return next(types, ReportTipActivity.class);
    }

    // ------------------------------------------------------------------ input

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * Taps the row at the position in the list dialog shown last.
     */
    private static void pickListItem(int position) {
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Turns the two pickers of the two-step dialog shown last and presses OK.
     */
    private static void pickTwoSteps(int base, int step) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup pickers = (ViewGroup) ((NumberPicker) find(dialog.getWindow().getDecorView(), NumberPicker.class)).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(base);
        ((NumberPicker) pickers.getChildAt(1)).setValue(step);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Types into an address field and picks the first place the Places stand-in suggests.
     */
    private static void pickPlace(AutoCompleteTextView field, String typed) throws InterruptedException {
        field.setText(typed);
        // Robolectric runs a Filter on the calling thread; a device looks the text up on the
        // filter's worker thread, which this thread stands for.
        Thread worker = new Thread(() -> { try { ((Filterable) field.getAdapter()).getFilter().filter(typed); System.out.println("PROBE worker count " + field.getAdapter().getCount()); } catch (Throwable t) { t.printStackTrace(System.out); } });
        worker.start();
        worker.join(10000);
        waitUntil(() -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        field.setListSelection(0);
        System.out.println("PROBE count " + field.getAdapter().getCount() + " popup " + field.isPopupShowing() + " sel " + field.getListSelection());
        field.performCompletion();
        waitUntil(() -> false);
        System.out.println("PROBE text " + field.getText());
    }

    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowWithText(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (find(row, TextView.class) != null && texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Hands the result of a finished screen to the screen that started it, as the system does.
     */
    private static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * A call to the stand-in's web service with the app's Authorization header value.
     */
    private static JsonObject rest(AppHarness app, String endpoint, String token) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + app.server.getPort() + "/api/latest/" + endpoint).openConnection();
        connection.setRequestProperty("Authorization", token);
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertNotNull(reply);
            assertEquals(endpoint + ": " + reply, 200, reply.get("status_code").getAsInt());
            return reply;
        }
    }
}
