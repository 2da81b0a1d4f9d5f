// Stand-in for the host platform's Meter: common base of all meters, holding its reading values.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class Meter {
	private boolean m_available;
	private int m_decimalDigits;
	private final List<ReadingValue> m_readingValues = new ArrayList<ReadingValue>();

	public boolean isAvailable() {
		return m_available;
	}

	public boolean getAvailable() {
		return m_available;
	}

	public void setAvailable(boolean available) {
		m_available = available;
	}

	public int getDecimalDigits() {
		return m_decimalDigits;
	}

	public void setDecimalDigits(int decimalDigits) {
		m_decimalDigits = decimalDigits;
	}

	public String getType() {
		return getClass().getSimpleName();
	}

	public void addReadingValues(ReadingValue readingValue) {
		m_readingValues.add(readingValue);
	}

	public ReadingValue[] getReadingValues() {
		return m_readingValues.toArray(new ReadingValue[0]);
	}

	public ReadingValue getReadingValues(int index) {
		return m_readingValues.get(index);
	}

	public int getReadingValuesCount() {
		return m_readingValues.size();
	}
}
