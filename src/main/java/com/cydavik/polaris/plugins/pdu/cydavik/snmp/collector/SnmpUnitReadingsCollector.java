/*
 * Polls one PDU over SNMP for its unit-level readings and turns the reply into a SnmpUnitReadings
 * object. The constructor takes an SNMP session from the plugin Activator once and wraps it in
 * SnmpUtils, which every collect call reuses. collect asks for eight scalar OIDs in one request
 * and checks each returned binding against that request. It then routes each value to the matching
 * setter by the column number taken from the binding's OID. A missing or empty reply yields null,
 * while a reply with some bad bindings still yields an object with only the good fields set.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnitReadings;

import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SnmpUnitReadingsCollector {

	/**
	 * Each OID is a scalar: its last arc is the instance 0 and the arc before it is the column
	 * number repeated by the ID_ constants below, so the two lists must change together.
	 */
	private static final OID OID_UNIT_CURRENT  			= new OID(new int[]{1,3,6,1,4,1,13742,4,1,3,1,1,0});
	private static final OID OID_UNIT_VOLTAGE      		= new OID(new int[]{1,3,6,1,4,1,13742,4,1,3,1,2,0});
	private static final OID OID_UNIT_ACTIVE_POWER 		= new OID(new int[]{1,3,6,1,4,1,13742,4,1,3,1,3,0});
	private static final OID OID_UNIT_APPARENT_POWER 	= new OID(new int[]{1,3,6,1,4,1,13742,4,1,3,1,4,0});
	private static final OID OID_UNIT_CPU_TEMP 			= new OID(new int[]{1,3,6,1,4,1,13742,4,1,3,1,5,0});
	private static final OID OID_UNIT_CURRENT_UNBALANCE = new OID(new int[]{1,3,6,1,4,1,13742,4,1,3,1,84,0});
	private static final OID OID_NEUTRAL_CURRENT_UPPER_WARNING = new OID(new int[]{1,3,6,1,4,1,13742,4,1,3,1,96,0});
	private static final OID OID_NEUTRAL_CURRENT_UPPER_CRITICAL = new OID(new int[]{1,3,6,1,4,1,13742,4,1,3,1,97,0});
	
	/**
	 * Column numbers matched in collect's switch; each equals the second-to-last arc of the OID
	 * with the same name, for example 84 for OID_UNIT_CURRENT_UNBALANCE.
	 */
	private static final int ID_UNIT_CURRENT = 1;
	private static final int ID_UNIT_VOLTAGE = 2;
	private static final int ID_UNIT_ACTIVE_POWER = 3;
	private static final int ID_UNIT_APPARENT_POWER = 4;
	private static final int ID_UNIT_CPU_TEMP = 5;
	private static final int ID_CURRENT_UNBALANCE = 84;
	private static final int ID_NEUTRAL_CURRENT_UPPER_WARNING = 96;
	private static final int ID_NEUTRAL_CURRENT_UPPER_CRITICAL = 97;

    private SnmpUtils      m_snmpUtils = null;
    
    /**
     * The Activator instance and its session manager must be ready when the collector is built;
     * the session taken here is kept for the life of this object.
     */
    public SnmpUnitReadingsCollector() throws IllegalStateException{    	
		m_snmpUtils = new SnmpUtils( Activator.getInstance().getSnmpSessionManager().getSnmpSession() );
    }

	public SnmpUnitReadings collect(String ipAddress, Credentials credentials) 
		throws SnmpProtocolException {
	
		ThreadLogger log = ThreadLogger.getLogger( this.getClass() );
	
	    if( log.isDebugEnabled() ){
	        log.debug( "collect: retrieving unit readings info for pdu "+ ipAddress );
	    }
	    
	    SnmpUnitReadings unitReadings = new SnmpUnitReadings();
	    
		// varbindOk checks the reply against this array by 1-based position, so the order here
		// matters.
		VariableBinding[] varbinds = new VariableBinding[] {
			new VariableBinding(OID_UNIT_CURRENT),
		    new VariableBinding(OID_UNIT_VOLTAGE),
		    new VariableBinding(OID_UNIT_ACTIVE_POWER),
		    new VariableBinding(OID_UNIT_APPARENT_POWER),
		    new VariableBinding(OID_UNIT_CPU_TEMP),
		    new VariableBinding(OID_UNIT_CURRENT_UNBALANCE),
		    new VariableBinding(OID_NEUTRAL_CURRENT_UPPER_WARNING),
		    new VariableBinding(OID_NEUTRAL_CURRENT_UPPER_CRITICAL)
		};
	
		List<VariableBinding> varBinds = m_snmpUtils.collectScalarData( ipAddress, credentials, varbinds, -96 );

		if( varBinds != null && varBinds.size() != 0) {
			
			// Incremented before each check, so the first reply binding is compared with position
			// 1 of the request.
			int varbindNum = 0;
			for (VariableBinding varbind : varBinds) {
				
				++varbindNum;
				// A binding that fails the check is skipped, so its field keeps the
				// SnmpUnitReadings default while the other readings are still filled.
				if(!SnmpUtils.varbindOk(varbind, varbinds, varbindNum)) {
	                continue;
	            }
				
				// Strips arcs from the binding's own OID in place: a reply for ...,1,84,0 first
				// loses 0, then yields 84, which selects the current unbalance case.
				varbind.getOid().removeLast();	//item id
				int columnId = varbind.getOid().removeLast();
				
				switch (columnId) {
					case ID_UNIT_CURRENT: 
						unitReadings.setUnitCurrent(varbind.getVariable().toInt());
						if( log.isTraceEnabled() ){
				            log.trace( "collect: unitCurrent="+unitReadings.getUnitCurrent() );
				        }
						break;
					case ID_UNIT_VOLTAGE:
						unitReadings.setUnitVoltage(varbind.getVariable().toInt());
						if( log.isTraceEnabled() ){
				            log.trace( "collect: unitVoltage="+unitReadings.getUnitVoltage() );
				        }
						break;
					case ID_UNIT_ACTIVE_POWER:
						unitReadings.setUnitActivePower(varbind.getVariable().toInt());
						if( log.isTraceEnabled() ){
				            log.trace( "collect: unitActivePower="+unitReadings.getUnitActivePower() );
				        }
						break;
					case ID_UNIT_APPARENT_POWER:
						unitReadings.setUnitApparentPower(varbind.getVariable().toInt());
						if( log.isTraceEnabled() ){
				            log.trace( "collect: unitApparentPower="+unitReadings.getUnitApparentPower() );
				        }
						break;
					case ID_UNIT_CPU_TEMP:
						unitReadings.setUnitCpuTemp(varbind.getVariable().toInt());
						if( log.isTraceEnabled() ){
				            log.trace( "collect: unitCpuTemp="+unitReadings.getUnitCpuTemp() );
				        }
						break;
					case ID_CURRENT_UNBALANCE:
						// Unlike the other readings, this one is stored as the variable's text
						// form, not as an integer.
						unitReadings.setCurrentUnbalance(varbind.getVariable().toString());
						if( log.isTraceEnabled() ){
				            log.trace( "collect: currentUnbalance="+unitReadings.getCurrentUnbalance() );
				        }
						break;
					case ID_NEUTRAL_CURRENT_UPPER_WARNING:
						unitReadings.setNeutralCurrentUpperWarning(varbind.getVariable().toInt());
						if( log.isTraceEnabled() ){
				            log.trace( "collect: neutralCurrentUpperWarning="+unitReadings.getNeutralCurrentUpperWarning() );
				        }
						break;
					case ID_NEUTRAL_CURRENT_UPPER_CRITICAL:
						unitReadings.setNeutralCurrentUpperCritical(varbind.getVariable().toInt());
						if( log.isTraceEnabled() ){
				            log.trace( "collect: neutralCurrentUpperCritical="+unitReadings.getNeutralCurrentUpperCritical() );
				        }
						break;
					// A column number with no case is only logged and otherwise ignored.
					default:
						if( log.isDebugEnabled() ){
				            log.debug( "unexpected unit readings group identifier "+columnId );
				        }
						break;
				}
			}
		}
		else{
			// A failed poll gives callers null, as distinct from an object whose fields were all
			// skipped.
			log.warn( "collect: failed to retrieve unit readings data...");
			return null;
		}
	
		return unitReadings;
	}
}
