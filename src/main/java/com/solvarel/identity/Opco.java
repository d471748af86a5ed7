/*
 * Operator codes, each tied to a non-blank string value. findById maps a string back to its
 * constant by exact, case-sensitive comparison and returns UNKNOWN for null or unmatched input;
 * for example, "beeline-kz" gives BEELINE_KAZAKHSTAN and "Beeline-KZ" gives UNKNOWN.
 */
package com.solvarel.identity;

import com.solvarel.common.Preconditions;

public enum Opco {
    UNKNOWN("unknown"),
    WIND("wind-tre-it"),
    BEELINE_RUSSIA("beeline-ru"),
    BEELINE_GEORGIA("beeline-ge"),
    BEELINE_KAZAKHSTAN("beeline-kz"),
    BEELINE_UZBEKISTAN("beeline-uz"),
    BEELINE_TAJIKISTAN("beeline-tj"),
    BEELINE_ARMENIA("beeline-am"),
    BEELLINE_KYRGYZSTAN("beeline-kg"),
    KYIVSTAR("kyivstar-ua"),
    JAZZ("jazz-pk");

    private final String mOpco;

    private Opco(String opco) {
        this.mOpco = Preconditions.checkNotBlank(opco, "Opco");
    }

    public static Opco findById(String opco) {
        for (Opco op : Opco.values()) {
            if (!op.mOpco.equals(opco)) continue;
            return op;
        }
        return UNKNOWN;
    }

    public String getValue() {
        return this.mOpco;
    }
}
