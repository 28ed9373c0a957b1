/*
 * Robolectric tests that drive the counter screens as a user would. Each test opens a category
 * list, taps a row and starts the activity that the row's click requested. It then presses buttons
 * and checks the button text, the title, the dialogs and the database. The helpers idle the main
 * looper after each tab switch or click, so that posted UI work runs before the assertions.
 */
package com.misaza.zikirmatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.synero.domain.Model;
import com.synero.manager.ContentManager;
import com.synero.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** From the category list into the tab and single-page counters. */
@RunWith(RobolectricTestRunner.class)
public class CounterTest {

    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private final DBManager db = new DBManager(app);
    /**
     * Uses the same pattern as BaseActivity's date, so it matches the day key under which the
     * daily counts are read back.
     */
    private final String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());

    /** Opens the category list, taps the row at position and starts the counter it asks for. */
    private Intent tapRow(String kategori, int position) {
        KelimeActivity list = Robolectric.buildActivity(KelimeActivity.class,
                new Intent(app, KelimeActivity.class).putExtra("Kategori", kategori)).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        // Builds the row view straight from the adapter and clicks it; Robolectric records the
        // activity that the click starts instead of launching it.
        listView.getAdapter().getView(position, null, listView).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View tab(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        // setCurrentItem posts its fragment work, so the looper is idled before the tab's view is
        // read.
        idle();
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static String counter(View root) {
        return ((Button) root.findViewById(R.id.btnCounter)).getText().toString();
    }

    @Test
    public void tabCounterCarriesCountsAcrossTabsAndResetsAtTheGoal() {
        // Building a ContentManager seeds the database with the bundled texts before the count is
        // preset.
        new ContentManager(app);
        // A start of 294 puts the goal four taps away: 294 + 4 = 298, which the title later shows
        // as 298/298.
        db.updateSayac(294, "Er-Rahmân");
        Intent intent = tapRow("EsmaulHusna", 1);
        assertEquals(SayacActivity.class.getName(), intent.getComponent().getClassName());
        SayacActivity activity = Robolectric.buildActivity(SayacActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Arabic, reading and meaning, no description, then the history.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("History", pager.getAdapter().getPageTitle(3));

        View tab1 = tab(pager, 0);
        assertEquals("294", counter(tab1));
        // Both the button and the rltvLayout01 area count: 294 becomes 295, then 296, and the next
        // tab opens at 296.
        click(tab1, R.id.btnCounter);
        click(tab1, R.id.rltvLayout01);
        View tab2 = tab(pager, 1);
        assertEquals("296", counter(tab2));
        click(tab2, R.id.btnCounter);
        // Only the three taps made here are in today's count, because the 294 preset was written
        // straight into the counter.
        assertEquals(3, db.getGunlukSayac("Er-Rahmân", today));
        View tab3 = tab(pager, 2);
        assertEquals("297", counter(tab3));
        click(tab3, R.id.btnCounter);
        // The fourth tap reaches the goal; the goal shows in the title and the reset dialog opens.
        assertEquals("Er-Rahmân (298/298)", activity.getTitle().toString());

        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset.isShowing());
        // Confirming sets only the current counter back to 0, while the total and today's count
        // keep all four taps.
        reset.findViewById(R.id.btnYes).performClick();
        Model stored = db.getModel("EsmaulHusna", "Er-Rahmân");
        assertEquals(0, stored.getSayac());
        assertEquals(4, stored.getToplamSayac());
        assertEquals(4, db.getGunlukSayac("Er-Rahmân", today));
        assertEquals("0", counter(tab3));

        View history = tab(pager, 3);
        ListView days = history.findViewById(R.id.listViewStatistic);
        // Only today has entries, so the history holds a single row with the four taps.
        assertEquals(1, days.getAdapter().getCount());
        View row = days.getAdapter().getView(0, null, days);
        assertEquals(today, ((TextView) row.findViewById(R.id.tv_Tarih)).getText().toString());
        assertEquals("4", ((TextView) row.findViewById(R.id.tv_Sayac)).getText().toString());

        // Tab 1 takes up the reset count again.
        assertEquals("0", counter(tab(pager, 0)));
    }

    @Test
    public void tabCounterButtonsStoreTheirSettings() {
        // With isTabViewMode never written, row 0 of Sureler opens the tab counter.
        SayacActivity activity = Robolectric.buildActivity(SayacActivity.class, tapRow("Sureler", 0)).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        View tab1 = tab(pager, 0);
        android.content.SharedPreferences prefs = app.getSharedPreferences("xmlFile", Context.MODE_PRIVATE);

        click(tab1, R.id.btnFavorite);
        assertTrue(db.getFavoriDiniSoz(activity.model.getPk()));
        // The favourite button toggles, so the second click removes the entry that the first click
        // added.
        click(tab1, R.id.btnFavorite);
        assertTrue(!db.getFavoriDiniSoz(activity.model.getPk()));

        click(tab1, R.id.btnVibration);
        assertTrue(prefs.getBoolean("isVibration", false));
        // Turning vibration on also vibrates once; the shadow records 1000 ms.
        assertEquals(1000, shadowOf((android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        click(tab1, R.id.btnTextViewMode);
        assertEquals(200, prefs.getInt("textMode", 0));
        assertEquals(View.INVISIBLE, tab1.findViewById(R.id.scrollView01).getVisibility());

        click(tab1, R.id.btnCounterSize);
        Dialog sizes = ShadowDialog.getLatestDialog();
        ((SeekBar) sizes.findViewById(R.id.seekBar01)).setProgress(600);
        // The seek bar applies the size at once: the size is stored and set as the counter width
        // while the dialog is still open.
        assertEquals(600, prefs.getInt("buttonHeight", 0));
        assertEquals(600, tab1.findViewById(R.id.btnCounter).getLayoutParams().width);
        sizes.dismiss();

        // The reading tab sizes its own text.
        View tab2 = tab(pager, 1);
        click(tab2, R.id.btnTextSize);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.seekBar01)).setProgress(30);
        assertEquals(30, prefs.getInt("fontSize", 0));
    }

    @Test
    public void singlePageCounterCountsPastTheGoalWhenNotReset() {
        // With tab view turned off, the row click starts the single-page counter instead.
        app.getSharedPreferences("xmlFile", Context.MODE_PRIVATE).edit().putBoolean("isTabViewMode", false).commit();
        Intent intent = tapRow("Sureler", 2);
        assertEquals(TekSayfaSayacActivity.class.getName(), intent.getComponent().getClassName());
        TekSayfaSayacActivity activity = Robolectric.buildActivity(TekSayfaSayacActivity.class, intent).setup().get();
        View root = activity.findViewById(R.id.RelativeLayout01);
        assertEquals("Kevser", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());

        // Nine button taps leave Kevser one short of its goal of 10; the tenth count comes from
        // the layout click and opens the prompt.
        for (int i = 0; i < 9; i++) {
            click(root, R.id.btnCounter);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        click(root, R.id.RelativeLayout02);
        Dialog reset = ShadowDialog.getLatestDialog();
        assertNotSame(before, reset);
        assertEquals("You reached your goal. Reset the counter?", ((TextView) reset.findViewById(R.id.tvContent)).getText().toString());
        reset.findViewById(R.id.btnNo).performClick();
        assertEquals(10, db.getModel("Kevser").getSayac());

        click(root, R.id.btnCounter);
        // After No, counting goes on past the goal: the eleventh tap opens no new dialog, and the
        // counter, total and daily count all read 11.
        assertSame(reset, ShadowDialog.getLatestDialog());
        Model stored = db.getModel("Kevser");
        assertEquals(11, stored.getSayac());
        assertEquals(11, stored.getToplamSayac());
        assertEquals(11, db.getGunlukSayac("Kevser", today));
        assertEquals("Kevser (11/10)", activity.getTitle().toString());
        assertEquals("11", counter(root));
    }
}
