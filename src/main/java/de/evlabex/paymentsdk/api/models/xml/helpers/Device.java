/*
 * Describes a device element with an optional type and operating system, both plain strings filled
 * through setters. The class relies on the implicit no-argument constructor, so both start null
 * and are omitted until set. PbbaPayment attaches it.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "device")
public class Device {

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "operating-system", required = false)
    private String operatingSystem;

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getType() {
        return type;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public void setType(String type) {
        this.type = type;
    }
}
