package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.view.View;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionListItemType;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.identity.Opco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.net.URI;
import java.util.List;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * $4 add a card and $5 the gateway SDK from the start: the payment means (VeonActivity, LAYOUT 1) open the add-card
 * screen from their footer; the card typed into the gateway SDK's card form is sent, after the wallet's addition
 * request, by the SDK's makePayment to the gateway of the app's environment. The gateway is pinned to its own
 * certificates, so no stand-in can answer it: the JVM's proxy setting points its host at this machine (the stand-in
 * server, which opens no tunnel), and the addition ends on the error screen with no card stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.fin.addcard")
@LooperMode(LooperMode.Mode.PAUSED)
public class AddCardScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void cardTypedIntoTheGatewayFormGoesToTheGatewayAndIsNotStoredWhenItDoesNotAnswer() throws Exception {
        List<URI> gateway = screens.pointGatewayHere();
        View decor = open(1);
        settle(() -> row(decor, PaymentOptionListItemType.FOOTER_ADD_NEW_CARD.ordinal()) != null, decor);
        row(decor, PaymentOptionListItemType.FOOTER_ADD_NEW_CARD.ordinal()).performClick();
        settle(() -> keyOnScreen(decor) instanceof AddNewCardKey, decor);
        readsInOrder(decor, decor.findViewById(R.id.finance_paymentmeans_add_toolbar), "Card number", "Save card");
        typeCard(decor, R.id.finance_paymentmeans_add_save_card);

        settle(() -> keyOnScreen(decor) instanceof AddCreditCardErrorKey, decor);
        assertFalse(gateway.isEmpty());
        assertEquals("sandbox-engine.gw-two.example", gateway.get(0).getHost());
        assertEquals("[]", screens.call("GET", "wallet/v02/payment-means", null));
    }
}
