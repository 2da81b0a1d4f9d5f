package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

/**
 * Class SnmpDataLogOutletReading.
 */
public class SnmpDataLogOutletReading implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * field "Outlet Ordinal"
     */
    private int _outletOrdinal;

    /**
     * keeps track of state for field: _outletOrdinal
     */
    private boolean _has_outletOrdinal;

    /**
     * field "Reading Time" of type 'datetime'
     */
    private java.util.Date _readingTime;

    /**
     * field "Current" of type 'float'
     */
    private float _current;

    /**
     * keeps track of state for field: _current
     */
    private boolean _has_current;

    /**
     * field "Max Current" of type 'float'
     */
    private float _maxCurrent;

    /**
     * keeps track of state for field: _maxCurrent
     */
    private boolean _has_maxCurrent;

    /**
     * field "Min Current" of type 'float'
     */
    private float _minCurrent;

    /**
     * keeps track of state for field: _minCurrent
     */
    private boolean _has_minCurrent;

    /**
     * field "Voltage" of type 'float'
     */
    private float _voltage;

    /**
     * keeps track of state for field: _voltage
     */
    private boolean _has_voltage;

    /**
     * field "Max Voltage" of type 'float'
     */
    private float _maxVoltage;

    /**
     * keeps track of state for field: _maxVoltage
     */
    private boolean _has_maxVoltage;

    /**
     * field "Min Voltage" of type 'float'
     */
    private float _minVoltage;

    /**
     * keeps track of state for field: _minVoltage
     */
    private boolean _has_minVoltage;

    /**
     * field "Unbalance Current" of type 'float'
     */
    private float _unbalanceCurrent;

    /**
     * keeps track of state for field: _unbalanceCurrent
     */
    private boolean _has_unbalanceCurrent;

    /**
     * field "Min Unbalance Current" of type 'float'
     */
    private float _minUnbalanceCurrent;

    /**
     * keeps track of state for field: _minUnbalanceCurrent
     */
    private boolean _has_minUnbalanceCurrent;

    /**
     * field "Max Unbalance Current" of type 'float'
     */
    private float _maxUnbalanceCurrent;

    /**
     * keeps track of state for field: _maxUnbalanceCurrent
     */
    private boolean _has_maxUnbalanceCurrent;

    /**
     * field "PowerFactor" of type 'float'
     */
    private float _powerFactor;

    /**
     * keeps track of state for field: _powerFactor
     */
    private boolean _has_powerFactor;

    /**
     * field "Min PowerFactor" of type 'float'
     */
    private float _minPowerFactor;

    /**
     * keeps track of state for field: _minPowerFactor
     */
    private boolean _has_minPowerFactor;

    /**
     * field "Max PowerFactor" of type 'float'
     */
    private float _maxPowerFactor;

    /**
     * keeps track of state for field: _maxPowerFactor
     */
    private boolean _has_maxPowerFactor;

    /**
     * field "WattHour" of type 'float'
     */
    private float _wattHour;

    /**
     * keeps track of state for field: _wattHour
     */
    private boolean _has_wattHour;

    /**
     * field "Volt-Amp-Hour" of type 'float'
     */
    private float _voltAmpHour;

    /**
     * keeps track of state for field: _voltAmpHour
     */
    private boolean _has_voltAmpHour;

    /**
     * field "Active Power" of type 'float'
     */
    private float _activePower;

    /**
     * keeps track of state for field: _activePower
     */
    private boolean _has_activePower;

    /**
     * field "Max Active Power" of type 'float'
     */
    private float _maxActivePower;

    /**
     * keeps track of state for field: _maxActivePower
     */
    private boolean _has_maxActivePower;

    /**
     * field "Min Active Power" of type 'float'
     */
    private float _minActivePower;

    /**
     * keeps track of state for field: _minActivePower
     */
    private boolean _has_minActivePower;

    /**
     * field "Apparent Power" of type 'float'
     */
    private float _apparentPower;

    /**
     * keeps track of state for field: _apparentPower
     */
    private boolean _has_apparentPower;

    /**
     * field "Max Apparent Power" of type 'float'
     */
    private float _maxApparentPower;

    /**
     * keeps track of state for field: _maxApparentPower
     */
    private boolean _has_maxApparentPower;

    /**
     * field "Min Apparent Power" of type 'float'
     */
    private float _minApparentPower;

    /**
     * keeps track of state for field: _minApparentPower
     */
    private boolean _has_minApparentPower;


      //----------------/
     //- Constructors -/
    //----------------/

    public SnmpDataLogOutletReading() {
        // A new reading starts with every has-flag false, every float at 0.0, the ordinal at 0 and
        // a null reading time. The getters return those defaults, so the matching hasXxx method is
        // the only way to tell an unset field from a real zero.
        super();
    }


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addPropertyChangeListener.
     * 
     * @param pcl
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        // The change-support helper is created only when the first listener is added. Until then
        // notifyPropertyChangeListeners returns at once and no event goes anywhere.
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(pcl);
    }

    /**
     * Deleting clears only the has-flag. The stored value stays, so getActivePower still returns
     * the last value, and equals and hashCode still see it.
     */
    public void deleteActivePower() {
        this._has_activePower= false;
        // The event carries the kept value as old and null as new. PropertyChangeSupport fires it
        // because the two differ, so every delete sends an event, even on a field that was never
        // set.
        notifyPropertyChangeListeners( "_activePower", new Float(this._activePower), null);
    }

    public void deleteApparentPower() {
        this._has_apparentPower= false;
        notifyPropertyChangeListeners( "_apparentPower", new Float(this._apparentPower), null);
    }

    public void deleteCurrent() {
        this._has_current= false;
        notifyPropertyChangeListeners( "_current", new Float(this._current), null);
    }

    public void deleteMaxActivePower() {
        this._has_maxActivePower= false;
        notifyPropertyChangeListeners( "_maxActivePower", new Float(this._maxActivePower), null);
    }

    public void deleteMaxApparentPower() {
        this._has_maxApparentPower= false;
        notifyPropertyChangeListeners( "_maxApparentPower", new Float(this._maxApparentPower), null);
    }

    public void deleteMaxCurrent() {
        this._has_maxCurrent= false;
        notifyPropertyChangeListeners( "_maxCurrent", new Float(this._maxCurrent), null);
    }

    public void deleteMaxPowerFactor() {
        this._has_maxPowerFactor= false;
        notifyPropertyChangeListeners( "_maxPowerFactor", new Float(this._maxPowerFactor), null);
    }

    public void deleteMaxUnbalanceCurrent() {
        this._has_maxUnbalanceCurrent= false;
        notifyPropertyChangeListeners( "_maxUnbalanceCurrent", new Float(this._maxUnbalanceCurrent), null);
    }

    public void deleteMaxVoltage() {
        this._has_maxVoltage= false;
        notifyPropertyChangeListeners( "_maxVoltage", new Float(this._maxVoltage), null);
    }

    public void deleteMinActivePower() {
        this._has_minActivePower= false;
        notifyPropertyChangeListeners( "_minActivePower", new Float(this._minActivePower), null);
    }

    public void deleteMinApparentPower() {
        this._has_minApparentPower= false;
        notifyPropertyChangeListeners( "_minApparentPower", new Float(this._minApparentPower), null);
    }

    public void deleteMinCurrent() {
        this._has_minCurrent= false;
        notifyPropertyChangeListeners( "_minCurrent", new Float(this._minCurrent), null);
    }

    public void deleteMinPowerFactor() {
        this._has_minPowerFactor= false;
        notifyPropertyChangeListeners( "_minPowerFactor", new Float(this._minPowerFactor), null);
    }

    public void deleteMinUnbalanceCurrent() {
        this._has_minUnbalanceCurrent= false;
        notifyPropertyChangeListeners( "_minUnbalanceCurrent", new Float(this._minUnbalanceCurrent), null);
    }

    public void deleteMinVoltage() {
        this._has_minVoltage= false;
        notifyPropertyChangeListeners( "_minVoltage", new Float(this._minVoltage), null);
    }

    /**
     * Same rule as the float fields: the ordinal keeps its value, and the old value is boxed as an
     * Integer for the event.
     */
    public void deleteOutletOrdinal() {
        this._has_outletOrdinal= false;
        notifyPropertyChangeListeners( "_outletOrdinal", new Integer(this._outletOrdinal), null);
    }

    public void deletePowerFactor() {
        this._has_powerFactor= false;
        notifyPropertyChangeListeners( "_powerFactor", new Float(this._powerFactor), null);
    }

    public void deleteUnbalanceCurrent() {
        this._has_unbalanceCurrent= false;
        notifyPropertyChangeListeners( "_unbalanceCurrent", new Float(this._unbalanceCurrent), null);
    }

    public void deleteVoltAmpHour() {
        this._has_voltAmpHour= false;
        notifyPropertyChangeListeners( "_voltAmpHour", new Float(this._voltAmpHour), null);
    }

    public void deleteVoltage() {
        this._has_voltage= false;
        notifyPropertyChangeListeners( "_voltage", new Float(this._voltage), null);
    }

    public void deleteWattHour() {
        this._has_wattHour= false;
        notifyPropertyChangeListeners( "_wattHour", new Float(this._wattHour), null);
    }

    /**
     * Method equals.
     * 
     * @param obj
     * @return true if the objects are equal
     */
    @Override
	public boolean equals(java.lang.Object obj) {
        // Identity short-cut; it also makes an instance equal to itself without walking the
        // fields.
        if ( this == obj )
            return true;
        
        // A null argument fails this instanceof test and falls through to return false.
        if (obj instanceof SnmpDataLogOutletReading) {

            SnmpDataLogOutletReading temp = (SnmpDataLogOutletReading)obj;
        	// Each field is checked twice, once for the value and once for its has-flag. A delete
        	// keeps the value, so two readings that both deleted a field still differ if their
        	// leftover values differ.
        	if( this._outletOrdinal != temp._outletOrdinal )
        		return false;
        	if( this._has_outletOrdinal != temp._has_outletOrdinal )
        		return false;
            // The reading time has no has-flag, so null stands for unset. Null on both sides
            // counts as a match; null on only one side does not.
            if (this._readingTime != null) {
                if (temp._readingTime == null) return false;
                else if (!(this._readingTime.equals(temp._readingTime))) 
                    return false;
            }
            else if (temp._readingTime != null)
                return false;
        	if( this._current != temp._current )
        		return false;
        	if( this._has_current != temp._has_current )
        		return false;
        	if( this._maxCurrent != temp._maxCurrent )
        		return false;
        	if( this._has_maxCurrent != temp._has_maxCurrent )
        		return false;
        	if( this._minCurrent != temp._minCurrent )
        		return false;
        	if( this._has_minCurrent != temp._has_minCurrent )
        		return false;
        	if( this._voltage != temp._voltage )
        		return false;
        	if( this._has_voltage != temp._has_voltage )
        		return false;
        	if( this._maxVoltage != temp._maxVoltage )
        		return false;
        	if( this._has_maxVoltage != temp._has_maxVoltage )
        		return false;
        	if( this._minVoltage != temp._minVoltage )
        		return false;
        	if( this._has_minVoltage != temp._has_minVoltage )
        		return false;
        	if( this._unbalanceCurrent != temp._unbalanceCurrent )
        		return false;
        	if( this._has_unbalanceCurrent != temp._has_unbalanceCurrent )
        		return false;
        	if( this._minUnbalanceCurrent != temp._minUnbalanceCurrent )
        		return false;
        	if( this._has_minUnbalanceCurrent != temp._has_minUnbalanceCurrent )
        		return false;
        	if( this._maxUnbalanceCurrent != temp._maxUnbalanceCurrent )
        		return false;
        	if( this._has_maxUnbalanceCurrent != temp._has_maxUnbalanceCurrent )
        		return false;
        	if( this._powerFactor != temp._powerFactor )
        		return false;
        	if( this._has_powerFactor != temp._has_powerFactor )
        		return false;
        	if( this._minPowerFactor != temp._minPowerFactor )
        		return false;
        	if( this._has_minPowerFactor != temp._has_minPowerFactor )
        		return false;
        	if( this._maxPowerFactor != temp._maxPowerFactor )
        		return false;
        	if( this._has_maxPowerFactor != temp._has_maxPowerFactor )
        		return false;
        	if( this._wattHour != temp._wattHour )
        		return false;
        	if( this._has_wattHour != temp._has_wattHour )
        		return false;
        	if( this._voltAmpHour != temp._voltAmpHour )
        		return false;
        	if( this._has_voltAmpHour != temp._has_voltAmpHour )
        		return false;
        	if( this._activePower != temp._activePower )
        		return false;
        	if( this._has_activePower != temp._has_activePower )
        		return false;
        	if( this._maxActivePower != temp._maxActivePower )
        		return false;
        	if( this._has_maxActivePower != temp._has_maxActivePower )
        		return false;
        	if( this._minActivePower != temp._minActivePower )
        		return false;
        	if( this._has_minActivePower != temp._has_minActivePower )
        		return false;
        	if( this._apparentPower != temp._apparentPower )
        		return false;
        	if( this._has_apparentPower != temp._has_apparentPower )
        		return false;
        	if( this._maxApparentPower != temp._maxApparentPower )
        		return false;
        	if( this._has_maxApparentPower != temp._has_maxApparentPower )
        		return false;
        	if( this._minApparentPower != temp._minApparentPower )
        		return false;
        	if( this._has_minApparentPower != temp._has_minApparentPower )
        		return false;
           return true;
        }
        return false;
    }

    /**
     * Returns the value of field 'activePower'.
     * 
     * @return the value of field 'activePower'.
     */
    public float getActivePower() {
        // Returns 0.0 when never set, and the last value after deleteActivePower. Check
        // hasActivePower before trusting it.
        return this._activePower;
    }

    /**
     * Returns the value of field 'apparentPower'.
     * 
     * @return the value of field 'apparentPower'.
     */
    public float getApparentPower() {
        return this._apparentPower;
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
     * Returns the value of field 'maxActivePower'.
     * 
     * @return the value of field 'maxActivePower'.
     */
    public float getMaxActivePower() {
        return this._maxActivePower;
    }

    /**
     * Returns the value of field 'maxApparentPower'.
     * 
     * @return the value of field 'maxApparentPower'.
     */
    public float getMaxApparentPower() {
        return this._maxApparentPower;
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
     * Returns the value of field 'maxPowerFactor'.
     * 
     * @return the value of field 'maxPowerFactor'.
     */
    public float getMaxPowerFactor() {
        return this._maxPowerFactor;
    }

    /**
     * Returns the value of field 'maxUnbalanceCurrent'.
     * 
     * @return the value of field 'maxUnbalanceCurrent'.
     */
    public float getMaxUnbalanceCurrent() {
        return this._maxUnbalanceCurrent;
    }

    /**
     * Returns the value of field 'maxVoltage'.
     * 
     * @return the value of field 'maxVoltage'.
     */
    public float getMaxVoltage() {
        return this._maxVoltage;
    }

    /**
     * Returns the value of field 'minActivePower'.
     * 
     * @return the value of field 'minActivePower'.
     */
    public float getMinActivePower() {
        return this._minActivePower;
    }

    /**
     * Returns the value of field 'minApparentPower'.
     * 
     * @return the value of field 'minApparentPower'.
     */
    public float getMinApparentPower() {
        return this._minApparentPower;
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
     * Returns the value of field 'minPowerFactor'.
     * 
     * @return the value of field 'minPowerFactor'.
     */
    public float getMinPowerFactor() {
        return this._minPowerFactor;
    }

    /**
     * Returns the value of field 'minUnbalanceCurrent'.
     * 
     * @return the value of field 'minUnbalanceCurrent'.
     */
    public float getMinUnbalanceCurrent() {
        return this._minUnbalanceCurrent;
    }

    /**
     * Returns the value of field 'minVoltage'.
     * 
     * @return the value of field 'minVoltage'.
     */
    public float getMinVoltage() {
        return this._minVoltage;
    }

    /**
     * Returns the value of field 'outletOrdinal'.
     * 
     * @return the value of field 'outletOrdinal'.
     */
    public int getOutletOrdinal() {
        // Returns 0 when the ordinal was never set or was deleted. Check hasOutletOrdinal first.
        return this._outletOrdinal;
    }

    /**
     * Returns the value of field 'powerFactor'.
     * 
     * @return the value of field 'powerFactor'.
     */
    public float getPowerFactor() {
        return this._powerFactor;
    }

    /**
     * Returns the value of field 'readingTime'.
     * 
     * @return the value of field 'readingTime'.
     */
    public java.util.Date getReadingTime() {
        // Returns the stored Date itself, not a copy. Changing it changes this reading, including
        // its equality and hash, and sends no event.
        return this._readingTime;
    }

    /**
     * Returns the value of field 'unbalanceCurrent'.
     * 
     * @return the value of field 'unbalanceCurrent'.
     */
    public float getUnbalanceCurrent() {
        return this._unbalanceCurrent;
    }

    /**
     * Returns the value of field 'voltAmpHour'.
     * 
     * @return the value of field 'voltAmpHour'.
     */
    public float getVoltAmpHour() {
        return this._voltAmpHour;
    }

    /**
     * Returns the value of field 'voltage'.
     * 
     * @return the value of field 'voltage'.
     */
    public float getVoltage() {
        return this._voltage;
    }

    /**
     * Returns the value of field 'wattHour'.
     * 
     * @return the value of field 'wattHour'.
     */
    public float getWattHour() {
        return this._wattHour;
    }

    /**
     * Method hasActivePower.
     * 
     * @return true if field 'activePower' has been set
     */
    public boolean hasActivePower() {
        return this._has_activePower;
    }

    /**
     * Method hasApparentPower.
     * 
     * @return true if field 'apparentPower' has been set
     */
    public boolean hasApparentPower() {
        return this._has_apparentPower;
    }

    /**
     * Method hasCurrent.
     * 
     * @return true if field 'current' has been set
     */
    public boolean hasCurrent() {
        return this._has_current;
    }

    /**
     * Method hasMaxActivePower.
     * 
     * @return true if field 'maxActivePower' has been set
     */
    public boolean hasMaxActivePower() {
        return this._has_maxActivePower;
    }

    /**
     * Method hasMaxApparentPower.
     * 
     * @return true if field 'maxApparentPower' has been set
     */
    public boolean hasMaxApparentPower() {
        return this._has_maxApparentPower;
    }

    /**
     * Method hasMaxCurrent.
     * 
     * @return true if field 'maxCurrent' has been set
     */
    public boolean hasMaxCurrent() {
        return this._has_maxCurrent;
    }

    /**
     * Method hasMaxPowerFactor.
     * 
     * @return true if field 'maxPowerFactor' has been set
     */
    public boolean hasMaxPowerFactor() {
        return this._has_maxPowerFactor;
    }

    /**
     * Method hasMaxUnbalanceCurrent.
     * 
     * @return true if field 'maxUnbalanceCurrent' has been set
     */
    public boolean hasMaxUnbalanceCurrent() {
        return this._has_maxUnbalanceCurrent;
    }

    /**
     * Method hasMaxVoltage.
     * 
     * @return true if field 'maxVoltage' has been set
     */
    public boolean hasMaxVoltage() {
        return this._has_maxVoltage;
    }

    /**
     * Method hasMinActivePower.
     * 
     * @return true if field 'minActivePower' has been set
     */
    public boolean hasMinActivePower() {
        return this._has_minActivePower;
    }

    /**
     * Method hasMinApparentPower.
     * 
     * @return true if field 'minApparentPower' has been set
     */
    public boolean hasMinApparentPower() {
        return this._has_minApparentPower;
    }

    /**
     * Method hasMinCurrent.
     * 
     * @return true if field 'minCurrent' has been set
     */
    public boolean hasMinCurrent() {
        return this._has_minCurrent;
    }

    /**
     * Method hasMinPowerFactor.
     * 
     * @return true if field 'minPowerFactor' has been set
     */
    public boolean hasMinPowerFactor() {
        return this._has_minPowerFactor;
    }

    /**
     * Method hasMinUnbalanceCurrent.
     * 
     * @return true if field 'minUnbalanceCurrent' has been set
     */
    public boolean hasMinUnbalanceCurrent() {
        return this._has_minUnbalanceCurrent;
    }

    /**
     * Method hasMinVoltage.
     * 
     * @return true if field 'minVoltage' has been set
     */
    public boolean hasMinVoltage() {
        return this._has_minVoltage;
    }

    /**
     * Method hasOutletOrdinal.
     * 
     * @return true if field 'outletOrdinal' has been set
     */
    public boolean hasOutletOrdinal() {
        return this._has_outletOrdinal;
    }

    /**
     * Method hasPowerFactor.
     * 
     * @return true if field 'powerFactor' has been set
     */
    public boolean hasPowerFactor() {
        return this._has_powerFactor;
    }

    /**
     * Method hasUnbalanceCurrent.
     * 
     * @return true if field 'unbalanceCurrent' has been set
     */
    public boolean hasUnbalanceCurrent() {
        return this._has_unbalanceCurrent;
    }

    /**
     * Method hasVoltAmpHour.
     * 
     * @return true if field 'voltAmpHour' has been set
     */
    public boolean hasVoltAmpHour() {
        return this._has_voltAmpHour;
    }

    /**
     * Method hasVoltage.
     * 
     * @return true if field 'voltage' has been set
     */
    public boolean hasVoltage() {
        return this._has_voltage;
    }

    /**
     * Method hasWattHour.
     * 
     * @return true if field 'wattHour' has been set
     */
    public boolean hasWattHour() {
        return this._has_wattHour;
    }

    /**
     * Method hashCode.
     * 
     * @return a hash code value for the object.
     */
    @Override
	public int hashCode() {
        // The has-flags are not mixed in, so readings that differ only in their flags share a
        // hash; equals still tells them apart. Example: ordinal 3 gives 37 * 17 + 3 = 632 before
        // the next term.
        int result = 17;
        
        // Multiplying by 37 before each add makes the field order matter, so swapped values
        // usually hash differently. Int overflow wraps silently, which is harmless for a hash.
        result = 37 * result + this._outletOrdinal;
        // A null reading time adds no term at all, so the product is not multiplied by 37 for it
        // either.
        if (_readingTime != null) {
            result = 37 * result + _readingTime.hashCode();
        }
        // floatToIntBits hashes the float's bit pattern, so every NaN hashes the same.
        result = 37 * result + Float.floatToIntBits(this._current);
        result = 37 * result + Float.floatToIntBits(this._maxCurrent);
        result = 37 * result + Float.floatToIntBits(this._minCurrent);
        result = 37 * result + Float.floatToIntBits(this._voltage);
        result = 37 * result + Float.floatToIntBits(this._maxVoltage);
        result = 37 * result + Float.floatToIntBits(this._minVoltage);
        result = 37 * result + Float.floatToIntBits(this._unbalanceCurrent);
        result = 37 * result + Float.floatToIntBits(this._minUnbalanceCurrent);
        result = 37 * result + Float.floatToIntBits(this._maxUnbalanceCurrent);
        result = 37 * result + Float.floatToIntBits(this._powerFactor);
        result = 37 * result + Float.floatToIntBits(this._minPowerFactor);
        result = 37 * result + Float.floatToIntBits(this._maxPowerFactor);
        result = 37 * result + Float.floatToIntBits(this._wattHour);
        result = 37 * result + Float.floatToIntBits(this._voltAmpHour);
        result = 37 * result + Float.floatToIntBits(this._activePower);
        result = 37 * result + Float.floatToIntBits(this._maxActivePower);
        result = 37 * result + Float.floatToIntBits(this._minActivePower);
        result = 37 * result + Float.floatToIntBits(this._apparentPower);
        result = 37 * result + Float.floatToIntBits(this._maxApparentPower);
        result = 37 * result + Float.floatToIntBits(this._minApparentPower);
        
        return result;
    }

    /**
     * Method isValid.
     * 
     * @return true if this object is valid according to the schema
     */
    public boolean isValid() {
        // Only a ValidationException becomes false. Any other runtime exception thrown while
        // validating still reaches the caller.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * 
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void marshal(java.io.Writer out)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // The static Castor marshaller writes this instance as XML to the writer and is declared
        // to throw ValidationException when the instance does not meet its schema.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    /**
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     */
    public void marshal(org.xml.sax.ContentHandler handler)
    throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Same as the Writer form, but it feeds SAX events to the handler instead of writing text.
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    /**
     * Method notifyPropertyChangeListeners.
     * 
     * @param fieldName
     * @param oldValue
     * @param newValue
     */
    protected void notifyPropertyChangeListeners(String fieldName, Object oldValue, Object newValue) {
        // With no listener ever added there is nothing to notify, and the helper is not created
        // just to fire into nothing.
        if (this.propertyChangeSupport == null) {
            return;
        }

        // PropertyChangeSupport skips the event when old and new are both non-null and equal.
        // Setting a field to its current value therefore sends nothing. Float.equals compares bit
        // patterns, so going from NaN to NaN sends nothing, while going from 0.0 to -0.0 sends an
        // event.
        propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
    }

    /**
     * Method removePropertyChangeListener.
     * 
     * @param pcl
     * @return true if propertyChangeSupport is not null
     */
    public boolean removePropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        // False only means no listener was ever added. After that it returns true, even when pcl
        // was never registered.
        if (this.propertyChangeSupport == null) {
            return false;
        }

        propertyChangeSupport.removePropertyChangeListener(pcl);
        return true;
    }

    /**
     * Sets the value of field 'activePower'.
     * 
     * @param activePower the value of field 'activePower'.
     */
    public void setActivePower(float activePower) {
        // The old value is boxed before the assignment so the event reports the prior value.
        // Boxing after the assignment would make old and new equal and suppress every event.
        Object oldActivePower = new Float(this._activePower);
        this._activePower = activePower;
        // The flag is set even when the value does not change. After a delete, setting the same
        // value again turns the flag back on with no event, so listeners see value changes only,
        // never flag changes.
        this._has_activePower = true;
        // Event names keep the leading underscore. A listener that filters by name must use
        // "_activePower", not "activePower".
        notifyPropertyChangeListeners( "_activePower", oldActivePower, new Float(this._activePower));
    }

    /**
     * Sets the value of field 'apparentPower'.
     * 
     * @param apparentPower the value of field 'apparentPower'.
     */
    public void setApparentPower(float apparentPower) {
        Object oldApparentPower = new Float(this._apparentPower);
        this._apparentPower = apparentPower;
        this._has_apparentPower = true;
        notifyPropertyChangeListeners( "_apparentPower", oldApparentPower, new Float(this._apparentPower));
    }

    /**
     * Sets the value of field 'current'.
     * 
     * @param current the value of field 'current'.
     */
    public void setCurrent(float current) {
        Object oldCurrent = new Float(this._current);
        this._current = current;
        this._has_current = true;
        notifyPropertyChangeListeners( "_current", oldCurrent, new Float(this._current));
    }

    /**
     * Sets the value of field 'maxActivePower'.
     * 
     * @param maxActivePower the value of field 'maxActivePower'.
     */
    public void setMaxActivePower(float maxActivePower) {
        Object oldMaxActivePower = new Float(this._maxActivePower);
        this._maxActivePower = maxActivePower;
        this._has_maxActivePower = true;
        notifyPropertyChangeListeners( "_maxActivePower", oldMaxActivePower, new Float(this._maxActivePower));
    }

    /**
     * Sets the value of field 'maxApparentPower'.
     * 
     * @param maxApparentPower the value of field 'maxApparentPower'
     */
    public void setMaxApparentPower(float maxApparentPower) {
        Object oldMaxApparentPower = new Float(this._maxApparentPower);
        this._maxApparentPower = maxApparentPower;
        this._has_maxApparentPower = true;
        notifyPropertyChangeListeners( "_maxApparentPower", oldMaxApparentPower, new Float(this._maxApparentPower));
    }

    /**
     * Sets the value of field 'maxCurrent'.
     * 
     * @param maxCurrent the value of field 'maxCurrent'.
     */
    public void setMaxCurrent(float maxCurrent) {
        Object oldMaxCurrent = new Float(this._maxCurrent);
        this._maxCurrent = maxCurrent;
        this._has_maxCurrent = true;
        notifyPropertyChangeListeners( "_maxCurrent", oldMaxCurrent, new Float(this._maxCurrent));
    }

    /**
     * Sets the value of field 'maxPowerFactor'.
     * 
     * @param maxPowerFactor the value of field 'maxPowerFactor'.
     */
    public void setMaxPowerFactor(float maxPowerFactor) {
        Object oldMaxPowerFactor = new Float(this._maxPowerFactor);
        this._maxPowerFactor = maxPowerFactor;
        this._has_maxPowerFactor = true;
        notifyPropertyChangeListeners( "_maxPowerFactor", oldMaxPowerFactor, new Float(this._maxPowerFactor));
    }

    /**
     * Sets the value of field 'maxUnbalanceCurrent'.
     * 
     * @param maxUnbalanceCurrent the value of field
     * 'maxUnbalanceCurrent'.
     */
    public void setMaxUnbalanceCurrent(float maxUnbalanceCurrent) {
        Object oldMaxUnbalanceCurrent = new Float(this._maxUnbalanceCurrent);
        this._maxUnbalanceCurrent = maxUnbalanceCurrent;
        this._has_maxUnbalanceCurrent = true;
        notifyPropertyChangeListeners( "_maxUnbalanceCurrent", oldMaxUnbalanceCurrent, new Float(this._maxUnbalanceCurrent));
    }

    /**
     * Sets the value of field 'maxVoltage'.
     * 
     * @param maxVoltage the value of field 'maxVoltage'.
     */
    public void setMaxVoltage(float maxVoltage) {
        Object oldMaxVoltage = new Float(this._maxVoltage);
        this._maxVoltage = maxVoltage;
        this._has_maxVoltage = true;
        notifyPropertyChangeListeners( "_maxVoltage", oldMaxVoltage, new Float(this._maxVoltage));
    }

    /**
     * Sets the value of field 'minActivePower'.
     * 
     * @param minActivePower the value of field 'minActivePower'.
     */
    public void setMinActivePower(float minActivePower) {
        Object oldMinActivePower = new Float(this._minActivePower);
        this._minActivePower = minActivePower;
        this._has_minActivePower = true;
        notifyPropertyChangeListeners( "_minActivePower", oldMinActivePower, new Float(this._minActivePower));
    }

    /**
     * Sets the value of field 'minApparentPower'.
     * 
     * @param minApparentPower the value of field 'minApparentPower'
     */
    public void setMinApparentPower(float minApparentPower) {
        Object oldMinApparentPower = new Float(this._minApparentPower);
        this._minApparentPower = minApparentPower;
        this._has_minApparentPower = true;
        notifyPropertyChangeListeners( "_minApparentPower", oldMinApparentPower, new Float(this._minApparentPower));
    }

    /**
     * Sets the value of field 'minCurrent'.
     * 
     * @param minCurrent the value of field 'minCurrent'.
     */
    public void setMinCurrent(float minCurrent) {
        Object oldMinCurrent = new Float(this._minCurrent);
        this._minCurrent = minCurrent;
        this._has_minCurrent = true;
        notifyPropertyChangeListeners( "_minCurrent", oldMinCurrent, new Float(this._minCurrent));
    }

    /**
     * Sets the value of field 'minPowerFactor'.
     * 
     * @param minPowerFactor the value of field 'minPowerFactor'.
     */
    public void setMinPowerFactor(float minPowerFactor) {
        Object oldMinPowerFactor = new Float(this._minPowerFactor);
        this._minPowerFactor = minPowerFactor;
        this._has_minPowerFactor = true;
        notifyPropertyChangeListeners( "_minPowerFactor", oldMinPowerFactor, new Float(this._minPowerFactor));
    }

    /**
     * Sets the value of field 'minUnbalanceCurrent'.
     * 
     * @param minUnbalanceCurrent the value of field
     * 'minUnbalanceCurrent'.
     */
    public void setMinUnbalanceCurrent(float minUnbalanceCurrent) {
        Object oldMinUnbalanceCurrent = new Float(this._minUnbalanceCurrent);
        this._minUnbalanceCurrent = minUnbalanceCurrent;
        this._has_minUnbalanceCurrent = true;
        notifyPropertyChangeListeners( "_minUnbalanceCurrent", oldMinUnbalanceCurrent, new Float(this._minUnbalanceCurrent));
    }

    /**
     * Sets the value of field 'minVoltage'.
     * 
     * @param minVoltage the value of field 'minVoltage'.
     */
    public void setMinVoltage(float minVoltage) {
        Object oldMinVoltage = new Float(this._minVoltage);
        this._minVoltage = minVoltage;
        this._has_minVoltage = true;
        notifyPropertyChangeListeners( "_minVoltage", oldMinVoltage, new Float(this._minVoltage));
    }

    /**
     * Sets the value of field 'outletOrdinal'.
     * 
     * @param outletOrdinal the value of field 'outletOrdinal'.
     */
    public void setOutletOrdinal(int outletOrdinal) {
        // Same order as the float setters, with the int boxed as an Integer.
        Object oldOutletOrdinal = new Integer(this._outletOrdinal);
        this._outletOrdinal = outletOrdinal;
        this._has_outletOrdinal = true;
        notifyPropertyChangeListeners( "_outletOrdinal", oldOutletOrdinal, new Integer(this._outletOrdinal));
    }

    /**
     * Sets the value of field 'powerFactor'.
     * 
     * @param powerFactor the value of field 'powerFactor'.
     */
    public void setPowerFactor(float powerFactor) {
        Object oldPowerFactor = new Float(this._powerFactor);
        this._powerFactor = powerFactor;
        this._has_powerFactor = true;
        notifyPropertyChangeListeners( "_powerFactor", oldPowerFactor, new Float(this._powerFactor));
    }

    /**
     * Sets the value of field 'readingTime'.
     * 
     * @param readingTime the value of field 'readingTime'.
     */
    public void setReadingTime(java.util.Date readingTime) {
        // No has-flag is kept here, and null is accepted as a way to unset the time. The caller's
        // Date reference is stored as given, not copied.
        Object oldReadingTime = this._readingTime;
        this._readingTime = readingTime;
        // Moving between null and a Date always fires an event. Two different Date objects holding
        // the same instant compare equal, so no event fires.
        notifyPropertyChangeListeners( "_readingTime", oldReadingTime, this._readingTime);
    }

    /**
     * Sets the value of field 'unbalanceCurrent'.
     * 
     * @param unbalanceCurrent the value of field 'unbalanceCurrent'
     */
    public void setUnbalanceCurrent(float unbalanceCurrent) {
        Object oldUnbalanceCurrent = new Float(this._unbalanceCurrent);
        this._unbalanceCurrent = unbalanceCurrent;
        this._has_unbalanceCurrent = true;
        notifyPropertyChangeListeners( "_unbalanceCurrent", oldUnbalanceCurrent, new Float(this._unbalanceCurrent));
    }

    /**
     * Sets the value of field 'voltAmpHour'.
     * 
     * @param voltAmpHour the value of field 'voltAmpHour'.
     */
    public void setVoltAmpHour(float voltAmpHour) {
        Object oldVoltAmpHour = new Float(this._voltAmpHour);
        this._voltAmpHour = voltAmpHour;
        this._has_voltAmpHour = true;
        notifyPropertyChangeListeners( "_voltAmpHour", oldVoltAmpHour, new Float(this._voltAmpHour));
    }

    /**
     * Sets the value of field 'voltage'.
     * 
     * @param voltage the value of field 'voltage'.
     */
    public void setVoltage(float voltage) {
        Object oldVoltage = new Float(this._voltage);
        this._voltage = voltage;
        this._has_voltage = true;
        notifyPropertyChangeListeners( "_voltage", oldVoltage, new Float(this._voltage));
    }

    /**
     * Sets the value of field 'wattHour'.
     * 
     * @param wattHour the value of field 'wattHour'.
     */
    public void setWattHour(float wattHour) {
        Object oldWattHour = new Float(this._wattHour);
        this._wattHour = wattHour;
        this._has_wattHour = true;
        notifyPropertyChangeListeners( "_wattHour", oldWattHour, new Float(this._wattHour));
    }

    /**
     * Method unmarshalSnmpDataLogOutletReading.
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public static SnmpDataLogOutletReading unmarshalSnmpDataLogOutletReading(java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Builds a new instance from the XML through Castor's class-based unmarshaller. The result
        // has no listeners attached, so later setter calls send no events until one is added.
        return (SnmpDataLogOutletReading) org.exolab.castor.xml.Unmarshaller.unmarshal(SnmpDataLogOutletReading.class, reader);
    }

    /**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
    public void validate()
    throws org.exolab.castor.xml.ValidationException {
        // A new Castor Validator is made on every call and checks this instance against the rules
        // Castor holds for the class. A failure comes back as the ValidationException that isValid
        // turns into false.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }


      //-----------/
     //- Members -/
    //-----------/

    /**
     * Field propertyChangeSupport
     */
    private java.beans.PropertyChangeSupport propertyChangeSupport;
}
