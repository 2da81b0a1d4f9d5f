package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

/**
 * Class SnmpDataLogLineReading.
 */
@SuppressWarnings("serial")
public class SnmpDataLogLineReading implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * line ordinal
     */
    private int _lineOrdinal;

    /**
     * keeps track of state for field: _lineOrdinal
     */
    private boolean _has_lineOrdinal;

    /**
     * reading time
     */
    private java.util.Date _readingTime;

    /**
     * current
     */
    private float _current;

    /**
     * keeps track of state for field: _current
     */
    private boolean _has_current;

    /**
     * maximum current
     */
    private float _maxCurrent;

    /**
     * keeps track of state for field: _maxCurrent
     */
    private boolean _has_maxCurrent;

    /**
     * minimum current
     */
    private float _minCurrent;

    /**
     * keeps track of state for field: _minCurrent
     */
    private boolean _has_minCurrent;

    /**
     * voltage
     */
    private float _voltage;

    /**
     * keeps track of state for field: _voltage
     */
    private boolean _has_voltage;

    /**
     * maximum voltage
     */
    private float _maxVoltage;

    /**
     * keeps track of state for field: _maxVoltage
     */
    private boolean _has_maxVoltage;

    /**
     * minimum voltage
     */
    private float _minVoltage;

    /**
     * keeps track of state for field: _minVoltage
     */
    private boolean _has_minVoltage;

    /**
     * unutilized capacity
     */
    private float _unutilizedCapacity;

    /**
     * keeps track of state for field: _unutilizedCapacity
     */
    private boolean _has_unutilizedCapacity;

    /**
     * minimum unutilized capacity
     */
    private float _minUnutilizedCapacity;

    /**
     * keeps track of state for field: _minUnutilizedCapacity
     */
    private boolean _has_minUnutilizedCapacity;

    /**
     * maximum unutilized capacity
     */
    private float _maxUnutilizedCapacity;

    /**
     * keeps track of state for field: _maxUnutilizedCapacity
     */
    private boolean _has_maxUnutilizedCapacity;

    /**
     * Created lazily by the first addPropertyChangeListener call. Until then, every notification
     * is a no-op.
     */
    private java.beans.PropertyChangeSupport propertyChangeSupport;


      //----------------/
     //- Constructors -/
    //----------------/

    public SnmpDataLogLineReading() {
        // Every numeric field starts at zero with its presence flag false, and readingTime starts
        // as null.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl)
    {
        // Creating the support on first use keeps readings that nobody listens to free of listener
        // state.
        if (propertyChangeSupport == null)
        {
            propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
        }
        // Adding the same listener twice registers it twice, so it is notified twice per change.
        propertyChangeSupport.addPropertyChangeListener(pcl);
    }

    /**
     * Deleting clears only the presence flag. The stored number stays, so getCurrent still returns
     * it, and equals and hashCode still compare it. Every delete method in this class follows this
     * rule.
     */
    public void deleteCurrent()
    {
        this._has_current= false;
        // The new value passed is null while the old one is a boxed Float, so the two always
        // differ. The event therefore fires whenever a listener is registered.
        notifyPropertyChangeListeners("_current", new Float(_current), null);
    }

    public void deleteLineOrdinal()
    {
        this._has_lineOrdinal= false;
        // The old ordinal is boxed as an Integer, matching the setter, so listeners see one type
        // for this property.
        notifyPropertyChangeListeners("_lineOrdinal", new Integer(_lineOrdinal), null);
    }

    public void deleteMaxCurrent()
    {
        this._has_maxCurrent= false;
        notifyPropertyChangeListeners("_maxCurrent", new Float(_maxCurrent), null);
    }

    public void deleteMaxUnutilizedCapacity()
    {
        this._has_maxUnutilizedCapacity= false;
        notifyPropertyChangeListeners("_maxUnutilizedCapacity", new Float(_maxUnutilizedCapacity), null);
    }

    public void deleteMaxVoltage()
    {
        this._has_maxVoltage= false;
        notifyPropertyChangeListeners("_maxVoltage", new Float(_maxVoltage), null);
    }

    public void deleteMinCurrent()
    {
        this._has_minCurrent= false;
        notifyPropertyChangeListeners("_minCurrent", new Float(_minCurrent), null);
    }

    public void deleteMinUnutilizedCapacity()
    {
        this._has_minUnutilizedCapacity= false;
        notifyPropertyChangeListeners("_minUnutilizedCapacity", new Float(_minUnutilizedCapacity), null);
    }

    public void deleteMinVoltage()
    {
        this._has_minVoltage= false;
        notifyPropertyChangeListeners("_minVoltage", new Float(_minVoltage), null);
    }

    public void deleteUnutilizedCapacity()
    {
        this._has_unutilizedCapacity= false;
        notifyPropertyChangeListeners("_unutilizedCapacity", new Float(_unutilizedCapacity), null);
    }

    public void deleteVoltage()
    {
        this._has_voltage= false;
        notifyPropertyChangeListeners("_voltage", new Float(_voltage), null);
    }

    /**
     * Method equals
     * 
     * 
     * 
     * @param obj
     * @return boolean
     */
    @Override
    public boolean equals(final Object obj)
    {
        // Identity short-circuits all field comparisons.
        if ( this == obj )
            return true;
        
        // instanceof also rejects null, so equals(null) is false. Instances of subclasses pass
        // this check.
        if (obj instanceof SnmpDataLogLineReading) {

            SnmpDataLogLineReading temp = (SnmpDataLogLineReading)obj;
            // Each value and its presence flag are compared separately. Two readings holding the
            // same numbers differ if one of them has a field deleted.
            if (this._lineOrdinal != temp._lineOrdinal)
                return false;
            if (this._has_lineOrdinal != temp._has_lineOrdinal)
                return false;
            // readingTime has no presence flag; null stands for not set. Two null times are equal,
            // and a null time never equals a non-null one.
            if (this._readingTime != null) {
                if (temp._readingTime == null) return false;
                else if (!(this._readingTime.equals(temp._readingTime))) 
                    return false;
            }
            else if (temp._readingTime != null)
                return false;
            // Floats are compared with the primitive operator, exactly and with no tolerance.
            if (this._current != temp._current)
                return false;
            if (this._has_current != temp._has_current)
                return false;
            if (this._maxCurrent != temp._maxCurrent)
                return false;
            if (this._has_maxCurrent != temp._has_maxCurrent)
                return false;
            if (this._minCurrent != temp._minCurrent)
                return false;
            if (this._has_minCurrent != temp._has_minCurrent)
                return false;
            if (this._voltage != temp._voltage)
                return false;
            if (this._has_voltage != temp._has_voltage)
                return false;
            if (this._maxVoltage != temp._maxVoltage)
                return false;
            if (this._has_maxVoltage != temp._has_maxVoltage)
                return false;
            if (this._minVoltage != temp._minVoltage)
                return false;
            if (this._has_minVoltage != temp._has_minVoltage)
                return false;
            if (this._unutilizedCapacity != temp._unutilizedCapacity)
                return false;
            if (this._has_unutilizedCapacity != temp._has_unutilizedCapacity)
                return false;
            if (this._minUnutilizedCapacity != temp._minUnutilizedCapacity)
                return false;
            if (this._has_minUnutilizedCapacity != temp._has_minUnutilizedCapacity)
                return false;
            if (this._maxUnutilizedCapacity != temp._maxUnutilizedCapacity)
                return false;
            if (this._has_maxUnutilizedCapacity != temp._has_maxUnutilizedCapacity)
                return false;
            return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'current'.
     * 
     * @return float
     * @return the value of field 'current'.
     */
    public float getCurrent()
    {
        return this._current;
    }

    /**
     * Returns the value of field 'lineOrdinal'.
     * 
     * @return int
     * @return the value of field 'lineOrdinal'.
     */
    public int getLineOrdinal()
    {
        return this._lineOrdinal;
    }

    /**
     * Returns the value of field 'maxCurrent'.
     * 
     * @return float
     * @return the value of field 'maxCurrent'.
     */
    public float getMaxCurrent()
    {
        return this._maxCurrent;
    }

    /**
     * Returns the value of field 'maxUnutilizedCapacity'.
     * 
     * @return float
     * @return the value of field 'maxUnutilizedCapacity'.
     */
    public float getMaxUnutilizedCapacity()
    {
        return this._maxUnutilizedCapacity;
    }

    /**
     * Returns the value of field 'maxVoltage'.
     * 
     * @return float
     * @return the value of field 'maxVoltage'.
     */
    public float getMaxVoltage()
    {
        return this._maxVoltage;
    }

    /**
     * Returns the value of field 'minCurrent'.
     * 
     * @return float
     * @return the value of field 'minCurrent'.
     */
    public float getMinCurrent()
    {
        return this._minCurrent;
    }

    /**
     * Returns the value of field 'minUnutilizedCapacity'.
     * 
     * @return float
     * @return the value of field 'minUnutilizedCapacity'.
     */
    public float getMinUnutilizedCapacity()
    {
        return this._minUnutilizedCapacity;
    }

    /**
     * Returns the value of field 'minVoltage'.
     * 
     * @return float
     * @return the value of field 'minVoltage'.
     */
    public float getMinVoltage()
    {
        return this._minVoltage;
    }

    /**
     * Returns the value of field 'readingTime'.
     * 
     * @return Date
     * @return the value of field 'readingTime'.
     */
    public java.util.Date getReadingTime()
    {
        return this._readingTime;
    }

    /**
     * Returns the value of field 'unutilizedCapacity'.
     * 
     * @return float
     * @return the value of field 'unutilizedCapacity'.
     */
    public float getUnutilizedCapacity()
    {
        return this._unutilizedCapacity;
    }

    /**
     * Returns the value of field 'voltage'.
     * 
     * @return float
     * @return the value of field 'voltage'.
     */
    public float getVoltage()
    {
        return this._voltage;
    }

    /**
     * Method hasCurrent
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasCurrent()
    {
        // Getters return the stored number regardless of this flag. Check it before trusting a
        // value of 0.0.
        return this._has_current;
    }

    /**
     * Method hasLineOrdinal
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasLineOrdinal()
    {
        return this._has_lineOrdinal;
    }

    /**
     * Method hasMaxCurrent
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasMaxCurrent()
    {
        return this._has_maxCurrent;
    }

    /**
     * Method hasMaxUnutilizedCapacity
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasMaxUnutilizedCapacity()
    {
        return this._has_maxUnutilizedCapacity;
    }

    /**
     * Method hasMaxVoltage
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasMaxVoltage()
    {
        return this._has_maxVoltage;
    }

    /**
     * Method hasMinCurrent
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasMinCurrent()
    {
        return this._has_minCurrent;
    }

    /**
     * Method hasMinUnutilizedCapacity
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasMinUnutilizedCapacity()
    {
        return this._has_minUnutilizedCapacity;
    }

    /**
     * Method hasMinVoltage
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasMinVoltage()
    {
        return this._has_minVoltage;
    }

    /**
     * Method hasUnutilizedCapacity
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasUnutilizedCapacity()
    {
        return this._has_unutilizedCapacity;
    }

    /**
     * Method hasVoltage
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasVoltage()
    {
        return this._has_voltage;
    }

    /**
     * Method hashCode.
     * 
     * @return int
     */
    @Override
    public int hashCode()
    {
        int result = 17;
        
        // Presence flags are left out of the hash. This keeps equal objects hashing alike, because
        // equals also requires the values to match.
        result = 37 * result + _lineOrdinal;
        // A null readingTime skips this step entirely. For example, with lineOrdinal 2 the result
        // so far is 37 * 17 + 2 = 631, and it stays 631 when the time is null.
        if (_readingTime != null) 
             result = 37 * result + _readingTime.hashCode();
        // floatToIntBits hashes each float's bit pattern. The repeated multiply by 37 overflows
        // int and wraps, which only mixes the bits.
        result = 37 * result + Float.floatToIntBits(_current);
        result = 37 * result + Float.floatToIntBits(_maxCurrent);
        result = 37 * result + Float.floatToIntBits(_minCurrent);
        result = 37 * result + Float.floatToIntBits(_voltage);
        result = 37 * result + Float.floatToIntBits(_maxVoltage);
        result = 37 * result + Float.floatToIntBits(_minVoltage);
        result = 37 * result + Float.floatToIntBits(_unutilizedCapacity);
        result = 37 * result + Float.floatToIntBits(_minUnutilizedCapacity);
        result = 37 * result + Float.floatToIntBits(_maxUnutilizedCapacity);
        
        return result;
    }

    /**
     * Method isValid.
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        // Only a ValidationException is turned into false. Any other exception thrown by validate
        // propagates to the caller.
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
         // Reaching here means validate returned without throwing.
         return true;
    }

    /**
     * 
     * 
     * @param out
     */
    public void marshal(final java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Writes this object as XML through Castor's static Marshaller. Marshalling and validation
        // exceptions propagate unchanged.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * 
     * 
     * @param handler
     */
    public void marshal(final org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Same as the Writer variant, but emits SAX events to the handler instead of text.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Protected so subclasses can raise events under the same field names, which start with an
     * underscore ("_current", not "current").
     */
    protected void notifyPropertyChangeListeners(String fieldName, Object oldValue, Object newValue)
    {
        if (propertyChangeSupport == null)
        {
            return;
        }
         // PropertyChangeSupport skips the event when the old and new values are equal and
         // non-null. A setter that stores the value a field already holds notifies nobody, but it
         // still sets the presence flag.
         propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
    }

    public boolean removePropertyChangeListener(java.beans.PropertyChangeListener pcl)
    {
        // Returns false only when no listener was ever added. True does not prove that pcl was
        // registered, since removing an unknown listener is silently ignored.
        if (propertyChangeSupport == null)
        {
            return false;
        }
        propertyChangeSupport.removePropertyChangeListener(pcl);
         return true;
    }

    /**
     * Sets the value of field 'current'.
     * 
     * @param current the value of field 'current'.
     */
    public void setCurrent(final float current)
    {
        // The old value is boxed before the assignment so listeners receive the previous value. If
        // the field was never set, that previous value is 0.0, not null.
        Object oldCurrent = new Float(this._current);
        this._current = current;
        // The presence flag is set even when the new value is 0.0 or equal to the old one.
        // hasCurrent is the only way to tell a real zero from an unset field.
        this._has_current = true;
        notifyPropertyChangeListeners("_current", oldCurrent, new Float(this._current));
    }

    /**
     * Sets the value of field 'lineOrdinal'.
     * 
     * @param lineOrdinal the value of field 'lineOrdinal'.
     */
    public void setLineOrdinal(final int lineOrdinal)
    {
        // Same pattern as the float setters: the previous int is captured before it is
        // overwritten, and the flag is set unconditionally.
        Object oldLineOrdinal = new Integer(this._lineOrdinal);
        this._lineOrdinal = lineOrdinal;
        this._has_lineOrdinal = true;
        notifyPropertyChangeListeners("_lineOrdinal", oldLineOrdinal, new Integer(this._lineOrdinal));
    }

    /**
     * Sets the value of field 'maxCurrent'.
     * 
     * @param maxCurrent the value of field 'maxCurrent'.
     */
    public void setMaxCurrent(final float maxCurrent)
    {
        Object oldMaxCurrent = new Float(this._maxCurrent);
        this._maxCurrent = maxCurrent;
        this._has_maxCurrent = true;
        notifyPropertyChangeListeners("_maxCurrent", oldMaxCurrent, new Float(this._maxCurrent));
    }

    /**
     * Sets the value of field 'maxUnutilizedCapacity'.
     * 
     * @param maxUnutilizedCapacity the value of field
     * 'maxUnutilizedCapacity'.
     */
    public void setMaxUnutilizedCapacity(final float maxUnutilizedCapacity)
    {
        Object oldMaxUnutilizedCapacity = new Float(this._maxUnutilizedCapacity);
        this._maxUnutilizedCapacity = maxUnutilizedCapacity;
        this._has_maxUnutilizedCapacity = true;
        notifyPropertyChangeListeners("_maxUnutilizedCapacity", oldMaxUnutilizedCapacity, new Float(this._maxUnutilizedCapacity));
    }

    /**
     * Sets the value of field 'maxVoltage'.
     * 
     * @param maxVoltage the value of field 'maxVoltage'.
     */
    public void setMaxVoltage(final float maxVoltage)
    {
        Object oldMaxVoltage = new Float(this._maxVoltage);
        this._maxVoltage = maxVoltage;
        this._has_maxVoltage = true;
        notifyPropertyChangeListeners("_maxVoltage", oldMaxVoltage, new Float(this._maxVoltage));
    }

    /**
     * Sets the value of field 'minCurrent'.
     * 
     * @param minCurrent the value of field 'minCurrent'.
     */
    public void setMinCurrent(final float minCurrent)
    {
        Object oldMinCurrent = new Float(this._minCurrent);
        this._minCurrent = minCurrent;
        this._has_minCurrent = true;
        notifyPropertyChangeListeners("_minCurrent", oldMinCurrent, new Float(this._minCurrent));
    }

    /**
     * Sets the value of field 'minUnutilizedCapacity'.
     * 
     * @param minUnutilizedCapacity the value of field
     * 'minUnutilizedCapacity'.
     */
    public void setMinUnutilizedCapacity(final float minUnutilizedCapacity)
    {
        Object oldMinUnutilizedCapacity = new Float(this._minUnutilizedCapacity);
        this._minUnutilizedCapacity = minUnutilizedCapacity;
        this._has_minUnutilizedCapacity = true;
        notifyPropertyChangeListeners("_minUnutilizedCapacity", oldMinUnutilizedCapacity, new Float(this._minUnutilizedCapacity));
    }

    /**
     * Sets the value of field 'minVoltage'.
     * 
     * @param minVoltage the value of field 'minVoltage'.
     */
    public void setMinVoltage(final float minVoltage)
    {
        Object oldMinVoltage = new Float(this._minVoltage);
        this._minVoltage = minVoltage;
        this._has_minVoltage = true;
        notifyPropertyChangeListeners("_minVoltage", oldMinVoltage, new Float(this._minVoltage));
    }

    /**
     * Sets the value of field 'readingTime'.
     * 
     * @param readingTime the value of field 'readingTime'.
     */
    public void setReadingTime(final java.util.Date readingTime)
    {
        // Unlike the numeric setters, no flag is involved. Passing null is the only way to clear
        // the time.
        Object oldReadingTime = this._readingTime;
        this._readingTime = readingTime;
        notifyPropertyChangeListeners("_readingTime", oldReadingTime, this._readingTime);
    }

    /**
     * Sets the value of field 'unutilizedCapacity'.
     * 
     * @param unutilizedCapacity the value of field
     * 'unutilizedCapacity'.
     */
    public void setUnutilizedCapacity(final float unutilizedCapacity)
    {
        Object oldUnutilizedCapacity = new Float(this._unutilizedCapacity);
        this._unutilizedCapacity = unutilizedCapacity;
        this._has_unutilizedCapacity = true;
        notifyPropertyChangeListeners("_unutilizedCapacity", oldUnutilizedCapacity, new Float(this._unutilizedCapacity));
    }

    /**
     * Sets the value of field 'voltage'.
     * 
     * @param voltage the value of field 'voltage'.
     */
    public void setVoltage(final float voltage)
    {
        Object oldVoltage = new Float(this._voltage);
        this._voltage = voltage;
        this._has_voltage = true;
        notifyPropertyChangeListeners("_voltage", oldVoltage, new Float(this._voltage));
    }

    /**
     * Method unmarshalSnmpDataLogLineReading.
     * 
     * @param reader
     * @return SnmpDataLogLineReading
     */
    public static SnmpDataLogLineReading unmarshalSnmpDataLogLineReading(final java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new instance from the XML in reader. The cast holds because the target class is
        // passed to unmarshal. Parse and validation errors propagate as exceptions.
        return (SnmpDataLogLineReading) org.exolab.castor.xml.Unmarshaller.unmarshal(SnmpDataLogLineReading.class, reader);
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Validator is used on each call, so no validation state survives between calls.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
