/*
 * Serializable holder of six strings and two ints that has only getters and setters. With no
 * constructor defined, every field starts as null or 0 until set.
 */
package com.synero.domain;

import java.io.Serializable;

public class Schedule implements Serializable {

	/**
	 * Nothing here parses or checks zaman, tip, tur or SeciliGun, so their format is whatever the
	 * code that fills them uses.
	 */
	private String kategori, baslik, zaman, tip, tur, SeciliGun;
	private int pk, hedef;

	public String getKategori() {
		return kategori;
	}
	public void setKategori(String kategori) {
		this.kategori = kategori;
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
	public String getZaman() {
		return zaman;
	}
	public void setZaman(String zaman) {
		this.zaman = zaman;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	public String getTur() {
		return tur;
	}
	public void setTur(String tur) {
		this.tur = tur;
	}
	public String getSeciliGun() {
		return SeciliGun;
	}
	public void setSeciliGun(String seciliGun) {
		SeciliGun = seciliGun;
	}
	
}
