package de.evlabex.paymentsdk.api.models.xml.helpers;

import de.evlabex.paymentsdk.api.models.json.helpers.CardToken;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "card-token")
public class TokenId {

    @Element(name = "token-id", required = false)
    private String tokenId;

    public TokenId(CardToken cardToken) {
        this.tokenId = cardToken.getTokenId();
    }

    public String getTokenId() {
        return tokenId;
    }
}
