// Stand-in for the PDU: a small SNMP v2c agent on 127.0.0.1 serving an OID table read from a data file.
package com.cydavik.polaris.stubs.pdu;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Answers GET, GETNEXT, GETBULK and SET (RFC 3416) for community "public" from a sorted OID
 * table; other communities and versions are ignored. Data file lines are
 * "&lt;oid&gt; &lt;type&gt; &lt;value&gt;" with type i (Integer32), u (Gauge32), c (Counter32),
 * C (Counter64), t (TimeTicks), o (OID) or s (OctetString, the rest of the line, may be empty);
 * '#' comments and blank lines are skipped.
 */
public class PduAgent implements CommandResponder {
	private static final String COMMUNITY = "public";
	/** Sum of varbind BER lengths allowed in one response, well under a UDP datagram. */
	private static final int MAX_RESPONSE_VARBIND_BYTES = 60000;
	/** Outlet operational state column; a SET of 2 (cycle) is stored as 1 (on). */
	private static final OID OUTLET_STATE = new OID("1.3.6.1.4.1.13742.4.1.2.2.1.3");
	private static final int OUTLET_STATE_CYCLE = 2;

	private final TreeMap<OID, Variable> m_table = new TreeMap<>();
	private Snmp m_snmp;

	public PduAgent(Path dataFile) throws IOException {
		int lineNo = 0;
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			lineNo++;
			String trimmed = line.strip();
			if (trimmed.isEmpty() || trimmed.startsWith("#")) {
				continue;
			}
			try {
				parseLine(line.stripLeading());
			} catch (RuntimeException e) {
				throw new IOException(dataFile + ":" + lineNo + ": bad line '" + line + "': " + e.getMessage(), e);
			}
		}
	}

	private void parseLine(String line) {
		int sp1 = line.indexOf(' ');
		OID oid = new OID(line.substring(0, sp1));
		char type = line.charAt(sp1 + 1);
		if (line.length() > sp1 + 2 && line.charAt(sp1 + 2) != ' ') {
			throw new IllegalArgumentException("type must be one character");
		}
		String value = line.length() > sp1 + 3 ? line.substring(sp1 + 3) : "";
		Variable v;
		switch (type) {
		case 'i': v = new Integer32(Integer.parseInt(value.trim())); break;
		case 'u': v = new Gauge32(Long.parseLong(value.trim())); break;
		case 'c': v = new Counter32(Long.parseLong(value.trim())); break;
		case 'C': v = new Counter64(Long.parseUnsignedLong(value.trim())); break;
		case 't': v = new TimeTicks(Long.parseLong(value.trim())); break;
		case 'o': v = new OID(value.trim()); break;
		case 's': v = new OctetString(value); break;
		default: throw new IllegalArgumentException("unknown type " + type);
		}
		m_table.put(oid, v);
	}

	/** Binds 127.0.0.1:port (0 picks a free port) and returns the bound port. */
	public synchronized int start(int port) throws IOException {
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName("127.0.0.1"), port));
		Snmp snmp = new Snmp(transport);
		snmp.addCommandResponder(this);
		try {
			snmp.listen();
		} catch (IOException e) {
			snmp.close();
			throw e;
		}
		m_snmp = snmp;
		return transport.getListenAddress().getPort();
	}

	public synchronized void stop() throws IOException {
		if (m_snmp != null) {
			m_snmp.close();
			m_snmp = null;
		}
	}

	/** Current value of the object, or null. */
	public synchronized Variable get(OID oid) {
		Variable v = m_table.get(oid);
		return v == null ? null : (Variable) v.clone();
	}

	public synchronized void put(OID oid, Variable value) {
		m_table.put(new OID(oid), value);
	}

	/** Removes every object whose OID starts with the prefix. */
	public synchronized void removeSubtree(OID prefix) {
		m_table.keySet().removeIf(oid -> oid.startsWith(prefix));
	}

	@Override
	public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
		PDU request = event.getPDU();
		if (request == null || event.getMessageProcessingModel() != MessageProcessingModel.MPv2c
				|| !COMMUNITY.equals(new String(event.getSecurityName(), StandardCharsets.US_ASCII))) {
			return;
		}
		PDU response = answer(request);
		if (response == null) {
			return;
		}
		event.setProcessed(true);
		response.setType(PDU.RESPONSE);
		response.setRequestID(request.getRequestID());
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
					event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
					event.getStateReference(), new StatusInformation());
		} catch (MessageException e) {
			System.err.println("PduAgent: could not send response: " + e.getMessage());
		}
	}

	/** @return the response, or null for a request type the agent does not answer */
	private synchronized PDU answer(PDU request) {
		List<? extends VariableBinding> vbs = request.getVariableBindings();
		PDU response = new PDU();
		switch (request.getType()) {
		case PDU.GET:
			for (VariableBinding vb : vbs) {
				response.add(getExact(vb.getOid()));
			}
			break;
		case PDU.GETNEXT:
			for (VariableBinding vb : vbs) {
				response.add(getNext(vb.getOid()));
			}
			break;
		case PDU.GETBULK:
			getBulk(request, response);
			break;
		case PDU.SET:
			set(vbs, response);
			break;
		default:
			return null;
		}
		return response;
	}

	private VariableBinding getExact(OID oid) {
		Variable v = m_table.get(oid);
		if (v != null) {
			return new VariableBinding(new OID(oid), v);
		}
		OID object = new OID(oid);
		object.trim(1);
		OID next = m_table.ceilingKey(object);
		boolean objectExists = oid.size() > 1 && next != null && next.startsWith(object);
		return new VariableBinding(new OID(oid), objectExists ? Null.noSuchInstance : Null.noSuchObject);
	}

	private VariableBinding getNext(OID oid) {
		Map.Entry<OID, Variable> next = m_table.higherEntry(oid);
		if (next == null) {
			return new VariableBinding(new OID(oid), Null.endOfMibView);
		}
		return new VariableBinding(new OID(next.getKey()), next.getValue());
	}

	/**
	 * Non-repeaters first, then up to max-repetitions repetitions of the repeated varbinds in
	 * request order. It stops after a repetition in which every varbind is endOfMibView, and before
	 * a repetition that would push the response over the size limit.
	 */
	private void getBulk(PDU request, PDU response) {
		List<? extends VariableBinding> vbs = request.getVariableBindings();
		int nonRepeaters = Math.min(Math.max(request.getNonRepeaters(), 0), vbs.size());
		int maxRepetitions = Math.max(request.getMaxRepetitions(), 0);
		int size = 0;
		for (int i = 0; i < nonRepeaters; i++) {
			VariableBinding vb = getNext(vbs.get(i).getOid());
			size += vb.getBERLength();
			response.add(vb);
		}
		List<OID> cursors = new ArrayList<>();
		for (int i = nonRepeaters; i < vbs.size(); i++) {
			cursors.add(vbs.get(i).getOid());
		}
		if (cursors.isEmpty()) {
			return;
		}
		for (int r = 0; r < maxRepetitions; r++) {
			List<VariableBinding> repetition = new ArrayList<>();
			int repetitionSize = 0;
			boolean allEnd = true;
			for (int j = 0; j < cursors.size(); j++) {
				VariableBinding vb = getNext(cursors.get(j));
				if (vb.getSyntax() != SMIConstants.EXCEPTION_END_OF_MIB_VIEW) {
					allEnd = false;
				}
				cursors.set(j, vb.getOid());
				repetitionSize += vb.getBERLength();
				repetition.add(vb);
			}
			// The cap is a fixed count of varbind bytes, and the requester's maximum message size
			// is never consulted here, whereas an RFC 3416 agent trims a GETBULK response to fit
			// the size the request allows.
			if (size + repetitionSize > MAX_RESPONSE_VARBIND_BYTES) {
				break;
			}
			size += repetitionSize;
			response.addAll(repetition);
			if (allEnd) {
				break;
			}
		}
	}

	/** All varbinds are checked before any is stored (noCreation, wrongType). */
	private void set(List<? extends VariableBinding> vbs, PDU response) {
		// Only two checks are made here. A missing object gives noCreation and a changed syntax
		// gives wrongType, so every existing object in the table accepts a SET of the same type.
		// An RFC 3416 agent would also answer notWritable for read-only objects, and wrongValue or
		// wrongLength for values it refuses.
		for (int i = 0; i < vbs.size(); i++) {
			VariableBinding vb = vbs.get(i);
			Variable old = m_table.get(vb.getOid());
			int error = 0;
			if (old == null) {
				error = PDU.noCreation;
			} else if (old.getSyntax() != vb.getVariable().getSyntax()) {
				error = PDU.wrongType;
			}
			if (error != 0) {
				response.setErrorStatus(error);
				response.setErrorIndex(i + 1);
				for (VariableBinding echo : vbs) {
					response.add(new VariableBinding(new OID(echo.getOid()), echo.getVariable()));
				}
				return;
			}
		}
		for (VariableBinding vb : vbs) {
			Variable value = (Variable) vb.getVariable().clone();
			if (vb.getOid().startsWith(OUTLET_STATE) && vb.getOid().size() == OUTLET_STATE.size() + 1
					&& value.toInt() == OUTLET_STATE_CYCLE) {
				value = new Integer32(1);
			}
			m_table.put(new OID(vb.getOid()), value);
			response.add(new VariableBinding(new OID(vb.getOid()), vb.getVariable()));
		}
	}
}
