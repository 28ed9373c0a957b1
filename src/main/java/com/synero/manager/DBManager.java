/*
 * Keeps the app's local SQLite store in four tables: entries with their texts, counters and
 * targets; a per-day count log keyed by title and date; schedules; and favourites that point at
 * entry Pk values. Most writers first ask hasSoz, hasGunluk or getFavoriDiniSoz whether a matching
 * row exists, then insert or update, so duplicates are kept out by these lookups rather than by
 * table constraints. Rows are mostly found by Baslik, sometimes with Kategori, rather than by Pk.
 * Many methods report exceptions to Crashlytics and return an empty list, null or false, while
 * others let SQLite exceptions reach the caller.
 */
package com.synero.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.synero.domain.Gunluk;
import com.synero.domain.Model;
import com.synero.domain.Schedule;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so the database file is opened lazily by the first getReadableDatabase
 * or getWritableDatabase call and is built by onCreate when it does not yet exist.
 */
public class DBManager extends SQLiteOpenHelper {
    /**
     * Raising this number makes the helper call onUpgrade on existing installs, which here
     * rebuilds every table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "syneRoDB";
    /**
     * Table of entries; its Sayac, Hedef and ToplamSayac columns are declared TEXT, so numeric
     * reads depend on SQLite converting the stored text.
     */
    private static final String TABLE_DINI = "heroSozler";
    /**
     * Per-day count log; one row is meant per Baslik and Tarih pair, a rule kept by insertGunluk
     * checking hasGunluk first.
     */
    private static final String TABLE_GUNLUK = "heroGunlukTesbihat";
    private static final String TABLE_PROGRAMLAMA = "heroProgramlama";
    /**
     * The table name is the same text as the constant's own name.
     */
    private static final String TABLE_FAVORILERIM = "TABLE_FAVORILERIM";

    /**
     * Sira orders entries inside a category, and Sistem is written as 0 by insertModel and as 1 by
     * insertSplashModel and updateMeal.
     */
    private String CREATE_DINI_TABLE = "CREATE TABLE " + TABLE_DINI + " " +
            "(Pk INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, "
            + " Kategori TEXT, Baslik TEXT, Arapca TEXT, Okunusu TEXT, OkunusuEng TEXT, Meal TEXT, MealEng TEXT, Aciklama TEXT, AciklamaEng TEXT, Tarih TEXT, Sira INTEGER, Sayac TEXT, Hedef TEXT, ToplamSayac TEXT, Sistem INT)";

    private String CREATE_GUNLUK_TABLE = "CREATE TABLE " + TABLE_GUNLUK + " " +
            "(Pk INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, "
            + " Kategori TEXT, Baslik TEXT, Sayac TEXT, Tarih TEXT)";

    private String CREATE_PROGRAMLAMA_TABLE = "CREATE TABLE " + TABLE_PROGRAMLAMA + " " +
            "(Pk INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL, "
            + " Kategori TEXT, Baslik TEXT, Tur TEXT, Tip TEXT, SeciliGun TEXT, Hedef TEXT, Zaman TEXT)";

    /**
     * DiniSozPk holds the Pk of an entry row; nothing in the schema ties the two tables, so
     * getFavoriListesi joins them at read time.
     */
    private String CREATE_TABLE_FAVORILERIM = "CREATE TABLE " + TABLE_FAVORILERIM + " " +
            "(Pk INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,  DiniSozPk INT)";


    /**
     * Passing a null cursor factory uses the default cursor type.
     */
    public DBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each table is dropped before it is created, so the same method can rebuild an existing
     * database when onUpgrade calls it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DINI);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GUNLUK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROGRAMLAMA);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORILERIM);
        db.execSQL(CREATE_DINI_TABLE);
        db.execSQL(CREATE_GUNLUK_TABLE);
        db.execSQL(CREATE_PROGRAMLAMA_TABLE);
        db.execSQL(CREATE_TABLE_FAVORILERIM);
    }

    /**
     * Any version change discards all stored rows, including counters, schedules and favourites,
     * because the tables are dropped and created empty again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Empties the favourites by dropping and recreating the table, which also restarts its
     * AUTOINCREMENT Pk; failures are recorded and not rethrown.
     */
    public void onDropTable() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORILERIM);
            db.execSQL(CREATE_TABLE_FAVORILERIM);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns how many entries have reached their target.
     */
    public int getCount() {
        SQLiteDatabase database = this.getWritableDatabase();
        // The counts are stored as text, so they are compared as numbers.
        Cursor cursor = database.rawQuery("select * from " + TABLE_DINI + " where CAST(Sayac AS INTEGER)>=CAST(Hedef AS INTEGER)", null);
        // The whole row set is fetched only to count it, so the cost grows with the number of
        // matching rows.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Adds MealEng and AciklamaEng to an entries table made by an older schema; on a table created
     * by the current onCreate these columns already exist and SQLite throws, and nothing here
     * catches it.
     */
    public void addNewColumn() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE " + TABLE_DINI + " ADD COLUMN " + "MealEng" + " TEXT;");
        db.execSQL("ALTER TABLE " + TABLE_DINI + " ADD COLUMN " + "AciklamaEng" + " TEXT;");
        // Closing the handle means the next call on this helper opens the database again.
        db.close();
    }

    /**
     * Same pattern for OkunusuEng alone; a second call on the same table throws a duplicate column
     * error.
     */
    public void addOkunusuEngColumn() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE " + TABLE_DINI + " ADD COLUMN " + "OkunusuEng" + " TEXT;");
        db.close();
    }

    /**
     * Adds Sistem as INT; rows already in the table get NULL, which selectSozler reads back as 0
     * through getInt.
     */
    public void addSistemColumn() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("ALTER TABLE " + TABLE_DINI + " ADD COLUMN " + "Sistem" + " INT;");
        db.close();
    }

    /**
     * Inserts one user-made entry unless the same Kategori and Baslik pair exists; counters start
     * at 0 and Sistem at 0.
     */
    public void insertModel(Model model) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // The check runs before the transaction starts, so only the insert itself is inside
            // it.
            if (!hasSoz(model.getKategori(), model.getBaslik())) {
                // The transaction is only begun in the non-duplicate branch, which is why the
                // finally block asks inTransaction before ending it.
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("Kategori", model.getKategori());
                values.put("Baslik", model.getBaslik());
                values.put("Arapca", model.getArapca());
                values.put("Okunusu", model.getOkunusu());
                values.put("OkunusuEng", model.getOkunusuEng());
                values.put("Meal", model.getMeal());
                values.put("MealEng", model.getMealEng());
                values.put("Aciklama", model.getAciklama());
                values.put("AciklamaEng", model.getAciklamaEng());
                values.put("Tarih", model.getTarih());
                values.put("Sira", model.getSira());
                // Counters from the model are ignored; a new entry always starts at 0 and
                // ToplamSayac at 0.
                values.put("Sayac", 0);
                values.put("ToplamSayac", 0);
                values.put("Hedef", model.getHedef());
                values.put("Sistem", 0);
                db.insert(TABLE_DINI, null, values);
                // Marks the transaction for commit; if an exception skips this line,
                // endTransaction rolls the insert back.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Bulk insert of bundled entries inside one transaction, so either every new row is committed
     * or, after an exception, none are.
     */
    public void insertSplashModel(ArrayList<Model> gridList) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.beginTransaction();
            for (Model model : gridList) {
                // The duplicate test here uses Baslik alone, so a bundled entry is skipped when
                // any category already holds that title, unlike insertModel which also matches
                // Kategori.
                if (!hasSoz(model.getBaslik())) {
                    ContentValues values = new ContentValues();
                    values.put("Kategori", model.getKategori());
                    values.put("Baslik", model.getBaslik());
                    values.put("Arapca", model.getArapca());
                    values.put("Okunusu", model.getOkunusu());
                    values.put("OkunusuEng", model.getOkunusuEng());
                    values.put("Meal", model.getMeal());
                    values.put("MealEng", model.getMealEng());
                    values.put("Aciklama", model.getAciklama());
                    values.put("AciklamaEng", model.getAciklamaEng());
                    values.put("Tarih", model.getTarih());
                    values.put("Sira", model.getSira());
                    values.put("Sayac", 0);
                    values.put("ToplamSayac", 0);
                    values.put("Hedef", model.getHedef());
                    // Sistem 1 marks rows written by this bulk path, in contrast to the 0 written
                    // for user entries.
                    values.put("Sistem", 1);
                    db.insert(TABLE_DINI, null, values);
                }
            }
            // Reached only when the loop finishes without an exception; otherwise endTransaction
            // in finally discards every row inserted so far.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rewrites a fixed set of Baslik values to new spellings, each limited to one Kategori; rows
     * that do not match are left alone and each update is simply a no-op when nothing matches.
     */
    public void updateBaslikDuzeltme() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv1 = new ContentValues();
            cv1.put("Baslik", "Vakıa");
            db.update(TABLE_DINI, cv1, "Kategori=? and Baslik=?", new String[]{"Sureler", "Vakia"});

            ContentValues cv2 = new ContentValues();
            cv2.put("Baslik", "Allah (C.C.)");
            db.update(TABLE_DINI, cv2, "Kategori=? and Baslik=?", new String[]{"EsmaulHusna", "Allah (C.C)"});

            // This update and the next map two different old titles to the same new title, so
            // after both run the category can hold two rows with one Baslik.
            ContentValues cv3 = new ContentValues();
            cv3.put("Baslik", "Tevbe İstiğraf");
            db.update(TABLE_DINI, cv3, "Kategori=? and Baslik=?", new String[]{"Tesbihat", "Tövbe Estağfurullah"});

            ContentValues cv4 = new ContentValues();
            cv4.put("Baslik", "Tevbe İstiğraf");
            db.update(TABLE_DINI, cv4, "Kategori=? and Baslik=?", new String[]{"Tesbihat", "Tevbe Estağfurullah"});

            ContentValues cv5 = new ContentValues();
            cv5.put("Baslik", "Bakara 152-157");
            db.update(TABLE_DINI, cv5, "Kategori=? and Baslik=?", new String[]{"Sureler", "Bakara 153-157"});
            db.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Refreshes the text columns of the row matched by Kategori and Baslik and sets Sistem to 1;
     * counters, target, Sira and title stay as they were.
     */
    public void updateMeal(Model model) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Arapca", model.getArapca());
            values.put("Okunusu", model.getOkunusu());
            values.put("OkunusuEng", model.getOkunusuEng());
            values.put("Meal", model.getMeal());
            values.put("MealEng", model.getMealEng());
            values.put("Aciklama", model.getAciklama());
            values.put("AciklamaEng", model.getAciklamaEng());
            values.put("Sistem", 1);
            // A model whose pair matches no row changes nothing, and no insert follows.
            db.update(TABLE_DINI, values, "Kategori=? and Baslik=?", new String[]{model.getKategori(), model.getBaslik()});
            db.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Appends a schedule row with no duplicate check, so the same schedule can be stored more than
     * once; Pk comes from AUTOINCREMENT.
     */
    public void insertSchedule(Schedule schedule) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("Kategori", schedule.getKategori());
            values.put("Baslik", schedule.getBaslik());
            values.put("SeciliGun", schedule.getSeciliGun());
            values.put("Tip", schedule.getTip());
            values.put("Tur", schedule.getTur());
            values.put("Zaman", schedule.getZaman());
            values.put("Hedef", schedule.getHedef());
            db.insert(TABLE_PROGRAMLAMA, null, values);
            db.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Logs one day's count for a title: the first call for a Baslik and Tarih pair creates the row
     * with Sayac 1, and later calls overwrite Sayac with the model's value instead of adding to
     * it.
     */
    public void insertGunluk(Model model) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Matching is exact text equality on Tarih, so the caller must pass the date in the
            // same string form every time for the day to be found.
            if (!hasGunluk(model.getBaslik(), model.getTarih())) {
                ContentValues values = new ContentValues();
                values.put("Kategori", model.getKategori());
                values.put("Baslik", model.getBaslik());
                values.put("Tarih", model.getTarih());
                // The model's own Sayac is not used for a new row; for example a first call
                // carrying Sayac 5 still stores 1.
                values.put("Sayac", 1);
                db.insert(TABLE_GUNLUK, null, values);
                db.close();
            } else {
                ContentValues values = new ContentValues();
                // The stored value becomes whatever the model carries: a row at 4 updated with a
                // model holding 7 ends at 7.
                values.put("Sayac", model.getSayac());
                db.update(TABLE_GUNLUK, values, "Baslik=? and Tarih=?", new String[]{model.getBaslik(), model.getTarih()});
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Returns every entry of one category ordered by Sira ascending, or an empty list when there
     * are none or the query fails.
     */
    public ArrayList<Model> selectSozler(String kategori) {
        ArrayList<Model> modelList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_DINI, new String[]{"Pk", "Kategori", "Baslik", "Arapca", "Okunusu",
                            "OkunusuEng", "Meal", "MealEng", "Aciklama", "AciklamaEng", "Tarih", "Sira", "Sayac", "Hedef", "ToplamSayac", "Sistem"},
                    "Kategori=?", new String[]{kategori}, null, null, "Sira ASC", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Model model = new Model();
                        model.setPk(cursor.getInt(0));
                        model.setKategori(cursor.getString(1));
                        model.setBaslik(cursor.getString(2));
                        model.setArapca(cursor.getString(3));
                        model.setOkunusu(cursor.getString(4));
                        model.setOkunusuEng(cursor.getString(5));
                        model.setMeal(cursor.getString(6));
                        model.setMealEng(cursor.getString(7));
                        model.setAciklama(cursor.getString(8));
                        model.setAciklamaEng(cursor.getString(9));
                        model.setTarih(cursor.getString(10));
                        model.setSira(cursor.getInt(11));
                        // Sayac, Hedef and ToplamSayac are TEXT columns read with getInt, so
                        // SQLite converts the text; a value such as "33" reads as 33 and text that
                        // is not a number reads as 0.
                        model.setSayac(cursor.getInt(12));
                        model.setHedef(cursor.getInt(13));
                        model.setToplamSayac(cursor.getInt(14));
                        model.setSistem(cursor.getInt(15));
                        modelList.add(model);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return modelList;
    }

    /**
     * Returns only Pk, Kategori, Baslik and Sira for the entries of a category whose Sira is at
     * least the given value, in Sira order; other Model fields stay at their defaults.
     */
    public ArrayList<Model> getSozlerByKategori(String kategori, int sira) {
        ArrayList<Model> modelList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_DINI, new String[]{"Pk", "Kategori", "Baslik", "Sira"},
                    "Kategori = ? and Sira >= ?", new String[]{kategori, String.valueOf(sira)}, null, null, "Sira ASC", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Model model = new Model();
                        model.setPk(cursor.getInt(0));
                        model.setKategori(cursor.getString(1));
                        model.setBaslik(cursor.getString(2));
                        model.setSira(cursor.getInt(3));
                        modelList.add(model);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return modelList;
    }

    /**
     * Returns the entries that have a favourites row, built by joining favourite DiniSozPk values
     * to entry Pk values.
     */
    public ArrayList<Model> getFavoriListesi() {
        ArrayList<Model> modelList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String sql = "SELECT zkr.Pk, zkr.Kategori, zkr.Baslik, zkr.Arapca, zkr.Okunusu, zkr.OkunusuEng, zkr.Meal, zkr.MealEng, zkr.Aciklama, zkr.AciklamaEng, zkr.Sayac, zkr.Hedef, zkr.ToplamSayac " +
                    "FROM " + TABLE_DINI + " as zkr " +
                    " INNER JOIN " + TABLE_FAVORILERIM + " as fav on zkr.Pk = fav.DiniSozPk " +
                    " ";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Model model = new Model();
                        model.setPk(cursor.getInt(0));
                        model.setKategori(cursor.getString(1));
                        model.setBaslik(cursor.getString(2));
                        model.setArapca(cursor.getString(3));
                        model.setOkunusu(cursor.getString(4));
                        model.setOkunusuEng(cursor.getString(5));
                        model.setMeal(cursor.getString(6));
                        model.setMealEng(cursor.getString(7));
                        model.setAciklama(cursor.getString(8));
                        model.setAciklamaEng(cursor.getString(9));
                        // Tarih, Sira and Sistem are not selected, so those Model fields keep
                        // their defaults for favourites.
                        model.setSayac(cursor.getInt(10));
                        model.setHedef(cursor.getInt(11));
                        model.setToplamSayac(cursor.getInt(12));
                        modelList.add(model);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return modelList;
    }

    /**
     * Returns every schedule row in no set order; Hedef is read as an int while the other fields
     * stay strings.
     */
    public ArrayList<Schedule> getScheduleRecords() {
        ArrayList<Schedule> modelList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_PROGRAMLAMA, new String[]{"Pk", "Kategori", "Baslik", "Tur", "Tip", "SeciliGun",
                            "Zaman", "Hedef"},
                    null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Schedule model = new Schedule();
                        model.setPk(cursor.getInt(0));
                        model.setKategori(cursor.getString(1));
                        model.setBaslik(cursor.getString(2));
                        model.setTur(cursor.getString(3));
                        model.setTip(cursor.getString(4));
                        model.setSeciliGun(cursor.getString(5));
                        model.setZaman(cursor.getString(6));
                        model.setHedef(cursor.getInt(7));
                        modelList.add(model);
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return modelList;
    }

    /**
     * Returns the entry matching both Kategori and Baslik, or null when none matches or the query
     * fails.
     */
    public Model getModel(String kategori, String baslik) {
        Model model = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_DINI, new String[]{"Pk", "Kategori", "Baslik", "Arapca", "Okunusu", "OkunusuEng",
                            "Meal", "MealEng", "Aciklama", "AciklamaEng", "Tarih", "Sira", "Sayac", "Hedef", "ToplamSayac"},
                    "Kategori=? and Baslik=?", new String[]{kategori, baslik}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Each row replaces the previous model, so if several rows match, the last one
                    // the cursor yields is returned.
                    do {
                        model = new Model();
                        model.setPk(cursor.getInt(0));
                        model.setKategori(cursor.getString(1));
                        model.setBaslik(cursor.getString(2));
                        model.setArapca(cursor.getString(3));
                        model.setOkunusu(cursor.getString(4));
                        model.setOkunusuEng(cursor.getString(5));
                        model.setMeal(cursor.getString(6));
                        model.setMealEng(cursor.getString(7));
                        model.setAciklama(cursor.getString(8));
                        model.setAciklamaEng(cursor.getString(9));
                        model.setTarih(cursor.getString(10));
                        model.setSira(cursor.getInt(11));
                        model.setSayac(cursor.getInt(12));
                        model.setHedef(cursor.getInt(13));
                        model.setToplamSayac(cursor.getInt(14));
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return model;
    }

    /**
     * Same as the two-key lookup but matched by Baslik alone across every category; with one title
     * in two categories, the last row read wins.
     */
    public Model getModel(String baslik) {
        Model model = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.query(TABLE_DINI, new String[]{"Pk", "Kategori", "Baslik", "Arapca", "Okunusu", "OkunusuEng", "Meal", "MealEng",
                            "Aciklama", "AciklamaEng", "Tarih", "Sira", "Sayac", "Hedef", "ToplamSayac"},
                    "Baslik=?", new String[]{baslik}, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        model = new Model();
                        model.setPk(cursor.getInt(0));
                        model.setKategori(cursor.getString(1));
                        model.setBaslik(cursor.getString(2));
                        model.setArapca(cursor.getString(3));
                        model.setOkunusu(cursor.getString(4));
                        model.setOkunusuEng(cursor.getString(5));
                        model.setMeal(cursor.getString(6));
                        model.setMealEng(cursor.getString(7));
                        model.setAciklama(cursor.getString(8));
                        model.setAciklamaEng(cursor.getString(9));
                        model.setTarih(cursor.getString(10));
                        model.setSira(cursor.getInt(11));
                        model.setSayac(cursor.getInt(12));
                        model.setHedef(cursor.getInt(13));
                        model.setToplamSayac(cursor.getInt(14));
                    }
                    while (cursor.moveToNext());
                }
                cursor.close();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return model;
    }

    /**
     * Returns the stored count for one title on one date, or 0 when there is no row; unlike most
     * readers here, a query exception reaches the caller.
     */
    public int getGunlukSayac(String baslik, String tarih) {
        SQLiteDatabase db = this.getReadableDatabase();
        int sayac = 0;
        Cursor cursor = db.query(TABLE_GUNLUK, new String[]{"Sayac"}, "Baslik=? and Tarih=?", new String[]{baslik, tarih}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // With more than one matching row the loop keeps the last row's value.
                    sayac = cursor.getInt(0);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return sayac;
    }

    /**
     * Returns the full daily history of one title, newest first by Tarih.
     */
    public ArrayList<Gunluk> getGunlukSayac(String baslik) {
        ArrayList<Gunluk> modelList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GUNLUK, new String[]{"Kategori", "Baslik", "Sayac", "Tarih"}, "Baslik=?", new String[]{baslik},
                null, null, "Tarih DESC", null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Gunluk model = new Gunluk();
                    model.setKategori(cursor.getString(0));
                    model.setBaslik(cursor.getString(1));
                    model.setSayac(cursor.getInt(2));
                    model.setTarih(cursor.getString(3));
                    modelList.add(model);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return modelList;
    }

    /**
     * Totals the daily counts per Kategori and Baslik pair and returns them largest first; for
     * example days logged at 33 and 10 for one title give a single row with 43.
     */
    public ArrayList<Gunluk> getEnCokCekilenZikirListesi() {
        ArrayList<Gunluk> modelList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The sum is aliased back to Sayac so the result reads like a single Gunluk row, and the
        // Tarih field of each result is left unset.
        String sql = "SELECT Kategori, Baslik, Sum(Sayac) AS Sayac From " + TABLE_GUNLUK + " Group By Kategori, Baslik Order By Sum(Sayac) desc";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Gunluk model = new Gunluk();
                    model.setKategori(cursor.getString(0));
                    model.setBaslik(cursor.getString(1));
                    model.setSayac(cursor.getInt(2));
                    modelList.add(model);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        return modelList;
    }

    /**
     * True when at least one entry has this Kategori and Baslik; used by insertModel to skip
     * duplicates.
     */
    public boolean hasSoz(String kategori, String baslik) {
        boolean hasObject = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_DINI, new String[]{"Baslik"}, "Kategori=? and Baslik=?", new String[]{kategori, baslik}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The empty loop only walks the cursor to its end; the answer is decided by
                // moveToFirst succeeding, which means one or more rows.
                while (cursor.moveToNext()) {
                }
                hasObject = true;
            }
            cursor.close();
        }
        return hasObject;
    }

    /**
     * Title-only variant used by insertSplashModel, so a match in any category counts as present.
     */
    public boolean hasSoz(String baslik) {
        boolean hasObject = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_DINI, new String[]{"Baslik"}, "Baslik=?", new String[]{baslik}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (cursor.moveToNext()) {
                }
                hasObject = true;
            }
            cursor.close();
        }
        return hasObject;
    }

    /**
     * True when a daily row exists for this title and date; insertGunluk uses it to choose between
     * insert and update.
     */
    public boolean hasGunluk(String baslik, String tarih) {
        boolean hasObject = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_GUNLUK, new String[]{"Baslik"}, "Baslik=? and Tarih=?", new String[]{baslik, tarih}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (cursor.moveToNext()) {
                }
                hasObject = true;
            }
            cursor.close();
        }
        return hasObject;
    }

    /**
     * Moves every entry with this title, in any category, into the category "Ozel" and returns how
     * many rows changed.
     */
    public int updateKategori(String baslik) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Kategori", "Ozel");
        return db.update(TABLE_DINI, values, "Baslik=?", new String[]{baslik});
    }

    /**
     * Sets the current counter of every entry with this title and returns the number of rows
     * updated, 0 when the title is unknown.
     */
    public int updateSayac(int sayac, String baslik) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Sayac", sayac);
        return db.update(TABLE_DINI, values, "Baslik=?", new String[]{baslik});
    }

    /**
     * Stores a running total separately from Sayac, so resetting Sayac through tumunuSifirla
     * leaves this value as it was.
     */
    public int updateToplamSayac(int toplamSayac, String baslik) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ToplamSayac", toplamSayac);
        return db.update(TABLE_DINI, values, "Baslik=?", new String[]{baslik});
    }

    /**
     * Resets the current counter of every entry in the category to 0, returning the row count;
     * ToplamSayac and the daily log are untouched.
     */
    public int tumunuSifirla(String kategori) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Sayac", 0);
        return db.update(TABLE_DINI, values, "Kategori=?", new String[]{kategori});
    }

    /**
     * Removes one title's log for one date; the entry row and its counters are not affected.
     */
    public void deleteIstatistikGunBazli(String baslik, String tarih) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GUNLUK, "Baslik=? and Tarih=?", new String[]{baslik, tarih});
        db.close();
    }

    /**
     * Removes every daily log row for the title, which also drops it from
     * getEnCokCekilenZikirListesi.
     */
    public void deleteIstatistikGunBazliTumGecmisi(String baslik) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_GUNLUK, "Baslik=?", new String[]{baslik});
        db.close();
    }

    /**
     * Rewrites an entry found by its old title, including the title itself, so later lookups must
     * use the new Baslik; Kategori, ToplamSayac and Sistem are kept.
     */
    public int updateIcerik(String eskiBaslik, Model model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Hedef", model.getHedef());
        // If the new title equals another existing title, later title-only lookups and updates
        // will match both rows.
        values.put("Baslik", model.getBaslik());
        values.put("Arapca", model.getArapca());
        values.put("Okunusu", model.getOkunusu());
        values.put("OkunusuEng", model.getOkunusuEng());
        values.put("Meal", model.getMeal());
        values.put("MealEng", model.getMealEng());
        values.put("Aciklama", model.getAciklama());
        values.put("AciklamaEng", model.getAciklamaEng());
        values.put("Sayac", model.getSayac());
        values.put("Sira", model.getSira());
        // The return value is the number of rows whose Baslik equaled the old title, 0 when none
        // did.
        return db.update(TABLE_DINI, values, "Baslik=?", new String[]{eskiBaslik});
    }

    /**
     * Makes room at a position by raising Sira by one for each entry of the category at or after
     * it; for example with Sira 3, 4 and 5 and a position of 4, the last two become 5 and 6 and 4
     * is free.
     */
    public int updateKategoriSira(String kategori, int sira) {
        // The rows to move are read first, then updated one by one; each update keys on Baslik
        // only, so a same-titled row in another category is raised as well.
        ArrayList<Model> modelList = getSozlerByKategori(kategori, sira);
        SQLiteDatabase db = this.getWritableDatabase();
        for (Model model : modelList) {
            ContentValues values = new ContentValues();
            values.put("Sira", model.getSira() + 1);
            db.update(TABLE_DINI, values, "Baslik=?", new String[]{model.getBaslik()});
        }
        // The result is 0 whatever number of rows moved.
        return 0;
    }

    /**
     * Deletes entries by title in every category; favourites rows that pointed at them remain but
     * drop out of getFavoriListesi through its join.
     */
    public void deleteIcerik(String baslik) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DINI, "Baslik=?", new String[]{baslik});
        db.close();
    }

    /**
     * Deletes only the entry matching both category and title.
     */
    public void deleteKategoriIcerik(String kategori, String baslik) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DINI, "Kategori=? and Baslik=?", new String[]{kategori, baslik});
        db.close();
    }

    /**
     * The Pk arrives as a string and is bound as an argument, and SQLite's INTEGER affinity on the
     * column lets a value like "12" match row 12.
     */
    public void deleteSchedule(String pk) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PROGRAMLAMA, "Pk=?", new String[]{pk});
        db.close();
    }

    /**
     * Adds an entry Pk to the favourites unless it is already there; returns true only when this
     * call inserted a row, and false for an existing favourite or after a recorded exception.
     */
    public boolean insertFavori(int diniSozPk) {
        try {
            if (!getFavoriDiniSoz(diniSozPk)) {
                SQLiteDatabase db = this.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("DiniSozPk", diniSozPk);
                db.insert(TABLE_FAVORILERIM, null, values);
                db.close();
                return true;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return false;
    }

    /**
     * Despite returning a boolean, this is the existence check for a favourite, true when one or
     * more rows hold this DiniSozPk.
     */
    public boolean getFavoriDiniSoz(int diniSozPk) {
        boolean hasObject = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_FAVORILERIM, new String[]{"Pk", "DiniSozPk"}, "DiniSozPk=?", new String[]{String.valueOf(diniSozPk)}, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (cursor.moveToNext()) {
                }
                hasObject = true;
            }
            cursor.close();
        }
        return hasObject;
    }

    /**
     * Removes every favourites row for the entry Pk, so duplicates would all go at once; the entry
     * itself remains.
     */
    public void deleteFavori(int diniSozPk) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_FAVORILERIM, "DiniSozPk=?", new String[]{String.valueOf(diniSozPk)});
        db.close();
    }
}
