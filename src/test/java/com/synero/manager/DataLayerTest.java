/*
 * Calls DBManager directly against Robolectric's database for the application, checking return
 * values and the rows left behind. The first test builds three Ozel rows and takes them through
 * reordering, renaming, counting, reset, moving between categories and deletion, with each step
 * relying on the state the previous one left. The second covers the daily history entries, the
 * title corrections applied after a splash insert, and favourites being cleared by onDropTable.
 */
package com.synero.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.synero.domain.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The DBManager calls that no screen makes yet. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final DBManager db = new DBManager(RuntimeEnvironment.getApplication());

    /**
     * Each row gets the same texts, sayac 9 and hedef 33; only category, title and sira vary.
     */
    private Model model(String kategori, String baslik, int sira) {
        Model m = new Model(kategori, baslik, "ar", "ok", "okEng", "meal", "mealEng", "ack", "ackEng", null, 9, 33);
        m.setSira(sira);
        return m;
    }

    private String titles(String kategori) {
        List<String> titles = new ArrayList<>();
        // The expected strings list rows in sira order.
        for (Model m : db.selectSozler(kategori)) {
            titles.add(m.getBaslik() + ":" + m.getSira());
        }
        return titles.toString();
    }

    @Test
    public void contentCallsInsertEditOrderMoveResetAndDelete() {
        db.insertModel(model("Ozel", "A", 1));
        db.insertModel(model("Ozel", "B", 2));
        db.insertModel(model("Ozel", "C", 3));
        // A second A in the same category is expected not to appear, so the first row stays.
        db.insertModel(model("Ozel", "A", 7));
        assertEquals("[A:1, B:2, C:3]", titles("Ozel"));
        Model a = db.getModel("Ozel", "A");
        // The model carried sayac 9 but 0 was stored, so insertModel does not keep the counter.
        assertEquals(0, a.getSayac());
        assertEquals(33, a.getHedef());
        assertEquals("okEng", a.getOkunusuEng());

        // Every row with sira 2 or more moves down by one, leaving a gap at 2: B goes from 2 to 3
        // and C from 3 to 4.
        db.updateKategoriSira("Ozel", 2);
        assertEquals("[A:1, B:3, C:4]", titles("Ozel"));

        Model renamed = model("Ozel", "A2", 2);
        renamed.setHedef(99);
        // Raises the total before the rename so the test can see whether it carries over.
        db.updateToplamSayac(12, "A");
        // One row changes: title, hedef and sayac come from the new model (sayac 9 where it was
        // 0), while pk and toplam sayac 12 are kept.
        assertEquals(1, db.updateIcerik("A", renamed));
        assertNull(db.getModel("A"));
        Model a2 = db.getModel("A2");
        assertEquals(a.getPk(), a2.getPk());
        assertEquals(99, a2.getHedef());
        assertEquals(9, a2.getSayac());
        assertEquals(12, a2.getToplamSayac());

        renamed.setMealEng("new meaning");
        db.updateMeal(renamed);
        assertEquals("new meaning", db.getModel("A2").getMealEng());

        // getCount: the texts at or past their goal.
        assertEquals(0, db.getCount());
        // Reaching the goal of 99 counts, and going past it still counts that row once.
        db.updateSayac(99, "A2");
        assertEquals(1, db.getCount());
        db.updateSayac(100, "A2");
        assertEquals(1, db.getCount());

        // Resets all three Ozel rows and returns 3; toplam sayac survives the reset.
        assertEquals(3, db.tumunuSifirla("Ozel"));
        assertEquals(0, db.getModel("A2").getSayac());
        assertEquals(12, db.getModel("A2").getToplamSayac());

        db.insertModel(model("Tesbihat", "D", 1));
        // D moves from Tesbihat to Ozel and keeps sira 1, which puts it first below.
        assertEquals(1, db.updateKategori("D"));
        assertEquals("Ozel", db.getModel("D").getKategori());

        db.deleteIcerik("B");
        // Deleting C under the wrong category leaves it in place; the category must match.
        db.deleteKategoriIcerik("Tesbihat", "C");
        assertEquals("[D:1, A2:2, C:4]", titles("Ozel"));
        db.deleteKategoriIcerik("Ozel", "C");
        assertEquals("[D:1, A2:2]", titles("Ozel"));
    }

    @Test
    public void historyFavouritesAndTitleCorrections() {
        Model m = new Model("Sureler", "Vakia", "01.02.2026", 4, 10);
        // Two entries for one title on different days: deleting by one day leaves the other, and
        // the all-history delete removes the rest.
        db.insertGunluk(m);
        m.setTarih("02.02.2026");
        db.insertGunluk(m);
        db.deleteIstatistikGunBazli("Vakia", "01.02.2026");
        assertEquals(1, db.getGunlukSayac("Vakia").size());
        assertEquals("02.02.2026", db.getGunlukSayac("Vakia").get(0).getTarih());
        db.deleteIstatistikGunBazliTumGecmisi("Vakia");
        assertTrue(db.getGunlukSayac("Vakia").isEmpty());

        ArrayList<Model> splash = new ArrayList<>();
        splash.add(model("Sureler", "Vakia", 1));
        splash.add(model("EsmaulHusna", "Allah (C.C)", 1));
        splash.add(model("Tesbihat", "Tövbe Estağfurullah", 1));
        db.insertSplashModel(splash);
        // Rewrites the three old titles into their corrected spellings, keeping each category.
        db.updateBaslikDuzeltme();
        assertEquals("Sureler", db.getModel("Vakıa").getKategori());
        assertEquals("EsmaulHusna", db.getModel("Allah (C.C.)").getKategori());
        assertEquals("Tesbihat", db.getModel("Tevbe İstiğraf").getKategori());

        int pk = db.getModel("Vakıa").getPk();
        assertTrue(db.insertFavori(pk));
        // A pk already among the favourites is refused with false.
        assertFalse(db.insertFavori(pk));
        // After onDropTable the favourites are empty and the same pk can be added again.
        db.onDropTable();
        assertTrue(db.getFavoriListesi().isEmpty());
        assertTrue(db.insertFavori(pk));
    }
}
