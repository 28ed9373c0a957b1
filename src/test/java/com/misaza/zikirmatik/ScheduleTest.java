/*
 * Drives ProgramlamaActivity through its spinners, checkboxes, goal field and save button, then
 * checks the saved schedules in both the list adapter and DBManager. A single test runs the whole
 * sequence, so each step depends on the rows the earlier ones saved: a daily reminder first, then
 * a periodic lesson that is refused twice before it is accepted, then deletion through the
 * long-press menu. The helpers read controls from the activity field, which must be set before any
 * of them is called.
 */
package com.misaza.zikirmatik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.synero.domain.Schedule;
import com.synero.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Schedules are saved through the screen's controls, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Assigned at the start of the test; every helper below reads its controls through it.
     */
    private ProgramlamaActivity activity;

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // The spinner's selection callback is delivered through the main looper, so idling it lets
        // the activity react before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only ever checks boxes, never unchecks them.
     */
    private void check(int... ids) {
        for (int id : ids) {
            ((CheckBox) activity.findViewById(id)).setChecked(true);
        }
    }

    private String rowText(int position, int id) {
        ListView list = activity.findViewById(R.id.listView1);
        // Asks the adapter for a fresh view of the row rather than reading the ListView's
        // children, so the result does not depend on layout.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void schedulesAreSavedListedRejectedWhenIncompleteAndDeleted() {
        activity = Robolectric.buildActivity(ProgramlamaActivity.class).setup().get();
        DBManager db = new DBManager(app);
        ListView list = activity.findViewById(R.id.listView1);
        // The time field's starting value; the first saved row is expected to show it unchanged.
        String time = ((TextView) activity.findViewById(R.id.txtZaman)).getText().toString();

        // Surahs, İhlas, a reminder every day.
        select(R.id.spinKategori, 0);
        // With the first category selected, item position 1 is expected to be İhlas, as the row
        // title below shows.
        select(R.id.spinItem, 1);
        activity.findViewById(R.id.btnKaydet).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Surahs - İhlas", rowText(0, R.id.tv_Baslik));
        assertEquals("Everyday", rowText(0, R.id.tv_Kategori));
        assertEquals("Reminding", rowText(0, R.id.tv_Sayac));
        assertEquals(time, rowText(0, R.id.tv_Tarih));

        // Tasbihat, Elhamdülillah, a periodic lesson: no day and no number are refused.
        select(R.id.spinKategori, 2);
        select(R.id.spinItem, 1);
        // Choosing the second tur and tip is expected to reveal the day and goal rows, as the two
        // visibility checks confirm.
        select(R.id.spinTur, 1);
        select(R.id.spinTip, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayout05).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayout06).getVisibility());
        ((EditText) activity.findViewById(R.id.edtHedef)).setText("50");
        // No day is checked yet, so the save is refused with a toast even though a goal is
        // entered.
        activity.findViewById(R.id.btnKaydet).performClick();
        assertEquals("Please check the days and the goal.", ShadowToast.getTextOfLatestToast());
        check(R.id.chkPzr, R.id.chkCuma);
        ((EditText) activity.findViewById(R.id.edtHedef)).setText("");
        // Clears the earlier toast so the next assertion cannot pass on the old message.
        ShadowToast.reset();
        // Now the days are checked but the goal is empty, which is refused the same way.
        activity.findViewById(R.id.btnKaydet).performClick();
        assertEquals("Please check the days and the goal.", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt added a row, so the list still holds only the reminder.
        assertEquals(1, list.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.edtHedef)).setText("50");
        activity.findViewById(R.id.btnKaydet).performClick();
        // A separate DBManager shows the lesson reached storage, not only the adapter.
        List<Schedule> stored = db.getScheduleRecords();
        assertEquals(2, stored.size());
        // The lesson is expected second, after the reminder saved first.
        Schedule lesson = stored.get(1);
        assertEquals("Elhamdülillah", lesson.getBaslik());
        assertEquals("Tesbihat", lesson.getKategori());
        assertEquals("Training", lesson.getTur());
        assertEquals("Periodic", lesson.getTip());
        // Sunday first: Sunday and Friday.
        assertEquals("1000010", lesson.getSeciliGun());
        assertEquals(50, lesson.getHedef());
        // The row turns the stored bits into short English day names.
        assertEquals("Periodic Sun,Fri", rowText(1, R.id.tv_Kategori));
        assertEquals("Training(50)", rowText(1, R.id.tv_Sayac));

        // Long-press, then Sil.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric shows the context menu as an AlertDialog and keeps it as the latest dialog.
        list.showContextMenuForChild(list.getChildAt(0));
        android.app.AlertDialog menu = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The menu title is the schedule's bare title, without the category prefix that the row
        // shows.
        assertEquals("İhlas", shadowOf(menu).getTitle().toString());
        assertEquals("Delete", menu.getListView().getAdapter().getItem(0).toString());
        // Choosing the first item removes İhlas from both the adapter and the database, leaving
        // the lesson first.
        shadowOf(menu).clickOnItem(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Elhamdülillah", db.getScheduleRecords().get(0).getBaslik());
    }
}
