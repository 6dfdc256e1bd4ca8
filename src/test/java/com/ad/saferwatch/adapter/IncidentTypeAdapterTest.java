/*
 * Binds one view holder to the second of two incident types, switches it off, then rebinds the
 * same holder to the first type. It checks that the click changed only the second type's status,
 * and that the reused switch shows the first type as on.
 */
package com.ad.saferwatch.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.ad.saferwatch.R;
import com.ad.saferwatch.responsemodel.Incidents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IncidentTypeAdapterTest {

    @Test
    public void switchingATypeOffMarksItInTheListThatIsSaved() {
        // The row is inflated under the app theme, as AppCompat widgets such as SwitchCompat
        // expect.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ArrayList<Incidents> types = new ArrayList<>();
        types.add(new Incidents());
        types.add(new Incidents());
        IncidentTypeAdapter adapter = new IncidentTypeAdapter(types, context);
        IncidentTypeAdapter.DataObjectHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        SwitchCompat incidentSwitch = holder.itemView.findViewById(R.id.incidentSwitch);

        adapter.onBindViewHolder(holder, 1);
        incidentSwitch.performClick();
        // The row is reused for the other type, which keeps its own state.
        adapter.onBindViewHolder(holder, 0);

        assertEquals(0, adapter.getData().get(1).status);
        // The untouched type reads 1 while the switched-off one reads 0, so the status lives in
        // each item, not in the row.
        assertEquals(1, adapter.getData().get(0).status);
        assertTrue(incidentSwitch.isChecked());
    }
}
