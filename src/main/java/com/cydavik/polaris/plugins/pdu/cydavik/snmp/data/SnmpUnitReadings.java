/*
 * Holds one set of readings and their warning, critical and hysteresis limits as a JavaBean that
 * Castor maps to and from XML. Each numeric entry is a primitive long paired with a boolean flag,
 * because a long cannot be null: a setter stores the value and raises the flag, a delete method
 * lowers the flag, and a getter returns the stored number whatever the flag says. Every setter and
 * delete method reports through notifyPropertyChangeListeners, which reaches listeners only after
 * addPropertyChangeListener has created the support object. equals compares values and flags,
 * while hashCode mixes values only. isValid, marshal and unmarshalSnmpUnitReadings hand the whole
 * bean to Castor.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * The support field below is not transient, so default Java serialization writes it together with
 * the readings.
 */
public class SnmpUnitReadings implements java.io.Serializable {
    /**
     * Like every long field here it starts at 0, so getUnitCurrent returns 0 before any set. Only
     * _has_unitCurrent tells that case apart from a real reading of 0.
     */
    private long _unitCurrent;

    /**
     * setUnitCurrent raises this flag and deleteUnitCurrent lowers it. It is the only record of
     * whether _unitCurrent is set, since a delete leaves the old number in place.
     */
    private boolean _has_unitCurrent;

    /**
     * Same value-plus-flag pattern as _unitCurrent. After deleteUnitVoltage this still holds the
     * last voltage set, and equals keeps comparing it.
     */
    private long _unitVoltage;

    private boolean _has_unitVoltage;

    /**
     * The two power readings below are independent longs. No code here relates active power to
     * apparent power or checks one against the other.
     */
    private long _unitActivePower;

    private boolean _has_unitActivePower;

    private long _unitApparentPower;

    private boolean _has_unitApparentPower;

    /**
     * This reading has its own four limits (lower and upper, warning and critical) further down.
     * None of the setters compares a reading with its limits.
     */
    private long _unitCpuTemp;

    private boolean _has_unitCpuTemp;

    /**
     * The limit fields accept any long. The setters do not check that a warning limit lies inside
     * its critical limit, or that a lower limit is below the matching upper one.
     */
    private long _unitVoltageLowerWarning;

    private boolean _has_unitVoltageLowerWarning;

    private long _unitVoltageLowerCritical;

    private boolean _has_unitVoltageLowerCritical;

    private long _unitVoltageUpperWarning;

    private boolean _has_unitVoltageUpperWarning;

    private long _unitVoltageUpperCritical;

    private boolean _has_unitVoltageUpperCritical;

    /**
     * The current limits here are upper ones only: the class has no lower current limit, unlike
     * voltage and temperature.
     */
    private long _unitCurrentUpperWarning;

    private boolean _has_unitCurrentUpperWarning;

    private long _unitCurrentUpperCritical;

    private boolean _has_unitCurrentUpperCritical;

    private long _unitCpuTempLowerWarning;

    private boolean _has_unitCpuTempLowerWarning;

    private long _unitCpuTempLowerCritical;

    private boolean _has_unitCpuTempLowerCritical;

    private long _unitCpuTempUpperWarning;

    private boolean _has_unitCpuTempUpperWarning;

    private long _unitCpuTempUpperCritical;

    private boolean _has_unitCpuTempUpperCritical;

    /**
     * This is the only entry held as a String instead of a long, so it has no has-flag. Null means
     * unset, there is no delete method, and equals and hashCode treat null specially.
     */
    private java.lang.String _currentUnbalance;

    /**
     * Its limits are longs even though the reading itself is a String. No code here converts
     * between the two.
     */
    private long _currentUnbalanceUpperWarning;

    private boolean _has_currentUnbalanceUpperWarning;

    private long _currentUnbalanceUpperCritical;

    private boolean _has_currentUnbalanceUpperCritical;

    /**
     * The unitOrLine limit fields are separate storage from the unitVoltage limits above. Setting
     * one family never changes the other.
     */
    private long _unitOrLineVoltageLowerWarning;

    private boolean _has_unitOrLineVoltageLowerWarning;

    private long _unitOrLineVoltageLowerCritical;

    private boolean _has_unitOrLineVoltageLowerCritical;

    private long _unitOrLineVoltageUpperWarning;

    private boolean _has_unitOrLineVoltageUpperWarning;

    private long _unitOrLineVoltageUpperCritical;

    private boolean _has_unitOrLineVoltageUpperCritical;

    private long _unitOrLineCurrentUpperWarning;

    private boolean _has_unitOrLineCurrentUpperWarning;

    private long _unitOrLineCurrentUpperCritical;

    private boolean _has_unitOrLineCurrentUpperCritical;

    /**
     * The neutral current has only upper limits, each with its own flag, setter and delete method.
     */
    private long _neutralCurrentUpperWarning;

    private boolean _has_neutralCurrentUpperWarning;

    private long _neutralCurrentUpperCritical;

    private boolean _has_neutralCurrentUpperCritical;

    /**
     * The four hysteresis values follow the same value-plus-flag pattern. Nothing in this class
     * applies them to any reading or limit.
     */
    private long _unitOrLineCurrentHysteresis;

    private boolean _has_unitOrLineCurrentHysteresis;

    private long _unitOrLineVoltageHysteresis;

    private boolean _has_unitOrLineVoltageHysteresis;

    private long _unitTempHysteresis;

    private boolean _has_unitTempHysteresis;

    private long _currentUnbalanceHysteresis;

    private boolean _has_currentUnbalanceHysteresis;

    /**
     * Stays null until the first addPropertyChangeListener call. notifyPropertyChangeListeners and
     * removePropertyChangeListener both test for null, so a bean without listeners fires nothing
     * and allocates no support object.
     */
    private PropertyChangeSupport propertyChangeSupport;

    /**
     * Leaves every long at 0, every flag false, _currentUnbalance null and the support object
     * null, so every has-method reports false until a setter runs.
     */
    public SnmpUnitReadings() {
        super();
    }

    /**
     * Creates the support object on first use, with this bean as the event source, then registers
     * pcl. A listener added twice is held twice by PropertyChangeSupport and so is notified twice
     * per change.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        if (propertyChangeSupport == null) {
            // The support object is created at most once. Later calls reuse it, so listeners added
            // earlier are kept.
            propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(pcl);
    }

    /**
     * Lowers only the flag. _currentUnbalanceHysteresis keeps its number, so the getter still
     * returns it and equals still compares it.
     */
    public void deleteCurrentUnbalanceHysteresis() {
        this._has_currentUnbalanceHysteresis = false;
        // The old value is the boxed number that is kept, and the new value is null. A listener
        // sees, for example, old 3 and new null, even though getCurrentUnbalanceHysteresis still
        // answers 3.
        this.notifyPropertyChangeListeners("_currentUnbalanceHysteresis",
                new Long(this._currentUnbalanceHysteresis), null);
    }

    /**
     * The new value passed on is null, so PropertyChangeSupport cannot treat old and new as equal.
     * The event fires even if the flag was already false, and each repeated delete fires again.
     */
    public void deleteCurrentUnbalanceUpperCritical() {
        this._has_currentUnbalanceUpperCritical = false;
        this.notifyPropertyChangeListeners("_currentUnbalanceUpperCritical",
                new Long(this._currentUnbalanceUpperCritical), null);
    }

    /**
     * Deleting after a set of 80 fires old 80 and new null. The field still holds 80 afterwards,
     * and only hasCurrentUnbalanceUpperWarning turns false.
     */
    public void deleteCurrentUnbalanceUpperWarning() {
        this._has_currentUnbalanceUpperWarning = false;
        this.notifyPropertyChangeListeners("_currentUnbalanceUpperWarning",
                new Long(this._currentUnbalanceUpperWarning), null);
    }

    /**
     * Leaves the limit value intact. Calling setNeutralCurrentUpperCritical with that same number
     * later raises the flag again but fires no event, because old and new then box the same
     * number.
     */
    public void deleteNeutralCurrentUpperCritical() {
        this._has_neutralCurrentUpperCritical = false;
        this.notifyPropertyChangeListeners("_neutralCurrentUpperCritical",
                new Long(this._neutralCurrentUpperCritical), null);
    }

    /**
     * As with every delete method, the event's property name is the field name with its leading
     * underscore. Listeners that filter by name must use "_neutralCurrentUpperWarning".
     */
    public void deleteNeutralCurrentUpperWarning() {
        this._has_neutralCurrentUpperWarning = false;
        this.notifyPropertyChangeListeners("_neutralCurrentUpperWarning",
                new Long(this._neutralCurrentUpperWarning), null);
    }

    /**
     * On a new bean this still fires old 0 and new null, because the event depends only on the
     * stored number and not on whether it was ever set.
     */
    public void deleteUnitActivePower() {
        this._has_unitActivePower = false;
        this.notifyPropertyChangeListeners("_unitActivePower",
                new Long(this._unitActivePower), null);
    }

    /**
     * Clears the flag without zeroing the value. Code that reads getUnitApparentPower without
     * first checking hasUnitApparentPower sees the last number set.
     */
    public void deleteUnitApparentPower() {
        this._has_unitApparentPower = false;
        this.notifyPropertyChangeListeners("_unitApparentPower",
                new Long(this._unitApparentPower), null);
    }

    /**
     * The stale temperature left behind still feeds hashCode, so deleting a reading does not
     * change the bean's hash.
     */
    public void deleteUnitCpuTemp() {
        this._has_unitCpuTemp = false;
        this.notifyPropertyChangeListeners("_unitCpuTemp", new Long(
                this._unitCpuTemp), null);
    }

    /**
     * Same pattern: flag false, value kept, one event with old set to the kept number and new set
     * to null.
     */
    public void deleteUnitCpuTempLowerCritical() {
        this._has_unitCpuTempLowerCritical = false;
        this.notifyPropertyChangeListeners("_unitCpuTempLowerCritical",
                new Long(this._unitCpuTempLowerCritical), null);
    }

    public void deleteUnitCpuTempLowerWarning() {
        this._has_unitCpuTempLowerWarning = false;
        this.notifyPropertyChangeListeners("_unitCpuTempLowerWarning",
                new Long(this._unitCpuTempLowerWarning), null);
    }

    /**
     * A bean whose limit was set to 90 and then deleted is not equal to a new bean, because equals
     * compares the kept 90 with the new bean's 0.
     */
    public void deleteUnitCpuTempUpperCritical() {
        this._has_unitCpuTempUpperCritical = false;
        this.notifyPropertyChangeListeners("_unitCpuTempUpperCritical",
                new Long(this._unitCpuTempUpperCritical), null);
    }

    public void deleteUnitCpuTempUpperWarning() {
        this._has_unitCpuTempUpperWarning = false;
        this.notifyPropertyChangeListeners("_unitCpuTempUpperWarning",
                new Long(this._unitCpuTempUpperWarning), null);
    }

    /**
     * Fires even when no set ever happened: old is the boxed 0 and new is null, which
     * PropertyChangeSupport never treats as equal.
     */
    public void deleteUnitCurrent() {
        this._has_unitCurrent = false;
        this.notifyPropertyChangeListeners("_unitCurrent", new Long(
                this._unitCurrent), null);
    }

    public void deleteUnitCurrentUpperCritical() {
        this._has_unitCurrentUpperCritical = false;
        this.notifyPropertyChangeListeners("_unitCurrentUpperCritical",
                new Long(this._unitCurrentUpperCritical), null);
    }

    public void deleteUnitCurrentUpperWarning() {
        this._has_unitCurrentUpperWarning = false;
        this.notifyPropertyChangeListeners("_unitCurrentUpperWarning",
                new Long(this._unitCurrentUpperWarning), null);
    }

    /**
     * Only the flag records the deletion. The hysteresis number stays available through
     * getUnitOrLineCurrentHysteresis.
     */
    public void deleteUnitOrLineCurrentHysteresis() {
        this._has_unitOrLineCurrentHysteresis = false;
        this.notifyPropertyChangeListeners("_unitOrLineCurrentHysteresis",
                new Long(this._unitOrLineCurrentHysteresis), null);
    }

    public void deleteUnitOrLineCurrentUpperCritical() {
        this._has_unitOrLineCurrentUpperCritical = false;
        this.notifyPropertyChangeListeners("_unitOrLineCurrentUpperCritical",
                new Long(this._unitOrLineCurrentUpperCritical), null);
    }

    public void deleteUnitOrLineCurrentUpperWarning() {
        this._has_unitOrLineCurrentUpperWarning = false;
        this.notifyPropertyChangeListeners("_unitOrLineCurrentUpperWarning",
                new Long(this._unitOrLineCurrentUpperWarning), null);
    }

    public void deleteUnitOrLineVoltageHysteresis() {
        this._has_unitOrLineVoltageHysteresis = false;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageHysteresis",
                new Long(this._unitOrLineVoltageHysteresis), null);
    }

    /**
     * Deleting a lower limit does not touch the matching warning limit or the upper limits. Each
     * field has its own flag.
     */
    public void deleteUnitOrLineVoltageLowerCritical() {
        this._has_unitOrLineVoltageLowerCritical = false;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageLowerCritical",
                new Long(this._unitOrLineVoltageLowerCritical), null);
    }

    public void deleteUnitOrLineVoltageLowerWarning() {
        this._has_unitOrLineVoltageLowerWarning = false;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageLowerWarning",
                new Long(this._unitOrLineVoltageLowerWarning), null);
    }

    public void deleteUnitOrLineVoltageUpperCritical() {
        this._has_unitOrLineVoltageUpperCritical = false;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageUpperCritical",
                new Long(this._unitOrLineVoltageUpperCritical), null);
    }

    public void deleteUnitOrLineVoltageUpperWarning() {
        this._has_unitOrLineVoltageUpperWarning = false;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageUpperWarning",
                new Long(this._unitOrLineVoltageUpperWarning), null);
    }

    /**
     * Lowers the flag and fires old and new as described for the other deletes. The kept value
     * still counts in equals and hashCode.
     */
    public void deleteUnitTempHysteresis() {
        this._has_unitTempHysteresis = false;
        this.notifyPropertyChangeListeners("_unitTempHysteresis", new Long(
                this._unitTempHysteresis), null);
    }

    /**
     * After this call hasUnitVoltage returns false, while getUnitVoltage still returns the
     * previous reading.
     */
    public void deleteUnitVoltage() {
        this._has_unitVoltage = false;
        this.notifyPropertyChangeListeners("_unitVoltage", new Long(
                this._unitVoltage), null);
    }

    public void deleteUnitVoltageLowerCritical() {
        this._has_unitVoltageLowerCritical = false;
        this.notifyPropertyChangeListeners("_unitVoltageLowerCritical",
                new Long(this._unitVoltageLowerCritical), null);
    }

    public void deleteUnitVoltageLowerWarning() {
        this._has_unitVoltageLowerWarning = false;
        this.notifyPropertyChangeListeners("_unitVoltageLowerWarning",
                new Long(this._unitVoltageLowerWarning), null);
    }

    public void deleteUnitVoltageUpperCritical() {
        this._has_unitVoltageUpperCritical = false;
        this.notifyPropertyChangeListeners("_unitVoltageUpperCritical",
                new Long(this._unitVoltageUpperCritical), null);
    }

    /**
     * This is the last delete method. All of them share the same three-step shape: clear the flag,
     * box the kept value, and notify with null as the new value.
     */
    public void deleteUnitVoltageUpperWarning() {
        this._has_unitVoltageUpperWarning = false;
        this.notifyPropertyChangeListeners("_unitVoltageUpperWarning",
                new Long(this._unitVoltageUpperWarning), null);
    }

    /**
     * Compares every long and its flag pair by pair, in declaration order, and returns false at
     * the first difference. The support object and its listeners are never compared.
     */
    public boolean equals(java.lang.Object obj) {
        // Same reference is equal at once, so a bean always equals itself without any field
        // checks.
        if (this == obj)
            return true;

        // instanceof rejects null and unrelated types, so equals(null) returns false. It accepts
        // subclasses, which are then compared on these fields only.
        if (obj instanceof SnmpUnitReadings) {

            SnmpUnitReadings temp = (SnmpUnitReadings) obj;
            // Both the number and the flag must match. A reading set to 5 and then deleted differs
            // from a reading that was never set, because 5 is not 0 even though both flags are
            // false.
            if (this._unitCurrent != temp._unitCurrent)
                return false;
            // Two beans with the same number but different flags are unequal, for example a
            // reading explicitly set to 0 versus a new bean's default 0.
            if (this._has_unitCurrent != temp._has_unitCurrent)
                return false;
            if (this._unitVoltage != temp._unitVoltage)
                return false;
            if (this._has_unitVoltage != temp._has_unitVoltage)
                return false;
            if (this._unitActivePower != temp._unitActivePower)
                return false;
            if (this._has_unitActivePower != temp._has_unitActivePower)
                return false;
            if (this._unitApparentPower != temp._unitApparentPower)
                return false;
            if (this._has_unitApparentPower != temp._has_unitApparentPower)
                return false;
            if (this._unitCpuTemp != temp._unitCpuTemp)
                return false;
            if (this._has_unitCpuTemp != temp._has_unitCpuTemp)
                return false;
            if (this._unitVoltageLowerWarning != temp._unitVoltageLowerWarning)
                return false;
            if (this._has_unitVoltageLowerWarning != temp._has_unitVoltageLowerWarning)
                return false;
            if (this._unitVoltageLowerCritical != temp._unitVoltageLowerCritical)
                return false;
            if (this._has_unitVoltageLowerCritical != temp._has_unitVoltageLowerCritical)
                return false;
            if (this._unitVoltageUpperWarning != temp._unitVoltageUpperWarning)
                return false;
            if (this._has_unitVoltageUpperWarning != temp._has_unitVoltageUpperWarning)
                return false;
            if (this._unitVoltageUpperCritical != temp._unitVoltageUpperCritical)
                return false;
            if (this._has_unitVoltageUpperCritical != temp._has_unitVoltageUpperCritical)
                return false;
            if (this._unitCurrentUpperWarning != temp._unitCurrentUpperWarning)
                return false;
            if (this._has_unitCurrentUpperWarning != temp._has_unitCurrentUpperWarning)
                return false;
            if (this._unitCurrentUpperCritical != temp._unitCurrentUpperCritical)
                return false;
            if (this._has_unitCurrentUpperCritical != temp._has_unitCurrentUpperCritical)
                return false;
            if (this._unitCpuTempLowerWarning != temp._unitCpuTempLowerWarning)
                return false;
            if (this._has_unitCpuTempLowerWarning != temp._has_unitCpuTempLowerWarning)
                return false;
            if (this._unitCpuTempLowerCritical != temp._unitCpuTempLowerCritical)
                return false;
            if (this._has_unitCpuTempLowerCritical != temp._has_unitCpuTempLowerCritical)
                return false;
            if (this._unitCpuTempUpperWarning != temp._unitCpuTempUpperWarning)
                return false;
            if (this._has_unitCpuTempUpperWarning != temp._has_unitCpuTempUpperWarning)
                return false;
            if (this._unitCpuTempUpperCritical != temp._unitCpuTempUpperCritical)
                return false;
            if (this._has_unitCpuTempUpperCritical != temp._has_unitCpuTempUpperCritical)
                return false;
            // Null-aware string comparison: both null counts as a match, one null counts as a
            // mismatch, and otherwise String.equals decides.
            if (this._currentUnbalance != null) {
                if (temp._currentUnbalance == null)
                    return false;
                else if (!(this._currentUnbalance
                        .equals(temp._currentUnbalance)))
                    return false;
            } else if (temp._currentUnbalance != null)
                return false;
            if (this._currentUnbalanceUpperWarning != temp._currentUnbalanceUpperWarning)
                return false;
            if (this._has_currentUnbalanceUpperWarning != temp._has_currentUnbalanceUpperWarning)
                return false;
            if (this._currentUnbalanceUpperCritical != temp._currentUnbalanceUpperCritical)
                return false;
            if (this._has_currentUnbalanceUpperCritical != temp._has_currentUnbalanceUpperCritical)
                return false;
            if (this._unitOrLineVoltageLowerWarning != temp._unitOrLineVoltageLowerWarning)
                return false;
            if (this._has_unitOrLineVoltageLowerWarning != temp._has_unitOrLineVoltageLowerWarning)
                return false;
            if (this._unitOrLineVoltageLowerCritical != temp._unitOrLineVoltageLowerCritical)
                return false;
            if (this._has_unitOrLineVoltageLowerCritical != temp._has_unitOrLineVoltageLowerCritical)
                return false;
            if (this._unitOrLineVoltageUpperWarning != temp._unitOrLineVoltageUpperWarning)
                return false;
            if (this._has_unitOrLineVoltageUpperWarning != temp._has_unitOrLineVoltageUpperWarning)
                return false;
            if (this._unitOrLineVoltageUpperCritical != temp._unitOrLineVoltageUpperCritical)
                return false;
            if (this._has_unitOrLineVoltageUpperCritical != temp._has_unitOrLineVoltageUpperCritical)
                return false;
            if (this._unitOrLineCurrentUpperWarning != temp._unitOrLineCurrentUpperWarning)
                return false;
            if (this._has_unitOrLineCurrentUpperWarning != temp._has_unitOrLineCurrentUpperWarning)
                return false;
            if (this._unitOrLineCurrentUpperCritical != temp._unitOrLineCurrentUpperCritical)
                return false;
            if (this._has_unitOrLineCurrentUpperCritical != temp._has_unitOrLineCurrentUpperCritical)
                return false;
            if (this._neutralCurrentUpperWarning != temp._neutralCurrentUpperWarning)
                return false;
            if (this._has_neutralCurrentUpperWarning != temp._has_neutralCurrentUpperWarning)
                return false;
            if (this._neutralCurrentUpperCritical != temp._neutralCurrentUpperCritical)
                return false;
            if (this._has_neutralCurrentUpperCritical != temp._has_neutralCurrentUpperCritical)
                return false;
            if (this._unitOrLineCurrentHysteresis != temp._unitOrLineCurrentHysteresis)
                return false;
            if (this._has_unitOrLineCurrentHysteresis != temp._has_unitOrLineCurrentHysteresis)
                return false;
            if (this._unitOrLineVoltageHysteresis != temp._unitOrLineVoltageHysteresis)
                return false;
            if (this._has_unitOrLineVoltageHysteresis != temp._has_unitOrLineVoltageHysteresis)
                return false;
            if (this._unitTempHysteresis != temp._unitTempHysteresis)
                return false;
            if (this._has_unitTempHysteresis != temp._has_unitTempHysteresis)
                return false;
            if (this._currentUnbalanceHysteresis != temp._currentUnbalanceHysteresis)
                return false;
            if (this._has_currentUnbalanceHysteresis != temp._has_currentUnbalanceHysteresis)
                return false;
            // Reached only when every value, every flag and the string all matched.
            return true;
        }
        // Any non-bean argument, including null, ends here.
        return false;
    }

    /**
     * Returns null when no string was ever set, or after it was set to null. No flag exists for
     * this field.
     */
    public java.lang.String getCurrentUnbalance() {
        return this._currentUnbalance;
    }

    /**
     * Returns the stored number even after a delete. Check hasCurrentUnbalanceHysteresis to tell a
     * real value from a stale or default one.
     */
    public long getCurrentUnbalanceHysteresis() {
        return this._currentUnbalanceHysteresis;
    }

    public long getCurrentUnbalanceUpperCritical() {
        return this._currentUnbalanceUpperCritical;
    }

    public long getCurrentUnbalanceUpperWarning() {
        return this._currentUnbalanceUpperWarning;
    }

    public long getNeutralCurrentUpperCritical() {
        return this._neutralCurrentUpperCritical;
    }

    public long getNeutralCurrentUpperWarning() {
        return this._neutralCurrentUpperWarning;
    }

    /**
     * Returns 0 on a new bean and the last set value after a delete. Only hasUnitActivePower says
     * whether the number is current.
     */
    public long getUnitActivePower() {
        return this._unitActivePower;
    }

    public long getUnitApparentPower() {
        return this._unitApparentPower;
    }

    public long getUnitCpuTemp() {
        return this._unitCpuTemp;
    }

    public long getUnitCpuTempLowerCritical() {
        return this._unitCpuTempLowerCritical;
    }

    public long getUnitCpuTempLowerWarning() {
        return this._unitCpuTempLowerWarning;
    }

    public long getUnitCpuTempUpperCritical() {
        return this._unitCpuTempUpperCritical;
    }

    public long getUnitCpuTempUpperWarning() {
        return this._unitCpuTempUpperWarning;
    }

    /**
     * Plain field read with no flag check. Callers decide whether a result of 0 means "unset" by
     * calling hasUnitCurrent.
     */
    public long getUnitCurrent() {
        return this._unitCurrent;
    }

    public long getUnitCurrentUpperCritical() {
        return this._unitCurrentUpperCritical;
    }

    public long getUnitCurrentUpperWarning() {
        return this._unitCurrentUpperWarning;
    }

    public long getUnitOrLineCurrentHysteresis() {
        return this._unitOrLineCurrentHysteresis;
    }

    public long getUnitOrLineCurrentUpperCritical() {
        return this._unitOrLineCurrentUpperCritical;
    }

    public long getUnitOrLineCurrentUpperWarning() {
        return this._unitOrLineCurrentUpperWarning;
    }

    public long getUnitOrLineVoltageHysteresis() {
        return this._unitOrLineVoltageHysteresis;
    }

    public long getUnitOrLineVoltageLowerCritical() {
        return this._unitOrLineVoltageLowerCritical;
    }

    public long getUnitOrLineVoltageLowerWarning() {
        return this._unitOrLineVoltageLowerWarning;
    }

    public long getUnitOrLineVoltageUpperCritical() {
        return this._unitOrLineVoltageUpperCritical;
    }

    public long getUnitOrLineVoltageUpperWarning() {
        return this._unitOrLineVoltageUpperWarning;
    }

    public long getUnitTempHysteresis() {
        return this._unitTempHysteresis;
    }

    /**
     * Same rule as the other getters: hasUnitVoltage must be consulted to know whether this number
     * is meaningful.
     */
    public long getUnitVoltage() {
        return this._unitVoltage;
    }

    public long getUnitVoltageLowerCritical() {
        return this._unitVoltageLowerCritical;
    }

    public long getUnitVoltageLowerWarning() {
        return this._unitVoltageLowerWarning;
    }

    public long getUnitVoltageUpperCritical() {
        return this._unitVoltageUpperCritical;
    }

    public long getUnitVoltageUpperWarning() {
        return this._unitVoltageUpperWarning;
    }

    /**
     * The has-methods are the only public way to tell set from unset for the long fields, because
     * the getters never signal absence.
     */
    public boolean hasCurrentUnbalanceHysteresis() {
        return this._has_currentUnbalanceHysteresis;
    }

    public boolean hasCurrentUnbalanceUpperCritical() {
        return this._has_currentUnbalanceUpperCritical;
    }

    public boolean hasCurrentUnbalanceUpperWarning() {
        return this._has_currentUnbalanceUpperWarning;
    }

    public boolean hasNeutralCurrentUpperCritical() {
        return this._has_neutralCurrentUpperCritical;
    }

    public boolean hasNeutralCurrentUpperWarning() {
        return this._has_neutralCurrentUpperWarning;
    }

    public boolean hasUnitActivePower() {
        return this._has_unitActivePower;
    }

    public boolean hasUnitApparentPower() {
        return this._has_unitApparentPower;
    }

    public boolean hasUnitCpuTemp() {
        return this._has_unitCpuTemp;
    }

    public boolean hasUnitCpuTempLowerCritical() {
        return this._has_unitCpuTempLowerCritical;
    }

    public boolean hasUnitCpuTempLowerWarning() {
        return this._has_unitCpuTempLowerWarning;
    }

    public boolean hasUnitCpuTempUpperCritical() {
        return this._has_unitCpuTempUpperCritical;
    }

    public boolean hasUnitCpuTempUpperWarning() {
        return this._has_unitCpuTempUpperWarning;
    }

    /**
     * Becomes true after any setUnitCurrent call, including one that stores the value already held
     * and so fires no event.
     */
    public boolean hasUnitCurrent() {
        return this._has_unitCurrent;
    }

    public boolean hasUnitCurrentUpperCritical() {
        return this._has_unitCurrentUpperCritical;
    }

    public boolean hasUnitCurrentUpperWarning() {
        return this._has_unitCurrentUpperWarning;
    }

    public boolean hasUnitOrLineCurrentHysteresis() {
        return this._has_unitOrLineCurrentHysteresis;
    }

    public boolean hasUnitOrLineCurrentUpperCritical() {
        return this._has_unitOrLineCurrentUpperCritical;
    }

    public boolean hasUnitOrLineCurrentUpperWarning() {
        return this._has_unitOrLineCurrentUpperWarning;
    }

    public boolean hasUnitOrLineVoltageHysteresis() {
        return this._has_unitOrLineVoltageHysteresis;
    }

    public boolean hasUnitOrLineVoltageLowerCritical() {
        return this._has_unitOrLineVoltageLowerCritical;
    }

    public boolean hasUnitOrLineVoltageLowerWarning() {
        return this._has_unitOrLineVoltageLowerWarning;
    }

    public boolean hasUnitOrLineVoltageUpperCritical() {
        return this._has_unitOrLineVoltageUpperCritical;
    }

    public boolean hasUnitOrLineVoltageUpperWarning() {
        return this._has_unitOrLineVoltageUpperWarning;
    }

    public boolean hasUnitTempHysteresis() {
        return this._has_unitTempHysteresis;
    }

    public boolean hasUnitVoltage() {
        return this._has_unitVoltage;
    }

    public boolean hasUnitVoltageLowerCritical() {
        return this._has_unitVoltageLowerCritical;
    }

    public boolean hasUnitVoltageLowerWarning() {
        return this._has_unitVoltageLowerWarning;
    }

    public boolean hasUnitVoltageUpperCritical() {
        return this._has_unitVoltageUpperCritical;
    }

    public boolean hasUnitVoltageUpperWarning() {
        return this._has_unitVoltageUpperWarning;
    }

    /**
     * Starts at 17 and, for each field in declaration order, multiplies by 37 and adds that
     * field's hash. Int arithmetic wraps on overflow. The has-flags are left out, which keeps the
     * hash consistent with equals, since equal beans have equal values.
     */
    public int hashCode() {
        int result = 17;
        // A long is folded into an int by XORing its high 32 bits into the low 32 and keeping the
        // low 32. For _unitCurrent = 5 the term is 5, so result becomes 37*17+5 = 634. For 1L<<32
        // the term is 1, and for -1 it is 0.
        result = 37
                * result
                + (int) (this._unitCurrent ^ (this._unitCurrent >>> 32));
        result = 37
                * result
                + (int) (this._unitVoltage ^ (this._unitVoltage >>> 32));
        result = 37
                * result
                + (int) (this._unitActivePower ^ (this._unitActivePower >>> 32));
        result = 37
                * result
                + (int) (this._unitApparentPower ^ (this._unitApparentPower >>> 32));
        result = 37
                * result
                + (int) (this._unitCpuTemp ^ (this._unitCpuTemp >>> 32));
        result = 37
                * result
                + (int) (this._unitVoltageLowerWarning ^ (this._unitVoltageLowerWarning >>> 32));
        result = 37
                * result
                + (int) (this._unitVoltageLowerCritical ^ (this._unitVoltageLowerCritical >>> 32));
        result = 37
                * result
                + (int) (this._unitVoltageUpperWarning ^ (this._unitVoltageUpperWarning >>> 32));
        result = 37
                * result
                + (int) (this._unitVoltageUpperCritical ^ (this._unitVoltageUpperCritical >>> 32));
        result = 37
                * result
                + (int) (this._unitCurrentUpperWarning ^ (this._unitCurrentUpperWarning >>> 32));
        result = 37
                * result
                + (int) (this._unitCurrentUpperCritical ^ (this._unitCurrentUpperCritical >>> 32));
        result = 37
                * result
                + (int) (this._unitCpuTempLowerWarning ^ (this._unitCpuTempLowerWarning >>> 32));
        result = 37
                * result
                + (int) (this._unitCpuTempLowerCritical ^ (this._unitCpuTempLowerCritical >>> 32));
        result = 37
                * result
                + (int) (this._unitCpuTempUpperWarning ^ (this._unitCpuTempUpperWarning >>> 32));
        result = 37
                * result
                + (int) (this._unitCpuTempUpperCritical ^ (this._unitCpuTempUpperCritical >>> 32));
        // When the string is null the whole step is skipped, including the multiplication by 37.
        // Equal beans still hash alike, because equals requires both strings to be null or equal.
        if (this._currentUnbalance != null) {
            result = 37 * result + this._currentUnbalance.hashCode();
        }
        // The long fields after the string continue the same fold, so the final value depends on
        // field order. Reordering these steps changes every stored hash.
        result = 37
                * result
                + (int) (this._currentUnbalanceUpperWarning ^ (this._currentUnbalanceUpperWarning >>> 32));
        result = 37
                * result
                + (int) (this._currentUnbalanceUpperCritical ^ (this._currentUnbalanceUpperCritical >>> 32));
        result = 37
                * result
                + (int) (this._unitOrLineVoltageLowerWarning ^ (this._unitOrLineVoltageLowerWarning >>> 32));
        result = 37
                * result
                + (int) (this._unitOrLineVoltageLowerCritical ^ (this._unitOrLineVoltageLowerCritical >>> 32));
        result = 37
                * result
                + (int) (this._unitOrLineVoltageUpperWarning ^ (this._unitOrLineVoltageUpperWarning >>> 32));
        result = 37
                * result
                + (int) (this._unitOrLineVoltageUpperCritical ^ (this._unitOrLineVoltageUpperCritical >>> 32));
        result = 37
                * result
                + (int) (this._unitOrLineCurrentUpperWarning ^ (this._unitOrLineCurrentUpperWarning >>> 32));
        result = 37
                * result
                + (int) (this._unitOrLineCurrentUpperCritical ^ (this._unitOrLineCurrentUpperCritical >>> 32));
        result = 37
                * result
                + (int) (this._neutralCurrentUpperWarning ^ (this._neutralCurrentUpperWarning >>> 32));
        result = 37
                * result
                + (int) (this._neutralCurrentUpperCritical ^ (this._neutralCurrentUpperCritical >>> 32));
        result = 37
                * result
                + (int) (this._unitOrLineCurrentHysteresis ^ (this._unitOrLineCurrentHysteresis >>> 32));
        result = 37
                * result
                + (int) (this._unitOrLineVoltageHysteresis ^ (this._unitOrLineVoltageHysteresis >>> 32));
        result = 37
                * result
                + (int) (this._unitTempHysteresis ^ (this._unitTempHysteresis >>> 32));
        result = 37
                * result
                + (int) (this._currentUnbalanceHysteresis ^ (this._currentUnbalanceHysteresis >>> 32));
        // Can be any int, including negative, after the repeated wrapping multiplications.
        return result;
    }

    /**
     * Turns a ValidationException from validate into false. Other exceptions thrown during
     * validation are not caught and still reach the caller.
     */
    public boolean isValid() {
        try {
            // Validation runs on each call; no result is cached, so later setter calls are
            // reflected the next time isValid runs.
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    /**
     * Hands this bean to Castor's static Marshaller to be written as XML to out. MarshalException
     * and ValidationException from Castor reach the caller unchanged.
     */
    public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, out);
    }

    /**
     * Same as the Writer form, but Castor emits SAX events to handler instead of text. This form
     * also declares IOException.
     */
    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException,
            org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        Marshaller.marshal(this, handler);
    }

    /**
     * Shared by every setter and delete method. PropertyChangeSupport fires no event when old and
     * new are equal and non-null, so setting a field to the number it already holds notifies no
     * one.
     */
    protected void notifyPropertyChangeListeners(String fieldName,
            Object oldValue, Object newValue) {
        // No support object means addPropertyChangeListener was never called, so there is nobody
        // to tell and the call returns quietly.
        if (propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
    }

    /**
     * Returns false only when no listener was ever added. Once the support object exists it
     * returns true even if pcl was never registered, so true does not prove that a removal
     * happened.
     */
    public boolean removePropertyChangeListener(PropertyChangeListener pcl) {
        if (propertyChangeSupport == null) {
            return false;
        }
        propertyChangeSupport.removePropertyChangeListener(pcl);
        return true;
    }

    /**
     * Accepts null, which is the only way to clear this field. Setting null over null still fires,
     * because PropertyChangeSupport suppresses only equal non-null values.
     */
    public void setCurrentUnbalance(java.lang.String currentUnbalance) {
        // Captured before the assignment. Reading it afterwards would pass the new string as old
        // too, and an equal non-null pair would be dropped.
        Object oldCurrentUnbalance = this._currentUnbalance;
        this._currentUnbalance = currentUnbalance;
        this.notifyPropertyChangeListeners("_currentUnbalance",
                oldCurrentUnbalance, this._currentUnbalance);
    }

    /**
     * The old value is boxed before the field changes. Boxing it afterwards would make old and new
     * equal, and PropertyChangeSupport would then fire nothing.
     */
    public void setCurrentUnbalanceHysteresis(long currentUnbalanceHysteresis) {
        Object oldCurrentUnbalanceHysteresis = new Long(
                this._currentUnbalanceHysteresis);
        this._currentUnbalanceHysteresis = currentUnbalanceHysteresis;
        // The flag is raised unconditionally, even when the value is unchanged. On a new bean,
        // setting 0 makes hasCurrentUnbalanceHysteresis true while no event fires, since old 0
        // equals new 0.
        this._has_currentUnbalanceHysteresis = true;
        this.notifyPropertyChangeListeners("_currentUnbalanceHysteresis",
                oldCurrentUnbalanceHysteresis,
                new Long(this._currentUnbalanceHysteresis));
    }

    /**
     * After deleteCurrentUnbalanceUpperCritical, calling this with the stale number raises the
     * flag again but fires no event, because the old and new boxes hold the same number.
     */
    public void setCurrentUnbalanceUpperCritical(
            long currentUnbalanceUpperCritical) {
        Object oldCurrentUnbalanceUpperCritical = new Long(
                this._currentUnbalanceUpperCritical);
        this._currentUnbalanceUpperCritical = currentUnbalanceUpperCritical;
        this._has_currentUnbalanceUpperCritical = true;
        this.notifyPropertyChangeListeners("_currentUnbalanceUpperCritical",
                oldCurrentUnbalanceUpperCritical,
                new Long(this._currentUnbalanceUpperCritical));
    }

    public void setCurrentUnbalanceUpperWarning(
            long currentUnbalanceUpperWarning) {
        Object oldCurrentUnbalanceUpperWarning = new Long(
                this._currentUnbalanceUpperWarning);
        this._currentUnbalanceUpperWarning = currentUnbalanceUpperWarning;
        this._has_currentUnbalanceUpperWarning = true;
        this.notifyPropertyChangeListeners("_currentUnbalanceUpperWarning",
                oldCurrentUnbalanceUpperWarning,
                new Long(this._currentUnbalanceUpperWarning));
    }

    /**
     * Stores any long without a range check and reports the change as old and new Long values
     * under "_neutralCurrentUpperCritical".
     */
    public void setNeutralCurrentUpperCritical(long neutralCurrentUpperCritical) {
        Object oldNeutralCurrentUpperCritical = new Long(
                this._neutralCurrentUpperCritical);
        this._neutralCurrentUpperCritical = neutralCurrentUpperCritical;
        this._has_neutralCurrentUpperCritical = true;
        this.notifyPropertyChangeListeners("_neutralCurrentUpperCritical",
                oldNeutralCurrentUpperCritical,
                new Long(this._neutralCurrentUpperCritical));
    }

    public void setNeutralCurrentUpperWarning(long neutralCurrentUpperWarning) {
        Object oldNeutralCurrentUpperWarning = new Long(
                this._neutralCurrentUpperWarning);
        this._neutralCurrentUpperWarning = neutralCurrentUpperWarning;
        this._has_neutralCurrentUpperWarning = true;
        this.notifyPropertyChangeListeners("_neutralCurrentUpperWarning",
                oldNeutralCurrentUpperWarning,
                new Long(this._neutralCurrentUpperWarning));
    }

    /**
     * Changing 120 to 150 fires old 120 and new 150. Setting 150 again leaves the flag true and
     * fires nothing.
     */
    public void setUnitActivePower(long unitActivePower) {
        Object oldUnitActivePower = new Long(this._unitActivePower);
        this._unitActivePower = unitActivePower;
        this._has_unitActivePower = true;
        this.notifyPropertyChangeListeners("_unitActivePower",
                oldUnitActivePower, new Long(this._unitActivePower));
    }

    public void setUnitApparentPower(long unitApparentPower) {
        Object oldUnitApparentPower = new Long(this._unitApparentPower);
        this._unitApparentPower = unitApparentPower;
        this._has_unitApparentPower = true;
        this.notifyPropertyChangeListeners("_unitApparentPower",
                oldUnitApparentPower, new Long(this._unitApparentPower));
    }

    /**
     * Negative values are stored as given. The setter has no lower bound, and hashCode folds them
     * like any other long.
     */
    public void setUnitCpuTemp(long unitCpuTemp) {
        Object oldUnitCpuTemp = new Long(this._unitCpuTemp);
        this._unitCpuTemp = unitCpuTemp;
        this._has_unitCpuTemp = true;
        this.notifyPropertyChangeListeners("_unitCpuTemp", oldUnitCpuTemp,
                new Long(this._unitCpuTemp));
    }

    /**
     * Assigns the value and raises the flag before notifying, so a listener that reads the bean
     * during the event sees the new value and hasUnitCpuTempLowerCritical true.
     */
    public void setUnitCpuTempLowerCritical(long unitCpuTempLowerCritical) {
        Object oldUnitCpuTempLowerCritical = new Long(
                this._unitCpuTempLowerCritical);
        this._unitCpuTempLowerCritical = unitCpuTempLowerCritical;
        this._has_unitCpuTempLowerCritical = true;
        this.notifyPropertyChangeListeners("_unitCpuTempLowerCritical",
                oldUnitCpuTempLowerCritical, new Long(
                        this._unitCpuTempLowerCritical));
    }

    public void setUnitCpuTempLowerWarning(long unitCpuTempLowerWarning) {
        Object oldUnitCpuTempLowerWarning = new Long(
                this._unitCpuTempLowerWarning);
        this._unitCpuTempLowerWarning = unitCpuTempLowerWarning;
        this._has_unitCpuTempLowerWarning = true;
        this.notifyPropertyChangeListeners("_unitCpuTempLowerWarning",
                oldUnitCpuTempLowerWarning, new Long(
                        this._unitCpuTempLowerWarning));
    }

    public void setUnitCpuTempUpperCritical(long unitCpuTempUpperCritical) {
        Object oldUnitCpuTempUpperCritical = new Long(
                this._unitCpuTempUpperCritical);
        this._unitCpuTempUpperCritical = unitCpuTempUpperCritical;
        this._has_unitCpuTempUpperCritical = true;
        this.notifyPropertyChangeListeners("_unitCpuTempUpperCritical",
                oldUnitCpuTempUpperCritical, new Long(
                        this._unitCpuTempUpperCritical));
    }

    public void setUnitCpuTempUpperWarning(long unitCpuTempUpperWarning) {
        Object oldUnitCpuTempUpperWarning = new Long(
                this._unitCpuTempUpperWarning);
        this._unitCpuTempUpperWarning = unitCpuTempUpperWarning;
        this._has_unitCpuTempUpperWarning = true;
        this.notifyPropertyChangeListeners("_unitCpuTempUpperWarning",
                oldUnitCpuTempUpperWarning, new Long(
                        this._unitCpuTempUpperWarning));
    }

    /**
     * A listener watching "_unitCurrent" cannot learn from the event alone that the flag went from
     * false to true. It sees only the old and new numbers.
     */
    public void setUnitCurrent(long unitCurrent) {
        Object oldUnitCurrent = new Long(this._unitCurrent);
        this._unitCurrent = unitCurrent;
        this._has_unitCurrent = true;
        this.notifyPropertyChangeListeners("_unitCurrent", oldUnitCurrent,
                new Long(this._unitCurrent));
    }

    public void setUnitCurrentUpperCritical(long unitCurrentUpperCritical) {
        Object oldUnitCurrentUpperCritical = new Long(
                this._unitCurrentUpperCritical);
        this._unitCurrentUpperCritical = unitCurrentUpperCritical;
        this._has_unitCurrentUpperCritical = true;
        this.notifyPropertyChangeListeners("_unitCurrentUpperCritical",
                oldUnitCurrentUpperCritical, new Long(
                        this._unitCurrentUpperCritical));
    }

    public void setUnitCurrentUpperWarning(long unitCurrentUpperWarning) {
        Object oldUnitCurrentUpperWarning = new Long(
                this._unitCurrentUpperWarning);
        this._unitCurrentUpperWarning = unitCurrentUpperWarning;
        this._has_unitCurrentUpperWarning = true;
        this.notifyPropertyChangeListeners("_unitCurrentUpperWarning",
                oldUnitCurrentUpperWarning, new Long(
                        this._unitCurrentUpperWarning));
    }

    /**
     * The same capture-assign-flag-notify order as the other setters. Swapping the first two steps
     * would lose the old value.
     */
    public void setUnitOrLineCurrentHysteresis(long unitOrLineCurrentHysteresis) {
        Object oldUnitOrLineCurrentHysteresis = new Long(
                this._unitOrLineCurrentHysteresis);
        this._unitOrLineCurrentHysteresis = unitOrLineCurrentHysteresis;
        this._has_unitOrLineCurrentHysteresis = true;
        this.notifyPropertyChangeListeners("_unitOrLineCurrentHysteresis",
                oldUnitOrLineCurrentHysteresis, new Long(
                        this._unitOrLineCurrentHysteresis));
    }

    public void setUnitOrLineCurrentUpperCritical(
            long unitOrLineCurrentUpperCritical) {
        Object oldUnitOrLineCurrentUpperCritical = new Long(
                this._unitOrLineCurrentUpperCritical);
        this._unitOrLineCurrentUpperCritical = unitOrLineCurrentUpperCritical;
        this._has_unitOrLineCurrentUpperCritical = true;
        this.notifyPropertyChangeListeners("_unitOrLineCurrentUpperCritical",
                oldUnitOrLineCurrentUpperCritical, new Long(
                        this._unitOrLineCurrentUpperCritical));
    }

    public void setUnitOrLineCurrentUpperWarning(
            long unitOrLineCurrentUpperWarning) {
        Object oldUnitOrLineCurrentUpperWarning = new Long(
                this._unitOrLineCurrentUpperWarning);
        this._unitOrLineCurrentUpperWarning = unitOrLineCurrentUpperWarning;
        this._has_unitOrLineCurrentUpperWarning = true;
        this.notifyPropertyChangeListeners("_unitOrLineCurrentUpperWarning",
                oldUnitOrLineCurrentUpperWarning, new Long(
                        this._unitOrLineCurrentUpperWarning));
    }

    public void setUnitOrLineVoltageHysteresis(long unitOrLineVoltageHysteresis) {
        Object oldUnitOrLineVoltageHysteresis = new Long(
                this._unitOrLineVoltageHysteresis);
        this._unitOrLineVoltageHysteresis = unitOrLineVoltageHysteresis;
        this._has_unitOrLineVoltageHysteresis = true;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageHysteresis",
                oldUnitOrLineVoltageHysteresis, new Long(
                        this._unitOrLineVoltageHysteresis));
    }

    /**
     * Independent of setUnitVoltageLowerCritical. The two families store separate fields with
     * separate flags.
     */
    public void setUnitOrLineVoltageLowerCritical(
            long unitOrLineVoltageLowerCritical) {
        Object oldUnitOrLineVoltageLowerCritical = new Long(
                this._unitOrLineVoltageLowerCritical);
        this._unitOrLineVoltageLowerCritical = unitOrLineVoltageLowerCritical;
        this._has_unitOrLineVoltageLowerCritical = true;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageLowerCritical",
                oldUnitOrLineVoltageLowerCritical, new Long(
                        this._unitOrLineVoltageLowerCritical));
    }

    public void setUnitOrLineVoltageLowerWarning(
            long unitOrLineVoltageLowerWarning) {
        Object oldUnitOrLineVoltageLowerWarning = new Long(
                this._unitOrLineVoltageLowerWarning);
        this._unitOrLineVoltageLowerWarning = unitOrLineVoltageLowerWarning;
        this._has_unitOrLineVoltageLowerWarning = true;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageLowerWarning",
                oldUnitOrLineVoltageLowerWarning, new Long(
                        this._unitOrLineVoltageLowerWarning));
    }

    public void setUnitOrLineVoltageUpperCritical(
            long unitOrLineVoltageUpperCritical) {
        Object oldUnitOrLineVoltageUpperCritical = new Long(
                this._unitOrLineVoltageUpperCritical);
        this._unitOrLineVoltageUpperCritical = unitOrLineVoltageUpperCritical;
        this._has_unitOrLineVoltageUpperCritical = true;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageUpperCritical",
                oldUnitOrLineVoltageUpperCritical, new Long(
                        this._unitOrLineVoltageUpperCritical));
    }

    public void setUnitOrLineVoltageUpperWarning(
            long unitOrLineVoltageUpperWarning) {
        Object oldUnitOrLineVoltageUpperWarning = new Long(
                this._unitOrLineVoltageUpperWarning);
        this._unitOrLineVoltageUpperWarning = unitOrLineVoltageUpperWarning;
        this._has_unitOrLineVoltageUpperWarning = true;
        this.notifyPropertyChangeListeners("_unitOrLineVoltageUpperWarning",
                oldUnitOrLineVoltageUpperWarning, new Long(
                        this._unitOrLineVoltageUpperWarning));
    }

    /**
     * Setting the hysteresis does not affect any limit or reading. It only stores the number,
     * raises its flag and notifies.
     */
    public void setUnitTempHysteresis(long unitTempHysteresis) {
        Object oldUnitTempHysteresis = new Long(this._unitTempHysteresis);
        this._unitTempHysteresis = unitTempHysteresis;
        this._has_unitTempHysteresis = true;
        this.notifyPropertyChangeListeners("_unitTempHysteresis",
                oldUnitTempHysteresis, new Long(this._unitTempHysteresis));
    }

    /**
     * The event source is this bean, fixed when the support object was created, so every listener
     * receives the same source for every property.
     */
    public void setUnitVoltage(long unitVoltage) {
        Object oldUnitVoltage = new Long(this._unitVoltage);
        this._unitVoltage = unitVoltage;
        this._has_unitVoltage = true;
        this.notifyPropertyChangeListeners("_unitVoltage", oldUnitVoltage,
                new Long(this._unitVoltage));
    }

    public void setUnitVoltageLowerCritical(long unitVoltageLowerCritical) {
        Object oldUnitVoltageLowerCritical = new Long(
                this._unitVoltageLowerCritical);
        this._unitVoltageLowerCritical = unitVoltageLowerCritical;
        this._has_unitVoltageLowerCritical = true;
        this.notifyPropertyChangeListeners("_unitVoltageLowerCritical",
                oldUnitVoltageLowerCritical, new Long(
                        this._unitVoltageLowerCritical));
    }

    public void setUnitVoltageLowerWarning(long unitVoltageLowerWarning) {
        Object oldUnitVoltageLowerWarning = new Long(
                this._unitVoltageLowerWarning);
        this._unitVoltageLowerWarning = unitVoltageLowerWarning;
        this._has_unitVoltageLowerWarning = true;
        this.notifyPropertyChangeListeners("_unitVoltageLowerWarning",
                oldUnitVoltageLowerWarning, new Long(
                        this._unitVoltageLowerWarning));
    }

    public void setUnitVoltageUpperCritical(long unitVoltageUpperCritical) {
        Object oldUnitVoltageUpperCritical = new Long(
                this._unitVoltageUpperCritical);
        this._unitVoltageUpperCritical = unitVoltageUpperCritical;
        this._has_unitVoltageUpperCritical = true;
        this.notifyPropertyChangeListeners("_unitVoltageUpperCritical",
                oldUnitVoltageUpperCritical, new Long(
                        this._unitVoltageUpperCritical));
    }

    /**
     * This is the last setter. Like the others, it runs only when called, and nothing in this
     * class calls setters on its own.
     */
    public void setUnitVoltageUpperWarning(long unitVoltageUpperWarning) {
        Object oldUnitVoltageUpperWarning = new Long(
                this._unitVoltageUpperWarning);
        this._unitVoltageUpperWarning = unitVoltageUpperWarning;
        this._has_unitVoltageUpperWarning = true;
        this.notifyPropertyChangeListeners("_unitVoltageUpperWarning",
                oldUnitVoltageUpperWarning, new Long(
                        this._unitVoltageUpperWarning));
    }

    /**
     * Castor builds a new bean from the XML in reader, and the result is cast to this class.
     * MarshalException and ValidationException from Castor propagate unchanged.
     */
    public static SnmpUnitReadings unmarshalSnmpUnitReadings(
            java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException,
            org.exolab.castor.xml.ValidationException {
        // The returned bean has no listeners yet, so no change events from populating it can reach
        // anyone until addPropertyChangeListener is called.
        return (SnmpUnitReadings) Unmarshaller.unmarshal(
                SnmpUnitReadings.class, reader);
    }

    /**
     * A fresh Castor Validator checks this bean on every call. The constraints it applies are
     * Castor's; this class defines none of its own, and any failure surfaces as a
     * ValidationException for isValid to catch.
     */
    public void validate() throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
