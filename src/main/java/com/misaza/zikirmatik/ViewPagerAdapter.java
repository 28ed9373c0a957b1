/*
 * Builds the tab list for one Model once, in the constructor, and then serves it to a
 * FragmentPagerAdapter by position. Each of the first four tabs is added only when its text is
 * present. The meaning and explanation tabs read either the Turkish or the English field,
 * depending on LanguageUtility.displayLanguage. The fifth tab is added last in every case. Two
 * maps keyed by the same positions hold the fragments and their titles, and PAGE_COUNT grows with
 * them, so getCount, getItem and getPageTitle agree.
 */
package com.misaza.zikirmatik;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synero.domain.Model;
import com.synero.fragment.FragmentTab1;
import com.synero.fragment.FragmentTab2;
import com.synero.fragment.FragmentTab3;
import com.synero.fragment.FragmentTab4;
import com.synero.fragment.FragmentTab5;
import com.synero.utility.LanguageUtility;

import java.util.HashMap;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Number of tabs added so far. It is raised before each insertion, and the new tab is stored
     * at PAGE_COUNT - 1, so keys run without gaps from 0. Example: no Arabic text, transliteration
     * and meaning present, and no explanation gives FragmentTab2 at 0, FragmentTab3 at 1 and
     * FragmentTab5 at 2, with a count of 3.
     */
    private int PAGE_COUNT = 0;
    private Context context;
    private Model model;

    /**
     * Fragments are created once here, so getItem hands back the same instance for a position
     * every time it is asked.
     */
    private HashMap<Integer, Fragment> fragmentHashMap = new HashMap<Integer, Fragment>();
    private HashMap<Integer, String> fragmentTitleHashMap = new HashMap<Integer, String>();

    public ViewPagerAdapter(FragmentManager fm, Context context, Model model) {
        super(fm);

        try {

            this.context = context;
            this.model = model;

            if (model.getArapca() != null && !model.getArapca().isEmpty()) {
                PAGE_COUNT++;
                fragmentHashMap.put(PAGE_COUNT - 1, new FragmentTab1());
                fragmentTitleHashMap.put((PAGE_COUNT - 1), this.context.getString(R.string.title_section1));
            }

            // The transliteration tab is shown if either the Turkish or the English field has
            // text, whatever the display language.
            if ((model.getOkunusu() != null && !model.getOkunusu().isEmpty()) || (model.getOkunusuEng() != null && !model.getOkunusuEng().isEmpty())) {
                PAGE_COUNT++;
                fragmentHashMap.put(PAGE_COUNT - 1, new FragmentTab2());
                fragmentTitleHashMap.put((PAGE_COUNT - 1), this.context.getString(R.string.title_section2));
            }

            // Only one language's field is checked. With Turkish display, an empty getMeal hides
            // the tab even if getMealEng has text, and the reverse holds otherwise.
            if (LanguageUtility.displayLanguage.equalsIgnoreCase(context.getString(R.string.turkce))) {
                if (model.getMeal() != null && !model.getMeal().isEmpty()) {
                    PAGE_COUNT++;
                    fragmentHashMap.put(PAGE_COUNT - 1, new FragmentTab3());
                    fragmentTitleHashMap.put((PAGE_COUNT - 1), this.context.getString(R.string.title_section3));
                }
            }else{
                if (model.getMealEng() != null && !model.getMealEng().isEmpty()) {
                    PAGE_COUNT++;
                    fragmentHashMap.put(PAGE_COUNT - 1, new FragmentTab3());
                    fragmentTitleHashMap.put((PAGE_COUNT - 1), this.context.getString(R.string.title_section3));
                }
            }

            if (LanguageUtility.displayLanguage.equalsIgnoreCase(context.getString(R.string.turkce))) {
                if (model.getAciklama() != null && !model.getAciklama().isEmpty()) {


                    PAGE_COUNT++;
                    fragmentHashMap.put(PAGE_COUNT - 1, new FragmentTab4());
                    fragmentTitleHashMap.put((PAGE_COUNT - 1), this.context.getString(R.string.title_section4));
                }
            }else{
                if (model.getAciklamaEng() != null && !model.getAciklamaEng().isEmpty()) {
                    PAGE_COUNT++;
                    fragmentHashMap.put(PAGE_COUNT - 1, new FragmentTab4());
                    fragmentTitleHashMap.put((PAGE_COUNT - 1), this.context.getString(R.string.title_section4));
                }
            }

            PAGE_COUNT++;
            fragmentHashMap.put(PAGE_COUNT - 1, new FragmentTab5());
            fragmentTitleHashMap.put((PAGE_COUNT - 1), this.context.getString(R.string.title_section5));
        }catch (Exception ex){
            // If a step throws, for example on a null model, the exception is recorded and only
            // the tabs added before it remain, so FragmentTab5 can be missing.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to getCount() - 1 have no key, so HashMap.get returns null here and
        // in getPageTitle.
        return fragmentHashMap.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitleHashMap.get(position);
    }
}
