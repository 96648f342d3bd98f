/*
 * Plain mutable holder for an image record: an id, a pack code, a code, a path, a level number,
 * and creation and update date strings, exposed through one getter and one setter per field with
 * no checks.
 */
package com.belroto.braingames.db;

public final class Image {
	
	private long id;
	private String pack_code;
	private String code;
	private String path;
	private int level;
	private String date_crea;
	private String date_maj;
	
	/**
	 * Every field starts at 0 or null until its setter is called.
	 */
	public Image()
	{
		
	}
	public final long getId() {
		return id;
	}

	public final String getPack_code() {
		return pack_code;
	}

	public final String getCode() {
		return code;
	}

	public final String getPath() {
		return path;
	}

	public final int getLevel() {
		return level;
	}

	public final String getDate_crea() {
		return date_crea;
	}

	public final String getDate_maj() {
		return date_maj;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setPack_code(String pack_code) {
		this.pack_code = pack_code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setDate_crea(String date_crea) {
		this.date_crea = date_crea;
	}

	public final void setDate_maj(String date_maj) {
		this.date_maj = date_maj;
	}
	

}
