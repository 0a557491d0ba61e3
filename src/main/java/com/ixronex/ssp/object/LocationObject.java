/*
 * Holds a location's id, code and description; code and description are read back only through
 * toString.
 */
package com.ixronex.ssp.object;

/**
 * A stock location; toString gives "code - description".
 */
public class LocationObject {
	private String id;
	private String code;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// An unset part shows as null, as in "A1 - null".
		return code + " - " + description;
	}
}
