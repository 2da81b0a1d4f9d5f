/*
 * Castor-style XML bean for one SNMP line-current entry, holding an index, a label and a current
 * value. The two numeric fields carry separate has-flags, so an unset value can be told apart from
 * zero. Setters raise the flag, and the delete methods clear it without resetting the value. Each
 * change fires a property change event, but only after a listener has been added, since the
 * support object is created lazily. marshal, unmarshal and validate delegate to Castor's
 * Marshaller, Unmarshaller and Validator.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

public class SnmpLineCurrentType implements java.io.Serializable {
    private long _index;

    private boolean _has_index;

    private java.lang.String _label;

    private long _current;

    private boolean _has_current;

    /**
     * Created on the first addPropertyChangeListener; while it is null, notifications are skipped.
     */
    private PropertyChangeSupport propertyChangeSupport;

    public SnmpLineCurrentType() {
        super();
    }

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(pcl);
    } // -- void addPropertyChangeListener(PropertyChangeListener)

    /**
     * Clears only the flag, so getCurrent still returns the old value. Listeners see the old value
     * change to null.
     */
    public void deleteCurrent()
    {
        this._has_current= false;
        notifyPropertyChangeListeners("_current", new java.lang.Long(this._current), null);
    } //-- void deleteCurrent()

    /**
     * Same as deleteCurrent for the index: the flag drops, but getIndex keeps returning the last
     * value.
     */
    public void deleteIndex()
    {
        this._has_index= false;
        notifyPropertyChangeListeners("_index", new java.lang.Long(this._index), null);
    } //-- void deleteIndex()

    /**
     * Compares index, label (null-safe) and current together with both has-flags, so a deleted
     * current differs from a set one with the same number. Listeners are not compared.
     */
    public boolean equals(java.lang.Object obj)
    {
        if ( this == obj )
            return true;
        
        if (obj instanceof SnmpLineCurrentType) {
        	
            SnmpLineCurrentType temp = (SnmpLineCurrentType)obj;
            if (this._index != temp._index)
                return false;
            if (this._has_index != temp._has_index)
                return false;
            if (this._label != null) {
                if (temp._label == null) return false;
                else if (!(this._label.equals(temp._label))) 
                    return false;
            }
            else if (temp._label != null)
                return false;
            if (this._current != temp._current)
                return false;
            if (this._has_current != temp._has_current)
                return false;
            return true;
        }
        return false;
    } //-- boolean equals(java.lang.Object) 

    public long getCurrent()
    {
        return this._current;
    } //-- long getCurrent() 

    public long getIndex()
    {
        return this._index;
    } //-- long getIndex() 

    public java.lang.String getLabel()
    {
        return this._label;
    } //-- java.lang.String getLabel() 

    public boolean hasCurrent()
    {
        return this._has_current;
    } //-- boolean hasCurrent() 

    public boolean hasIndex()
    {
        return this._has_index;
    } //-- boolean hasIndex() 

    /**
     * Mixes index, label and current but not the flags. This stays consistent with equals, since
     * equal objects share these fields. E.g. index 1, null label and current 0 give 37*17+1 = 630,
     * then 37*630+0 = 23310.
     */
    public int hashCode()
    {
        int result = 17;
        
        result = 37 * result + (int) (_index ^ (_index >>> 32));
        if (_label != null) {
            result = 37 * result + _label.hashCode();
        }
        result = 37 * result + (int) (_current ^ (_current >>> 32));
        
        return result;
    } //-- int hashCode() 

    /**
     * Turns a validation failure into false instead of an exception.
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * firePropertyChange skips the event when the old and new values are equal and non-null, so
     * setting the same number twice notifies only once.
     */
    protected void notifyPropertyChangeListeners(java.lang.String fieldName, java.lang.Object oldValue, java.lang.Object newValue)  {
        if (propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
    } // -- void notifyPropertyChangeListeners(java.lang.String, java.lang.Object, java.lang.Object) 

    /**
     * Returns false only when no listener was ever added; true does not mean the given listener
     * was registered.
     */
    public boolean removePropertyChangeListener(PropertyChangeListener pcl) {
        if (propertyChangeSupport == null) {
            return false;
        }
        propertyChangeSupport.removePropertyChangeListener(pcl);
        return true;
    } // -- boolean removePropertyChangeListener(PropertyChangeListener) 

    /**
     * Always raises the has-flag, even when the new value equals the old one.
     */
    public void setCurrent(long current)
    {
        java.lang.Object oldCurrent = new java.lang.Long(this._current);
        this._current = current;
        this._has_current = true;
        notifyPropertyChangeListeners("_current", oldCurrent, new java.lang.Long(this._current));
    } //-- void setCurrent(long) 

    public void setIndex(long index)
    {
        java.lang.Object oldIndex = new java.lang.Long(this._index);
        this._index = index;
        this._has_index = true;
        notifyPropertyChangeListeners("_index", oldIndex, new java.lang.Long(this._index));
    } //-- void setIndex(long) 

    /**
     * The label has no has-flag; null stands for unset.
     */
    public void setLabel(java.lang.String label)
    {
        java.lang.Object oldLabel = this._label;
        this._label = label;
        notifyPropertyChangeListeners("_label", oldLabel, this._label);
    } //-- void setLabel(java.lang.String) 

    /**
     * Reads one instance from XML through Castor's class-based unmarshalling.
     */
    public static SnmpLineCurrentType unmarshalSnmpLineCurrentType(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (SnmpLineCurrentType) Unmarshaller.unmarshal(SnmpLineCurrentType.class, reader);
    } //-- SnmpLineCurrentType unmarshalSnmpLineCurrentType(java.io.Reader) 

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate()

}
