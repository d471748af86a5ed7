/*
 * Copies the type and value of the cryptogram model into the cryptogram element used by
 * CardPayment. Both children are required, so neither value may be null when the request is
 * written.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "cryptogram")
public class Cryptogram {

    @Element(name = "cryptogram-type")
    private String cryptogramType;

    @Element(name = "cryptogram-value")
    private String cryptogramValue;

    public Cryptogram(de.evlabex.paymentsdk.models.Cryptogram cryptogram) {
        this.cryptogramType = cryptogram.getCryptogramType();
        this.cryptogramValue = cryptogram.getCryptogramValue();
    }
}
