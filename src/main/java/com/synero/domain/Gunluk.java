/*
 * Mutable holder for three strings and an int counter, set only through setters; unlike the other
 * domain holders it does not implement Serializable.
 */
package com.synero.domain;

public class Gunluk {
    
	private String Kategori, Baslik, Tarih;
	private int Sayac;
 
	public String getKategori() {
		return Kategori;
	}
	public void setKategori(String kategori) {
		Kategori = kategori;
	}
	public String getBaslik() {
		return Baslik;
	}
	public void setBaslik(String baslik) {
		Baslik = baslik;
	}
	public String getTarih() {
		return Tarih;
	}
	public void setTarih(String tarih) {
		Tarih = tarih;
	}
	public int getSayac() {
		return Sayac;
	}
	public void setSayac(int sayac) {
		Sayac = sayac;
	}
	
}
