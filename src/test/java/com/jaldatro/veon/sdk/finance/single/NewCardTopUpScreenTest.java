package com.jaldatro.veon.sdk.finance.single;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionListItemType;
import com.jaldatro.veon.sdk.finance.paymentoptions.selected.PaymentOptionLayout;
import com.jaldatro.veon.sdk.finance.paymentoptions.selection.PaymentOptionSelectionKey;
import com.jaldatro.veon.sdk.finance.single.error.SingleTopUpErrorKey;
import com.jaldatro.veon.sdk.finance.single.usecard.UseCardKey;
import com.jaldatro.veon.sdk.finance.widget.amountentry.FreeAmountEntry;
import com.jaldatro.veon.sdk.finance.widget.button.TopUpButtonLayout;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * $1 pay with a new card from the start: on the top-up screen (VeonActivity, LAYOUT 3) of a user with no saved card
 * the payment option stays hidden (with no option, a tap on it had nothing to open) and the top-up button, once an amount is typed, opens
 * the choice of options, whose add-a-card row opens the use-card screen with the gateway SDK's card form (whose security
 * code's info, shown once that field is touched, opens what the code is); the typed card
 * becomes the top-up's option, and a 10 EUR top-up takes the wallet's gateway request to the gateway through the
 * SDK. The pinned gateway cannot be stood in (its host points at this machine, which opens no tunnel), so the top-up
 * ends on the error screen and nothing reaches the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "sandbox.fin.newcard")
@LooperMode(LooperMode.Mode.PAUSED)
public class NewCardTopUpScreenTest {

    @Rule
    public final SelfcareScreens screens = new SelfcareScreens(Opco.BEELINE_GEORGIA);

    @Test
    public void topUpWithANewCardGoesThroughTheGatewaySdk() throws Exception {
        List<URI> gateway = screens.pointGatewayHere();
        View decor = open(3);
        settle(() -> find(decor, SingleTopUpLayout.class) != null && texts(decor).contains("between 1.00 € and 100.00 €"), decor);
        assertNull(find(decor, PaymentOptionLayout.class));
        find(find(decor, FreeAmountEntry.class), EditText.class).setText("10");
        Button choose = find(find(decor, TopUpButtonLayout.class), Button.class);
        settle(() -> choose.isEnabled() && noLoader(decor) && decor.getResources().getString(R.string.selfcare_topup_single_payment_method_button).contentEquals(choose.getText()), decor);
        touch(choose);
        settle(() -> keyOnScreen(decor) instanceof PaymentOptionSelectionKey
                && row(decor, PaymentOptionListItemType.FOOTER_ADD_NEW_METHOD.ordinal()) != null, decor);
        touch(withText(decor, "Credit or debit card"));
        settle(() -> keyOnScreen(decor) instanceof UseCardKey, decor);
        readsInOrder(decor, "Cancel", "Card number", find(decor, CardFormComponent.class), "Use this card");
        // a touch on the security code's field shows its info, which says what it is
        touch(find(decor, CardFormComponent.class).getChildAt(2));
        View info = decor.findViewById(R.id.finance_evlabex_info);
        settle(info::isShown, decor);
        touch(info);
        settle(() -> withText(dialog(), "OK") != null, decor);
        readsInOrder(dialog(), "Security code", "The 3 digits on the back of your card", "OK");
        touch(withText(dialog(), "OK"));
        settle(() -> dialog() == null, decor);
        typeCard(decor, R.id.selfcare_topup_auto_single_usecard_use_card);

        settle(() -> find(decor, SingleTopUpLayout.class) != null && withText(decor, "1111") != null, decor);
        find(find(decor, FreeAmountEntry.class), EditText.class).setText("10");
        Button topUp = find(find(decor, TopUpButtonLayout.class), Button.class);
        settle(() -> topUp.isEnabled() && noLoader(decor), decor);
        touch(topUp);
        settle(() -> keyOnScreen(decor) instanceof SingleTopUpErrorKey, decor);
        assertEquals("sandbox-engine.gw-two.example", gateway.get(0).getHost());
        assertTrue(screens.call("GET", "opco/v02/topup-history", null).contains("[]"));
    }
}
