/*
 * WheelAdapter over a consecutive range of integers: index 0 is minValue, the last index maxValue,
 * and each item is the number followed by the label.
 */
package com.zenrizo.view;

/**
 * 滚轮的数字数据：minValue 到 maxValue，后面跟上 label（年、月、日）
 */
public class NumericWheelAdapter implements WheelAdapter {
	// type 1 是年，原样显示；其他（月、日）补成两位
	private static final int TYPE_YEAR = 1;

	private final int minValue;
	private final int maxValue;
	private final String label;
	private final int type;

	public NumericWheelAdapter(int minValue, int maxValue, String label, int type) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.label = label;
		this.type = type;
	}

	@Override
	public int getItemsCount() {
		// Inclusive range, e.g. 1 to 12 gives 12 items; a minValue above maxValue gives zero or a
		// negative count.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null rather than throwing.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// Other types pad to two digits, e.g. 5 with label 日 gives "05日"; a year is shown as is.
		return (type == TYPE_YEAR ? String.valueOf(value) : String.format("%02d", value)) + label;
	}

	@Override
	public int getMaximumLength() {
		int digits = Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
		// At least two digits are counted for the padded format, e.g. 1 to 31 with a one-character
		// label gives 3.
		return Math.max(digits, 2) + label.length();
	}
}
