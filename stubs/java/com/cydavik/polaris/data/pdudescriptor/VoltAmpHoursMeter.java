// Stand-in for the host platform's VoltAmpHoursMeter: a apparent energy (VAh) meter.
package com.cydavik.polaris.data.pdudescriptor;

public class VoltAmpHoursMeter extends Meter {
}
