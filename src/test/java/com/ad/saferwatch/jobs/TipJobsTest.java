/*
 * Drives the tip-reporting flow end to end under Robolectric by clicking real views and handing
 * activity results back by hand, then reads back what the app sent. Each test signs in through
 * AppHarness, joins locations by code, restarts through the splash screen, feeds the dashboard a
 * device position and walks the report screens, using AppHarness.next to pick up each screen a
 * click started. After submission, sentTip asks the harness's HTTP server for the tip with the
 * signed-in user's token, and stored polls the server's media path until uploaded bytes arrive.
 * The main Looper, run by idle(), and the static DeviceMedia.videos list are shared between steps
 * and tests. Screens must receive results innermost first, as the system's back stack would
 * deliver them.
 */
package com.ad.saferwatch.jobs;

import static com.ad.saferwatch.AppHarness.next;
import static com.ad.saferwatch.AppHarness.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ad.saferwatch.AppHarness;
import com.ad.saferwatch.R;
import com.ad.saferwatch.activity.AdditionalInformationActivity;
import com.ad.saferwatch.activity.ConfirmTipNonEmgLocationActivity;
import com.ad.saferwatch.activity.ContactForTipActivity;
import com.ad.saferwatch.activity.DashboardActivity;
import com.ad.saferwatch.activity.DetailsDescriptionsActivity;
import com.ad.saferwatch.activity.GalleryActivity;
import com.ad.saferwatch.activity.JoinPrivateLocationActivity;
import com.ad.saferwatch.activity.MediaDetailActivity;
import com.ad.saferwatch.activity.MoreDetailsIntelActivity;
import com.ad.saferwatch.activity.PhysicalDescriptionActivity;
import com.ad.saferwatch.activity.PreConfirmTipNonEmgLocationActivity;
import com.ad.saferwatch.activity.RecordAudioActivity;
import com.ad.saferwatch.activity.RelationshipContactNewActivity;
import com.ad.saferwatch.activity.ReportTipActivity;
import com.ad.saferwatch.activity.ShowDetailsDescriptionsActivity;
import com.ad.saferwatch.activity.SplashActivity;
import com.ad.saferwatch.activity.TimelineDetailsActivity;
import com.ad.saferwatch.activity.TipsNonEmgIncidentTypeActivity;
import com.ad.saferwatch.activity.UploadMediaActivity;
import com.ad.saferwatch.activity.VideoPlayerActivity;
import com.ad.saferwatch.database.DatabaseHelper;
import com.ad.saferwatch.utils.JUser;
import com.appyvet.materialrangebar.RangeBar;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Tips from the report tab: a signed-in user who has joined Northside High School (location code
 * NHS1001) and stands on its grounds reports a tip through the real screens; the stand-in then
 * holds it as the app sent it.
 */
@RunWith(RobolectricTestRunner.class)
public class TipJobsTest {

    /**
     * Fills the description, physical description, person details and tipster information,
     * submits, then opens the tip from the server and checks that each typed or picked value comes
     * back on the display screens.
     */
    @Test
    public void tipWithItsDescriptionsAndTipsterDetailsReachesTheServer() throws Exception {
        // Closing the harness at the end of the try block ends this test's sign-in and server, so
        // every step below must run inside it.
        try (AppHarness app = new AppHarness()) {
            // Returns the report screen for a user who joined code NHS1001, with the THEFT
            // incident already chosen on the type list.
            ReportTipActivity tip = openTip(app, "tia@mail.example", "THEFT");
            type(tip, R.id.descriptionEdt, "A man tried the car doors in the lot");
            tip.findViewById(R.id.moreInfoBtn).performClick();

            // The click started this screen; next builds it from the intent the tip screen
            // started, so it must follow the click.
            PhysicalDescriptionActivity physical = next(tip, PhysicalDescriptionActivity.class);
            physical.findViewById(R.id.maleCheckBox).performClick();
            physical.findViewById(R.id.ageCheckBox).performClick();
            ((RangeBar) physical.findViewById(R.id.ageRangeBar)).setRangePinsByValue(20, 30);
            ((Spinner) physical.findViewById(R.id.ethnicitySpinner)).setSelection(2);
            // Runs posted work so the spinner's selection callback records position 2 before
            // leaving; the read-back below expects Asian for it.
            idle();
            physical.findViewById(R.id.moreInfoBtn).performClick();

            DetailsDescriptionsActivity details = next(physical, DetailsDescriptionsActivity.class);
            type(details, R.id.nameEdt, "Sam");
            type(details, R.id.nickNameEdt, "Slim");
            details.findViewById(R.id.addDescriptionLinLay).performClick();
            // The add-description tap opens a dialog, so the latest dialog is the one holding the
            // text field and its add button.
            Dialog descriptionDialog = ShadowDialog.getLatestDialog();
            ((EditText) descriptionDialog.findViewById(R.id.descriptionEdt)).setText("Red cap, limps");
            descriptionDialog.findViewById(R.id.addBtn).performClick();
            details.findViewById(R.id.eyeTxt).performClick();
            // Row 3 of the eye list is read back below as Brown, and row 3 of the facial hair list
            // as Goatee.
            pickListItem(3);
            details.findViewById(R.id.facialHairTxt).performClick();
            pickListItem(3);
            details.findViewById(R.id.hairTxt).performClick();
            // Base 4 and step 3 on the two-step hair dialog come back below as Long and Blonde.
            pickTwoSteps(4, 3);
            details.findViewById(R.id.moreInfoDetailsBtn).performClick();

            AdditionalInformationActivity info = next(details, AdditionalInformationActivity.class);
            type(info, R.id.nameEdt, "Jo Witness");
            type(info, R.id.phoneNoEdtTxt, "2025550147");
            type(info, R.id.emailEdtTxt, "jo@mail.example");
            type(info, R.id.descriptionEdtTxt, "I saw it from the bus stop");
            // The first suggestion for Maple is read back below as the full address, and its
            // latitude 40.7210 is checked in the sent tip.
            pickPlace(info.findViewById(R.id.addressAutoComplete), "Maple");
            info.findViewById(R.id.relationshipTxt).performClick();
            RelationshipContactNewActivity relations = next(info, RelationshipContactNewActivity.class);
            rowWithText(relations.findViewById(R.id.rvRelationship), "Friend").performClick();
            // Hands the Friend choice back to the information screen; returnResult first asserts
            // that the relationship screen finished itself.
            returnResult(info, relations);
            // Left and opened again, the screen sends the place picked before.
            info.findViewById(R.id.leftIconImgVw).performClick();
            // The details screen starts a new information screen, and that second one is the
            // screen that submits the tip.
            details.findViewById(R.id.moreInfoDetailsBtn).performClick();
            AdditionalInformationActivity again = next(details, AdditionalInformationActivity.class);
            ContactForTipActivity contact = submit(again);
            contact.findViewById(R.id.btnContactMe).performClick();
            // Contact me finishes the contact screen only once its work is done, so the test waits
            // before reading the tip.
            waitUntil(contact::isFinishing);
            // The report screens below close once the tip is done.
            returnResult(details, again);
            // Results go back innermost first: details got its result above, then physical, then
            // tip; each returnResult asserts the finished screen is finishing, so the chain proves
            // every report screen closed.
            returnResult(physical, details);
            returnResult(tip, physical);
            assertTrue(tip.isFinishing());

            // Reads the tip from the server, not from the app, so these assertions check what was
            // actually received.
            JsonObject sent = sentTip(app, contact);
            assertEquals("A man tried the car doors in the lot", sent.get("alert_description").getAsString());
            assertEquals("Theft", sent.getAsJsonObject("incident").get("title").getAsString());
            assertEquals("loc-nhs", sent.get("location_id").getAsString());
            // The place's latitude is compared within 1e-6, enough to tell 40.7210 from any nearby
            // point.
            assertEquals(40.7210, sent.getAsJsonObject("additional_information").getAsJsonObject("address").get("latitude").getAsDouble(), 1e-6);

            // The tip as the app shows it again from the server (started as the intel feed starts it).
            MoreDetailsIntelActivity more = Robolectric.buildActivity(MoreDetailsIntelActivity.class,
                    new Intent(tip, MoreDetailsIntelActivity.class).putExtra("intelId", sent.get("intel_id").getAsString())).setup().get();
            // The additional information section appears only after the screen has loaded the tip
            // from the server, so clicking earlier would find nothing to open.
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
            // The ten digits typed as 2025550147 come back grouped as 202-555-0147.
            assertEquals("202-555-0147", text(shown, R.id.phoneNoEdtTxt));
            assertEquals("jo@mail.example", text(shown, R.id.emailEdtTxt));
            assertEquals("I saw it from the bus stop", text(shown, R.id.descriptionEdtTxt));
            assertEquals("Maple Street Police Station, 48 Maple Street, Riverton", text(shown, R.id.addressAutoComplete));
            assertEquals("Friend", text(shown, R.id.relationshipTxt));
        }
    }

    /**
     * Attaches a camera photo and a gallery video to a tip, submits it, and checks that each media
     * entry's storage key holds exactly the uploaded bytes.
     */
    @Test
    public void photoAndVideoOfATipGoToStorageAndTheTipRefersToThem() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportTipActivity tip = openTip(app, "mia@mail.example", "VANDALISM");
            // takePhoto returns the JPEG bytes it wrote where the camera intent asked, the same
            // bytes the storage check expects for the photo entry.
            byte[] photo = takePhoto(tip);
            File video = write(new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4"), "a short clip".getBytes(StandardCharsets.UTF_8));
            // The video list is static and lives for the whole process, so it is emptied before
            // this test puts its single file in.
            DeviceMedia.videos.clear();
            DeviceMedia.videos.add(video);
            // Registering DeviceMedia under the media store authority makes the gallery's queries
            // return the one video file.
            Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
            // One attachment so far: the photo from takePhoto.
            assertEquals("1", text(tip, R.id.imageCountTxt));


            // A video picked from the device's gallery on the upload screen.
            tip.findViewById(R.id.uploadedMediaRelLay).performClick();
            UploadMediaActivity upload = next(tip, UploadMediaActivity.class);
            // Row 1 of the upload grid opens a dialog; its chooseLibraryTxt leads to the gallery
            // screen.
            row(upload.findViewById(R.id.rvGallery), 1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.chooseLibraryTxt).performClick();
            GalleryActivity gallery = next(upload, GalleryActivity.class);
            // Row 0 is the only video DeviceMedia returns; rightTxtVw confirms the choice and
            // finishes the gallery.
            row(gallery.findViewById(R.id.galleryRv), 0).performClick();
            gallery.findViewById(R.id.rightTxtVw).performClick();
            returnResult(upload, gallery);

            upload.findViewById(R.id.imgSelected).performClick();
            VideoPlayerActivity player = next(upload, VideoPlayerActivity.class);
            assertEquals("file:///" + video.getPath(), player.getIntent().getStringExtra("VIDEO_URL"));
            row(upload.findViewById(R.id.rvGallery), 0).performClick();
            upload.findViewById(R.id.imgSelected).performClick();
            MediaDetailActivity detail = next(upload, MediaDetailActivity.class);
            // With the video and the photo attached, the detail pager holds both items, so its
            // adapter counts 2.
            assertEquals(2, ((ViewPager) detail.findViewById(R.id.photos_viewpager)).getAdapter().getCount());
            upload.findViewById(R.id.btnContinue).performClick();
            returnResult(tip, upload);
            // After the upload screen returns, the tip counts the photo and the video: 2.
            assertEquals("2", text(tip, R.id.imageCountTxt));

            type(tip, R.id.descriptionEdt, "Paint on the gym wall");
            // A description is typed first so the submit check lets the tip through; both
            // attachments must then appear in media.
            JsonArray media = sentTip(app, submit(tip)).getAsJsonArray("media");
            assertEquals(2, media.size());
            for (JsonElement item : media) {
                JsonObject entry = item.getAsJsonObject();
                // An entry of type 1 is compared with the photo bytes; any other type with the
                // video's content.
                byte[] expected = entry.get("type").getAsInt() == 1 ? photo : "a short clip".getBytes(StandardCharsets.UTF_8);
                // stored polls until the upload has arrived, since uploads may finish after the
                // tip itself is sent.
                assertArrayEquals(expected, stored(app, entry.get("s3key").getAsString()));
            }
        }
    }

    /**
     * Records audio through the recorder screen, supplies the recording's bytes, submits, and
     * checks the media entry's type, duration and stored content.
     */
    @Test
    public void recordedAudioOfATipGoesToStorageAndTheTipRefersToIt() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportTipActivity tip = openTip(app, "ray@mail.example", "BULLYING");
            // The permissions are granted before the record tap, since the tap happens with them
            // already held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            tip.findViewById(R.id.recordAudioRelLay).performClick();
            // The dialog shown on the record tap is answered with its deleteBtn, after which the
            // recorder screen is started.
            ShadowDialog.getLatestDialog().findViewById(R.id.deleteBtn).performClick();
            RecordAudioActivity recorder = next(tip, RecordAudioActivity.class);
            recorder.findViewById(R.id.playPauseImg).performClick();
            // Waits until the timer text leaves 00:00, so some recording time has passed before
            // the second tap stops it.
            waitUntil(() -> !"00:00".equals(text(recorder, R.id.timerTxt)));
            recorder.findViewById(R.id.playPauseImg).performClick();
            recorder.findViewById(R.id.continueBtn).performClick();
            // What the microphone recorded, in the file the app gave the recorder.
            byte[] sound = "recorded sound".getBytes(StandardCharsets.UTF_8);
            // The test writes known bytes into the file named by the result's AUDIO_PATH, so the
            // later storage check has exact content to compare.
            write(new File(shadowOf(recorder).getResultIntent().getStringExtra("AUDIO_PATH")), sound);
            returnResult(tip, recorder);
            // The tip screen names the first recording Recording1.m4a.
            assertEquals("Recording1.m4a", text(tip, R.id.audioTxt));

            JsonObject audio = sentTip(app, submit(tip)).getAsJsonArray("media").get(0).getAsJsonObject();
            // The single media entry is of type 3, and its duration equals the timer text the
            // recorder showed when it stopped.
            assertEquals(3, audio.get("type").getAsInt());
            assertEquals(text(recorder, R.id.timerTxt), audio.get("duration").getAsString());
            assertArrayEquals(sound, stored(app, audio.get("s3key").getAsString()));
        }
    }

    /**
     * Opens the recorder, sends it through pause and resume without ever recording, and checks the
     * continue button stays hidden.
     */
    @Test
    public void theRecorderLeftBeforeAnyRecordingOffersNoClipToContinueWith() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportTipActivity tip = openTip(app, "rex@mail.example", "BULLYING");
            tip.findViewById(R.id.recordAudioRelLay).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.deleteBtn).performClick();
            // peekNextStartedActivity leaves the intent in place, so it can be taken right after
            // with getNextStartedActivity.
            waitUntil(() -> shadowOf(tip).peekNextStartedActivity() != null);
            // Building through a controller instead of next lets the test drive the lifecycle with
            // pause and resume.
            ActivityController<RecordAudioActivity> recorder = Robolectric.buildActivity(RecordAudioActivity.class,
                    shadowOf(tip).getNextStartedActivity()).setup();
            // another app comes in front of the recorder, and the user comes back
            recorder.pause().resume();

            // With no recording made, continue must remain GONE after the screen returns to the
            // front.
            assertEquals(View.GONE, recorder.get().findViewById(R.id.continueBtn).getVisibility());
        }
    }

    /**
     * Joins two locations, chooses the second one from the nearby list on the confirmation flow,
     * and checks the submitted tip carries that location's id.
     */
    @Test
    public void tipAtAnotherLocationPickedOnTheConfirmationScreen() throws Exception {
        try (AppHarness app = new AppHarness()) {
            // The user joins both NHS1001 and NMS1002, so the nearby list can offer the second
            // school.
            PreConfirmTipNonEmgLocationActivity confirm = confirmLocation(app, "lou@mail.example", "NHS1001", "NMS1002");
            confirm.findViewById(R.id.btnSelectAnotherLocation).performClick();
            ConfirmTipNonEmgLocationActivity choose = next(confirm, ConfirmTipNonEmgLocationActivity.class);
            RecyclerView nearby = choose.findViewById(R.id.locationRcyView);
            // The nearby container becomes visible once the list is filled; searching rows earlier
            // could fail with no rows.
            waitUntil(() -> choose.findViewById(R.id.llNearLocationContainer).getVisibility() == View.VISIBLE);
            rowWithText(nearby, "Northside Middle School").performClick();
            assertEquals("Northside Middle School", text(choose, R.id.searched_location_name));
            // Joining the selected location moves on to the incident type list started from this
            // screen.
            choose.findViewById(R.id.joinSelectedLocation).performClick();

            ReportTipActivity tip = pickIncident(choose, "SUSPICIOUS ACTIVITY");
            assertEquals("Northside Middle School", text(tip, R.id.org_name));
            type(tip, R.id.descriptionEdt, "Someone on the roof");
            // The tip goes out with loc-nms, the id of the location chosen, not the one the device
            // stands at.
            assertEquals("loc-nms", sentTip(app, submit(tip)).get("location_id").getAsString());
        }
    }

    /**
     * Sets the incident date, time and timeline text, checks how the tip screen shows them, then
     * checks that the server's copy shows the same date and time again.
     */
    @Test
    public void incidentDateTimeAndTimelineOfATipReachTheServer() throws Exception {
        // The process-wide default zone is saved here and restored in the finally block, so later
        // tests keep their own zone.
        TimeZone zone = TimeZone.getDefault();
        // a device west of UTC, where the picked day must stay the day shown and sent
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // The zone is set before the harness starts, so every screen and formatter in this test
        // uses New York time.
        try (AppHarness app = new AppHarness()) {
            ReportTipActivity tip = openTip(app, "eve@mail.example", "THEFT");
            tip.findViewById(R.id.incidentSpinnerContainer).performClick();
            idle();
            // Row 1 of the incident time list opens the timeline screen.
            pickListItem(1);
            TimelineDetailsActivity timeline = next(tip, TimelineDetailsActivity.class);
            timeline.findViewById(R.id.rightTxtVw).performClick();
            // Confirming with no date, time or text leaves the timeline screen open.
            assertFalse("an empty timeline is refused", timeline.isFinishing());
            timeline.findViewById(R.id.dateTxt).performClick();
            DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            datePicker.updateDate(2024, Calendar.MARCH, 5);
            // Pressing the positive button posts the chosen date back; idle below runs it before
            // the text is read.
            datePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // The expected text is formatted in the default zone and locale, e.g. Mar 05, 2024 in
            // an English locale, so the picked day must not shift when the app converts it.
            assertEquals(new SimpleDateFormat("MMM dd, yyyy").format(new GregorianCalendar(2024, Calendar.MARCH, 5).getTime()),
                    text(timeline, R.id.dateTxt));
            timeline.findViewById(R.id.timeTxt).performClick();
            TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // 14:30 is set directly on the picker; the shown text is compared later, not its
            // format.
            timePicker.updateTime(14, 30);
            timePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            type(timeline, R.id.descriptionEdt, "It began after the last bell");
            timeline.findViewById(R.id.rightTxtVw).performClick();
            returnResult(tip, timeline);
            // The tip screen joins the date text and the time text with a single space.
            assertEquals(text(timeline, R.id.dateTxt) + " " + text(timeline, R.id.timeTxt), text(tip, R.id.dateTimeTxt));
            assertEquals("It began after the last bell", text(tip, R.id.timeLineDescriptionTxt));

            type(tip, R.id.descriptionEdt, "Bikes taken from the rack");
            JsonObject sent = sentTip(app, submit(tip));
            // The server records incident_datetime_type 2 for a tip whose time was given through
            // the timeline screen.
            assertEquals(2, sent.get("incident_datetime_type").getAsInt());
            assertEquals("It began after the last bell", sent.get("timeline_description").getAsString());
            // The incident time as the app shows the tip again from the server.
            MoreDetailsIntelActivity more = Robolectric.buildActivity(MoreDetailsIntelActivity.class,
                    new Intent(tip, MoreDetailsIntelActivity.class).putExtra("intelId", sent.get("intel_id").getAsString())).setup().get();
            // The timeline section shows only after the tip has loaded from the server, which
            // gates the click below.
            waitUntil(() -> more.findViewById(R.id.timeLineDetailRelLay).getVisibility() == View.VISIBLE);
            more.findViewById(R.id.timeLineDetailRelLay).performClick();
            TimelineDetailsActivity shown = next(more, TimelineDetailsActivity.class);
            // The date and time the app shows from the server's copy must equal what the user
            // picked, in the same zone.
            assertEquals(text(timeline, R.id.dateTxt), text(shown, R.id.dateTxt));
            assertEquals(text(timeline, R.id.timeTxt), text(shown, R.id.timeTxt));
        } finally {
            // Runs even when an assertion fails, so the changed zone never leaks to other tests.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Presses submit with no description and no media and checks that a refusal dialog appears and
     * nothing is started after it.
     */
    @Test
    public void tipWithoutDescriptionOrMediaIsNotSent() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportTipActivity tip = openTip(app, "ned@mail.example", "THEFT");
            tip.findViewById(R.id.submitTipBtn).performClick();
            AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
            // The dialog's message is the submit_tip_condition string.
            assertEquals(tip.getString(R.string.submit_tip_condition), shadowOf(refusal).getMessage().toString());
            refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            // After the refusal is acknowledged and posted work runs, no screen has been started.
            assertNull(shadowOf(tip).peekNextStartedActivity());
        }
    }

    /**
     * Goes through the report screens without filling them, enters a five-digit phone number, and
     * checks that submit shows a toast and opens no dialog.
     */
    @Test
    public void shortPhoneNumberOfTheTipsterIsRefused() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportTipActivity tip = openTip(app, "sue@mail.example", "THEFT");
            type(tip, R.id.descriptionEdt, "A broken window");
            tip.findViewById(R.id.moreInfoBtn).performClick();
            PhysicalDescriptionActivity physical = next(tip, PhysicalDescriptionActivity.class);
            // The right header text advances to the next screen without any field filled in.
            physical.findViewById(R.id.rightTxtVw).performClick();
            DetailsDescriptionsActivity details = next(physical, DetailsDescriptionsActivity.class);
            details.findViewById(R.id.rightTxtVw).performClick();
            AdditionalInformationActivity info = next(details, AdditionalInformationActivity.class);
            // Five digits, fewer than the ten the first test sends successfully.
            type(info, R.id.phoneNoEdtTxt, "20255");
            // The dialog current before submit; if it is still the latest afterwards, no
            // confirmation dialog was opened.
            Dialog before = ShadowDialog.getLatestDialog();
            info.findViewById(R.id.submitTipBtn).performClick();
            assertEquals(info.getString(R.string.phone_number_invalid_msg), ShadowToast.getTextOfLatestToast());
            assertSame(before, ShadowDialog.getLatestDialog());
        }
    }

    /**
     * With a photo attached, the record tap shows the image validation toast and starts nothing.
     */
    @Test
    public void audioIsRefusedOnceAPhotoIsAttached() throws Exception {
        try (AppHarness app = new AppHarness()) {
            ReportTipActivity tip = openTip(app, "pia@mail.example", "THEFT");
            takePhoto(tip);
            tip.findViewById(R.id.recordAudioRelLay).performClick();
            assertEquals(tip.getString(R.string.image_validation_msg), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(tip).peekNextStartedActivity());
        }
    }

    // ------------------------------------------------------------------ the way to the tip

    /**
     * A user signed in, who has joined Northside High School with its location code and whose
     * device reports a position on its grounds, opens a tip from the report tab, confirms the
     * location and picks the incident type; the report screen the app starts.
     */
    private static ReportTipActivity openTip(AppHarness app, String email, String incidentType) {
        // Joins only NHS1001 and returns its confirmation screen.
        PreConfirmTipNonEmgLocationActivity confirm = confirmLocation(app, email, "NHS1001");
        confirm.findViewById(R.id.btnContinueToReport).performClick();
        // The type list is started by the confirmation screen, so pickIncident looks for it there.
        return pickIncident(confirm, incidentType);
    }

    /**
     * The location confirmation that the report tab's tip button leads to, for a user who has
     * joined the locations with the given codes, started the app again and stands at Northside
     * High School.
     */
    private static PreConfirmTipNonEmgLocationActivity confirmLocation(AppHarness app, String email, String... locationCodes) {
        // Signs in with the given address and a fixed password; the first dashboard is only used
        // to finish the first run.
        DashboardActivity first = app.signIn(email, "secret12");
        for (String code : locationCodes) {
            // Each code gets a fresh join screen built directly, not started from the dashboard.
            JoinPrivateLocationActivity join = Robolectric.buildActivity(JoinPrivateLocationActivity.class).setup().get();
            join.findViewById(R.id.codeJoinPrivateRelLay).performClick();
            type(join, R.id.codeJoinPrivateEdtTxt, code);
            // Keeping the dialog shown before the join lets the wait below end only on a new
            // dialog that has an ok_btn.
            Dialog before = ShadowDialog.getLatestDialog();
            join.findViewById(R.id.rightTxtVw).performClick();
            waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
            // Pressing OK on that dialog finishes the join screen; a screen still open means the
            // join did not complete.
            assertTrue(join.isFinishing());
        }
        first.finish();
        // getNextStartedActivity removes each intent it returns, so this empty loop drains every
        // start from the first run and the next call to next sees only the splash screen's.
        while (shadowOf(first).getNextStartedActivity() != null) {
            // screens the first run started are not part of the second
        }

        // The app started again as its launcher starts it: the splash screen has the user's
        // locations downloaded (WorkerLocationDownload) and opens the dashboard.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper one second so the splash screen's delayed work runs and starts
        // the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DashboardActivity dashboard = next(splash, DashboardActivity.class);
        DatabaseHelper database = DatabaseHelper.getInstance(dashboard);
        // Waits until the location table has rows, so the dashboard can match the device position
        // to a joined location.
        waitUntil(() -> database.getRowCountFromTable("location") > 0);
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.report);
        // The fix that play services would deliver.
        Location fix = new Location("fused");
        // A position with 5 metres accuracy, handed to the dashboard as a one-element location
        // result.
        fix.setLatitude(40.7420);
        fix.setLongitude(-73.9890);
        fix.setAccuracy(5);
        dashboard.locationUpdated(LocationResult.create(Collections.singletonList(fix)));
        // The tipster section shows once the dashboard has handled the position, and only then can
        // it be clicked.
        waitUntil(() -> dashboard.findViewById(R.id.tipsterRelLay).getVisibility() == View.VISIBLE);
        dashboard.findViewById(R.id.tipsterRelLay).performClick();
        // The dialog on the tipster tap is confirmed with okBtn, which starts the confirmation
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();

        PreConfirmTipNonEmgLocationActivity confirm = next(dashboard, PreConfirmTipNonEmgLocationActivity.class);
        // The confirmation screen names the location the position falls in.
        assertEquals("Northside High School", text(confirm, R.id.txtLocationName));
        return confirm;
    }

    /**
     * Picks the incident type on the list that the confirming screen started; the report screen.
     */
    private static ReportTipActivity pickIncident(Activity confirming, String incidentType) {
        // The type list is the screen confirming started; next fails if it started anything else.
        TipsNonEmgIncidentTypeActivity types = next(confirming, TipsNonEmgIncidentTypeActivity.class);
        RecyclerView list = types.findViewById(R.id.incidentRv);
        // The list loads its types asynchronously, so rows are searched only once the adapter has
        // items.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        rowWithText(list, incidentType).performClick();
        // Tapping a type row starts the report screen from the type list.
        return next(types, ReportTipActivity.class);
    }

    /**
     * Takes a photo with the device's camera from the report screen; the photo's content.
     */
    private static byte[] takePhoto(ReportTipActivity tip) throws IOException {
        // Permissions, camera feature and capture handler are set up before the tap, since the tap
        // checks them.
        Application device = RuntimeEnvironment.getApplication();
        shadowOf(device).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cameraApp(device);
        tip.findViewById(R.id.uploadMediaRelLay).performClick();
        // The media dialog's editBtn is the camera choice; it sends out an image capture intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.editBtn).performClick();
        // Takes the capture intent off the started list, so a later next on this screen will not
        // see it.
        Intent camera = shadowOf(tip).getNextStartedActivity();
        byte[] photo = jpeg();
        // The photo is written to the EXTRA_OUTPUT URI the app gave the camera, just as a camera
        // app would.
        try (OutputStream out = device.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo);
        }
        // RESULT_OK with no data intent: the photo is found through the output URI, not through
        // the result.
        shadowOf(tip).receiveResult(camera, Activity.RESULT_OK, null);
        return photo;
    }

    // ------------------------------------------------------------------ input

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Reads any TextView subclass, including EditText and AutoCompleteTextView.
     */
    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /**
     * Taps the row at the position in the list dialog shown last.
     */
    private static void pickListItem(int position) {
        // The list dialog is the androidx AlertDialog, whose getListView gives the rows to click.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Builds the row view for the position and clicks it with the position as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Turns the two pickers of the two-step dialog shown last and presses OK.
     */
    private static void pickTwoSteps(int base, int step) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Finds the first NumberPicker in the dialog's views; its parent is taken to hold both
        // pickers as children 0 and 1.
        ViewGroup pickers = (ViewGroup) ((NumberPicker) find(dialog.getWindow().getDecorView(), NumberPicker.class)).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(base);
        ((NumberPicker) pickers.getChildAt(1)).setValue(step);
        // The positive button posts the chosen pair; idle then runs that work.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Types into an address field and picks the first place the Places stand-in suggests.
     */
    private static void pickPlace(AutoCompleteTextView field, String typed) throws InterruptedException {
        // Setting the text alone does not fill the suggestions; the filter is run below.
        field.setText(typed);
        // Robolectric runs a Filter on the calling thread; a device looks the text up on the
        // filter's worker thread, which this thread stands for.
        Filter filter = ((Filterable) field.getAdapter()).getFilter();
        Thread worker = new Thread(() -> filter.filter(typed));
        worker.start();
        // Waits at most 10000 ms for the lookup thread.
        worker.join(10000);
        // Results are published on the main thread, so the count becomes positive only once that
        // posted work runs.
        waitUntil(() -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        // The suggestion list, laid out as the device draws it, and its first row tapped.
        ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
        // The popup list is measured 1080 wide and at most 2000 high so that its rows exist before
        // row 0 is clicked.
        popup.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        popup.getListView().layout(0, 0, 1080, 2000);
        popup.performItemClick(0);
        idle();
    }

    /**
     * Runs what has been posted to the main thread (dialog buttons, list selections, answers).
     */
    private static void idle() {
        // Runs everything queued on the main looper now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, the view before its children and children in order; returns the first
     * view of the type, or null when none is found.
     */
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

    private static View row(RecyclerView list, int position) {
        // A 20000-tall layout binds every row of any list these tests use, so a view holder exists
        // for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // findViewHolderForAdapterPosition is null for an unbound position, which would fail here
        // with a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Substring match on a row's text; the first matching row wins, and no match fails the test.
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(text)) {
                // The row is laid out again before returning, so its view holder is current.
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Collects every TextView's text in the subtree, each followed by a newline, parents before
     * children.
     */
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
        // The finished screen must have called finish, or no result could be delivered.
        assertTrue(finished.isFinishing());
        // Delivers the finished screen's own intent, result code and result data to the caller's
        // onActivityResult.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Presses the submit button of a tip screen and says yes to the question; the contact
     * question the app opens once the tip is sent.
     */
    private static ContactForTipActivity submit(Activity screen) {
        // Submit shows a confirmation dialog; its positive button sends the tip and starts the
        // contact screen.
        screen.findViewById(R.id.submitTipBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return next(screen, ContactForTipActivity.class);
    }

    /**
     * The tip as the stand-in holds it (getalertdetails, asked with the signed-in user's token).
     */
    private static JsonObject sentTip(AppHarness app, ContactForTipActivity contact) throws IOException {
        // The intel id comes from the contact screen's start intent, the id the app gave the tip
        // it sent.
        URL url = new URL("http://127.0.0.1:" + app.server.getPort() + "/api/latest/getalertdetails?intel_id="
                + contact.getIntent().getStringExtra("intelId"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Asks with the signed-in user's token as Authorization, the same token the app uses.
        connection.setRequestProperty("Authorization", JUser.getInstance(contact).userProfile.userDetail.getToken());
        try (InputStream in = connection.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // A reply with a status_code other than 200 fails with the whole reply as the message.
            assertEquals(reply.toString(), 200, reply.get("status_code").getAsInt());
            return reply;
        }
    }

    // ------------------------------------------------------------------ the device

    /**
     * The device's camera app, which answers the capture intents.
     */
    private static void cameraApp(Application device) {
        // Robolectric gives each test its own storage directories, while FileProvider keeps the
        // roots it read first for the whole process.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Declares a camera and registers one handler for the image and video capture actions, so
        // the app finds an activity to send the capture intents to.
        ShadowPackageManager packages = shadowOf(device.getPackageManager());
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "com.example.camera";
            camera.activityInfo.name = "com.example.camera.Capture";
            packages.addResolveInfoForIntent(new Intent(action), camera);
        }
    }

    /**
     * The device's media store as the gallery asks it: the videos it holds, no images.
     */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static, so it is set by the test before the provider is registered and read on each
         * query.
         */
        static final List<File> videos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor always has the caller's columns; URIs other than the external video one
            // get it empty, so image queries find nothing.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < videos.size(); i++) {
                    Object[] row = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        String column = projection[c];
                        // DATA gets the file path, _ID the 1-based index, DURATION 4000, any other
                        // column 640; e.g. projection _id, _data for one video gives the row 1,
                        // path.
                        row[c] = column.equals(MediaStore.MediaColumns.DATA) ? videos.get(i).getPath()
                                : column.equals(BaseColumns._ID) ? i + 1 : column.equals(MediaStore.Video.Media.DURATION) ? 4000 : 640;
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // No type is given for any URI; insert, delete and update change nothing.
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

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 64 by 48 bitmap compressed as JPEG at quality 90; the bytes are what the camera
        // returns and what uploads are compared with.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static File write(File file, byte[] content) throws IOException {
        // Creates the parent folders first, so paths such as DCIM/clip.mp4 can be written into new
        // directories.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * The object the storage stand-in holds under the key, once the upload has arrived.
     */
    static byte[] stored(AppHarness app, String key) throws Exception {
        // The key is appended as is, so it must already be safe to use in a URL path.
        URL url = new URL("http://127.0.0.1:" + app.server.getPort() + "/standin-media/" + key);
        // Up to 500 tries 20 ms apart, about ten seconds in all, before the test fails.
        for (int i = 0; i < 500; i++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() == 200) {
                try (InputStream in = connection.getInputStream()) {
                    return in.readAllBytes();
                }
            }
            // Runs main-thread work between tries, so upload steps posted there can go on.
            idle();
            Thread.sleep(20);
        }
        throw new AssertionError("not stored: " + key);
    }
}
