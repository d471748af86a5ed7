/*
 * Declares payment operations that each report through an EvlabexPayment listener, plus a
 * parameterless cancelPayment.
 */
package de.evlabex.paymentsdk.api;

import de.evlabex.paymentsdk.api.models.xml.SimplePayment;
import de.evlabex.paymentsdk.models.EvlabexPayment;

public interface RestClient {

	void makePayment(SimplePayment simplePayment, EvlabexPayment listener);

	void makePayment(EvlabexPayment listener);

	void checkPayment(EvlabexPayment listener, boolean userkiApp);

	void cancelPayment();
}
