// Stand-in for the host platform's ApparentPowerMeter: a apparent power meter.
package com.cydavik.polaris.data.pdudescriptor;

public class ApparentPowerMeter extends Meter {
}
