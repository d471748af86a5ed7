/*
 * Jackson-bound pair of the market and the customer type, read from "market" and "customerType".
 * The @JsonCreator constructor lets both fields stay final, and each enum's forValue handles
 * unknown strings. Only the market has a getter.
 */
package com.solvarel.identity.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AssociationInfo {

    @JsonProperty("market")
    private final AssociationInfoMarket mAssociationInfoMarket;

    @JsonProperty("customerType")
    private final AssociationInfoCustomerType mAssociationInfoCustomerType;

    @JsonCreator
    public AssociationInfo(@JsonProperty("market") AssociationInfoMarket market,
                           @JsonProperty("customerType") AssociationInfoCustomerType customerType) {
        this.mAssociationInfoMarket = market;
        this.mAssociationInfoCustomerType = customerType;
    }

    public AssociationInfoMarket getMarket() {
        return mAssociationInfoMarket;
    }
}
