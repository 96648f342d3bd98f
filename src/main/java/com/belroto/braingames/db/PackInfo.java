/*
 * Extends LevelPack with an id, a premium flag and two status codes. Both status codes are stored
 * as plain ints, not as enum constants, and nothing here checks their range.
 */
package com.belroto.braingames.db;

import com.belroto.gamedata.LevelPack;

public class PackInfo extends LevelPack{
	private boolean is_premium;
	private long id;
	private int statut;
	private int download_statut;
	
	public final int getDownload_statut() {
		return download_statut;
	}

	public final long getId() {
		return id;
	}

	public final int getStatut() {
		return statut;
	}
	

	/**
	 * The boolean is read through is_premium() and written through set_premium(), following the
	 * field name.
	 */
	public final boolean is_premium() {
		return is_premium;
	}	

	public final void setDownload_statut(int download_statut) {
		this.download_statut = download_statut;
	}

	public final void setId(long id) {
		this.id = id;
	}
	
	public final void setStatut(int statut) {
		this.statut = statut;
	}


	public final void set_premium(boolean is_premium) {
		this.is_premium = is_premium;
	}
	

}
