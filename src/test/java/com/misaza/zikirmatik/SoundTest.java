/*
 * Starts the local SoundServer on a temporary folder holding a small Fatiha.mp3 and sends the
 * app's HTTP through it via the http.proxyHost and http.proxyPort properties, so the app's own
 * download URL reaches it. The test opens SayacActivity for the first Sureler text, taps sound
 * with and without a network, waits for the file in the external music folder, then checks that a
 * counter tap creates and starts a MediaPlayer on it. tearDown clears the proxy properties and
 * stops the server, which the test must have created.
 */
package com.misaza.zikirmatik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.synero.domain.Model;
import com.synero.manager.ContentManager;
import com.synero.manager.DBManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import soundserver.SoundServer;

/** Sound on downloads the item's mp3 from the sound server; each tap plays it. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created inside the test; tearDown stops it.
     */
    private SoundServer server;

    @After
    public void tearDown() {
        // These properties are JVM-wide, so leaving them would send later tests' HTTP to a stopped
        // server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void soundOnDownloadsTheFileAndEachTapPlaysIt() throws Exception {
        File served = Files.createTempDirectory("sounds").toFile();
        // The downloaded file must match these bytes exactly, and their length also tells the wait
        // loop when the download is complete.
        byte[] bytes = {'I', 'D', '3', 4, 0, 0, 1, 2, 3};
        Files.write(new File(served, "Fatiha.mp3").toPath(), bytes);
        // Port 0 lets the system pick a free port, read back through getPort.
        server = new SoundServer(0, served);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // External storage is reported as mounted so the app can write into its external files
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Model fatiha = new ContentManager(app).getKelimeler("Sureler").get(0);
        SayacActivity activity = Robolectric.buildActivity(SayacActivity.class,
                new Intent(app, SayacActivity.class).putExtra("Baslik", fatiha)).setup().get();
        // getItem(0) is the first tab's fragment, and after setup its view holds the sound and
        // counter buttons.
        View tab1 = ((ViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(0).getView();
        // Where the test expects the download to land: the app's external music directory, under
        // the item's name.
        File mp3 = new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "Fatiha.mp3");

        // No connection: sound is on, nothing is downloaded.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be restored after the offline step.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(tab1, R.id.btnSound);
        // Half a second for any background download to begin before checking that none did.
        Thread.sleep(500);
        assertFalse(mp3.exists());
        // A second tap turns sound off again, so the tap after the connection returns turns it on.
        click(tab1, R.id.btnSound);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(tab1, R.id.btnSound);
        // Polls for up to 20 seconds, since the file arrives in the background; the length check
        // avoids reading a file that is still being written.
        long end = System.currentTimeMillis() + 20000;
        while ((!mp3.exists() || mp3.length() < bytes.length) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertArrayEquals(bytes, Files.readAllBytes(mp3.toPath()));

        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer's shadow as it is created, so the test can count the players
        // one tap makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DataSource source = DataSource.toDataSource(activity, Uri.parse(mp3.getAbsolutePath()));
        // Gives the source a 1000 ms duration, since Robolectric's shadow player needs media info
        // for a data source before it can use it.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(tab1, R.id.btnCounter);
        assertEquals(1, players.size());
        assertEquals(source, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The same tap also counts, so the counter button now reads 1.
        assertEquals("1", ((Button) tab1.findViewById(R.id.btnCounter)).getText().toString());

        // A file the player can't read is logged, and the tap in tab 2 still counts.
        ShadowMediaPlayer.addException(source, new IOException("unreadable"));
        // Switching tabs and idling lets the second fragment's view exist before its button is
        // clicked.
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(((ViewPagerAdapter) pager.getAdapter()).getItem(1).getView(), R.id.btnCounter);
        // Both taps reached the stored counter, so the failing player did not stop the count.
        assertEquals(2, new DBManager(app).getModel("Fatiha").getSayac());
    }
}
