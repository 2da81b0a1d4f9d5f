// Stand-in for the host platform's CurrentMeter: a current meter.
package com.cydavik.polaris.data.pdudescriptor;

public class CurrentMeter extends Meter {
}
