// Stand-in for the host platform's HumidityMeter: a humidity meter.
package com.cydavik.polaris.data.pdudescriptor;

public class HumidityMeter extends Meter {
}
