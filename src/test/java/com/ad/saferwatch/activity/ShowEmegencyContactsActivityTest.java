/*
 * Passes a user with two emergency contacts to the contacts screen in the "Public User" extra. It
 * checks that the list shows both, with the second row showing that contact's full name, and that
 * tapping that row starts a dial intent for its number. The list is measured and laid out by hand
 * so that its rows exist as bound view holders before one is looked up.
 */
package com.ad.saferwatch.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.EmergencyContact;
import com.ad.saferwatch.responsemodel.UserDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShowEmegencyContactsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void listsTheUsersContactsAndDialsTheTappedOne() {
        UserDetail userDetail = new UserDetail();
        userDetail.emergencyContact = new ArrayList<>();
        userDetail.emergencyContact.add(contact("Ann", "Lee", "5551234567"));
        userDetail.emergencyContact.add(contact("Bob", "Ray", "5559876543"));
        // Started as UserDetailsActivity starts it.
        Intent intent = new Intent(context, ShowEmegencyContactsActivity.class).putExtra("Public User", userDetail);
        ShowEmegencyContactsActivity activity = Robolectric.buildActivity(ShowEmegencyContactsActivity.class, intent).setup().get();

        RecyclerView emergencyContactRv = activity.findViewById(R.id.emergencyContactRv);
        // Exact sizes give the list a fixed area to place rows in. With no layout no row would be
        // bound, and the holder lookup below would return null.
        emergencyContactRv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        emergencyContactRv.layout(0, 0, 480, 800);
        assertEquals(2, emergencyContactRv.getAdapter().getItemCount());
        View second = emergencyContactRv.findViewHolderForAdapterPosition(1).itemView;
        // The row shows the first and last name joined by one space.
        assertEquals("Bob Ray", ((TextView) second.findViewById(R.id.contactNameTxt)).getText().toString());

        second.performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI is tel: followed by the stored phone number unchanged.
        assertEquals("tel:5559876543", dial.getData().toString());
    }

    /**
     * Builds a contact with the given names and number; relationship is always 1, as the test
     * never reads it.
     */
    private static EmergencyContact contact(String firstName, String lastName, String phone) {
        EmergencyContact contact = new EmergencyContact();
        contact.firstName = firstName;
        contact.lastName = lastName;
        contact.phone = phone;
        contact.relationship = 1;
        return contact;
    }
}
