/*
 * Robolectric test for the reminder service. It creates Zikirmatik, stores a schedule due in the
 * next minute, and waits for the service's own tick to post a notification. It then calls
 * manageNotification directly with lists of schedules to check which ones notify and with what
 * text. Notification texts are read back through the shadow NotificationManager, then sorted and
 * joined, so the order of posting does not matter.
 */
package com.misaza.zikirmatik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.synero.domain.Model;
import com.synero.domain.Schedule;
import com.synero.manager.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The service's minute tick notifies the schedules due now. */
@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ShadowNotificationManager notifications = shadowOf(manager);

    private static Schedule schedule(String baslik, String tur, String tip, String seciliGun, int hedef, String zaman) {
        Schedule s = new Schedule();
        s.setKategori("Tesbihat");
        s.setBaslik(baslik);
        s.setTur(tur);
        s.setTip(tip);
        s.setSeciliGun(seciliGun);
        s.setHedef(hedef);
        s.setZaman(zaman);
        return s;
    }

    /** The texts of the notifications shown, in order, or null for none. */
    private String posted() {
        List<String> texts = new ArrayList<>();
        for (Notification n : notifications.getAllNotifications()) {
            texts.add(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        Collections.sort(texts);
        return texts.isEmpty() ? null : String.join(" + ", texts);
    }

    private String notifies(Zikirmatik service, Schedule... s) {
        // Clearing first leaves only the notifications posted by this call.
        manager.cancelAll();
        service.manageNotification(new ArrayList<Schedule>(Arrays.asList(s)));
        return posted();
    }

    @Test
    public void minuteTickNotifiesTheSchedulesDueNow() throws Exception {
        // Waiting while the second is 57 or more keeps a minute boundary from falling between
        // computing next and storing the schedule.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 57) {
            Thread.sleep(500);
        }
        org.robolectric.android.controller.ServiceController<Zikirmatik> controller = Robolectric.buildService(Zikirmatik.class).create();
        Zikirmatik service = controller.get();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 1);
        String zaman = new SimpleDateFormat("HH:mm").format(next.getTime());
        char[] days = "0000000".toCharArray();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the mask
        // index; for a Tuesday the mask becomes 0010000.
        days[next.get(Calendar.DAY_OF_WEEK) - 1] = '1';
        String today = new String(days);
        // Swapping through a temporary '2' inverts the mask, so 0010000 becomes 1101111: every day
        // except the due one.
        String otherDays = today.replace('1', '2').replace('0', '1').replace('2', '0');

        DBManager db = new DBManager(app);
        db.insertSchedule(schedule("Sübhanallah", "Reminding", "Everyday", null, 0, zaman));
        // Waiting up to 75 seconds covers the next minute boundary with some slack, and the main
        // looper is idled on each round so that posted work runs.
        long end = System.currentTimeMillis() + 75000;
        while (posted() == null && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Sübhanallah Reminding", posted());
        // The notification title is the app name; the schedule's title and type go into the text.
        assertEquals("Zikirmatik", notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // A lesson of 100 with 40 counted today tells the 60 left.
        Model counted = new Model("Tesbihat", "Elhamdülillah", new SimpleDateFormat("dd.MM.yyyy").format(next.getTime()), 40, 100);
        // Inserting the same day's Model twice still leaves 40 counted, dated with next's day, so
        // a goal of 100 leaves 100 - 40 = 60.
        db.insertGunluk(counted);
        db.insertGunluk(counted);
        assertEquals("Elhamdülillah Daily Training 60", notifies(service, schedule("Elhamdülillah", "Training", "Everyday", null, 100, zaman)));
        assertEquals("Elhamdülillah Periodic Training 60", notifies(service, schedule("Elhamdülillah", "Training", "Periodic", today, 100, zaman)));
        assertEquals(null, notifies(service, schedule("Elhamdülillah", "Training", "Periodic", otherDays, 100, zaman)));
        // At or past the goal: nothing to tell.
        assertEquals(null, notifies(service, schedule("Elhamdülillah", "Training", "Everyday", null, 40, zaman)));
        assertEquals(null, notifies(service, schedule("Elhamdülillah", "Training", "Everyday", null, 30, zaman)));
        // Schedules due in the same minute each keep their notice.
        assertEquals("Elhamdülillah Daily Training 60 + Sübhanallah Reminding", notifies(service,
                schedule("Sübhanallah", "Reminding", "Everyday", null, 0, zaman), schedule("Elhamdülillah", "Training", "Everyday", null, 100, zaman)));
        // Periodic reminders only on their days, and nothing at another time.
        assertEquals("Sübhanallah Periodic Reminding", notifies(service, schedule("Sübhanallah", "Reminding", "Periodic", today, 0, zaman)));
        assertEquals(null, notifies(service, schedule("Sübhanallah", "Reminding", "Periodic", otherDays, 0, zaman)));
        // 25:61 never matches the current HH:mm, so even an everyday reminder stays silent.
        assertEquals(null, notifies(service, schedule("Sübhanallah", "Reminding", "Everyday", null, 0, "25:61")));
        assertTrue(notifications.getAllNotifications().isEmpty());
        controller.destroy();
    }
}
