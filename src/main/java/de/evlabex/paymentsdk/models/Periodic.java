package de.evlabex.paymentsdk.models;

import de.evlabex.paymentsdk.EvlabexPeriodicType;
import de.evlabex.paymentsdk.EvlabexSequenceType;

import java.io.Serializable;

public class Periodic implements Serializable {

    private EvlabexPeriodicType periodicType;
    private EvlabexSequenceType sequenceType;

    public Periodic(EvlabexPeriodicType periodicType, EvlabexSequenceType sequenceType) {
        this.periodicType = periodicType;
        this.sequenceType = sequenceType;
    }

    public EvlabexPeriodicType getPeriodicType() {
        return periodicType;
    }

    public EvlabexSequenceType getSequenceType() {
        return sequenceType;
    }
}
