/*
 * Runs as a background service that wakes once a minute and posts notifications for stored
 * schedules due at the current time. onCreate opens a DBManager and starts a Timer aligned to the
 * next minute boundary. Each tick hands its work to the main thread through a Handler, stores the
 * current date, time and weekday in fields, and reloads the schedule records. manageNotification
 * then checks each schedule against those fields. Reminders fire at their time, while target
 * schedules fire only while today's count is below the target, and their notice reports how many
 * remain.
 */
package com.misaza.zikirmatik;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synero.domain.Schedule;
import com.synero.manager.DBManager;
import com.synero.utility.AppValueUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class Zikirmatik extends Service {

    private Context ctx;
    private Timer timer;
    private Handler handler;
    private Calendar cal = Calendar.getInstance();
    /**
     * sdf builds the day key passed to getGunlukSayac. sdf2 builds the HH:mm text that is compared
     * with each schedule's getZaman.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
    /**
     * Both strings are written on each tick before manageNotification runs, and that method reads
     * them from these fields rather than taking them as arguments. timeNow starts empty, so the
     * first tick is never skipped.
     */
    private String dateNow = "";
    private String timeNow = "";
    private DBManager dbManager = null;
    private ArrayList<Schedule> scheduleList = new ArrayList<Schedule>();
    /**
     * Holds Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday.
     * manageNotification uses dayOfWeek - 1 as the index into a schedule's seven-character day
     * mask.
     */
    private int dayOfWeek = 0;

    // How often to repeat the timer event
    static final long scheduleTime = 60000;

    @Override
    public void onCreate() {
        super.onCreate();

        // Get any needed resources (utility
        // context object, in this case).
        this.ctx = getApplicationContext();

        this.dbManager = new DBManager(ctx);

        // Delay the first run until the start of the next minute
        cal = Calendar.getInstance();
        // Example: a start at second 45 gives (60 - 45) * 1000 = 15000 ms, while a start at second
        // 0 waits a full 60000 ms.
        int timeToCheck = (60 - cal.get(Calendar.SECOND)) * 1000;

        // Create a new timer task for repeated execution;
        // the handler runs the work on the main thread.
        this.timer = new Timer();
        // The Timer runs on its own thread. Posting to the main looper means the shared fields are
        // written and read only on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        // With fixed-rate scheduling, runs delayed by sleep are executed back to back. A run in the
        // minute that the last one already handled is skipped, so no schedule is notified twice.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                callMethod();
            }

            private void callMethod() {
                handler.post(new Runnable() {
                    public void run() {
                        cal = Calendar.getInstance();
                        if (sdf2.format(cal.getTime()).equals(timeNow)) {
                            return;
                        }
                        dateNow = sdf.format(cal.getTime());
                        timeNow = sdf2.format(cal.getTime());
                        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                        // The list is read again from the database on every tick, so added or
                        // changed schedules take effect at the next minute without restarting the
                        // service.
                        scheduleList = dbManager.getScheduleRecords();

                        if (scheduleList.size() > 0) {
                            manageNotification(scheduleList);
                        }
                    }
                });
            }
        },timeToCheck, scheduleTime);
    }

    /**
     * A schedule whose getTur equals the hatirlatma string is a plain reminder. Any other schedule
     * is a target schedule whose notice carries the remaining count. In either kind, a type equal
     * to the hergun string means every day. Otherwise the schedule fires only on days marked 1 in
     * getSeciliGun.
     */
    public void manageNotification(ArrayList<Schedule> scheduleList) {
        try {
            for (int i = 0; i < scheduleList.size(); i++) {
                Schedule schedule = scheduleList.get(i);

                if (schedule.getTur().equals(this.getResources().getString(R.string.hatirlatma))) {
                    if (schedule.getTip().equals(this.getResources().getString(R.string.hergun))) {
                        if (schedule.getZaman().equals(timeNow)) {
                            showNotification(schedule.getBaslik() + " " + this.getResources().getString(R.string.hatirlatma));
                        }
                    } else {
                        // Example: on a Monday dayOfWeek is 2, so the character at index 1 is
                        // read, and a mask of 0100000 fires only on Mondays.
                        int currDayOfWeek = Integer.parseInt(schedule.getSeciliGun().substring(dayOfWeek - 1, dayOfWeek));

                        if (schedule.getZaman().equals(timeNow) && currDayOfWeek == 1) {

                            showNotification(schedule.getBaslik() + " " + this.getResources().getString(R.string.periyodik) + " " + this.getResources().getString(R.string.hatirlatma));
                        }
                    }
                } else {
                    // In this branch the type is mapped through AppValueUtility.getTipValue before
                    // it is compared with the hergun string.
                    String tip = AppValueUtility.getTipValue(schedule.getTip());

                    if (tip.equals(this.getResources().getString(R.string.hergun))) {
                        int sayac = dbManager.getGunlukSayac(schedule.getBaslik(), dateNow);

                        // No notice is sent once today's count reaches the target. Example: hedef
                        // 100, sayac 40 gives dersSayisi 60.
                        if (schedule.getZaman().equals(timeNow) && schedule.getHedef() > sayac) {
                            int dersSayisi = schedule.getHedef() - sayac;

                            showNotification(schedule.getBaslik() + " " + this.getResources().getString(R.string.gunluk) + " " + this.getResources().getString(R.string.ders) + " " + dersSayisi);
                        }
                    } else {
                        int sayac = dbManager.getGunlukSayac(schedule.getBaslik(), dateNow);
                        int currDayOfWeek = Integer.parseInt(schedule.getSeciliGun().substring(dayOfWeek - 1, dayOfWeek));

                        if (schedule.getZaman().equals(timeNow) && schedule.getHedef() > sayac && currDayOfWeek == 1) {
                            int dersSayisi = schedule.getHedef() - sayac;

                            showNotification(schedule.getBaslik() + " " + this.getResources().getString(R.string.periyodik) + " " + this.getResources().getString(R.string.ders) + " " + dersSayisi);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A schedule whose mask is too short or has a non-digit at the day's index throws, and
            // the loop stops here. The remaining schedules in the list get no notice this minute.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public void onDestroy() {
        // When the service is stopped,
        // cancel the timer
        timer.cancel();
        // Cancelling the Timer ends its thread's repeated ticks once the service stops.
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Because the notice id is message.hashCode(), a later notice with identical text replaces the
     * earlier one rather than adding another.
     */
    public void showNotification(String message) {
        try {
            Intent intent = new Intent(ctx, MainActivity.class);
            // Tapping the notice opens MainActivity. Every notice uses request code 0 with the
            // same intent, so they share one PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, 0);

            NotificationManager mNotificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(ctx, "default")
                            // Set Icon
                            .setSmallIcon(android.R.drawable.ic_dialog_info)
                            // Set Title
                            .setContentTitle(this.getResources().getString(R.string.app_name))
                            // Set Text
                            .setContentText(message)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            // Set PendingIntent into Notification
                            .setContentIntent(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Set the Channel ID for Android O.
                mBuilder.setChannelId("com.misaza.zikirmatik"); // Channel ID
            }

            // The channel is created on every call. Creating a channel with an ID that already
            // exists keeps that channel, so repeated calls add no channels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                final String ID = "com.misaza.zikirmatik";

                // The user-visible name of the channel.
                final CharSequence name = this.getResources().getString(R.string.app_name);

                final int importance = NotificationManager.IMPORTANCE_DEFAULT;

                final NotificationChannel mChannel = new NotificationChannel(ID, name, importance);

                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(mChannel);
                }
            }
            // Build Notification with Notification Manager. Each message has its own id, so notices
            // due in the same minute all stay shown.
            mNotificationManager.notify(message.hashCode(), mBuilder.build());
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Takes an id in the form showNotification uses, message.hashCode(), so the same message text
     * is needed to cancel a notice.
     */
    public void cancelNotification(int notificationId) {
        try {
            NotificationManager notifManager = (NotificationManager) ctx.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notifManager.cancel(notificationId);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
