/*
 * Fills the database from a bundled JSON array and then answers category queries from the
 * database. The constructor parses the raw resource into Models and hands them to
 * insertSplashModel, so every new instance reads the file again. getKelimeler reads only from the
 * database.
 */
package com.synero.manager;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.misaza.zikirmatik.R;
import com.synero.domain.Model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Serves the texts of a category. On creation the app's built-in texts (res/raw/content.json)
 * are added to the database; titles already there are skipped by insertSplashModel.
 */
public class ContentManager {

    private DBManager dbManager;

    public ContentManager(Context context) {
        dbManager = new DBManager(context.getApplicationContext());
        dbManager.insertSplashModel(readContent(context));
    }

    public ArrayList<Model> getKelimeler(String kategori) {
        return dbManager.selectSozler(kategori);
    }

    private ArrayList<Model> readContent(Context context) {
        ArrayList<Model> list = new ArrayList<Model>();
        try (InputStream is = context.getResources().openRawResource(R.raw.content)) {
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // stream as one string.
            JSONArray items = new JSONArray(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                // Kategori, Baslik, Hedef and Sira are required, because getString and getInt
                // throw when they are missing; the optString fields may be absent.
                Model model = new Model(o.getString("Kategori"), o.getString("Baslik"), o.optString("Arapca"),
                        o.optString("Okunusu"), o.optString("OkunusuEng"), o.optString("Meal"), o.optString("MealEng"),
                        o.optString("Aciklama"), o.optString("AciklamaEng"), null, 0, o.getInt("Hedef"));
                model.setSira(o.getInt("Sira"));
                list.add(model);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return list;
    }
}
