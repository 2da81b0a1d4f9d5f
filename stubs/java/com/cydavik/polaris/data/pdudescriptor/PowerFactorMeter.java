// Stand-in for the host platform's PowerFactorMeter: a power factor meter.
package com.cydavik.polaris.data.pdudescriptor;

public class PowerFactorMeter extends Meter {
}
