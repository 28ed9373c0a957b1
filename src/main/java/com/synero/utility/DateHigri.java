package com.synero.utility;

import java.time.chrono.HijrahChronology;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class DateHigri {

    /**
     * Today's date in the Hijri calendar, for example "26 Jumada II 1448", in the default locale.
     */
    public String writeIslamicDate() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("d MMMM y", Locale.getDefault())
                .withChronology(HijrahChronology.INSTANCE);
        return formatter.format(HijrahDate.now());
    }
}
