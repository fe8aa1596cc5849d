package com.zenrizo.view;

/**
 * 滚轮控件的数据接口
 */
public interface WheelAdapter {

	/**
	 * Valid indexes for getItem run from 0 to this count minus one.
	 */
	public int getItemsCount();

	/**
	 * Gets a certain item
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text
	 */
	public String getItem(int index);

	/**
	 * Gets maximum item length.
	 * 
	 * @return the maximum item length
	 */
	public int getMaximumLength();
}
