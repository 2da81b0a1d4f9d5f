// Stand-in for the host platform's EventConfig: the configuration of an event type.
package com.cydavik.polaris.data.db.event;

public class EventConfig {
}
