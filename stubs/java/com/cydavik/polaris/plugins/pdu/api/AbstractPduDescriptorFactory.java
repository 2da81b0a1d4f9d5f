// Stand-in for the host platform's AbstractPduDescriptorFactory: a descriptor factory that reads the XML with Castor and caches it per model.
package com.cydavik.polaris.plugins.pdu.api;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;
import org.xml.sax.InputSource;

import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.OutletMeters;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseType;

public abstract class AbstractPduDescriptorFactory implements PduDescriptorFactory {
	private static final PduDescriptorFactory s_instance = new CastorPduDescriptorFactory();

	public static PduDescriptorFactory getInstance() {
		return s_instance;
	}

	/**
	 * Keeps the XML of each model and unmarshals it anew on every call, because the poller
	 * changes the descriptor it is given. Element and attribute names are the bean property names
	 * (Castor introspection, "mixed" naming), e.g. &lt;pduDescriptor&gt;&lt;unit isDefaultModel="true"/&gt;.
	 */
	private static class CastorPduDescriptorFactory extends AbstractPduDescriptorFactory {
		private final Map<String, byte[]> m_xmlByModel = new ConcurrentHashMap<String, byte[]>();
		private final XMLContext m_xmlContext = new XMLContext();

		CastorPduDescriptorFactory() {
			m_xmlContext.setProperty("org.exolab.castor.xml.naming", "mixed");
		}

		@Override
		public PduDescriptor getCachedStaticPduDescriptor(String model) {
			byte[] xml = m_xmlByModel.get(model);
			return xml == null ? null : unmarshal(model, xml);
		}

		@Override
		public PduDescriptor updateStaticPduDescriptorCacheFromStream(String model, InputStream xmlIn) {
			byte[] xml;
			try {
				xml = xmlIn.readAllBytes();
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read the PDU descriptor of model " + model, e);
			}
			PduDescriptor pduDescriptor = unmarshal(model, xml);
			m_xmlByModel.put(model, xml);
			return pduDescriptor;
		}

		private PduDescriptor unmarshal(String model, byte[] xml) {
			Unmarshaller unmarshaller = m_xmlContext.createUnmarshaller();
			unmarshaller.setClass(PduDescriptor.class);
			try {
				return (PduDescriptor) unmarshaller.unmarshal(new InputSource(new ByteArrayInputStream(xml)));
			} catch (Exception e) {
				throw new IllegalArgumentException("Invalid PDU descriptor XML for model " + model + ": " + e.getMessage(), e);
			}
		}

		@Override
		public PhaseType determinePhaseTypeFromInletInfo(PduDescriptor pduDescriptor) {
			PhaseType phaseType = null;
			if (pduDescriptor.getInlets() == null) {
				return null;
			}
			for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
				if (inlet.getPoles() == null) {
					continue;
				}
				for (InletPole pole : inlet.getPoles().getPole()) {
					if (pole.getLine() == LineIdentifiers.L2 || pole.getLine() == LineIdentifiers.L3) {
						return PhaseType.THREE_PHASE;
					}
					if (pole.getLine() == LineIdentifiers.L1) {
						phaseType = PhaseType.SINGLE_PHASE;
					}
				}
			}
			return phaseType;
		}

		@Override
		public boolean isMetered(Outlet outlet) {
			OutletMeters meters = outlet.getMeters();
			return meters != null && (meters.getCurrentMeter() != null || meters.getVoltageMeter() != null
					|| meters.getActivePowerMeter() != null || meters.getApparentPowerMeter() != null
					|| meters.getPowerFactorMeter() != null || meters.getWattHoursMeter() != null
					|| meters.getVoltAmpHoursMeter() != null);
		}

		@Override
		public boolean isSwitched(Outlet outlet) {
			return outlet.getSensors() != null && outlet.getSensors().getSwitchStateSensor() != null;
		}
	}
}
