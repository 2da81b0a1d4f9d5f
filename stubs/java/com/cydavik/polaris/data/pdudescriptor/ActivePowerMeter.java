// Stand-in for the host platform's ActivePowerMeter: a active power meter.
package com.cydavik.polaris.data.pdudescriptor;

public class ActivePowerMeter extends Meter {
}
