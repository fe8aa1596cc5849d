/*
 * Callback that reports a clicked item by its position through clickItem.
 */
package com.zenrizo.tools;

/**
 * item监听
 * 
 */
public interface OnClickItem {
	public void clickItem(int pos);
}
