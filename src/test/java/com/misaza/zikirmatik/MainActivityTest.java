/*
 * Robolectric tests for the main screen: the Hijri date label, the six category buttons, the
 * options menu, and the rating prompt that appears from the fifth start on. Each start builds a
 * new MainActivity over the shared "xmlFile" preferences, so the values one start writes are read
 * by the next.
 */
package com.misaza.zikirmatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

/** The main menu, the rating prompt and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("xmlFile", Context.MODE_PRIVATE);

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mainMenuShowsHijriDateAndOpensEveryCategory() {
        MainActivity activity = start();
        HijrahDate today = HijrahDate.now();
        String date = ((TextView) activity.findViewById(R.id.tvHijriCalendar)).getText().toString();
        // Only the day number and the year are compared, because the month name depends on the
        // locale.
        assertTrue(date, date.startsWith(today.get(ChronoField.DAY_OF_MONTH) + " "));
        assertTrue(date, date.endsWith(" " + today.get(ChronoField.YEAR)));

        int[] buttons = {R.id.btnSurahs, R.id.btnEsmaulHusna, R.id.btnTasbihat, R.id.btnDua, R.id.btnSpecial, R.id.btnFavorites};
        String[] kategori = {"Sureler", "EsmaulHusna", "Tesbihat", "Dualar", "Ozel", "Favoriler"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The sixth button starts FavorilerActivity; the other five start KelimeActivity, each
            // with its category key.
            Class<?> target = i == 5 ? FavorilerActivity.class : KelimeActivity.class;
            assertEquals(target.getName(), next.getComponent().getClassName());
            assertEquals(kategori[i], next.getStringExtra("Kategori"));
        }
    }

    @Test
    public void optionsMenuOpensStatisticsSchedulesAndSettings() {
        MainActivity activity = start();
        int[] items = {R.id.action_istatistik, R.id.action_programlama, R.id.action_settings};
        Class<?>[] targets = {IstatistikActivity.class, ProgramlamaActivity.class, AyarlarActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            assertEquals(targets[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private Dialog promptOfNextStart() {
        Dialog before = ShadowDialog.getLatestDialog();
        start();
        Dialog latest = ShadowDialog.getLatestDialog();
        // Comparing against the dialog seen before shows whether this start opened a new one; null
        // means there was no prompt.
        return latest == before ? null : latest;
    }

    @Test
    public void ratingPromptFromTheFifthStartStoresTheAnswer() {
        for (int i = 1; i <= 4; i++) {
            assertNull(promptOfNextStart());
        }
        assertEquals(4, prefs.getInt("entryCount", 0));

        promptOfNextStart().findViewById(R.id.btnLater).performClick();
        // The stored answer decides later starts: 2 from Later prompts again, while 1 from No and
        // 3 from Rate now do not.
        assertEquals(2, prefs.getInt("isRate", 0));

        // "Later" asks again on the next start.
        promptOfNextStart().findViewById(R.id.btnNo).performClick();
        assertEquals(1, prefs.getInt("isRate", 0));
        assertNull(promptOfNextStart());

        // Setting isRate back to 0 brings the prompt back on the next start, since entryCount is
        // already past four.
        prefs.edit().putInt("isRate", 0).commit();
        promptOfNextStart().findViewById(R.id.btnRateNow).performClick();
        assertEquals(3, prefs.getInt("isRate", 0));
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Rate now opens the store page for the app's own package through a market URI.
        assertEquals("market://details?id=com.misaza.zikirmatik", market.getDataString());
        assertNull(promptOfNextStart());
    }
}
