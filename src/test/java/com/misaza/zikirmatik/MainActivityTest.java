package com.misaza.zikirmatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainMenuShowsHijriDateAndOpensCategories() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String date = ((TextView) activity.findViewById(R.id.tvHijriCalendar)).getText().toString();
        System.out.println(date);
        assertTrue(date.matches("\\d{1,2} .+ \\d{4}"));
        activity.findViewById(R.id.btnTasbihat).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KelimeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tesbihat", next.getStringExtra("Kategori"));
    }
}
