/*
 * Checks, under Robolectric, how category, tip and tur values become display text, which tabs the
 * pager adapter builds for a Model, and what a schedule row shows, first with the display language
 * set to English and then to Turkish. Each test writes the static LanguageUtility.displayLanguage
 * field, and the After hook puts back the value captured when the test object was built. The
 * helpers render real adapters and flatten their output into one string, so each assertion checks
 * a whole set of results at once.
 */
package com.misaza.zikirmatik;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.synero.adapter.ScheduleArrayAdapter;
import com.synero.domain.Model;
import com.synero.domain.Schedule;
import com.synero.utility.AppValueUtility;
import com.synero.utility.LanguageUtility;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The language rules the screens rest on, in English and in Turkish. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the test instance is built, before any test body changes it, so restoreLanguage
     * has the earlier value to put back.
     */
    private final String language = LanguageUtility.displayLanguage;

    @After
    public void restoreLanguage() {
        // The field is static, so without this the language one test sets would carry into later
        // tests run in the same JVM.
        LanguageUtility.displayLanguage = language;
    }

    /**
     * Joins four lookups with '|', each resolved under the current displayLanguage: the category
     * name, the Turkish category name, the tip value and the tur value; for example map("Dualar",
     * "Hergün", "Hatırlatma") in English gives "Prayers|Dualar|Everyday|Reminding".
     */
    private static String map(String category, String tip, String tur) {
        return AppValueUtility.getKategoriName(category) + "|" + AppValueUtility.getTurkishCategoriName(category)
                + "|" + AppValueUtility.getTipValue(tip) + "|" + AppValueUtility.getTurValue(tur);
    }

    /** The tab titles the adapter builds for the model, with each tab's class. */
    private static String tabs(Model model) {
        // A new activity per call supplies the FragmentManager and Context the adapter takes.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager(), activity, model);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each entry is title:suffix, where substring(11) drops the first 11 characters of the
            // fragment's simple class name; the assertions expect a number from 1 to 5 there,
            // identifying which tab class was made.
            tabs.add(adapter.getPageTitle(i) + ":" + adapter.getItem(i).getClass().getSimpleName().substring(11));
        }
        return tabs.toString();
    }

    private static Model mixed() {
        // Fills some text fields and leaves others empty, so the English and Turkish tab lists
        // differ for the same model.
        return new Model("Dualar", "X", "", "okunus", "", "meal", "", "", "description", null, 0, 10);
    }

    /**
     * Builds one Schedule with a fixed category, title, goal 50 and time, varying only tip, tur
     * and the day string, then returns the title, category and counter texts of the row the
     * adapter renders.
     */
    private String scheduleRow(String tip, String tur, String days) {
        Schedule s = new Schedule();
        s.setKategori("Tesbihat");
        s.setBaslik("Elhamdülillah");
        s.setTip(tip);
        s.setTur(tur);
        // Seven 0/1 characters with Sunday at position 0: "0101001" gives Mon,Wed,Sat.
        s.setSeciliGun(days);
        s.setHedef(50);
        s.setZaman("07:30");
        // Passing null as convertView makes the adapter build a new row rather than reuse one.
        View row = new ScheduleArrayAdapter(app, Arrays.asList(s)).getView(0, null, new FrameLayout(app));
        return ((TextView) row.findViewById(R.id.tv_Baslik)).getText() + "|" + ((TextView) row.findViewById(R.id.tv_Kategori)).getText()
                + "|" + ((TextView) row.findViewById(R.id.tv_Sayac)).getText();
    }

    @Test
    public void inEnglish() {
        LanguageUtility.displayLanguage = "English";
        assertEquals("Prayers|Dualar|Everyday|Reminding", map("Dualar", "Hergün", "Hatırlatma"));
        // Both the Turkish and English spellings are accepted as input: "Surahs" and "Periodic"
        // come back in English, with "Sureler" as the Turkish category.
        assertEquals("Surahs|Sureler|Periodic|Training", map("Surahs", "Periodic", "Ders"));
        // Ozel comes back unchanged from both name lookups, and Other stays Other.
        assertEquals("Ozel|Ozel|Other|Other", map("Ozel", "Other", "Other"));

        Model full = new Model("Sureler", "F", "ar", "ok", "okEng", "meal", "mealEng", "ack", "ackEng", null, 0, 7);
        // With every text field filled, all five tabs appear, numbered 1 to 5 in order.
        assertEquals("[Arabic:1, Reading:2, Meaning:3, Description:4, History:5]", tabs(full));
        assertEquals("[Reading:2, Description:4, History:5]", tabs(mixed()));
        // A model built with the five-argument constructor gets only the History tab.
        assertEquals("[History:5]", tabs(new Model("Ozel", "Y", null, 0, 1)));

        // The selected days are appended to the category line, and a Training row shows the goal
        // in parentheses.
        assertEquals("Tasbihat - Elhamdülillah|Periodic Mon,Wed,Sat|Training(50)", scheduleRow("Periodic", "Training", "0101001"));
        // With no day set, the category line keeps its trailing space, and a Reminding row shows
        // no goal.
        assertEquals("Tasbihat - Elhamdülillah|Periodic |Reminding", scheduleRow("Periodic", "Reminding", "0000000"));
    }

    @Test
    @Config(qualifiers = "tr")
    public void inTurkish() {
        LanguageUtility.displayLanguage = "Türkçe";
        // The English spellings map back to Turkish ones; "Tasbihat" becomes "Tesbihat".
        assertEquals("Dualar|Dualar|Hergün|Hatırlatma", map("Prayers", "Everyday", "Reminding"));
        assertEquals("Tesbihat|Tesbihat|Periyodik|Ders", map("Tasbihat", "Periyodik", "Training"));

        // The same model gives a different list than in English: the meaning tab (3) appears and
        // the description tab (4) does not.
        assertEquals("[Okunuşu:2, Meali:3, Geçmiş:5]", tabs(mixed()));

        assertEquals("Tesbihat - Elhamdülillah|Periyodik Pz,Cu|Ders(50)", scheduleRow("Periyodik", "Ders", "1000010"));
        // A null day string is accepted for an everyday row, which then shows no day list.
        assertEquals("Tesbihat - Elhamdülillah|Hergün|Hatırlatma", scheduleRow("Hergün", "Hatırlatma", null));
    }
}
