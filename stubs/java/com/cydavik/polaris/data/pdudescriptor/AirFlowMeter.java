// Stand-in for the host platform's AirFlowMeter: a air flow meter.
package com.cydavik.polaris.data.pdudescriptor;

public class AirFlowMeter extends Meter {
}
