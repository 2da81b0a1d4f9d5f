package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Castor XML binding for one circuit breaker log reading. An int or float cannot hold null, so
 * every primitive field is paired with a _has_ flag, and the flag, not the value, says whether the
 * field was set. A new instance reports every flag false while every value reads as 0.
 */
public class SnmpDataLogCircuitBreakerReading implements java.io.Serializable {

    // --------------------------/
    // - Class/Member Variables -/
    // --------------------------/
    private int _circuitBreakerOrdinal;
    /**
     * keeps track of state for field: _circuitBreakerOrdinal
     */
    private boolean _has_circuitBreakerOrdinal;
    /**
     * No presence flag here: null stands for an unset reading time, and setReadingTime accepts
     * null.
     */
    private Date _readingTime;
    private float _current;
    /**
     * keeps track of state for field: _current
     */
    private boolean _has_current;
    private float _maxCurrent;
    /**
     * keeps track of state for field: _maxCurrent
     */
    private boolean _has_maxCurrent;
    private float _minCurrent;
    /**
     * keeps track of state for field: _minCurrent
     */
    private boolean _has_minCurrent;
    private float _unutilizedCapacity;
    /**
     * keeps track of state for field: _unutilizedCapacity
     */
    private boolean _has_unutilizedCapacity;
    private float _minUnutilizedCapacity;
    /**
     * keeps track of state for field: _minUnutilizedCapacity
     */
    private boolean _has_minUnutilizedCapacity;
    private float _maxUnutilizedCapacity;
    /**
     * keeps track of state for field: _maxUnutilizedCapacity
     */
    private boolean _has_maxUnutilizedCapacity;

    /**
     * Null until the first addPropertyChangeListener call. An instance that never had a listener
     * fires no events. The field is not transient, so it is serialized with the object.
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
     * Clears only the flag. The stored number stays, and getCircuitBreakerOrdinal still returns
     * it. The new value passed is null, so listeners always get this event, with the stale number
     * as the old value. Every delete method below works the same way.
     */
    public void deleteCircuitBreakerOrdinal() {
        this._has_circuitBreakerOrdinal = false;
        this.notifyPropertyChangeListeners(
                "_circuitBreakerOrdinal", new Integer(
                        this._circuitBreakerOrdinal), null);
    }

    public void deleteCurrent() {
        this._has_current = false;
        this.notifyPropertyChangeListeners("_current", new Float(this._current),
                null);
    }

    public void deleteMaxCurrent() {
        this._has_maxCurrent = false;
        this.notifyPropertyChangeListeners("_maxCurrent", new Float(
                this._maxCurrent), null);
    }

    public void deleteMaxUnutilizedCapacity() {
        this._has_maxUnutilizedCapacity = false;
        this.notifyPropertyChangeListeners("_maxUnutilizedCapacity",
                new Float(this._maxUnutilizedCapacity), null);
    }

    public void deleteMinCurrent() {
        this._has_minCurrent = false;
        this.notifyPropertyChangeListeners("_minCurrent", new Float(
                this._minCurrent), null);
    }

    public void deleteMinUnutilizedCapacity() {
        this._has_minUnutilizedCapacity = false;
        this.notifyPropertyChangeListeners("_minUnutilizedCapacity",
                new Float(this._minUnutilizedCapacity), null);
    }

    public void deleteUnutilizedCapacity() {
        this._has_unutilizedCapacity = false;
        this.notifyPropertyChangeListeners("_unutilizedCapacity",
                new Float(this._unutilizedCapacity), null);
    }

    @Override
    public boolean equals(final Object obj) {
        // Each value and its flag are compared separately. Two readings holding the same numbers
        // are unequal if one of them had a field deleted.
        if (this == obj) {
            return true;
        }

        if (obj instanceof SnmpDataLogCircuitBreakerReading) {

            final SnmpDataLogCircuitBreakerReading temp = (SnmpDataLogCircuitBreakerReading) obj;
            if (this._circuitBreakerOrdinal != temp._circuitBreakerOrdinal) {
                return false;
            }
            if (this._has_circuitBreakerOrdinal != temp._has_circuitBreakerOrdinal) {
                return false;
            }
            // Two null reading times are equal, and null never equals a set time.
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
            if (this._current != temp._current) {
                return false;
            }
            if (this._has_current != temp._has_current) {
                return false;
            }
            if (this._maxCurrent != temp._maxCurrent) {
                return false;
            }
            if (this._has_maxCurrent != temp._has_maxCurrent) {
                return false;
            }
            if (this._minCurrent != temp._minCurrent) {
                return false;
            }
            if (this._has_minCurrent != temp._has_minCurrent) {
                return false;
            }
            if (this._unutilizedCapacity != temp._unutilizedCapacity) {
                return false;
            }
            if (this._has_unutilizedCapacity != temp._has_unutilizedCapacity) {
                return false;
            }
            if (this._minUnutilizedCapacity != temp._minUnutilizedCapacity) {
                return false;
            }
            if (this._has_minUnutilizedCapacity != temp._has_minUnutilizedCapacity) {
                return false;
            }
            if (this._maxUnutilizedCapacity != temp._maxUnutilizedCapacity) {
                return false;
            }
            if (this._has_maxUnutilizedCapacity != temp._has_maxUnutilizedCapacity) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'circuitBreakerOrdinal'.
     * 
     * @return the value of field 'circuitBreakerOrdinal'.
     */
    public int getCircuitBreakerOrdinal() {
        return this._circuitBreakerOrdinal;
    }

    /**
     * Returns the value of field 'current'.
     * 
     * @return the value of field 'current'.
     */
    public float getCurrent() {
        return this._current;
    }

    /**
     * Returns the value of field 'maxCurrent'.
     * 
     * @return the value of field 'maxCurrent'.
     */
    public float getMaxCurrent() {
        return this._maxCurrent;
    }

    /**
     * Returns the value of field 'maxUnutilizedCapacity'.
     * 
     * @return the value of field 'maxUnutilizedCapacity'.
     */
    public float getMaxUnutilizedCapacity() {
        return this._maxUnutilizedCapacity;
    }

    /**
     * Returns the value of field 'minCurrent'.
     * 
     * @return the value of field 'minCurrent'.
     */
    public float getMinCurrent() {
        return this._minCurrent;
    }

    /**
     * Returns the value of field 'minUnutilizedCapacity'.
     * 
     * @return the value of field 'minUnutilizedCapacity'.
     */
    public float getMinUnutilizedCapacity() {
        return this._minUnutilizedCapacity;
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
     * Returns the value of field 'unutilizedCapacity'.
     * 
     * @return the value of field 'unutilizedCapacity'.
     */
    public float getUnutilizedCapacity() {
        return this._unutilizedCapacity;
    }

    /**
     * Method hasCircuitBreakerOrdinal
     * 
     */
    public boolean hasCircuitBreakerOrdinal() {
        return this._has_circuitBreakerOrdinal;
    }

    /**
     * Method hasCurrent
     * 
     */
    public boolean hasCurrent() {
        return this._has_current;
    }

    /**
     * Method hasMaxCurrent
     * 
     */
    public boolean hasMaxCurrent() {
        return this._has_maxCurrent;
    }

    /**
     * Method hasMaxUnutilizedCapacity
     * 
     */
    public boolean hasMaxUnutilizedCapacity() {
        return this._has_maxUnutilizedCapacity;
    }

    /**
     * Method hasMinCurrent
     * 
     */
    public boolean hasMinCurrent() {
        return this._has_minCurrent;
    }

    /**
     * Method hasMinUnutilizedCapacity
     * 
     */
    public boolean hasMinUnutilizedCapacity() {
        return this._has_minUnutilizedCapacity;
    }

    /**
     * Method hasUnutilizedCapacity
     * 
     */
    public boolean hasUnutilizedCapacity() {
        return this._has_unutilizedCapacity;
    }

    @Override
    public int hashCode() {
        // Classic 17/37 accumulation; int overflow wraps without error. Example with ordinal 3: 37
        // * 17 + 3 = 632 before the time and the floats are mixed in. The _has_ flags are left
        // out, so readings that differ only in a flag share a hash, and equals still tells them
        // apart.
        int result = 17;

        result = 37 * result + this._circuitBreakerOrdinal;

        // A null reading time adds nothing, not even the multiplication by 37, so the field order
        // of the rest stays fixed.
        if (this._readingTime != null) {
            result = 37 * result + this._readingTime.hashCode();
        }

        result = 37 * result + Float.floatToIntBits(this._current);

        result = 37 * result + Float.floatToIntBits(this._maxCurrent);

        result = 37 * result + Float.floatToIntBits(this._minCurrent);

        result = 37 * result + Float.floatToIntBits(this._unutilizedCapacity);

        result = 37 * result + Float.floatToIntBits(this._minUnutilizedCapacity);

        result = 37 * result + Float.floatToIntBits(this._maxUnutilizedCapacity);

        return result;
    }

    /**
     * Method isValid
     * 
     */
    public boolean isValid() {
        // Only ValidationException becomes false. Any other exception thrown while validating
        // propagates to the caller.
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

    /**
     * Silently does nothing when no listener was ever added. PropertyChangeSupport skips the event
     * when old and new values are equal and non-null, so setting a field to its current value
     * notifies no one.
     */
    protected void notifyPropertyChangeListeners(
            final String fieldName,
            final Object oldValue,
            final Object newValue) {
        if (this.propertyChangeSupport == null) {
            return;
        }
        this.propertyChangeSupport.firePropertyChange(
                fieldName, oldValue, newValue);
    }

    /**
     * Returns false only when no listener was ever added. True does not prove pcl was registered,
     * because removing an unknown listener is ignored.
     */
    public boolean removePropertyChangeListener(
            final PropertyChangeListener pcl) {
        if (this.propertyChangeSupport == null) {
            return false;
        }
        this.propertyChangeSupport.removePropertyChangeListener(pcl);
        return true;
    }

    /**
     * Sets the value of field 'circuitBreakerOrdinal'.
     * 
     * @param circuitBreakerOrdinal the value of field
     * 'circuitBreakerOrdinal'.
     */
    public void setCircuitBreakerOrdinal(final int circuitBreakerOrdinal) {
        // The old value must be boxed before the field is overwritten, or the event would report
        // the new value as old. The setter marks the field present even when the value did not
        // change. Event property names keep the leading underscore of the field names.
        final Object oldCircuitBreakerOrdinal = new Integer(
                this._circuitBreakerOrdinal);
        this._circuitBreakerOrdinal = circuitBreakerOrdinal;
        this._has_circuitBreakerOrdinal = true;
        this.notifyPropertyChangeListeners(
                "_circuitBreakerOrdinal", oldCircuitBreakerOrdinal, new Integer(
                        this._circuitBreakerOrdinal));
    }

    /**
     * Sets the value of field 'current'.
     * 
     * @param current the value of field 'current'.
     */
    public void setCurrent(final float current) {
        final Object oldCurrent = new Float(this._current);
        this._current = current;
        this._has_current = true;
        this.notifyPropertyChangeListeners("_current", oldCurrent, new Float(
                this._current));
    }

    /**
     * Sets the value of field 'maxCurrent'.
     * 
     * @param maxCurrent the value of field 'maxCurrent'.
     */
    public void setMaxCurrent(final float maxCurrent) {
        final Object oldMaxCurrent = new Float(this._maxCurrent);
        this._maxCurrent = maxCurrent;
        this._has_maxCurrent = true;
        this.notifyPropertyChangeListeners("_maxCurrent", oldMaxCurrent,
                new Float(this._maxCurrent));
    }

    /**
     * Sets the value of field 'maxUnutilizedCapacity'.
     * 
     * @param maxUnutilizedCapacity the value of field
     * 'maxUnutilizedCapacity'.
     */
    public void setMaxUnutilizedCapacity(final float maxUnutilizedCapacity) {
        final Object oldMaxUnutilizedCapacity = new Float(
                this._maxUnutilizedCapacity);
        this._maxUnutilizedCapacity = maxUnutilizedCapacity;
        this._has_maxUnutilizedCapacity = true;
        this.notifyPropertyChangeListeners(
                "_maxUnutilizedCapacity", oldMaxUnutilizedCapacity, new Float(
                        this._maxUnutilizedCapacity));
    }

    /**
     * Sets the value of field 'minCurrent'.
     * 
     * @param minCurrent the value of field 'minCurrent'.
     */
    public void setMinCurrent(final float minCurrent) {
        final Object oldMinCurrent = new Float(this._minCurrent);
        this._minCurrent = minCurrent;
        this._has_minCurrent = true;
        this.notifyPropertyChangeListeners("_minCurrent", oldMinCurrent,
                new Float(this._minCurrent));
    }

    /**
     * Sets the value of field 'minUnutilizedCapacity'.
     * 
     * @param minUnutilizedCapacity the value of field
     * 'minUnutilizedCapacity'.
     */
    public void setMinUnutilizedCapacity(final float minUnutilizedCapacity) {
        final Object oldMinUnutilizedCapacity = new Float(
                this._minUnutilizedCapacity);
        this._minUnutilizedCapacity = minUnutilizedCapacity;
        this._has_minUnutilizedCapacity = true;
        this.notifyPropertyChangeListeners("_minUnutilizedCapacity",
                oldMinUnutilizedCapacity, new Float(this._minUnutilizedCapacity));
    }

    /**
     * Sets the value of field 'readingTime'.
     * 
     * @param readingTime the value of field 'readingTime'.
     */
    public void setReadingTime(final Date readingTime) {
        // There is no flag to set. Passing null clears the time and is reported with null as the
        // new value.
        final Object oldReadingTime = this._readingTime;
        this._readingTime = readingTime;
        this.notifyPropertyChangeListeners("_readingTime", oldReadingTime,
                this._readingTime);
    }

    /**
     * Sets the value of field 'unutilizedCapacity'.
     * 
     * @param unutilizedCapacity the value of field 'unutilizedCapacity'.
     */
    public void setUnutilizedCapacity(final float unutilizedCapacity) {
        final Object oldUnutilizedCapacity = new Float(this._unutilizedCapacity);
        this._unutilizedCapacity = unutilizedCapacity;
        this._has_unutilizedCapacity = true;
        this.notifyPropertyChangeListeners("_unutilizedCapacity",
                oldUnutilizedCapacity, new Float(this._unutilizedCapacity));
    }

    /**
     * Method unmarshalSnmpDataLogCircuitBreakerReading
     * 
     * @param reader
     * @return the unmarshalled object
     */
    public static SnmpDataLogCircuitBreakerReading unmarshalSnmpDataLogCircuitBreakerReading(
            final java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
                org.exolab.castor.xml.ValidationException {
        // Builds a new instance from the XML in reader. MarshalException and ValidationException
        // reach the caller unchanged.
        return (SnmpDataLogCircuitBreakerReading) Unmarshaller.unmarshal(
                SnmpDataLogCircuitBreakerReading.class, reader);
    }

    public void validate() throws org.exolab.castor.xml.ValidationException {
        // A new Validator is made on each call. It throws ValidationException when this object
        // breaks its Castor constraints.
        final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
