/*
 * Holds a contact's name, number and sort key, with a selection flag that starts false and can be
 * set or toggled.
 */
package com.talviza.bugukait.entity;

/**
 * Simple object which represents a Contact.
 * 
 */
public class Contact {
	private String sortKey;
	private String name;
	private String number;
	private boolean isSelected = false;

	public Contact(String name, String number, String sortKey) {
		this.name = name;
		this.number = number;
		this.sortKey = sortKey;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public char getIndex() {
		// Returns the uppercased first sort-key character, so "abc" gives 'A'; an empty sortKey
		// throws StringIndexOutOfBoundsException and a null one throws NullPointerException.
		return Character.toUpperCase(sortKey.charAt(0));
	}

	public String toString() {
		return "{" + name + "," + number + "," + sortKey + "}";
	}
	
	public void setSelected(boolean b) {
		isSelected = b;
	}
	
	public void toggle() {
		isSelected = !isSelected;
	}
	
	public boolean isSelected() {
		return isSelected;
	}
}
