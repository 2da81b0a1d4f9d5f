/*
 * Holds fixed values shared by this package, plus three enums that turn integer codes into named
 * sensor types, units and states. Each enum fills a private code-to-constant map once, while its
 * class initializes, so get(int) is a single hash lookup. An unknown code yields null instead of
 * an exception, so callers must check the result.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public class Px1SnmpConstants {
    
    public static final String PX_FW_1_3_0  = "1.3.0-000"; 
    public static final String PX_FW_1_3_18 = "1.3.18-0000"; 
    public static final String PX_FW_1_5_0  = "1.5.0-0000";
    public static final String PX_FW_1_5_1  = "1.5.1-00000";
    

    public static final int NUMERIC_READING_UNAVAILABLE = -1;
    
    /**
     * The value is 4294967295, the largest number that fits in 32 unsigned bits; the trailing l
     * makes the literal a long, because as an int the same bits would read as -1.
     */
    public static final long MAX_EPOCH_TIMESTAMP = 0x00000000FFFFFFFFl;

    /**
     * Data log indexes start at 1, not 0.
     */
    public static final int MIN_DATA_LOG_INDEX = 1;
    public static final int MAX_DATA_LOG_INDEX = 120;

    /**
     * Both table sizes allow 15 columns per PDU and differ only in rows, 5 against 100, so a full
     * small table holds 75 cells and a full large one 1500.
     */
    public static final int SMALL_TABLE_MAX_COLUMNS_PER_PDU = 15;
    public static final int SMALL_TABLE_MAX_ROWS_PER_PDU = 5;
    
    public static final int LARGE_TABLE_MAX_COLUMNS_PER_PDU = 15;
    public static final int LARGE_TABLE_MAX_ROWS_PER_PDU = 100;

    public enum SensorType
    {
        CURRENT         ( 1),
        PEAK_CURRENT    ( 2),
        UNBALANCED_CURRENT(3),
        VOLTAGE         ( 4),
        ACTIVE_POWER   ( 5),
        APPARENT_POWER  ( 6),
        POWER_FACTOR    ( 7),    
        ACTIVE_ENERGY   ( 8),
        APPARENT_ENERGY ( 9),
        TEMP            (10),
        HUMIDITY        (11),
        AIR_FLOW        (12),
        AIR_PRESURE     (13),
        ON_OFF          (14),
        TRIP            (15),
        VIBRATION       (16),
        WATER           (17),
        SMOKE           (18),
        BINARY          (19),
        CONTACT         (20),
        OTHER           (30),
        NONE            (31);    // Unavailable or undefined
      

        /**
         * The map is filled in the static block and not in the constructor because enum constants
         * are built before the enum's other static fields are set, so lookup would still be null
         * inside the constructor.
         */
        private static final Map<Integer,SensorType> lookup 
            = new HashMap<Integer,SensorType>();

        static {
            // Every code is distinct, so no entry overwrites another: 22 constants give 22 keys.
            for(SensorType s : EnumSet.allOf(SensorType.class))
                 lookup.put(s.getCode(), s);
        }

        private int code;

        private SensorType(int code) {
            this.code = code;
        }

        public int getCode() { return code; }

        /**
         * Codes with no constant return null; for example, get(25) falls in the unused gap between
         * 20 and 30, while get(10) returns TEMP.
         */
        public static SensorType get(int code) { 
            return lookup.get(code); 
        }        
    }    


    public enum SensorUnit
    {
        /**
         * NONE uses -1 and OTHER uses 0, so get(-1) and get(0) return different constants.
         */
        NONE            (-1),
        OTHER           ( 0),
        VOLT            ( 1),
        AMP             ( 2),
        WATT            ( 3),
        VOLTAMP         ( 4),
        WATT_HOUR       ( 5),
        VOLTAMP_HOUR    ( 6),
        DEGREE_C        ( 7),
        HERTZ           ( 8),
        PERCENT         ( 9),
        METER_PER_SEC   (10),
        PASCAL          (11),
        PSI             (12),
        G               (13),
        DEGREE_F        (14),
        FEET            (15),
        INCHES          (16),
        CM              (17),
        METERS          (18),
        ;


        private static final Map<Integer,SensorUnit> lookup 
            = new HashMap<Integer,SensorUnit>();

        static {
            for(SensorUnit s : EnumSet.allOf(SensorUnit.class))
                 lookup.put(s.getCode(), s);
        }

        private int code;

        private SensorUnit(int code) {
            this.code = code;
        }

        public int getCode() { return code; }

        public static SensorUnit get(int code) { 
            return lookup.get(code); 
        }        
    }


    public enum SensorState
    {
        /**
         * Unavailable is coded -1, the same value as NUMERIC_READING_UNAVAILABLE, so get(-1)
         * returns UNAVAILABLE.
         */
        UNAVAILABLE             (-1),
        OPEN                    ( 0),
        CLOSED                  ( 1),
        BELOW_LOWER_CRITICAL    ( 2),
        BELOW_LOWER_WARNING     ( 3),
        NORMAL                  ( 4),
        ABOVE_UPPER_WARNING     ( 5),
        ABOVE_UPPER_CRITICAL    ( 6),
        ON                      ( 7),
        OFF                     ( 8),
        DETECTED                ( 9),
        NOT_DETECTED            (10),
        ALARMED                 (11),
        ;

        private static final Map<Integer,SensorState> lookup 
            = new HashMap<Integer,SensorState>();

        static {
            for(SensorState s : EnumSet.allOf(SensorState.class))
                 lookup.put(s.getCode(), s);
        }

        private int code;

        private SensorState(int code) {
            this.code = code;
        }

        public int getCode() { return code; }

        public static SensorState get(int code) { 
            return lookup.get(code); 
        }        
    }

}
