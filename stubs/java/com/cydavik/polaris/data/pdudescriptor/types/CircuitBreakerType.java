// Stand-in for the host platform's CircuitBreakerType: the type of a circuit breaker.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum CircuitBreakerType {
	UNKNOWN
}
