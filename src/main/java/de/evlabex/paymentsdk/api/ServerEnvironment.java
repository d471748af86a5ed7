/*
 * Lists the gateway environments, each pairing a host name with a flag marking it as internal.
 * Only the package and subclasses can read hosts, through getHost, while isInternal is public.
 */
package de.evlabex.paymentsdk.api;

public enum ServerEnvironment {
    MOCK("mock", true),
    INT03("int03.gw-internal.example", true),
    INT04("int04.gw-internal.example", true),
    INT06("int06.gw-internal.example", true),
    INT07("int07.gw-internal.example", true),
    STACK03("stack3.gw-internal.example", true),
    QA("api-qa.gw-internal.example", true),

    PROD("api.gw-one.example", false),

    TEST("api-test.gw-one.example", false),

    DEVTO("dev.gw-two.example", false),
    PRODTO("engine.gw-two.example", false),
    TESTTO("sandbox-engine.gw-two.example", false),
    DEVTO118("dev118.gw-two.example", false),

    PRODSING("api.gw-sg.example", false),
    TESTSING("test.gw-sg.example", false),
    QASING("qa.gw-sg.example", true),
    DEVSING("dev.gw-sg.example", false),

    CIMB_SG_EE_PROD("secure.gw-sg.example", false),
    CIMB_SG_EE_UAT("secure-test.gw-sg.example", false);


    private String host = null;
    /**
     * True for MOCK, the INT entries, STACK03, QA and QASING; false for the rest.
     */
    private boolean internal;

    private ServerEnvironment(String host, boolean internal) {
        this.host = host;
        this.internal = internal;
    }

    protected String getHost() {
        return this.host;
    }

    public boolean isInternal() {
        return internal;
    }
}
