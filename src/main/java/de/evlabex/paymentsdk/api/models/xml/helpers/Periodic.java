/*
 * Builds the periodic element either from the periodic model or from two raw strings. The model
 * constructor converts each present value through getValue and leaves missing ones null. For
 * example, a model holding only a periodic type writes just periodic-type.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "periodic")
public class Periodic {

    @SuppressWarnings("unused")
    @Element(name = "periodic-type", required = false)
    private String periodicType;

    @SuppressWarnings("unused")
    @Element(name = "sequence-type", required = false)
    private String sequenceType;

    public Periodic(de.evlabex.paymentsdk.models.Periodic periodic) {
        if (periodic.getPeriodicType() != null) {
            this.periodicType = periodic.getPeriodicType().getValue();
        }
        if (periodic.getSequenceType() != null) {
            this.sequenceType = periodic.getSequenceType().getValue();
        }
    }

    /**
     * Strings are stored as given. CardPayment calls this with a null sequence type.
     */
    public Periodic(String periodicType, String sequenceType) {
        this.periodicType = periodicType;
        this.sequenceType = sequenceType;
    }
}
