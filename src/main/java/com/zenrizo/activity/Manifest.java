/*
 * Holds three custom permission names as string constants, grouped in a nested permission class in
 * the same shape as the Android Manifest class.
 */
package com.zenrizo.activity;

public final class Manifest {
	  public static final class permission {
	    public static final String ACCESS_DOWNLOAD_MANAGER="com.mozillaonline.permission.ACCESS_DOWNLOAD_MANAGER";
	    public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED="com.mozillaonline.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
	    public static final String SEND_DOWNLOAD_COMPLETED_INTENTS="com.mozillaonline.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
	  }
}
