package com.cydavik.polaris.plugins.pdu.cydavik.utils;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.db.event.EventConstants;
import com.cydavik.polaris.plugins.pdu.cydavik.Trap;

/**
 * Utils for processing Cydavik threshold alarm traps
 */
public class ThresholdAlarmUtils
{
	// Define labels to identify the different PX element types that can exist in the threshold alarm trap.
	private static final String THRESHOLD_ELEMENT_INLET_STR = "Inlet";
	private static final String THRESHOLD_ELEMENT_LINE_STR = "Line";
	private static final String THRESHOLD_ELEMENT_CIRCUIT_BREAKER_STR = "CB";
	private static final String THRESHOLD_ELEMENT_OUTLET_STR = "Outlet";
	private static final String SENSOR_DESCRIPTION_TEMPERATURE_STR = "temperature";
	private static final String SENSOR_DESCRIPTION_HUMIDITY_STR = "humidity";
	/**
	 * Used only as a prefix test, so a description starting with "CB" and holding no " current" or
	 * " voltage" is classed as a breaker trip sensor.
	 */
	private static final String SENSOR_DESCRIPTION_CIRCUIT_BREAKER_STR = "CB";
	/**
	 * The leading space makes current and voltage match only as a separate trailing word, e.g.
	 * "Outlet 5 current", and never as the start of a description.
	 */
	private static final String SENSOR_DESCRIPTION_CURRENT_STR = " current";
	private static final String SENSOR_DESCRIPTION_VOLTAGE_STR = " voltage";
	private static final String SENSOR_DESCRIPTION_AIR_PRESSURE_STR = "air pressure";
	private static final String SENSOR_DESCRIPTION_AIR_FLOW_STR = "air flow";
	
	// Define labels to identify different types of threshold traps
	private static final String THRESHOLD_DESCRIPTION_UPPER_CRITICAL_STR = "above upper critical threshold";
	private static final String THRESHOLD_DESCRIPTION_UPPER_WARNING_STR = "above upper non-critical threshold";
	private static final String THRESHOLD_DESCRIPTION_LOWER_CRITICAL_STR = "below lower critical threshold";
	private static final String THRESHOLD_DESCRIPTION_LOWER_WARNING_STR = "below lower non-critical threshold";
	private static final String THRESHOLD_DESCRIPTION_OPENED_STR = "opened";
	
	/**
	 * The physical part of the PDU an alarm belongs to, chosen by getThresholdElementType from the
	 * sensor type and the element name in the description.
	 */
	public static enum THRESHOLD_ELEMENT_TYPE
	{
		INLET,
		LINE,
		CIRCUIT_BREAKER,
		OUTLET,
		ENVIRONMENTAL_SENSOR
	};
	
	/**
	 * The measured quantity. TRIP stands for a breaker state sensor and is the only type that
	 * pairs with the TRIPPED description.
	 */
	public static enum THRESHOLD_SENSOR_TYPE
	{
		VOLTAGE,
		CURRENT,
		TRIP,
		TEMPERATURE,
		HUMIDITY,
		AIR_FLOW,
		AIR_PRESSURE
	};

	/**
	 * Whether the alarm condition was raised or cleared. The mappers turn DEASSERTION into the
	 * matching "...Clear" event name.
	 */
	public static enum THRESHOLD_EVENT_TYPE
	{
		ASSERTION,
		DEASSERTION
	}

	/**
	 * Which threshold was crossed. TRIPPED is produced from the "opened" text and is handled only
	 * by the circuit breaker trip mapper; every other mapper logs it as unsupported and returns
	 * null.
	 */
	public static enum THRESHOLD_DESCRIPTION
	{
		UPPER_CRITICAL,
		UPPER_WARNING,
		LOWER_CRITICAL,
		LOWER_WARNING,
		TRIPPED
	}

	/**
	 * Get sensor type from sensor description string
	 *
	 * @param sensorDescription	Sensor description string
	 *
	 * @return The THRESHOLD_SENSOR_TYPE associated with the specified sensor description string
	 *
	 * @throws IllegalArgumentException	On invalid sensor description string 
	 */
	public static THRESHOLD_SENSOR_TYPE getThresholdSensorType(String sensorDescription) throws IllegalArgumentException
	{
		ThreadLogger log = ThreadLogger.getLogger(ThresholdAlarmUtils.class);
		// A null description throws at once, so the contains and startsWith checks below never see
		// null.
		if (sensorDescription == null)
		{
			throw new IllegalArgumentException("Method does not take null arguments)");
		}
		if (log.isDebugEnabled())
		{
			log.debug("getThresholdSensorType: sensorDescription=" + sensorDescription + " to lower case: " + sensorDescription.toLowerCase());
		}
		// The order of these tests decides overlaps: "CB 1 current" holds " current" and so gives
		// CURRENT, and only a CB description without " current" or " voltage" reaches the TRIP
		// test. Current and voltage tests are case-sensitive, while the environmental tests below
		// lowercase the description first, so "Temperature 1" still gives TEMPERATURE.
		if (sensorDescription.contains(SENSOR_DESCRIPTION_CURRENT_STR))
		{
			return THRESHOLD_SENSOR_TYPE.CURRENT;
		}
		else if (sensorDescription.contains(SENSOR_DESCRIPTION_VOLTAGE_STR))
		{
			return THRESHOLD_SENSOR_TYPE.VOLTAGE;
		}
		else if (sensorDescription.startsWith(SENSOR_DESCRIPTION_CIRCUIT_BREAKER_STR))
		{
			return THRESHOLD_SENSOR_TYPE.TRIP;
		}
		else if (sensorDescription.toLowerCase().contains(SENSOR_DESCRIPTION_TEMPERATURE_STR))
		{
			if (log.isDebugEnabled())
			{
				log.debug("getThresholdSensorType: is temperature sensor");
			}
			return THRESHOLD_SENSOR_TYPE.TEMPERATURE;
		}
		else if (sensorDescription.toLowerCase().contains(SENSOR_DESCRIPTION_HUMIDITY_STR))
		{
			if (log.isDebugEnabled())
			{
				log.debug("getThresholdSensorType: is humidity sensor" );
			}
			return THRESHOLD_SENSOR_TYPE.HUMIDITY;
		}
		else if (sensorDescription.toLowerCase().contains(SENSOR_DESCRIPTION_AIR_FLOW_STR))
		{
			if (log.isDebugEnabled())
			{
				log.debug("getThresholdSensorType: is air flow sensor");
			}
			return THRESHOLD_SENSOR_TYPE.AIR_FLOW;
		}
		else if (sensorDescription.toLowerCase().contains(SENSOR_DESCRIPTION_AIR_PRESSURE_STR))
		{
			if (log.isDebugEnabled())
			{
				log.debug("getThresholdSensorType: is air pressure sensor");
			}
			return THRESHOLD_SENSOR_TYPE.AIR_PRESSURE;
		}
		else
		{
			// Any text that matches none of the seven tests, including an empty string, ends here
			// rather than falling back to a default type.
			throw new IllegalArgumentException("Failed to determine threshold sensor type from sensor description string: " + sensorDescription);
		}
	}
	
	/**
	 * Get threshold description type from trap threshold description string
	 *
	 * @param thresholdDescriptionStr	threshold description string from trap
	 *
	 * @return The associated THRESHOLD_DESCRIPTION
	 *
	 * @throws IllegalArgumentException	On invalid threshold description string
	 */
	public static THRESHOLD_DESCRIPTION getThresholdDescription(String thresholdDescriptionStr) throws IllegalArgumentException
	{
		// Null input is rejected before the equals chain, so the comparisons below always have a
		// non-null receiver.
		if (thresholdDescriptionStr == null)
		{
			throw new IllegalArgumentException("Method does not take null arguments)");
		}
		// Each case needs an exact, case-sensitive match of the full phrase; text with extra
		// spaces or other capitals falls through to the exception below.
		if (thresholdDescriptionStr.equals(THRESHOLD_DESCRIPTION_UPPER_CRITICAL_STR))
		{
			return THRESHOLD_DESCRIPTION.UPPER_CRITICAL;
		}
		else if (thresholdDescriptionStr.equals(THRESHOLD_DESCRIPTION_UPPER_WARNING_STR))
		{
			return THRESHOLD_DESCRIPTION.UPPER_WARNING;
		}
		else if (thresholdDescriptionStr.equals(THRESHOLD_DESCRIPTION_LOWER_CRITICAL_STR))
		{
			return THRESHOLD_DESCRIPTION.LOWER_CRITICAL;
		}
		else if (thresholdDescriptionStr.equals(THRESHOLD_DESCRIPTION_LOWER_WARNING_STR))
		{
			return THRESHOLD_DESCRIPTION.LOWER_WARNING;
		}		
		else if (thresholdDescriptionStr.equals(THRESHOLD_DESCRIPTION_OPENED_STR))
		{
			return THRESHOLD_DESCRIPTION.TRIPPED;
		}
		else
		{
			throw new IllegalArgumentException("Invalid threshold description received: '" + thresholdDescriptionStr + "'");			
		}
			
	}
	
	/**
	 * Gets the threshold element type from the sensor type and sensor description in the trap
	 *
	 * @param sensorType			THRESHOLD_SENSOR_TYPE
	 * @param sensorDescriptionStr	descriptive string from threshold alarm trap
	 *
	 * @return THRESHOLD_ELEMENT_TYPE for the element of the PDU for which the alarm was raised
	 *
	 * @throws IllegalArgumentException	on invalid element name string
	 *
	 */
	public static THRESHOLD_ELEMENT_TYPE getThresholdElementType(THRESHOLD_SENSOR_TYPE sensorType, String sensorDescriptionStr) 
			throws IllegalArgumentException
	{
		// The sensor type is needed along with the description because the element name is parsed
		// differently for air flow and air pressure sensors.
		ThreadLogger log = ThreadLogger.getLogger(Trap.class);
		if ((sensorType == null) || (sensorDescriptionStr == null))
		{
			throw new IllegalArgumentException("Method does not take null arguments)");
		}

		if (log.isDebugEnabled())
		{
			log.debug("getThresholdElementType: sensorType=" + sensorType + ", sensorDescription=" + sensorDescriptionStr);
		}

		// This helper returns null only for a null description, which is rejected above. The null
		// check therefore guards the contract rather than a common path.
		String elementName = getElementNameFromSensorDescription(sensorDescriptionStr, sensorType);
		if (elementName == null)
		{
			log.error("Unable to determine element name from sensor description (" + sensorDescriptionStr + ")");
			throw new IllegalArgumentException("Unable to determine element name from sensor description (" + sensorDescriptionStr + ")");
		}

		switch (sensorType)
		{
		case CURRENT :
			// Note: For current sensor, could be outlet, inlet, line or circuit breaker
			if (elementName.contains(THRESHOLD_ELEMENT_OUTLET_STR))
			{
				return THRESHOLD_ELEMENT_TYPE.OUTLET;
			}
			else if (elementName.contains(THRESHOLD_ELEMENT_INLET_STR))
			{
				return THRESHOLD_ELEMENT_TYPE.INLET;
			}
			else if (elementName.contains(THRESHOLD_ELEMENT_LINE_STR))
			{
				return THRESHOLD_ELEMENT_TYPE.LINE;
			}
			else if (elementName.contains(THRESHOLD_ELEMENT_CIRCUIT_BREAKER_STR))
			{
				return THRESHOLD_ELEMENT_TYPE.CIRCUIT_BREAKER;
			}
			else
			{
				// A current name with no known label, such as "Bank A", is treated as an outlet.
				return THRESHOLD_ELEMENT_TYPE.OUTLET;	// Default when no element label matches
			}

		case VOLTAGE:
			// Note: For voltage sensor, could be outlet, inlet or line
			if (elementName.contains(THRESHOLD_ELEMENT_OUTLET_STR))
			{
				return THRESHOLD_ELEMENT_TYPE.OUTLET;
			}
			else if (elementName.contains(THRESHOLD_ELEMENT_INLET_STR))
			{
				return THRESHOLD_ELEMENT_TYPE.INLET;
			}
			else if (elementName.contains(THRESHOLD_ELEMENT_LINE_STR))
			{
				return THRESHOLD_ELEMENT_TYPE.LINE;
			}
			else
			{
				// A voltage sensor never yields CIRCUIT_BREAKER; any name without an outlet, inlet
				// or line label is treated as an outlet.
				return THRESHOLD_ELEMENT_TYPE.OUTLET;
			}
			
		// The remaining sensor types decide the element by themselves, so their parsed element
		// name is only checked for null and otherwise unused.
		case TRIP :
			return THRESHOLD_ELEMENT_TYPE.CIRCUIT_BREAKER;

		case TEMPERATURE :
			return THRESHOLD_ELEMENT_TYPE.ENVIRONMENTAL_SENSOR;
			
		case HUMIDITY :
			return THRESHOLD_ELEMENT_TYPE.ENVIRONMENTAL_SENSOR;

		case AIR_FLOW :
			return THRESHOLD_ELEMENT_TYPE.ENVIRONMENTAL_SENSOR;

		case AIR_PRESSURE :
			return THRESHOLD_ELEMENT_TYPE.ENVIRONMENTAL_SENSOR;

		default:
			throw new IllegalArgumentException("Invalid threshold sensor type encountered (" + sensorType + ")");
		}
	}
	
	/**
	 * Gets a list of the threshold element name(s) from the sensor description in the trap, e.g., "Inlet 1 Line 1 current"
	 * could return {"Inlet 1", "Line 1"} and "Outlet 5 current" could return {"Outlet 5"}
	 *
	 * @param elementType			THRESHOLD_ELEMENT_TYPE of PDU element
	 * @param sensorType			THRESHOLD_SENSOR_TYPE
	 * @param sensorDescriptionStr	descriptive string from threshold alarm trap
	 *
	 * @return Array of element names parsed from the sensor description string
	 *
	 * @throws IllegalArgumentException	on invalid sensor name string
	 *
	 */
	public static String[] getThresholdElementNames(THRESHOLD_ELEMENT_TYPE elementType, THRESHOLD_SENSOR_TYPE sensorType, 
			String sensorDescriptionStr) 
	{
		ThreadLogger log = ThreadLogger.getLogger(Trap.class);
		// Only elementType and the description are checked here. sensorType is passed on to
		// getElementNameFromSensorDescription, which uses it to pick the air flow and air pressure
		// paths.
		if ((elementType == null) || (sensorDescriptionStr == null))
		{
			throw new IllegalArgumentException("Method does not take null arguments)");
		}

		if (log.isDebugEnabled())
		{
			log.debug("getThresholdElementNames: sensorDescription:" + sensorDescriptionStr + ", elementType: " + elementType);
		}

		String[] elementNames = null;
		
		switch (elementType)
		{
			case OUTLET:
				// Falls through
			case CIRCUIT_BREAKER:
				// Falls through
			case LINE:
				// Falls through
			case ENVIRONMENTAL_SENSOR:
				elementNames = new String[1];
				// For a non-null description this helper always returns a name, so slot 0 is never
				// null on this path.
				elementNames [ 0 ] = getElementNameFromSensorDescription(sensorDescriptionStr, sensorType);
				break;
	
			case INLET:
				// Returns null when the description does not begin with "Inlet" or its third word
				// is neither "Line" nor an "Lx-Ly" pair. That null is turned into an exception
				// below.
				elementNames = getElementNamesFromInletSensorDescription(sensorDescriptionStr);
				break;
				
			default:
				// Reached only if a new element type is added without a case here; elementNames
				// then stays null and the check below throws.
				log.error("Unsupported elementType encountered: " + elementType.toString());	
				break;
		}

		// Callers can rely on a non-null array; an unparsable description surfaces as
		// IllegalArgumentException rather than a null return.
		if (elementNames == null)
		{
			log.error("Unable to determine element name(s) from sensor description (" + sensorDescriptionStr + ")");
			throw new IllegalArgumentException("Unable to determine element name(s) from sensor description (" + sensorDescriptionStr + ")");
		}
		
		if (log.isDebugEnabled())
		{
			int i = 0;
			for (String elementName : elementNames)
			{
				log.debug("getThresholdElementNames: elementName[" + i++ + "]:" + elementName);
			}
		}
		
		return elementNames;
	}
	
	/*
	 * Gets the threshold event type from the event type string specified in the trap
	 *
	 * @param eventType	Event type string as specified in a threshold alarm trap
	 *
	 * @return the THRESHOLD_EVENT_TYPE associated with the specified event type string
	 *
	 * @throws IllegalArgumentException	on invalid event type string
	 */
	public static THRESHOLD_EVENT_TYPE getThresholdEventType(String eventType) throws IllegalArgumentException
	{
		if (eventType == null)
		{
			throw new IllegalArgumentException("Method does not take null arguments)");
		}

		// Compares against the enum constant names, ignoring case, so "assertion", "Assertion" and
		// "ASSERTION" all give ASSERTION.
		if (eventType.equalsIgnoreCase(THRESHOLD_EVENT_TYPE.ASSERTION.toString()))
		{
			return THRESHOLD_EVENT_TYPE.ASSERTION;
		}
		else if (eventType.equalsIgnoreCase(THRESHOLD_EVENT_TYPE.DEASSERTION.toString()))
		{
			return THRESHOLD_EVENT_TYPE.DEASSERTION;
		}
		else
		{
			// Any other text, including an empty string, throws rather than defaulting to either
			// event type.
			throw new IllegalArgumentException("Invalid threshold event type received: '" + eventType + "'");			
		}
			
	}
	
	/**
	 * Maps a Cydavik threshold alarm to internal event
	 * 
	 * @param elementType			THRESHOLD_ELEMENT_TYPE enum
	 * @param sensorType			THRESHOLD_SENSOR_TYPE enum
	 * @param thresholdDescription	THRESHOLD_DESCRIPTION enum
	 * @param thresholdEventType	THRESHOLD_EVENT_TYPE enum
	 * 
	 * @return The mapped event name
	 */
	public static EventConstants.Name mapThresholdAlarmTrapToEventName(THRESHOLD_ELEMENT_TYPE elementType,
			THRESHOLD_SENSOR_TYPE sensorType,THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		// Returns null, and does not throw, for any element and sensor pairing that has no event.
		// elementType and sensorType must be non-null, since the switch and the equals calls
		// dereference them.
		ThreadLogger log = ThreadLogger.getLogger(Trap.class);
		// Stays null if the chosen mapper has no case for the threshold description, e.g. TRIPPED
		// with a CURRENT sensor. That null is returned after the info log below.
		EventConstants.Name eventName = null;
		
		// Switch on element type
		switch (elementType)
		{
		// Each element type accepts only certain sensor types: outlets take current or voltage,
		// breakers take current or trip, lines and inlets take current or voltage, and
		// environmental sensors take the four ambient types.
		case OUTLET :
			if (sensorType.equals(THRESHOLD_SENSOR_TYPE.CURRENT))
			{
				eventName = mapOutletCurrentTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else if (sensorType.equals(THRESHOLD_SENSOR_TYPE.VOLTAGE))
			{
				eventName = mapOutletVoltageTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else
			{
				log.info("Unsupported " + elementType + " sensor type (" + sensorType +")");
				return null;
			}
			break;
			
		case CIRCUIT_BREAKER :
			if (sensorType.equals(THRESHOLD_SENSOR_TYPE.CURRENT))
			{
				eventName = mapCircuitBreakerCurrentTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else if (sensorType.equals(THRESHOLD_SENSOR_TYPE.TRIP))
			{
				eventName = mapCircuitBreakerTripTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else
			{
				log.info("Unsupported " + elementType + " sensor type (" + sensorType +")");
				return null;
			}
			break;			
			
		// LINE and INLET share the same two mappers, so a line alarm and an inlet alarm with the
		// same threshold produce the same inlet* event name.
		case LINE :
			if (sensorType.equals(THRESHOLD_SENSOR_TYPE.CURRENT))
			{
				eventName = mapLineCurrentTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else if (sensorType.equals(THRESHOLD_SENSOR_TYPE.VOLTAGE))
			{
				eventName = mapLineVoltageTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else
			{
				log.info("Unsupported " + elementType + " sensor type (" + sensorType +")");
				return null;
			}
			break;

		case ENVIRONMENTAL_SENSOR :
			if (sensorType.equals(THRESHOLD_SENSOR_TYPE.TEMPERATURE))
			{
				eventName = mapEnvTemperatureTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else if (sensorType.equals(THRESHOLD_SENSOR_TYPE.HUMIDITY))
			{
				eventName = mapEnvHumidityTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else if (sensorType.equals(THRESHOLD_SENSOR_TYPE.AIR_FLOW))
			{
				eventName = mapEnvAirFlowTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else if (sensorType.equals(THRESHOLD_SENSOR_TYPE.AIR_PRESSURE))
			{
				eventName = mapEnvAirPressureTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else
			{
				log.info("Unsupported " + elementType + " sensor type (" + sensorType +")");
				return null;
			}
			break;

		case INLET :
			// Inlet alarms are mapped to the line events
			if (sensorType.equals(THRESHOLD_SENSOR_TYPE.CURRENT))
			{
				eventName = mapLineCurrentTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else if (sensorType.equals(THRESHOLD_SENSOR_TYPE.VOLTAGE))
			{
				eventName = mapLineVoltageTrapToEventName(thresholdDescription, thresholdEventType);
			}
			else
			{
				log.info("Unsupported " + elementType + " sensor type (" + sensorType +")");
				return null;
			}
			break;

		default:
			log.info("Unsupported element type: " + elementType);
			return null;
		}
		
		// Logged at info for every mapped trap, including those where the mapper left eventName
		// null.
		log.info("Mapped PX trap to PIQ event: " + eventName);
		return eventName;
	}

	/**
	 * This mapper and the nine below share one pattern. The threshold description picks the over
	 * or under, critical or warning event, and ASSERTION or DEASSERTION picks the raise or its
	 * "Clear" twin. Anything else logs and returns null.
	 */
	private static EventConstants.Name mapOutletCurrentTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// Example: UPPER_CRITICAL with ASSERTION gives outletOverCurrentCritical; the same
		// threshold with DEASSERTION gives outletOverCurrentCriticalClear.
		case UPPER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.outletOverCurrentCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.outletOverCurrentCriticalClear;
			}
			break;
		case UPPER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.outletOverCurrentWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.outletOverCurrentWarningClear;
			}
			break;
		case LOWER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.outletUnderCurrentCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.outletUnderCurrentCriticalClear;
			}
			break;
		case LOWER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.outletUnderCurrentWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.outletUnderCurrentWarningClear;
			}
			break;
		// TRIPPED, the only description not handled here, lands in this branch, so an outlet
		// current trap can never map to a trip event.
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}
	
	/**
	 * Same pattern as the outlet current mapper, but it picks the outlet voltage events.
	 */
	private static EventConstants.Name mapOutletVoltageTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// UPPER maps to OverVoltage and LOWER to UnderVoltage; a null thresholdEventType matches
		// neither branch and leaves eventName null.
		case UPPER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.outletOverVoltageCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.outletOverVoltageCriticalClear;
			}
			break;
		case UPPER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.outletOverVoltageWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.outletOverVoltageWarningClear;
			}
			break;
		case LOWER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.outletUnderVoltageCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.outletUnderVoltageCriticalClear;
			}
			break;
		case LOWER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.outletUnderVoltageWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.outletUnderVoltageWarningClear;
			}
			break;
		// TRIPPED is not a voltage threshold, so it ends here and the method returns null.
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}
	
	/**
	 * Serves both LINE and INLET current alarms and always returns inlet* current events.
	 */
	private static EventConstants.Name mapLineCurrentTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// Example: an inlet or line current trap "above upper non-critical threshold" with
		// ASSERTION reaches UPPER_WARNING and gives inletOverCurrentWarning.
		case UPPER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.inletOverCurrentCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.inletOverCurrentCriticalClear;
			}
			break;
		case UPPER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.inletOverCurrentWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.inletOverCurrentWarningClear;
			}
			break;
		case LOWER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.inletUnderCurrentCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.inletUnderCurrentCriticalClear;
			}
			break;
		case LOWER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.inletUnderCurrentWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.inletUnderCurrentWarningClear;
			}
			break;
		// TRIPPED lands here and gives null.
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}
	
	/**
	 * Serves both LINE and INLET voltage alarms and returns the inlet* voltage events for them.
	 */
	private static EventConstants.Name mapLineVoltageTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// LOWER_WARNING with DEASSERTION gives inletUnderVoltageWarningClear; the same four
		// threshold levels as the current mapper are supported.
		case UPPER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.inletOverVoltageCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.inletOverVoltageCriticalClear;
			}
			break;
		case UPPER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.inletOverVoltageWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.inletOverVoltageWarningClear;
			}
			break;
		case LOWER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.inletUnderVoltageCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.inletUnderVoltageCriticalClear;
			}
			break;
		case LOWER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.inletUnderVoltageWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.inletUnderVoltageWarningClear;
			}
			break;
		// TRIPPED lands here and gives null.
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}

	/**
	 * Handles breaker current thresholds; a breaker trip goes to
	 * mapCircuitBreakerTripTrapToEventName instead, chosen by sensor type in the caller.
	 */
	private static EventConstants.Name mapCircuitBreakerCurrentTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// UPPER_CRITICAL with ASSERTION gives cbOverCurrentCritical; with DEASSERTION it gives
		// cbOverCurrentCriticalClear.
		case UPPER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.cbOverCurrentCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.cbOverCurrentCriticalClear;
			}
			break;
		case UPPER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.cbOverCurrentWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.cbOverCurrentWarningClear;
			}
			break;
		case LOWER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.cbUnderCurrentCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.cbUnderCurrentCriticalClear;
			}
			break;
		case LOWER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.cbUnderCurrentWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.cbUnderCurrentWarningClear;
			}
			break;
		// TRIPPED lands here, because a CURRENT sensor type never routes to the trip events.
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}
	
	/**
	 * Only TRIPPED, parsed from the "opened" text, is mapped; any over or under threshold paired
	 * with a TRIP sensor logs and returns null.
	 */
	private static EventConstants.Name mapCircuitBreakerTripTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// ASSERTION gives cbTripped and DEASSERTION gives cbTrippedClear.
		case TRIPPED:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.cbTripped;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.cbTrippedClear;
			}
			break;
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}

	/**
	 * Maps temperature thresholds to env* temperature events, with the same four levels and raise
	 * or clear split as the electrical mappers.
	 */
	private static EventConstants.Name mapEnvTemperatureTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// Example: a temperature sensor "above upper critical threshold" with ASSERTION gives
		// envOverTemperatureCritical.
		case UPPER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envOverTemperatureCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envOverTemperatureCriticalClear;
			}
			break;
		case UPPER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envOverTemperatureWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envOverTemperatureWarningClear;
			}
			break;
		case LOWER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envUnderTemperatureCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envUnderTemperatureCriticalClear;
			}
			break;
		case LOWER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envUnderTemperatureWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envUnderTemperatureWarningClear;
			}
			break;
		// TRIPPED has no temperature meaning here and yields null.
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}
	
	/**
	 * Same pattern for humidity, returning the env* humidity events.
	 */
	private static EventConstants.Name mapEnvHumidityTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// UPPER_CRITICAL with DEASSERTION gives envOverHumidityCriticalClear.
		case UPPER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envOverHumidityCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envOverHumidityCriticalClear;
			}
			break;
		case UPPER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envOverHumidityWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envOverHumidityWarningClear;
			}
			break;
		case LOWER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envUnderHumidityCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envUnderHumidityCriticalClear;
			}
			break;
		case LOWER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envUnderHumidityWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envUnderHumidityWarningClear;
			}
			break;
		// TRIPPED lands here and gives null.
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}
	
	/**
	 * Same pattern for air flow, returning the env* air flow events.
	 */
	private static EventConstants.Name mapEnvAirFlowTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// LOWER_CRITICAL with ASSERTION gives envUnderAirFlowCritical.
		case UPPER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envOverAirFlowCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envOverAirFlowCriticalClear;
			}
			break;
		case UPPER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envOverAirFlowWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envOverAirFlowWarningClear;
			}
			break;
		case LOWER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envUnderAirFlowCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envUnderAirFlowCriticalClear;
			}
			break;
		case LOWER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envUnderAirFlowWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envUnderAirFlowWarningClear;
			}
			break;
		// TRIPPED lands here and gives null.
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}
	
	/**
	 * Same pattern for air pressure, returning the env* air pressure events.
	 */
	private static EventConstants.Name mapEnvAirPressureTrapToEventName(THRESHOLD_DESCRIPTION thresholdDescription, 
			THRESHOLD_EVENT_TYPE thresholdEventType)
	{
		EventConstants.Name eventName = null;
		
		// Switch on type of threshold warning
		switch (thresholdDescription)
		{
		// UPPER_WARNING with ASSERTION gives envOverAirPressureWarning.
		case UPPER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envOverAirPressureCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envOverAirPressureCriticalClear;
			}
			break;
		case UPPER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envOverAirPressureWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envOverAirPressureWarningClear;
			}
			break;
		case LOWER_CRITICAL:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envUnderAirPressureCritical;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envUnderAirPressureCriticalClear;
			}
			break;
		case LOWER_WARNING:
			if (thresholdEventType == THRESHOLD_EVENT_TYPE.ASSERTION)
			{
				eventName = EventConstants.Name.envUnderAirPressureWarning;
			}
			else if (thresholdEventType == THRESHOLD_EVENT_TYPE.DEASSERTION)
			{
				eventName = EventConstants.Name.envUnderAirPressureWarningClear;
			}
			break;
		// TRIPPED lands here and gives null.
		default:
			ThreadLogger.getLogger(Trap.class).info("Unsupported thresholdDescription: " + thresholdDescription);
			break;
		}
		
		return eventName;
	}

	
	/**
	 * Gets the element name from the sensor description in the trap ("Outlet 1", "Line 2", "Inlet 1")
	 * 
	 * @param sensorDescriptionStr	String containing sensor description from trap
	 * @param sensorType			Type of sensor (e.g. voltage)
	 * 
	 * @return The element name as a string or null on error
	 */
	private static String getElementNameFromSensorDescription(String sensorDescriptionStr, THRESHOLD_SENSOR_TYPE sensorType)
	{
		ThreadLogger log = ThreadLogger.getLogger(Trap.class);
		// sensorType is dereferenced in this debug line before any check, so callers must pass a
		// non-null sensor type when debug logging is on.
		if (log.isDebugEnabled())
		{
			log.debug("getElementNameFromSensorDescription: sensorDescriptionStr: '" + sensorDescriptionStr
					+ "' and sensor type = " + sensorType.toString());
		}
		if (sensorDescriptionStr == null)
		{
			return null;
		}
		// Splitting on a single space leaves empty strings where blanks repeat, e.g. "Outlet  5
		// current" gives ["Outlet", "", "5", "current"]. The loop below drops those empties.
		String [] strings = sensorDescriptionStr.split(" ");
		if (log.isDebugEnabled())
		{
			log.debug("getElementNameFromSensorDescription: strings.length=" + strings.length);
		}
		StringBuilder sb = null;
		boolean first = true;
		String elementName = null;
		
		// Air flow and air pressure end in a two-word phrase, so dropping only the last word would
		// leave "air" behind. These branches cut off the whole phrase plus the blank before it.
		if ( (sensorType.equals(THRESHOLD_SENSOR_TYPE.AIR_FLOW)) && (sensorDescriptionStr.endsWith(SENSOR_DESCRIPTION_AIR_FLOW_STR)) )
		{
			// Example: "Rack air flow" is 13 characters; removing 8 + 1 = 9 leaves "Rack".
			elementName = sensorDescriptionStr.substring(0, sensorDescriptionStr.length() - (SENSOR_DESCRIPTION_AIR_FLOW_STR.length() + 1));
		}
		else if ( (sensorType.equals(THRESHOLD_SENSOR_TYPE.AIR_PRESSURE) && (sensorDescriptionStr.endsWith(SENSOR_DESCRIPTION_AIR_PRESSURE_STR))) )
		{
			elementName = sensorDescriptionStr.substring(0, sensorDescriptionStr.length() - (SENSOR_DESCRIPTION_AIR_PRESSURE_STR.length() + 1));
		}
		else
		{
			// Assume a) sensor type is current, voltage, temperature or humidity and b) description is of the form "<element name> <sensor type>"
			// Just take everything up to the penultimate word
			int maxString = strings.length - 1;		// Skip the last word
			for (int index = 0; index < maxString; index++)
			{
				// The first word is appended as is, and only later words are checked for
				// emptiness; this keeps the blank count between the words that remain at one.
				if (first)
				{
					sb = new StringBuilder();
					sb.append(strings[index]);
					first = false;
				}
				else
				{
					// Skip empty words left by contiguous blanks
					if (!strings[index].isEmpty())
					{
						sb.append(" ").append(strings[index]);
					}
				}
			}
			// sb stays null only when the description is a single word, as maxString is then 0 and
			// the loop never runs.
			if (sb != null)
			{
				elementName = sb.toString();
			}
			else
			{
				// If here we didn't parse the sensor description string correctly.
				// Just hope that the string is the element name
				elementName = sensorDescriptionStr;
			}
		}
		if (log.isDebugEnabled())
		{
			log.debug("getElementNameFromSensorDescription: sensorDescriptionStr: " + sensorDescriptionStr
					+ " got element name of: '" + elementName + "'");
		}
		return elementName;
	}
	
	/**
	 * getElementNamesFromInletSensorDescription: Get inlet name and line label (if any) from inlet sensor
	 * description string.
	 * 
	 * @param sensorDescriptionStr	The voltage sensor description (assumed to be of the form "Inlet x Line y Voltage"
	 * 
	 * @return String array specifying the element name (e.g. "Inlet 1") and the 
	 * name (e.g. "Line 1") of the line that inlet is connected to. 
	 * 
	 * Returns null on error
	 */
	private static String [] getElementNamesFromInletSensorDescription(String sensorDescriptionStr)
	{
		ThreadLogger log = ThreadLogger.getLogger(Trap.class);
		
		if (sensorDescriptionStr == null)
		{
			return null;
		}
		
		String [] strings = sensorDescriptionStr.split(" ");
		if (log.isDebugEnabled())
		{
			log.debug("getElementNamesFromInletSensorDescription: strings.length=" + strings.length);
		}
		
		String inletOrdinalStr = null;
		String lineOrdinalStr = null;
		String lineToLineStr = null;
		
		// The first word must be exactly "Inlet", case-sensitive; anything else is logged and
		// yields null.
		if (strings[0].equals(THRESHOLD_ELEMENT_INLET_STR))
		{
			inletOrdinalStr = strings[1];
			if (strings[2].equals(THRESHOLD_ELEMENT_LINE_STR))
			{
				lineOrdinalStr = strings[3];
			}
			else
			{
				// A third word such as "L1-L2", starting with "L" and holding "-L", is taken as a
				// line pair label and kept whole.
				if (strings[2].startsWith("L") && (strings[2].contains("-L")))
				{
					// This could be a line-to-line connected inlet! Save the line string.
					lineToLineStr = strings[2];
				}
				else
				{
					log.error("Unexpected inlet sensor description string (line): " + sensorDescriptionStr);
					return null;
				}
			}
		}
		else
		{
			log.error("Unexpected inlet sensor description string (inlet): " + sensorDescriptionStr);
			return null;
		}

		// When this point is reached both slots are filled: either the "Line" branch set the line
		// ordinal or the line pair branch set the label, as every other path has already returned
		// null.
		String [] elementNames = new String[2];
		elementNames[0] = THRESHOLD_ELEMENT_INLET_STR + " " + inletOrdinalStr;
		if (lineOrdinalStr != null)
		{
			elementNames[1] = THRESHOLD_ELEMENT_LINE_STR + " " + lineOrdinalStr;
		}
		else
		{
			if (lineToLineStr != null)
			{
				// Line-to-line label is used as is (e.g. "L1-L2")
				elementNames[1] = lineToLineStr;
			}
		}
		
		return elementNames;
	}
	
	/**
	 * NormalizeInletLabel: Removes the word "Inlet " from inlet (e.g. "Inlet 1 ==> "I1")
	 * 
	 * Does little error checking!
	 * 
	 * @param elementName	Name of the inlet (usually "Inlet 1" etc.)
	 * 
	 * @return The shortened form of the inlet name
	 */
	public static String normalizeInletLabel(String elementName)
	{
		ThreadLogger log = ThreadLogger.getLogger(Trap.class);
		
		if (elementName == null)
		{
			return null;
		}
		
		// Expects "Inlet <ordinal>"; with a single word "Inlet", strings[1] does not exist and the
		// array access throws.
		String [] strings = elementName.split(" ");
		if (log.isDebugEnabled())
		{
			log.debug("normalizeInletLabel: strings.length=" + strings.length);
		}

		if (!strings[0].equals(THRESHOLD_ELEMENT_INLET_STR))
		{
			log.error("Element name doesn't look like it describes an inlet, elementName=" + elementName);
			return null;
		}
		
		String inletOrdinalStr = strings[1];
		if (inletOrdinalStr == null)
		{
			log.error("Unable to determine inlet ordinal, elementName=" + elementName);
			return null;
		}
		
		// Example: "Inlet 2" splits into ["Inlet", "2"] and gives "I2"; any words after the
		// ordinal are ignored.
		return "I" + inletOrdinalStr;
	}


	/**
	 * NormalizeLineLabel: Removes the word "Line " from line (e.g. "Line 1" ==> "L1")
	 * 
	 * Does little error checking!
	 * 
	 * @param elementName	Name of the line (usually "Line 1" etc.)
	 * 
	 * @return The shortened form of the line name
	 */
	public static String normalizeLineLabel(String elementName)
	{
		ThreadLogger log = ThreadLogger.getLogger(Trap.class);
		
		if (elementName == null)
		{
			return null;
		}
		
		// Accepts names starting with "Line", or line pair labels that start with "L" and contain
		// "-L", such as "L1-L2"; every other name gives null.
		if ( !elementName.startsWith(THRESHOLD_ELEMENT_LINE_STR) )
		{
			if ( !(elementName.startsWith("L") && (elementName.contains("-L"))) )	// Could be a line-to-line label such as "L1-L2"
			{
				log.error("Element name doesn't look like it describes a line!, elementName=" + elementName);
				return null;
			}
		}
		
		String lineLabel = null;
		String [] strings = elementName.split(" ");
		if (log.isDebugEnabled())
		{
			log.debug("normalizeLineLabel: strings.length=" + strings.length);
		}
		
		if (strings.length == 2)
		{
			// Handle format "Line 1"
			String lineOrdinalStr = strings[1];
			lineLabel = "L" + lineOrdinalStr;
		}
		else if (strings.length == 1)
		{
			// A one-word name is either a line pair label, returned unchanged, or the joined form
			// "Line1".
			if (elementName.startsWith("L") && (elementName.contains("-L")))
			{
				lineLabel = elementName;	// Could be "L1-L2" etc.
			}
			else
			{
				// Handle format "Line1"
				String lineOrdinalStr = elementName.substring(4, 5);
				if (lineOrdinalStr == null)
				{
					log.error("Unable to determine line ordinal from,  elementName=" + elementName);
					return null;
				}
			
				lineLabel = "L" + lineOrdinalStr;
			}
		}
		else
		{
			log.error("Element name doesn't contain expected number of sub-strings, elementName=" + elementName);
			return null;		
		}
		
		if (log.isDebugEnabled())
		{
			log.debug("normalizeInletLabel: lineLabel=" + lineLabel);
		}
		return lineLabel;
	}

}	// ThresholdAlarmUtils
