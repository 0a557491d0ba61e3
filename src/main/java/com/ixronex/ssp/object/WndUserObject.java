package com.ixronex.ssp.object;

/**
 * A delivery user. A label, such as "None", replaces the name in toString.
 */
public class WndUserObject {
	private long id;
	private String username;
	private String firstname;
	private String lastname;
	private String label;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * The label if set, else "username - firstname lastname".
	 */
	@Override
	public String toString() {
		return label != null ? label : username + " - " + firstname + " " + lastname;
	}
}
