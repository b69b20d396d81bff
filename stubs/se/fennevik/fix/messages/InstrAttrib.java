// Replacement for the outside FIX library, written from this project's calls.
package se.fennevik.fix.messages;

import se.fennevik.fix.messages.enumeration.InstrAttribType;

public class InstrAttrib {
    private InstrAttribType instrAttribType;
    private String instrAttribValue;

    public InstrAttribType getInstrAttribType() {
        return instrAttribType;
    }

    public void setInstrAttribType(InstrAttribType value) {
        this.instrAttribType = value;
    }

    public String getInstrAttribValue() {
        return instrAttribValue;
    }

    public void setInstrAttribValue(String value) {
        this.instrAttribValue = value;
    }
}
