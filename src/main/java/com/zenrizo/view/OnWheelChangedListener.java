package com.zenrizo.view;

/**
 * 滚轮选中项改变的监听
 */
public interface OnWheelChangedListener {
	/**
	 * Called when the wheel's current item changes, by scrolling or by setCurrentItem.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
