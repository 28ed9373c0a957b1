/*
 * Translates category, tip and type labels between English and Turkish. In getKategoriName,
 * getTipValue and getTurValue, the direction depends on LanguageUtility.displayLanguage. When it
 * equals "Türkçe" (ignoring case), English labels become Turkish. Otherwise, Turkish labels become
 * English. Any value that is not recognised is returned unchanged, so a label already in the
 * target language passes through. The param must not be null, because equalsIgnoreCase is called
 * on it.
 */
package com.synero.utility;

public class AppValueUtility {

    public static String getKategoriName(String param) {
        String kategoriName = "";

        // The default locale's display language is named in that same language, so a
        // Turkish-locale device gives "Türkçe".
        if (LanguageUtility.displayLanguage.equalsIgnoreCase("Türkçe")) {
            if (param.equalsIgnoreCase("Prayers")) {
                kategoriName = "Dualar";
            } else if (param.equalsIgnoreCase("Surahs")) {
                kategoriName = "Sureler";
            } else if (param.equalsIgnoreCase("Tasbihat")) {
                kategoriName = "Tesbihat";
            } else if (param.equalsIgnoreCase("EsmaulHusna")) {
                kategoriName = "EsmaulHusna";
            } else {
                // A label already in Turkish, such as "Dualar", falls through here and is returned
                // as it is.
                kategoriName = param;
            }
        } else {
            if (param.equalsIgnoreCase("Dualar")) {
                kategoriName = "Prayers";
            } else if (param.equalsIgnoreCase("Sureler")) {
                kategoriName = "Surahs";
            } else if (param.equalsIgnoreCase("Tesbihat")) {
                kategoriName = "Tasbihat";
            } else if (param.equalsIgnoreCase("EsmaulHusna")) {
                kategoriName = "EsmaulHusna";
            } else {
                kategoriName = param;
            }
        }

        return kategoriName;
    }

    /**
     * Unlike getKategoriName, this always maps to Turkish and ignores the display language, so
     * "Prayers" gives "Dualar" on any device.
     */
    public static String getTurkishCategoriName(String param) {
        String kategoriName = "";

        if (param.equalsIgnoreCase("Prayers")) {
            kategoriName = "Dualar";
        } else if (param.equalsIgnoreCase("Surahs")) {
            kategoriName = "Sureler";
        } else if (param.equalsIgnoreCase("Tasbihat")) {
            kategoriName = "Tesbihat";
        } else if (param.equalsIgnoreCase("EsmaulHusna")) {
            kategoriName = "EsmaulHusna";
        } else {
            kategoriName = param;
        }

        return kategoriName;
    }

    public static String getTipValue(String param) {
        // Starting from param means an unmatched label is returned unchanged without needing an
        // else branch.
        String tipValue = param;

        if (LanguageUtility.displayLanguage.equalsIgnoreCase("Türkçe")) {
            if (param.equalsIgnoreCase("Everyday")) {
                tipValue = "Hergün";
            } else if (param.equalsIgnoreCase("Periodic")) {
                tipValue = "Periyodik";
            }
        } else {
            if (param.equalsIgnoreCase("Hergün")) {
                tipValue = "Everyday";
            } else if (param.equalsIgnoreCase("Periyodik")) {
                tipValue = "Periodic";
            }
        }

        return tipValue;
    }

    public static String getTurValue(String param) {
        String turValue = param;

        if (LanguageUtility.displayLanguage.equalsIgnoreCase("Türkçe")) {
            if (param.equalsIgnoreCase("Reminding")) {
                turValue = "Hatırlatma";
            } else if (param.equalsIgnoreCase("Training")) {
                turValue = "Ders";
            }
        } else {
            if (param.equalsIgnoreCase("Hatırlatma")) {
                turValue = "Reminding";
            } else if (param.equalsIgnoreCase("Ders")) {
                turValue = "Training";
            }
        }

        return turValue;
    }
}
