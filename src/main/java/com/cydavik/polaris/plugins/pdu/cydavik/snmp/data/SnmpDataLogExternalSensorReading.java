package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Castor XML binding for one external sensor log reading. Each primitive field has a _has_ flag
 * because primitives cannot be null. A new instance has every flag false and every value 0.
 */
public class SnmpDataLogExternalSensorReading implements java.io.Serializable {

    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/
    private int _sensorOrdinal;
    /**
     * keeps track of state for field: _sensorOrdinal
     */
    private boolean _has_sensorOrdinal;
    /**
     * No presence flag: null means the reading time is unset.
     */
    private Date _readingTime;
    private float _value;
    /**
     * keeps track of state for field: _value
     */
    private boolean _has_value;
    private float _maxValue;
    /**
     * keeps track of state for field: _maxValue
     */
    private boolean _has_maxValue;
    private float _minValue;
    /**
     * keeps track of state for field: _minValue
     */
    private boolean _has_minValue;

    /**
     * Created lazily by addPropertyChangeListener. While it is null, every notification is
     * skipped.
     */
    private PropertyChangeSupport propertyChangeSupport;

    public void addPropertyChangeListener(
            final PropertyChangeListener pcl) {
        if (this.propertyChangeSupport == null) {
            this.propertyChangeSupport = new PropertyChangeSupport(this);
        }
        this.propertyChangeSupport.addPropertyChangeListener(pcl);
    }

    /**
     * Only the flag is cleared, and getMaxValue keeps returning the old number. Listeners always
     * receive this event, because the new value is null. The other delete methods follow the same
     * rule.
     */
    public void deleteMaxValue() {
        this._has_maxValue = false;
        this.notifyPropertyChangeListeners("_maxValue", new Float(
                this._maxValue), null);
    }

    public void deleteMinValue() {
        this._has_minValue = false;
        this.notifyPropertyChangeListeners("_minValue", new Float(
                this._minValue), null);
    }

    public void deleteSensorOrdinal() {
        this._has_sensorOrdinal = false;
        this.notifyPropertyChangeListeners("_sensorOrdinal", new Integer(
                this._sensorOrdinal), null);
    }

    public void deleteValue() {
        this._has_value = false;
        this.notifyPropertyChangeListeners("_value", new Float(this._value),
                null);
    }

    @Override
    public boolean equals(final Object obj) {
        // Values and flags are compared one by one, so a deleted field makes otherwise identical
        // readings unequal.
        if (this == obj) {
            return true;
        }

        if (obj instanceof SnmpDataLogExternalSensorReading) {

            final SnmpDataLogExternalSensorReading temp = (SnmpDataLogExternalSensorReading) obj;
            if (this._sensorOrdinal != temp._sensorOrdinal) {
                return false;
            }
            if (this._has_sensorOrdinal != temp._has_sensorOrdinal) {
                return false;
            }
            // Null matches only null.
            if (this._readingTime != null) {
                if (temp._readingTime == null) {
                    return false;
                }
                if (!(this._readingTime.equals(temp._readingTime))) {
                    return false;
                }
            }
            else if (temp._readingTime != null) {
                return false;
            }
            if (this._value != temp._value) {
                return false;
            }
            if (this._has_value != temp._has_value) {
                return false;
            }
            if (this._maxValue != temp._maxValue) {
                return false;
            }
            if (this._has_maxValue != temp._has_maxValue) {
                return false;
            }
            if (this._minValue != temp._minValue) {
                return false;
            }
            if (this._has_minValue != temp._has_minValue) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'maxValue'.
     * 
     * @return the value of field 'maxValue'.
     */
    public float getMaxValue() {
        return this._maxValue;
    }

    /**
     * Returns the value of field 'minValue'.
     * 
     * @return the value of field 'minValue'.
     */
    public float getMinValue() {
        return this._minValue;
    }

    /**
     * Returns the value of field 'readingTime'.
     * 
     * @return the value of field 'readingTime'.
     */
    public Date getReadingTime() {
        return this._readingTime;
    }

    /**
     * Returns the value of field 'sensorOrdinal'.
     * 
     * @return the value of field 'sensorOrdinal'.
     */
    public int getSensorOrdinal() {
        return this._sensorOrdinal;
    }

    /**
     * Returns the value of field 'value'.
     * 
     * @return the value of field 'value'.
     */
    public float getValue() {
        return this._value;
    }

    /**
     * Method hasMaxValue
     * 
     */
    public boolean hasMaxValue() {
        return this._has_maxValue;
    }

    /**
     * Method hasMinValue
     * 
     */
    public boolean hasMinValue() {
        return this._has_minValue;
    }

    /**
     * Method hasSensorOrdinal
     * 
     */
    public boolean hasSensorOrdinal() {
        return this._has_sensorOrdinal;
    }

    /**
     * Method hasValue
     * 
     */
    public boolean hasValue() {
        return this._has_value;
    }

    @Override
    public int hashCode() {
        // Example with sensor ordinal 2: 37 * 17 + 2 = 631 as the first step. A null reading time
        // is skipped entirely. Flags are not hashed, so readings differing only in a flag collide,
        // and equals still separates them.
        int result = 17;

        result = 37 * result + this._sensorOrdinal;

        if (this._readingTime != null) {
            result = 37 * result + this._readingTime.hashCode();
        }

        result = 37 * result + Float.floatToIntBits(this._value);

        result = 37 * result + Float.floatToIntBits(this._maxValue);

        result = 37 * result + Float.floatToIntBits(this._minValue);

        return result;
    }

    /**
     * Method isValid
     * 
     */
    public boolean isValid() {
        // Only ValidationException maps to false; other exceptions propagate.
        try {
            this.validate();
        } catch (final org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Method marshal
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * Method marshal
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)
            throws java.io.IOException,
                org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    protected void notifyPropertyChangeListeners(
            final String fieldName,
            final Object oldValue,
            final Object newValue) {
        // No listener was ever added, so there is nothing to notify. Equal non-null old and new
        // values also fire no event.
        if (this.propertyChangeSupport == null) {
            return;
        }
        this.propertyChangeSupport.firePropertyChange(
                fieldName, oldValue, newValue);
    }

    public boolean removePropertyChangeListener(
            final PropertyChangeListener pcl) {
        // False only when no listener was ever added. True does not mean pcl had been registered.
        if (this.propertyChangeSupport == null) {
            return false;
        }
        this.propertyChangeSupport.removePropertyChangeListener(pcl);
        return true;
    }

    /**
     * Sets the value of field 'maxValue'.
     * 
     * @param maxValue the value of field 'maxValue'.
     */
    public void setMaxValue(final float maxValue) {
        final Object oldMaxValue = new Float(this._maxValue);
        this._maxValue = maxValue;
        this._has_maxValue = true;
        this.notifyPropertyChangeListeners("_maxValue", oldMaxValue,
                new Float(this._maxValue));
    }

    /**
     * Sets the value of field 'minValue'.
     * 
     * @param minValue the value of field 'minValue'.
     */
    public void setMinValue(final float minValue) {
        final Object oldMinValue = new Float(this._minValue);
        this._minValue = minValue;
        this._has_minValue = true;
        this.notifyPropertyChangeListeners("_minValue", oldMinValue,
                new Float(this._minValue));
    }

    /**
     * Sets the value of field 'readingTime'.
     * 
     * @param readingTime the value of field 'readingTime'.
     */
    public void setReadingTime(final Date readingTime) {
        // A null argument clears the time and is reported with a null new value.
        final Object oldReadingTime = this._readingTime;
        this._readingTime = readingTime;
        this.notifyPropertyChangeListeners("_readingTime", oldReadingTime,
                this._readingTime);
    }

    /**
     * Sets the value of field 'sensorOrdinal'.
     * 
     * @param sensorOrdinal the value of field 'sensorOrdinal'.
     */
    public void setSensorOrdinal(final int sensorOrdinal) {
        final Object oldSensorOrdinal = new Integer(this._sensorOrdinal);
        this._sensorOrdinal = sensorOrdinal;
        this._has_sensorOrdinal = true;
        this.notifyPropertyChangeListeners("_sensorOrdinal", oldSensorOrdinal,
                new Integer(this._sensorOrdinal));
    }

    /**
     * Sets the value of field 'value'.
     * 
     * @param value the value of field 'value'.
     */
    public void setValue(final float value) {
        // The old value is captured before the overwrite so the event carries the real previous
        // value. The flag becomes true even if the value is unchanged.
        final Object oldValue = new Float(this._value);
        this._value = value;
        this._has_value = true;
        this.notifyPropertyChangeListeners("_value", oldValue, new Float(
                this._value));
    }

    /**
     * Method unmarshalSnmpDataLogExternalSensorReading
     * 
     * @param reader
     * @return the unmarshalled object
     */
    public static SnmpDataLogExternalSensorReading unmarshalSnmpDataLogExternalSensorReading(
            final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException {
        // Builds a new instance from the XML in reader, passing Castor exceptions to the caller.
        return (SnmpDataLogExternalSensorReading) Unmarshaller.unmarshal(
                SnmpDataLogExternalSensorReading.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
