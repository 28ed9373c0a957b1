/*
 * Serializable holder that pairs two int keys with a Model reference through plain getters and
 * setters; nothing here ties diniSozPk to the Model's own pk.
 */
package com.synero.domain;

import java.io.Serializable;

public class Favori implements Serializable {

	private int pk, diniSozPk;
	private Model model;

	public int getPk() {
		return pk;
	}

	public void setPk(int pk) {
		this.pk = pk;
	}

	public int getDiniSozPk() {
		return diniSozPk;
	}

	public void setDiniSozPk(int diniSozPk) {
		this.diniSozPk = diniSozPk;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

}
