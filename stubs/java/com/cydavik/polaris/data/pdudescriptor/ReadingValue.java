// Stand-in for the host platform's ReadingValue: one meter reading (value, optional max/min, optional time).
package com.cydavik.polaris.data.pdudescriptor;

import java.util.Date;

public class ReadingValue {
	private double m_value;
	private boolean m_hasValue;
	private double m_maxValue;
	private boolean m_hasMaxValue;
	private double m_minValue;
	private boolean m_hasMinValue;
	private Date m_readingTime;

	public double getValue() {
		return m_value;
	}

	public void setValue(double value) {
		m_value = value;
		m_hasValue = true;
	}

	public boolean hasValue() {
		return m_hasValue;
	}

	public double getMaxValue() {
		return m_maxValue;
	}

	public void setMaxValue(double maxValue) {
		m_maxValue = maxValue;
		m_hasMaxValue = true;
	}

	public boolean hasMaxValue() {
		return m_hasMaxValue;
	}

	public double getMinValue() {
		return m_minValue;
	}

	public void setMinValue(double minValue) {
		m_minValue = minValue;
		m_hasMinValue = true;
	}

	public boolean hasMinValue() {
		return m_hasMinValue;
	}

	public Date getReadingTime() {
		return m_readingTime;
	}

	public void setReadingTime(Date readingTime) {
		m_readingTime = readingTime;
	}
}
