// Stand-in for the host platform: a short example that activates the plug-in, keeps one PDU record,
// runs the plug-in job each typed command names, prints the result, and hands received traps to Trap.
package com.cydavik.polaris.stubs.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConstants;
import com.cydavik.polaris.data.db.event.EventParam;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreaker;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.Unit;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.api.data.PowerControlConstants.OUTLET_REQUESTED_STATE;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.Capabilities;
import com.cydavik.polaris.plugins.pdu.cydavik.Discovery;
import com.cydavik.polaris.plugins.pdu.cydavik.MetaData;
import com.cydavik.polaris.plugins.pdu.cydavik.PduPoller;
import com.cydavik.polaris.plugins.pdu.cydavik.PowerControl;
import com.cydavik.polaris.plugins.pdu.cydavik.Trap;

public class HostExample implements CommandResponder {
	private final PduRecord m_record;
	private final PrintStream m_out;
	private final Activator m_activator = new Activator();
	private Snmp m_trapSession;

	public HostExample(PduRecord record, PrintStream out) {
		m_record = record;
		m_out = out;
	}

	/** Installs the PDU record, activates the plug-in and listens for traps on 127.0.0.1:trapPort. */
	public void start(int trapPort) throws Exception {
		m_record.install();
		m_activator.start(null);
		m_trapSession = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + trapPort)));
		m_trapSession.addCommandResponder(this);
		m_trapSession.listen();
	}

	public void stop() throws Exception {
		m_trapSession.close();
		m_activator.stop(null);
	}

	/** Runs one command line and prints its answer. */
	public void execute(String line) {
		String[] args = line.trim().split("\\s+", 4);
		try {
			switch (args[0]) {
			case "discover": discover(); break;
			case "poll": poll(args.length > 1 && args[1].equals("granular")); break;
			case "descriptor": printDescriptor(new PduPoller().getStaticPduDescriptor(args[1])); break;
			case "dynamic": printDescriptor(new PduPoller().getDynamicPduDescriptor(m_record.modelName, m_record.identity)); break;
			case "readings-only": m_out.println("readings-only poll: " + new PduPoller().doReadingsOnlyPoll(m_record.identity)); break;
			case "power":
				new PowerControl().doOutletStateChange(m_record.identity, Integer.parseInt(args[1]),
						OUTLET_REQUESTED_STATE.valueOf(args[2].toUpperCase()).ordinal());
				m_out.println("outlet " + args[1] + " is " + args[2]);
				break;
			case "rename-outlet":
				m_out.println("renamed: " + new MetaData().setOutletName(m_record.identity, Integer.parseInt(args[1]),
						line.trim().split("\\s+", 3)[2]));
				break;
			case "firmware": m_out.println("firmware: " + new MetaData().getFirmwareVersion(m_record.identity)); break;
			case "rename-sensor":
				m_out.println("renamed: " + new MetaData().setEnvironmentalSensorName(m_record.identity, args[1],
						Integer.parseInt(args[2]), args[3]));
				break;
			case "capabilities": capabilities(); break;
			case "datalog": datalog(args); break;
			case "interval": interval(args); break;
			case "check-admin": m_out.println("admin credentials: " + new MetaData().testAdminCredentials(m_record.identity)); break;
			default: m_out.println("unknown command: " + args[0]);
			}
		} catch (Exception e) {
			m_out.println("error: " + e);
		}
	}

	private void discover() {
		DiscoverResults results = new Discovery().discover(m_record.identity, null);
		m_out.println("discover: " + results.getStatus() + ", model=" + results.getModelName()
				+ ", status=" + results.getOperationalStatus());
		if (results.getModelName() != null) {
			m_record.modelName = results.getModelName();
		}
	}

	private void poll(boolean granular) {
		String setting = System.getProperty("host.granularData");
		if (granular) {
			System.setProperty("host.granularData", "true");
		}
		try {
			PollResults results = new PduPoller().doPoll(m_record.identity);
			m_out.println("poll: " + results.getPollStatus());
			PduDescriptor descriptor = results.getPduDescriptor();
			if (descriptor != null && descriptor.getUnit().getFirmwareRevision() != null) {
				m_record.firmwareRevision = descriptor.getUnit().getFirmwareRevision();
			}
			printDescriptor(descriptor);
		} finally {
			if (setting == null) {
				System.clearProperty("host.granularData");
			} else {
				System.setProperty("host.granularData", setting);
			}
		}
	}

	private void capabilities() throws Exception {
		Capabilities caps = new Capabilities();
		m_out.println("singleSignOn=" + caps.supportsSingleSignOn(m_record.identity)
				+ " firmwareUpgrades=" + caps.supportsFirmwareUpgrades(m_record.identity)
				+ " bulkConfiguration=" + caps.supportsBulkConfiguration(m_record.identity)
				+ " outletPowerControl=" + caps.supportsOutletPowerControl(m_record.identity)
				+ " outletRenaming=" + caps.supportsOutletRenaming(m_record.identity)
				+ " readingsOnlyPoll=" + caps.supportsReadingsOnlyPoll(m_record.identity)
				+ " dataLogging=" + caps.supportsDataLogging(m_record.identity)
				+ " environmentalSensorRenaming=" + caps.supportsEnvironmentalSensorRenaming(m_record.identity)
				+ " adminCredentialCheck=" + caps.supportsAdminCredentialCheck(m_record.identity)
				+ " inletLevelCurrentAndVoltage=" + caps.supportsInletLevelCurrentAndVoltage(m_record.identity));
	}

	private void datalog(String[] args) throws Exception {
		PduPoller poller = new PduPoller();
		if (args.length > 1) {
			poller.setDataLoggingConfiguration(m_record.identity, args[1].equals("on"), null);
		}
		m_out.println("data logging: " + (poller.isConfiguredForDataLogging(m_record.identity) ? "on" : "off"));
	}

	private void interval(String[] args) throws Exception {
		PduPoller poller = new PduPoller();
		if (args.length > 1) {
			poller.setDataLoggingInterval(m_record.identity, Integer.parseInt(args[1]));
		}
		m_out.println("data logging interval: " + poller.getDataLoggingInterval(m_record.identity));
	}

	/** Hands each received trap to the plug-in and prints the event it makes of it. */
	public void processPdu(CommandResponderEvent event) {
		PDU pdu = event.getPDU();
		if (pdu == null || (pdu.getType() != PDU.TRAP && pdu.getType() != PDU.V1TRAP)) {
			return;
		}
		event.setProcessed(true);
		try {
			Event result = new Trap().trapToEvent(m_record.identity, pdu);
			if (result == null) {
				m_out.println("trap discarded");
				return;
			}
			StringBuilder text = new StringBuilder("event " + EventConstants.Name.values()[result.getEventConfigId() - 1]);
			for (EventParam param : result.getEventParams()) {
				text.append(' ').append(param.getParamKey()).append('=').append(param.getParamValue());
			}
			m_out.println(text);
		} catch (Exception e) {
			m_out.println("error: " + e);
		}
	}

	private void printDescriptor(PduDescriptor descriptor) {
		if (descriptor == null) {
			m_out.println("no descriptor");
			return;
		}
		Unit unit = descriptor.getUnit();
		m_out.println("unit: name=" + unit.getName() + " model=" + unit.getModel() + " firmware=" + unit.getFirmwareRevision()
				+ " serial=" + unit.getSerialNumber() + " rated=" + unit.getRatedAmps() + "/" + unit.getRatedVolts()
				+ "/" + unit.getRatedVA() + " phase=" + unit.getPhase() + " status=" + unit.getOperationalStatus()
				+ (unit.getMeters() == null ? "" : meter(" cpuTemperature", unit.getMeters().getTemperatureMeter())));
		if (descriptor.getInlets() != null) {
			for (Inlet inlet : descriptor.getInlets().getInlet()) {
				m_out.println("inlet " + inlet.getLabel() + ": maxAmps=" + inlet.getMaxAmps() + (inlet.getMeters() == null ? ""
						: meter(" W", inlet.getMeters().getActivePowerMeter()) + meter(" VA", inlet.getMeters().getApparentPowerMeter())
						+ meter(" PF", inlet.getMeters().getPowerFactorMeter()) + meter(" Wh", inlet.getMeters().getWattHoursMeter())));
				if (inlet.getPoles() != null) {
					for (InletPole pole : inlet.getPoles().getPole()) {
						m_out.println("  pole " + pole.getLabel() + "/" + pole.getLine() + ":" + (pole.getMeters() == null ? ""
								: meter(" A", pole.getMeters().getCurrentMeter()) + meter(" V", pole.getMeters().getVoltageMeter())));
					}
				}
			}
		}
		if (descriptor.getOutlets() != null) {
			for (Outlet outlet : descriptor.getOutlets().getOutlet()) {
				m_out.println("outlet " + outlet.getOrdinal() + " \"" + outlet.getName() + "\":"
						+ (outlet.getSensors() == null || outlet.getSensors().getSwitchStateSensor() == null ? ""
								: " state=" + outlet.getSensors().getSwitchStateSensor().getState())
						+ (outlet.getMeters() == null ? "" : meter(" A", outlet.getMeters().getCurrentMeter())
								+ meter(" V", outlet.getMeters().getVoltageMeter()) + meter(" W", outlet.getMeters().getActivePowerMeter())
								+ meter(" VA", outlet.getMeters().getApparentPowerMeter()) + meter(" PF", outlet.getMeters().getPowerFactorMeter())
								+ meter(" Wh", outlet.getMeters().getWattHoursMeter())));
			}
		}
		if (descriptor.getCircuitBreakers() != null) {
			for (CircuitBreaker breaker : descriptor.getCircuitBreakers().getCircuitBreaker()) {
				m_out.println("breaker " + breaker.getLabel() + ":"
						+ (breaker.getSensors() == null || breaker.getSensors().getSwitchStateSensor() == null ? ""
								: " state=" + breaker.getSensors().getSwitchStateSensor().getState())
						+ (breaker.getMeters() == null ? "" : meter(" A", breaker.getMeters().getCurrentMeter())));
			}
		}
		if (descriptor.getEnvironmentalProbes() != null) {
			for (EnvironmentalProbe probe : descriptor.getEnvironmentalProbes().getEnvironmentalProbe()) {
				m_out.println("probe " + probe.getOrdinal() + " \"" + probe.getName() + "\":" + (probe.getMeters() == null ? ""
						: meter(" temperature", probe.getMeters().getTemperatureMeter()) + meter(" humidity", probe.getMeters().getHumidityMeter())
						+ meter(" airFlow", probe.getMeters().getAirFlowMeter()) + meter(" airPressure", probe.getMeters().getAirPressureMeter()))
						+ (probe.getSensors() == null || probe.getSensors().getContactClosureSensor() == null ? ""
								: " contact=" + probe.getSensors().getContactClosureSensor().getState()));
			}
		}
	}

	/** The meter's last reading, and how many readings it holds when there are several. */
	private static String meter(String name, Meter meter) {
		if (meter == null || meter.getReadingValuesCount() == 0) {
			return "";
		}
		int count = meter.getReadingValuesCount();
		return name + "=" + meter.getReadingValues(count - 1).getValue() + (count > 1 ? " (" + count + " readings)" : "");
	}

	public static void main(String[] args) throws Exception {
		PduRecord record = new PduRecord(1, System.getProperty("host.pdu.address", "127.0.0.1"));
		String community = System.getProperty("host.pdu.community", "public");
		record.snmp = community.isEmpty() ? null : new Credentials(AccountType.SNMP, community, null);
		if (System.getProperty("host.pdu.v3user") != null) {
			record.snmpV3 = new Credentials(AccountType.SNMPV3, System.getProperty("host.pdu.v3user"),
					System.getProperty("host.pdu.v3password"));
		}
		if (System.getProperty("host.pdu.adminUser") != null) {
			record.admin = new Credentials(AccountType.IPMI, System.getProperty("host.pdu.adminUser"),
					System.getProperty("host.pdu.adminPassword"));
		}
		HostExample host = new HostExample(record, System.out);
		host.start(Integer.getInteger("host.trap.port", 162));
		System.out.println("host example ready; commands: discover, poll [granular], descriptor <model>, dynamic, readings-only, "
				+ "power <outlet> on|off|cycle, rename-outlet <outlet> <name>, firmware, rename-sensor <type> <id> <name>, "
				+ "capabilities, datalog [on|off], interval [seconds], check-admin, quit");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
			if (!line.isBlank()) {
				host.execute(line);
			}
		}
		host.stop();
	}
}
