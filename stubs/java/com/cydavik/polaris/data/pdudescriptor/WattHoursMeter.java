// Stand-in for the host platform's WattHoursMeter: a energy (Wh) meter.
package com.cydavik.polaris.data.pdudescriptor;

public class WattHoursMeter extends Meter {
}
