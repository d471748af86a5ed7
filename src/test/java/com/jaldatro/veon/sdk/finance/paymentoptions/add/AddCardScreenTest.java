package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.view.View;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionListItemType;
import com.jaldatro.veon.sdk.selfcare.SelfcareScreens;
import com.jaldatro.veon.sdk.widget.receipt.ReceiptDetailScreenKey;
import com.solvarel.identity.Opco;

import de.evlabex.paymentsdk.ui.widgets.cardform.singleline.CardFormComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.List;

import static com.jaldatro.veon.sdk.selfcare.SelfcareScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * $4 add a card and $5 the gateway SDK from the start: the payment means (VeonActivity, LAYOUT 1) open the add-card
 * screen from their footer (its toolbar's Cancel, the title, the SDK's form as wide as the screen's with its fields'
 * words, then Save card, on only while the form holds a complete card); the card typed into the gateway SDK's card
 * form is sent, after the wallet's addition request, by the SDK's makePayment to the gateway of the app's environment.
 * The gateway is pinned to its own certificates, so no stand-in can answer it: the JVM's proxy setting points its host
 * at this machine (the stand-in server, which opens no tunnel), and the addition ends on the error screen with no card
 * stored. It runs as the Russia build, whose card entry also shows the receipt preference ($1): the row opens its
 * screen, where an e-mail typed and saved becomes the row's value.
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
        // the Russia build (BuildProvider tells it by the package name), where the card entry shows the receipt row
        ReflectionHelpers.setField(ReflectionHelpers.getField(app().getBaseContext(), "mPackageInfo"), "mPackageName", "com.solvarel.veon.russia");
        View decor = open(1);
        settle(() -> row(decor, PaymentOptionListItemType.FOOTER_ADD_NEW_CARD.ordinal()) != null && noLoader(decor), decor);
        touch(withText(decor, "Add a new card"));
        settle(() -> keyOnScreen(decor) instanceof AddNewCardKey, decor);
        // $1 the receipt row (the line's number) opens its screen: Cancel and Save, the tabs and the e-mail field lie
        // inside the window; an e-mail typed there and saved is what the row reads
        touch(withText(decor, MSISDN));
        settle(() -> keyOnScreen(decor) instanceof ReceiptDetailScreenKey, decor);
        View toolbar = decor.findViewById(R.id.widget_edit_receipt_preference_toolbar);
        EditText email = decor.findViewById(R.id.widget_edit_receipt_preference_email_edit_text);
        touch(decor.findViewById(R.id.widget_edit_receipt_preference_email_tab));
        readsInOrder(decor, action(toolbar, R.id.component_toolbar_left_nav_button), decor.findViewById(R.id.widget_edit_receipt_preference_email_tab), email);
        readsInOrder(decor, action(toolbar, R.id.component_toolbar_right_nav_button), decor.findViewById(R.id.widget_edit_receipt_preference_mobile_tab));
        int[] at = new int[2];
        email.getLocationInWindow(at);
        assertTrue(at[1] + email.getHeight() <= decor.getHeight());
        email.setText("ada@example.com");
        settle(action(toolbar, R.id.component_toolbar_right_nav_button)::isEnabled, decor);
        touch(action(toolbar, R.id.component_toolbar_right_nav_button));
        settle(() -> keyOnScreen(decor) instanceof AddNewCardKey && withText(decor, "ada@example.com") != null, decor);
        // the toolbar's Cancel, the form's title, the gateway's fields (as wide as the form, with their words), Save card
        readsInOrder(decor, "Cancel", "Card number", find(decor, CardFormComponent.class), "Save card");
        CardFormComponent form = find(decor, CardFormComponent.class);
        assertTrue(form.getWidth() > decor.getWidth() / 2);
        assertEquals("Card number MMYY CVV", ((EditText) form.getChildAt(0)).getHint() + " " + ((EditText) form.getChildAt(1)).getHint()
                + " " + ((EditText) form.getChildAt(2)).getHint());
        // Save card is off on an empty form and with a short number, on with a complete card, off again once the card
        // is made invalid (its touch sends no earlier card); the digits are drawn in the card entry's text colour
        EditText number = (EditText) form.getChildAt(0);
        View save = decor.findViewById(R.id.finance_paymentmeans_add_save_card);
        assertFalse(save.isEnabled());
        number.setText("555555");
        settle(() -> true, decor);
        assertFalse(save.isEnabled());
        number.setText("4111 1111 1111 1111");
        ((EditText) form.getChildAt(1)).setText("1230");
        ((EditText) form.getChildAt(2)).setText("123");
        settle(save::isEnabled, decor);
        number.setText("4111 1111 1111 1112");
        settle(() -> withText(decor, "Invalid card number") != null, decor);
        assertFalse(save.isEnabled());
        touch(save);
        settle(() -> true, decor);
        assertTrue(noLoader(decor) && keyOnScreen(decor) instanceof AddNewCardKey && gateway.isEmpty());
        assertEquals(decor.getContext().getColor(R.color.card_entry_text_color), number.getCurrentTextColor());
        typeCard(decor, R.id.finance_paymentmeans_add_save_card);

        settle(() -> keyOnScreen(decor) instanceof AddCreditCardErrorKey, decor);
        assertFalse(gateway.isEmpty());
        assertEquals("sandbox-engine.gw-two.example", gateway.get(0).getHost());
        assertEquals("[]", screens.call("GET", "wallet/v02/payment-means", null));
    }
}
