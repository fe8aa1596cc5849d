/*
 * Carries nothing but a read-only return code string.
 */
package com.zenrizo.entity;

public class TranslationBillingWrapper {
	String returnCode;

	public String getReturnCode() {
		return returnCode;
	}
}
