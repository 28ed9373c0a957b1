/*
 * Serializable record holding text fields, counters and a progress value, built through overloaded
 * constructors that each fill a different subset of fields. Anything a constructor does not set
 * stays null for strings and 0 for ints until a setter runs. Language, pk, sira, toplamSayac and
 * sistem are never set by any constructor, so callers must use their setters. Progress is kept
 * apart from the counters and is reset to 0 by every constructor.
 */
package com.synero.domain;

import java.io.Serializable;

public class Model implements Serializable {

	/**
	 * The Eng-suffixed strings are set only by the 11- and 12-argument constructors or by their
	 * setters; shorter constructors leave them null.
	 */
	private String arapca, meal, aciklama, kategori, baslik,language,okunusu,okunusuEng,mealEng, aciklamaEng;
	private int pk, sira, sayac, hedef, toplamSayac,sistem;

	private String tarih;
	/**
	 * Volatile, so a write from one thread is visible to reads of getProgress on another thread
	 * without extra locking.
	 */
	private volatile int mProgress;

	/**
	 * Leaves every other field null or 0, so this form relies on setters for all content.
	 */
	public Model() {
		mProgress = 0;
	}

	public Model(String Kategori, String Baslik, String Tarih, int Sayac, int Hedef) {
		this.kategori = Kategori;
		this.baslik = Baslik;
		this.tarih = Tarih;
		this.sayac = Sayac;
		this.hedef = Hedef;
		mProgress = 0;
	}

	public Model(String Kategori, String Baslik, String Arapca, String Tarih, int Sayac, int Hedef) {
		this.kategori = Kategori;
		this.baslik = Baslik;
		this.arapca = Arapca;
		this.tarih = Tarih;
		this.sayac = Sayac;
		this.hedef = Hedef;
		mProgress = 0;
	}

	public Model(String Kategori, String Baslik, String Arapca, String Okunusu, String Meal, String Tarih, int Sayac, int Hedef) {
		this.kategori = Kategori;
		this.baslik = Baslik;
		this.arapca = Arapca;
		this.okunusu = Okunusu;
		this.meal = Meal;
		this.tarih = Tarih;
		this.sayac = Sayac;
		this.hedef = Hedef;
		mProgress = 0;
	}

	public Model(String Kategori, String Baslik, String Arapca, String Okunusu, String Meal, String Aciklama, String Tarih, int Sayac, int Hedef) {
		this.kategori = Kategori;
		this.baslik = Baslik;
		this.arapca = Arapca;
		this.okunusu = Okunusu;
		this.meal = Meal;
		this.aciklama = Aciklama;
		this.tarih = Tarih;
		this.sayac = Sayac;
		this.hedef = Hedef;
		mProgress = 0;
	}

	/**
	 * Unlike the shorter overloads, this one takes no separate okunusuEng; that field stays null.
	 */
	public Model(String Kategori, String Baslik, String Arapca, String Okunusu, String Meal, String MealENG, String Aciklama, String AciklamaENG, String Tarih, int Sayac, int Hedef) {
		this.kategori = Kategori;
		this.baslik = Baslik;
		this.arapca = Arapca;
		this.okunusu = Okunusu;
		this.meal = Meal;
		// The setter only assigns, so this has the same effect as writing the field directly.
		setMealEng(MealENG);
		this.aciklama = Aciklama;
		setAciklamaEng(AciklamaENG);
		this.tarih = Tarih;
		this.sayac = Sayac;
		this.hedef = Hedef;
		mProgress = 0;
	}

	/**
	 * Each of the 12 arguments fills its same-named field, which makes this the widest overload.
	 */
	public Model(String Kategori, String Baslik, String Arapca, String Okunusu, String OkunusuEng,String Meal, String MealENG, String Aciklama, String AciklamaENG, String Tarih, int Sayac, int Hedef) {
		this.kategori = Kategori;
		this.baslik = Baslik;
		this.arapca = Arapca;
		this.okunusu = Okunusu;
		this.okunusuEng = OkunusuEng;
		this.meal = Meal;
		setMealEng(MealENG);
		this.aciklama = Aciklama;
		setAciklamaEng(AciklamaENG);
		this.tarih = Tarih;
		this.sayac = Sayac;
		this.hedef = Hedef;
		mProgress = 0;
	}

	/**
	 * The fourth string goes to meal, not okunusu. For example, a call with strings "k", "b", "a",
	 * "m" leaves okunusu null and sets meal to "m".
	 */
	public Model(String Kategori, String Baslik, String Arapca, String Meal, String Tarih, int Sayac, int Hedef) {
		this.kategori = Kategori;
		this.baslik = Baslik;
		this.arapca = Arapca;
		this.meal = Meal;
		this.tarih = Tarih;
		this.sayac = Sayac;
		this.hedef = Hedef;
		mProgress = 0;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getKategori() {
		return kategori;
	}

	public void setKategori(String kategori) {
		this.kategori = kategori;
	}

	public String getTarih() {
		return tarih;
	}

	public void setTarih(String tarih) {
		this.tarih = tarih;
	}

	public int getSayac() {
		return sayac;
	}

	public void setSayac(int sayac) {
		this.sayac = sayac;
	}

	public int getHedef() {
		return hedef;
	}

	public void setHedef(int hedef) {
		this.hedef = hedef;
	}

	public int getPk() {
		return pk;
	}

	public void setPk(int pk) {
		this.pk = pk;
	}

	public String getBaslik() {
		return baslik;
	}

	public void setBaslik(String baslik) {
		this.baslik = baslik;
	}

	public String getArapca() {
		return arapca;
	}

	public void setArapca(String arapca) {
		this.arapca = arapca;
	}

	public String getMeal() {
		return meal;
	}

	public void setMeal(String meal) {
		this.meal = meal;
	}

	public int getSira() {
		return sira;
	}

	public void setSira(int sira) {
		this.sira = sira;
	}

	/**
	 * The volatile int is boxed on return, so callers always get a non-null Integer.
	 */
	public Integer getProgress() {
		return mProgress;
	}
	/**
	 * The Integer argument is unboxed into the int field, so passing null throws
	 * NullPointerException.
	 */
	public void setProgress(Integer mProgress) {
		this.mProgress = mProgress;
	}

	public String getAciklama() {
		return aciklama;
	}

	public void setAciklama(String aciklama) {
		this.aciklama = aciklama;
	}

	public String getOkunusu() {
		return okunusu;
	}

	public void setOkunusu(String okunusu) {
		this.okunusu = okunusu;
	}

	public int getToplamSayac() {
		return toplamSayac;
	}

	public void setToplamSayac(int toplamSayac) {
		this.toplamSayac = toplamSayac;
	}

	public String getMealEng() {
		return mealEng;
	}

	public void setMealEng(String mealEng) {
		this.mealEng = mealEng;
	}

	public String getAciklamaEng() {
		return aciklamaEng;
	}

	public void setAciklamaEng(String aciklamaEng) {
		this.aciklamaEng = aciklamaEng;
	}

	public int getSistem() {
		return sistem;
	}

	public void setSistem(int sistem) {
		this.sistem = sistem;
	}

	public String getOkunusuEng() {
		return okunusuEng;
	}

	public void setOkunusuEng(String okunusuEng) {
		this.okunusuEng = okunusuEng;
	}
}
