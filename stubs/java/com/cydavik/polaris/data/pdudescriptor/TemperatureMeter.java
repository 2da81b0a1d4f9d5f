// Stand-in for the host platform's TemperatureMeter: a temperature meter.
package com.cydavik.polaris.data.pdudescriptor;

public class TemperatureMeter extends Meter {
}
