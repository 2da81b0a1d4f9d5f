// Stand-in for the host platform's VoltageMeter: a voltage meter.
package com.cydavik.polaris.data.pdudescriptor;

public class VoltageMeter extends Meter {
}
