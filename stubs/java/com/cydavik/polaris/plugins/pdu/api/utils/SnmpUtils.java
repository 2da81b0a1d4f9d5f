// Stand-in for the host platform's SnmpUtils: SNMP GET/GETNEXT/SET and table walks over the plug-in's SNMP4J session.
package com.cydavik.polaris.plugins.pdu.api.utils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.security.UsmUserEntry;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

/**
 * The agent's port, the timeout (ms) and the retries come from the system properties host.snmp.port
 * (161), host.snmp.timeout (1000) and host.snmp.retries (1).
 */
public class SnmpUtils {
	private static final String TIMEOUT = "SNMP_ERROR_TIMEOUT";
	private static final String UNKNOWN_HOST = "SNMP_ERROR_UNKNOWN_HOST";

	private final Snmp m_session;
	private String m_errorMessage;

	public SnmpUtils(Snmp session) {
		m_session = session;
	}

	/** @return the error of the last table walk, or null */
	public String getErrorMessage() {
		return m_errorMessage;
	}

	/** Exact GET of one instance; null when the instance has no value. */
	public Variable getOidValue(String ip, Credentials credentials, OID oid, int prefixLen) throws SnmpProtocolException {
		return getOidValue(ip, credentials, oid, prefixLen, true, false);
	}

	/**
	 * GET (exact) or GETNEXT. With checkScope, a GETNEXT answer outside the first prefixLen sub-ids of
	 * oid, or at the end of the MIB, throws SnmpResultOutOfScopeException.
	 */
	public Variable getOidValue(String ip, Credentials credentials, OID oid, int prefixLen, boolean exact, boolean checkScope)
			throws SnmpProtocolException {
		List<VariableBinding> vbs;
		try {
			vbs = request(ip, credentials, exact ? PDU.GET : PDU.GETNEXT, new VariableBinding[] { new VariableBinding(oid) },
					SnmpApiConstants.RequestType.SNMP_READ);
		} catch (UnknownHostException e) {
			throw new SnmpProtocolException(UNKNOWN_HOST + " " + ip);
		}
		if (vbs.isEmpty()) {
			return null;
		}
		VariableBinding vb = vbs.get(0);
		if (!exact && checkScope) {
			OID scope = new OID(oid.getValue(), 0, Math.min(prefixLen, oid.size()));
			if (vb.isException() || !vb.getOid().startsWith(scope)) {
				throw new SnmpResultOutOfScopeException("SNMP_ERROR_OUT_OF_SCOPE " + vb.getOid());
			}
		}
		if (vb.getSyntax() == SMIConstants.EXCEPTION_NO_SUCH_OBJECT) {
			throw new SnmpProtocolException(SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
		}
		Variable value = vb.getVariable();
		return value == null || value instanceof Null ? null : value;
	}

	public void setOidValue(String ip, Credentials credentials, OID oid, Variable value)
			throws SnmpProtocolException, UnknownHostException {
		List<VariableBinding> vbs = request(ip, credentials, PDU.SET, new VariableBinding[] { new VariableBinding(oid, value) },
				SnmpApiConstants.RequestType.SNMP_WRITE);
		for (VariableBinding vb : vbs) {
			if (vb.isException()) {
				throw new SnmpProtocolException(SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
			}
		}
	}

	/** @return the response varbinds (fresh objects) in request order */
	public List<VariableBinding> collectScalarData(String ip, Credentials credentials, VariableBinding[] varbinds, int pduType)
			throws SnmpProtocolException {
		try {
			return request(ip, credentials, pduType, varbinds, SnmpApiConstants.RequestType.SNMP_READ);
		} catch (UnknownHostException e) {
			throw new SnmpProtocolException(UNKNOWN_HOST + " " + ip);
		}
	}

	/** @return name of varbinds[i] (from names) to the value answered for it; unnamed varbinds are skipped */
	public Map<String, String> collectScalarData(String ip, Credentials credentials, VariableBinding[] varbinds,
			Map<VariableBinding, String> names, int pduType) throws SnmpProtocolException {
		List<VariableBinding> vbs = collectScalarData(ip, credentials, varbinds, pduType);
		Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < varbinds.length && i < vbs.size(); i++) {
			String name = names.get(varbinds[i]);
			if (name != null && !vbs.get(i).isException()) {
				values.put(name, vbs.get(i).getVariable().toString());
			}
		}
		return values;
	}

	/** Walks the whole table with SNMP4J's default limits; an error is thrown. */
	public List<VariableBinding[]> collectTabularDataAllRows(String ip, Credentials credentials, OID[] columns)
			throws SnmpProtocolException {
		List<VariableBinding[]> rows = collectTabularDataRowRange(ip, credentials, columns, null, null, false, 10, 10);
		if (m_errorMessage != null) {
			throw new SnmpProtocolException(m_errorMessage);
		}
		return rows;
	}

	/** Walks the whole table; an error goes to getErrorMessage(). */
	public List<VariableBinding[]> collectTabularDataAllRows(String ip, Credentials credentials, OID[] columns,
			boolean unused, int maxColumnsPerPdu, int maxRowsPerPdu) {
		return collectTabularDataRowRange(ip, credentials, columns, null, null, unused, maxColumnsPerPdu, maxRowsPerPdu);
	}

	/**
	 * Walks the rows with lowerIndex < index <= upperIndex (null = open), one array per row in index order,
	 * position i holding columns[i] or null. Always returns a list; an error goes to getErrorMessage().
	 */
	public List<VariableBinding[]> collectTabularDataRowRange(String ip, Credentials credentials, OID[] columns,
			OID lowerIndex, OID upperIndex, boolean unused, int maxColumnsPerPdu, int maxRowsPerPdu) {
		m_errorMessage = null;
		List<VariableBinding[]> rows = new ArrayList<VariableBinding[]>();
		Target<Address> target;
		try {
			target = target(ip, credentials, SnmpApiConstants.RequestType.SNMP_READ);
		} catch (UnknownHostException e) {
			m_errorMessage = UNKNOWN_HOST;
			return rows;
		}
		TableUtils walker = getTableWalker(m_session);
		walker.setMaxNumColumnsPerPDU(Math.max(1, maxColumnsPerPdu));
		walker.setMaxNumRowsPerPDU(Math.max(1, maxRowsPerPdu));
		for (TableEvent event : walker.getTable(target, columns, lowerIndex, upperIndex)) {
			if (event.isError()) {
				m_errorMessage = tableError(event);
				break;
			}
			if (event.getColumns() != null) {
				rows.add(event.getColumns());
			}
		}
		return rows;
	}

	/** @return a v2c community target (SNMP credentials, community = user name) or a v3 authPriv target (SNMPV3) */
	public static Target<Address> credentialsToTarget(Snmp session, Credentials credentials, String ip) {
		Address address = new UdpAddress(ip + "/" + Integer.getInteger("host.snmp.port", 161));
		if (credentials.getType() == AccountFactory.AccountType.SNMPV3) {
			OctetString user = new OctetString(credentials.getUserName());
			OctetString password = new OctetString(credentials.getPassword());
			UsmUser usmUser = new UsmUser(user, AuthSHA.ID, password, PrivAES128.ID, password);
			USM usm = session.getUSM();
			synchronized (usm) {
				UsmUserEntry known = usm.getUserTable().getUser(new OctetString(), user);
				if (known == null || !usmUser.equals(known.getUsmUser())) {
					// removing first also drops the keys localized from an older password
					usm.removeAllUsers(user);
					usm.addUser(usmUser);
				}
			}
			UserTarget<Address> target = new UserTarget<Address>();
			target.setAddress(address);
			target.setSecurityName(user);
			target.setSecurityLevel(SecurityLevel.AUTH_PRIV);
			target.setVersion(SnmpConstants.version3);
			return target;
		}
		CommunityTarget<Address> target = new CommunityTarget<Address>(address, new OctetString(credentials.getUserName()));
		target.setVersion(SnmpConstants.version2c);
		return target;
	}

	public static void setTargetTimeoutAndRetries(Target<?> target, SnmpApiConstants.RequestType requestType) {
		target.setTimeout(Integer.getInteger("host.snmp.timeout", 1000));
		target.setRetries(Integer.getInteger("host.snmp.retries", 1));
	}

	/** @return whether vb holds a value for request[position - 1] (position is 1-based) */
	public static boolean varbindOk(VariableBinding vb, VariableBinding[] request, int position) {
		return position >= 1 && position <= request.length && hasValue(vb, request[position - 1].getOid());
	}

	/** @return whether vb holds a value of columns[position - 1] (position is 1-based) */
	public static boolean varbindOk(VariableBinding vb, OID[] columns, int position) {
		return position >= 1 && position <= columns.length && hasValue(vb, columns[position - 1]);
	}

	public static boolean checkVarbindValidity(VariableBinding vb, OID[] columns, int position) {
		return varbindOk(vb, columns, position);
	}

	/** @return the value of the first varbind under prefix, or null */
	public static Variable getVariableFromArray(VariableBinding[] varbinds, OID prefix) {
		VariableBinding vb = find(varbinds, prefix);
		return vb == null ? null : vb.getVariable();
	}

	/** @return the OID of the first varbind under prefix, or null */
	public static OID getOidFromArray(VariableBinding[] varbinds, OID prefix) {
		VariableBinding vb = find(varbinds, prefix);
		return vb == null ? null : vb.getOid();
	}

	public static TableUtils getTableWalker(Snmp session) {
		return new TableUtils(session, new DefaultPDUFactory());
	}

	private List<VariableBinding> request(String ip, Credentials credentials, int pduType, VariableBinding[] varbinds,
			SnmpApiConstants.RequestType requestType) throws SnmpProtocolException, UnknownHostException {
		Target<Address> target = target(ip, credentials, requestType);
		PDU pdu = DefaultPDUFactory.createPDU(target, pduType);
		for (VariableBinding vb : varbinds) {
			pdu.add(new VariableBinding(vb.getOid(), vb.getVariable()));
		}
		ResponseEvent<Address> event;
		try {
			event = m_session.send(pdu, target);
		} catch (IOException e) {
			throw new SnmpProtocolException("SNMP_ERROR_SEND " + e.getMessage());
		}
		PDU response = event.getResponse();
		if (response == null) {
			throw new SnmpProtocolException(event.getError() == null ? TIMEOUT : "SNMP_ERROR_SEND " + event.getError().getMessage());
		}
		if (response.getType() == PDU.REPORT) {
			throw new SnmpProtocolException(SnmpErrorUtils.getSnmpv3ReportErrorMessage(response));
		}
		if (response.getErrorStatus() != PDU.noError) {
			throw new SnmpProtocolException(SnmpErrorUtils.getPduErrorMessage(response.getErrorStatus()));
		}
		return new ArrayList<VariableBinding>(response.getVariableBindings());
	}

	private Target<Address> target(String ip, Credentials credentials, SnmpApiConstants.RequestType requestType)
			throws UnknownHostException {
		InetAddress.getByName(ip);
		Target<Address> target = credentialsToTarget(m_session, credentials, ip);
		setTargetTimeoutAndRetries(target, requestType);
		return target;
	}

	private static String tableError(TableEvent event) {
		switch (event.getStatus()) {
			case TableEvent.STATUS_TIMEOUT:
				return TIMEOUT;
			case TableEvent.STATUS_REPORT:
				return SnmpErrorUtils.getSnmpv3ReportErrorMessage(event.getReportPDU());
			default:
				return event.getStatus() > 0 ? SnmpErrorUtils.getPduErrorMessage(event.getStatus()) : "SNMP_ERROR " + event.getErrorMessage();
		}
	}

	private static boolean hasValue(VariableBinding vb, OID prefix) {
		return vb != null && !vb.isException() && vb.getVariable() != null && !(vb.getVariable() instanceof Null)
				&& vb.getOid().startsWith(prefix);
	}

	private static VariableBinding find(VariableBinding[] varbinds, OID prefix) {
		for (VariableBinding vb : varbinds) {
			if (vb.getOid().startsWith(prefix)) {
				return vb;
			}
		}
		return null;
	}
}
