// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.EventType;

public class SecurityEvent {
    private Long eventTime;
    private EventType eventType;

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long value) {
        this.eventTime = value;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType value) {
        this.eventType = value;
    }
}
