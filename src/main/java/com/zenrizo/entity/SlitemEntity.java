/*
 * Holds a u_answer string list and an int len that is stored apart from the list's size.
 */
package com.zenrizo.entity;

import java.util.ArrayList;

public class SlitemEntity {
	ArrayList<String> u_answer;
	int len;

	public ArrayList<String> getU_answer() {
		return u_answer;
	}

	public int getLen() {
		return len;
	}
}
