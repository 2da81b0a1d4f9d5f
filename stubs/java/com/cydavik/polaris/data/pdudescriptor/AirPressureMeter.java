// Stand-in for the host platform's AirPressureMeter: a air pressure meter.
package com.cydavik.polaris.data.pdudescriptor;

public class AirPressureMeter extends Meter {
}
