package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.view.View;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionListItemType;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.solvarel.identity.Opco;

import de.evlabex.paymentsdk.ui.widgets.cardform.singleline.CardFormComponent;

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
import static org.junit.Assert.assertTrue;

/**
 * $4 add a card and $5 the gateway SDK from the start: the payment means (VeonActivity, LAYOUT 1) open the add-card
 * screen from their footer (its toolbar's Cancel, the title, the SDK's form as wide as the screen's with its fields'
 * words, then Save card); the card typed into the gateway SDK's card form is sent, after the wallet's addition
 * request, by the SDK's makePayment to the gateway of the app's environment. The gateway is pinned to its own
 * certificates, so no stand-in can answer it: the JVM's proxy setting points its host at this machine (the stand-in
 * server, which opens no tunnel), and the addition ends on the error screen with no card stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.fin.addcard")
@LooperMode(LooperMode.Mode.PAUSED)
public class AddCardScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void cardTypedIntoTheGatewayFormGoesToTheGatewayAndIsNotStoredWhenItDoesNotAnswer() throws Exception {
        List<URI> gateway = screens.pointGatewayHere();
        View decor = open(1);
        settle(() -> row(decor, PaymentOptionListItemType.FOOTER_ADD_NEW_CARD.ordinal()) != null && noLoader(decor), decor);
        touch(withText(decor, "Add a new card"));
        settle(() -> keyOnScreen(decor) instanceof AddNewCardKey, decor);
        // the toolbar's Cancel, the form's title, the gateway's fields (as wide as the form, with their words), Save card
        readsInOrder(decor, "Cancel", "Card number", find(decor, CardFormComponent.class), "Save card");
        CardFormComponent form = find(decor, CardFormComponent.class);
        assertTrue(form.getWidth() > decor.getWidth() / 2);
        assertEquals("Card number MMYY CVV", ((EditText) form.getChildAt(0)).getHint() + " " + ((EditText) form.getChildAt(1)).getHint()
                + " " + ((EditText) form.getChildAt(2)).getHint());
        typeCard(decor, R.id.finance_paymentmeans_add_save_card);

        settle(() -> keyOnScreen(decor) instanceof AddCreditCardErrorKey, decor);
        assertFalse(gateway.isEmpty());
        assertEquals("sandbox-engine.gw-two.example", gateway.get(0).getHost());
        assertEquals("[]", screens.call("GET", "wallet/v02/payment-means", null));
    }
}
