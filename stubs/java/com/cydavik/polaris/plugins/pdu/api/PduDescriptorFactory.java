// Stand-in for the host platform's PduDescriptorFactory: loads and caches static PDU descriptors and answers questions about them.
package com.cydavik.polaris.plugins.pdu.api;

import java.io.InputStream;

import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseType;

public interface PduDescriptorFactory {
	PduDescriptor getCachedStaticPduDescriptor(String model);

	PduDescriptor updateStaticPduDescriptorCacheFromStream(String model, InputStream xml);

	PhaseType determinePhaseTypeFromInletInfo(PduDescriptor pduDescriptor);

	boolean isMetered(Outlet outlet);

	boolean isSwitched(Outlet outlet);
}
