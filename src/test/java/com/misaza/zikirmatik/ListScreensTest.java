/*
 * Robolectric tests for the list screens and the settings. Each test builds the activity and reads
 * rows back through its ListView adapter. It then checks the row texts, their order, the intents
 * the rows start and the preferences written. Database changes made through DBManager between
 * lifecycle steps show what each screen reads and when.
 */
package com.misaza.zikirmatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synero.adapter.ModelArrayAdapter;
import com.synero.domain.Model;
import com.synero.manager.ContentManager;
import com.synero.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The category list, favourites, statistics and settings. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DBManager db = new DBManager(app);

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // Passing null as convertView makes the adapter inflate a fresh row, so each call shows
        // the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private static ListAdapter adapter(Activity activity) {
        return ((ListView) activity.findViewById(R.id.listView)).getAdapter();
    }

    @Test
    public void categoryListShowsItemsInOrderWithCurrentProgress() {
        ActivityController<KelimeActivity> controller = Robolectric.buildActivity(KelimeActivity.class,
                new Intent(app, KelimeActivity.class).putExtra("Kategori", "Sureler")).setup();
        KelimeActivity activity = controller.get();
        assertEquals("Surahs", activity.getTitle().toString());
        // The bundled content gives Sureler three texts, which are checked in list order.
        assertEquals(3, adapter(activity).getCount());
        String[] order = {"Fatiha", "İhlas", "Kevser"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((Model) adapter(activity).getItem(i)).getBaslik());
        }
        View first = row(activity, 0);
        assertEquals("% 0.0", text(first, R.id.tv_Tarih));
        // A fresh text has a count of 0, so it shows 0.0 percent of its goal of 7.
        assertEquals("Goal 7", text(first, R.id.tv_Hedef));

        // Counted elsewhere: the list is current when it is shown again.
        db.updateSayac(3, "Fatiha");
        db.updateToplamSayac(24, "Fatiha");
        // Pausing and resuming rebuilds the adapter from the database, which picks up the counts
        // written behind the activity.
        controller.pause().resume();
        first = row(activity, 0);
        assertEquals("Fatiha", text(first, R.id.tv_Icerik));
        // Progress is count over goal: 3 / 7 = 42.86 percent, shown to one decimal as 42.9 and as
        // 42 on the progress bar.
        assertEquals("% 42.9", text(first, R.id.tv_Tarih));
        assertEquals("Read 3/24", text(first, R.id.tv_Okunan));
        assertEquals(42, ((ProgressBar) first.findViewById(R.id.spinner)).getProgress());

        // A text with no goal still fills its row and opens its own counter.
        ListView list = activity.findViewById(R.id.listView);
        // A hand-built Model with a goal of 0 fills the row; passing first as convertView also
        // checks that a recycled row is refilled.
        View noGoal = new ModelArrayAdapter(activity, Arrays.asList(new Model("Ozel", "Y", null, 3, 0))).getView(0, first, list);
        assertEquals("Y", text(noGoal, R.id.tv_Icerik));
        assertEquals("% 0.0", text(noGoal, R.id.tv_Tarih));
        noGoal.performClick();
        // The click puts the whole Model in the "Baslik" extra, and the test reads the title back
        // from it.
        assertEquals("Y", ((Model) shadowOf(app).getNextStartedActivity().getSerializableExtra("Baslik")).getBaslik());
    }

    @Test
    public void favouritesListTheFavouritedItemsAndOpenTheCounter() {
        // Building a ContentManager seeds the database, so İhlas has a primary key that can be
        // favourited.
        Model ihlas = new ContentManager(app).getKelimeler("Sureler").get(1);
        db.insertFavori(ihlas.getPk());
        // FavorilerActivity sets its own title and data source, so the Kategori extra does not
        // choose the rows.
        FavorilerActivity activity = Robolectric.buildActivity(FavorilerActivity.class,
                new Intent(app, FavorilerActivity.class).putExtra("Kategori", "Favoriler")).setup().get();
        assertEquals(1, adapter(activity).getCount());
        View row = row(activity, 0);
        assertEquals("İhlas", text(row, R.id.tv_Icerik));
        row.performClick();
        Intent counter = shadowOf(app).getNextStartedActivity();
        assertEquals(SayacActivity.class.getName(), counter.getComponent().getClassName());
        assertEquals("İhlas", ((Model) counter.getSerializableExtra("Baslik")).getBaslik());
    }

    @Test
    public void statisticsListTheMostCountedItemsOverAllDays() {
        Model a = new Model("Tesbihat", "Sübhanallah", "01.01.2026", 5, 33);
        Model b = new Model("Sureler", "Kevser", "01.01.2026", 2, 10);
        // Kevser ranks first with 2 + 8 = 10 against Sübhanallah's 5 + 4 = 9. So a second insert
        // for the same title and day replaces that day's count instead of adding to it.
        for (Model m : new Model[]{a, b}) {
            db.insertGunluk(m);
            db.insertGunluk(m);
        }
        a.setTarih("02.01.2026");
        db.insertGunluk(a);
        a.setSayac(4);
        db.insertGunluk(a);
        b.setTarih("02.01.2026");
        db.insertGunluk(b);
        b.setSayac(8);
        db.insertGunluk(b);

        IstatistikActivity activity = Robolectric.buildActivity(IstatistikActivity.class).setup().get();
        assertEquals(2, adapter(activity).getCount());
        View first = row(activity, 0);
        assertEquals("Kevser", text(first, R.id.tv_Baslik));
        // The category is shown by its display name, so Sureler appears as Surahs.
        assertEquals("Surahs", text(first, R.id.tv_Kategori));
        assertEquals("10", text(first, R.id.tv_Sayac));
        assertEquals("9", text(row(activity, 1), R.id.tv_Sayac));
    }

    @Test
    public void settingsWriteThePreferencesTheAppReads() {
        AyarlarActivity activity = Robolectric.buildActivity(AyarlarActivity.class).setup().get();
        SharedPreferences prefs = app.getSharedPreferences("xmlFile", Context.MODE_PRIVATE);
        CheckBox tabs = activity.findViewById(R.id.chkTabViewMode);
        CheckBox night = activity.findViewById(R.id.chkNightMode);
        CheckBox goal = activity.findViewById(R.id.chkGoalVibration);
        // Before any write, the boxes show their defaults: tab view on and the other two off.
        assertTrue(tabs.isChecked());
        assertFalse(night.isChecked() || goal.isChecked());

        tabs.performClick();
        night.performClick();
        goal.performClick();
        assertFalse(prefs.getBoolean("isTabViewMode", true));
        assertTrue(prefs.getBoolean("isNightMode", false));
        assertTrue(prefs.getBoolean("isGoalVibration", false));
        // A new settings screen reads the stored value back, which shows that the unchecked
        // tab-view box was kept.
        assertFalse(Robolectric.buildActivity(AyarlarActivity.class).setup().get()
                .<CheckBox>findViewById(R.id.chkTabViewMode).isChecked());
    }
}
