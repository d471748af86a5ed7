/*
 * Lists six server environments, each tied to a short string code that getValue returns.
 */
package de.evlabex.paymentsdk;

public enum EvlabexEnvironment {
    PROD("prod"), TEST("test"), PROD_TORONTO("prodto"), TEST_TORONTO("testto"), PROD_SINGAPORE("prodsing"), TEST_SINGAPORE("testsing");

    private String value;

    EvlabexEnvironment(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
