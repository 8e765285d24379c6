/*
 * A plain pair of strings, set once by the constructor and only read back through the getters;
 * nothing checks or changes them.
 */
package com.lorberex.Mp3MusicDownloader;

/**
 * One row of Main_Alpha: code is the movie's name that the row shows, name the page it links to.
 */
public class Country {

	String code, name;

	public Country(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * What the row shows, so that the search box filters by it.
	 */
	@Override
	public String toString() {
		return code;
	}
}
