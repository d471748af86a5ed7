package com.jaldatro.veon.sdk.finance.paymentoptions.add;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jaldatro.veon.R;
import com.jaldatro.veon.sdk.finance.FinanceScreens;
import com.jaldatro.veon.sdk.finance.paymentoptions.manage.adapterdelegate.PaymentOptionListItemType;
import com.solvarel.identity.Opco;

import de.evlabex.paymentsdk.ui.widgets.cardform.singleline.CardFormComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.jaldatro.veon.sdk.finance.FinanceScreens.find;
import static com.jaldatro.veon.sdk.finance.FinanceScreens.keyOnScreen;
import static com.jaldatro.veon.sdk.finance.FinanceScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void cardTypedIntoTheGatewayFormGoesToTheGatewayAndIsNotStoredWhenItDoesNotAnswer() throws Exception {
        ProxySelector before = ProxySelector.getDefault();
        List<URI> gateway = new CopyOnWriteArrayList<>();
        try (FinanceScreens screens = new FinanceScreens(Opco.BEELINE_GEORGIA)) {
            Proxy standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", screens.backend.server.port()));
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if ("127.0.0.1".equals(uri.getHost())) return Collections.singletonList(Proxy.NO_PROXY);
                    gateway.add(uri);
                    return Collections.singletonList(standIn);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException failure) {
                }
            });

            View decor = screens.open(1);
            settle(() -> footer(decor) != null, decor);
            footer(decor).performClick();
            settle(() -> keyOnScreen(decor) instanceof AddNewCardKey && find(decor, CardFormComponent.class) != null, decor);
            View form = find(decor, CardFormComponent.class);
            EditText number = (EditText) ((CardFormComponent) form).getChildAt(0);
            number.setText("4111 1111 1111 1111");
            ((EditText) ((CardFormComponent) form).getChildAt(1)).setText("1230");
            ((EditText) ((CardFormComponent) form).getChildAt(2)).setText("123");
            View save = decor.findViewById(R.id.finance_paymentmeans_add_save_card);
            settle(save::isEnabled, decor);
            save.performClick();

            settle(() -> keyOnScreen(decor) instanceof AddCreditCardErrorKey, decor);
            assertFalse(gateway.isEmpty());
            assertEquals("sandbox-engine.gw-two.example", gateway.get(0).getHost());
            assertTrue(screens.call("GET", "wallet/v02/payment-means", null).equals("[]"));
        } finally {
            ProxySelector.setDefault(before);
        }
    }

    /** The list's add-a-card row. */
    private static View footer(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (list.getChildViewHolder(row).getItemViewType() == PaymentOptionListItemType.FOOTER_ADD_NEW_CARD.ordinal()) return row;
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View row = footer(((android.view.ViewGroup) view).getChildAt(i));
                if (row != null) return row;
            }
        }
        return null;
    }
}
