package com.ixronex.ssp.object;

/**
 * A driver or deliveryman; a spinner shows the label when set, else the user name.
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

	@Override
	public String toString() {
		return label != null ? label : username;
	}
}
