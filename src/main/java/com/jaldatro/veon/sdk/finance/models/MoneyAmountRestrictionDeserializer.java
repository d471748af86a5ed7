package com.jaldatro.veon.sdk.finance.models;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.solvarel.common.Strings;
import com.jaldatro.common.logging.Logger;

import java.io.IOException;

/**
 * Deserializer for a {@link MoneyAmountRestriction}.
 * We need to use this class because there are different classes from a single superclass
 * {@link com.jaldatro.veon.sdk.finance.models.MoneyAmountRestriction} and Jackson
 * cannot deserialize automatically to a parent class which has different inheritance classes.
 */
public class MoneyAmountRestrictionDeserializer extends JsonDeserializer<MoneyAmountRestriction> {

    private static final String TYPE = "type";

    @Override
    public MoneyAmountRestriction deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
            throws IOException {
        // Reads the whole entry as a tree so the subclass can be chosen from its "type" field
        // before any fields are read.
        JsonNode jsonNode = jsonParser.getCodec().readTree(jsonParser);

        // The "type" field must exist. An empty type makes this method return null instead of an
        // object.
        if (jsonNode != null && !Strings.isEmpty(jsonNode.get(TYPE).asText())){
            MoneyAmountType moneyAmountType = MoneyAmountType.fromValue(jsonNode.get(TYPE).asText());

            // UNKNOWN and any unmatched type are logged and give null, so a deserialized amounts
            // list can hold null entries.
            switch (moneyAmountType) {
                case FREE_AMOUNT:
                    return FreeMoneyAmountRestriction.newInstance(moneyAmountType, jsonNode);
                case FIXED_AMOUNT:
                    return FixedMoneyAmountRestriction.newInstance(moneyAmountType, jsonNode);
                default:
                    Logger.e("Cannot deserialize the moneyAmountType: %s", moneyAmountType);
                    break;
            }

        }

        return null;
    }

}
