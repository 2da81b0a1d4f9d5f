// Stand-in for the host platform's CircuitBreakers: the circuit breakers of the PDU.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class CircuitBreakers {
	private final List<CircuitBreaker> m_circuitBreaker = new ArrayList<CircuitBreaker>();

	public void addCircuitBreaker(CircuitBreaker circuitBreaker) {
		m_circuitBreaker.add(circuitBreaker);
	}

	public CircuitBreaker[] getCircuitBreaker() {
		return m_circuitBreaker.toArray(new CircuitBreaker[0]);
	}

	public int getCircuitBreakerCount() {
		return m_circuitBreaker.size();
	}
}
