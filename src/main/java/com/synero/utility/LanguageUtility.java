/*
 * Captures the default locale's display language and country code once, when the class loads.
 */
package com.synero.utility;

import java.util.Locale;

public class LanguageUtility {
    public static String displayLanguage = Locale.getDefault().getDisplayLanguage();
    public static String countryLanguage = Locale.getDefault().getCountry();
}
