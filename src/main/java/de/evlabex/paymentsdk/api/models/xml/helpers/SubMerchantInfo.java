/*
 * Copies the sub-merchant model field by field into a sub-merchant-info element for CardPayment.
 * Every child is optional, so any getter returning null simply drops that element. The model
 * itself must be non-null, which CardPayment checks before calling.
 */
package de.evlabex.paymentsdk.api.models.xml.helpers;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "sub-merchant-info")
public class SubMerchantInfo {

    @Element(name = "id", required = false)
    private String id;

    @Element(name = "name", required = false)
    private String name;

    @Element(name = "street", required = false)
    private String street;

    @Element(name = "city", required = false)
    private String city;

    @Element(name = "postal-code", required = false)
    private String postalCode;

    @Element(name = "state", required = false)
    private String state;

    @Element(name = "country", required = false)
    private String country;


    /**
     * Values are stored unchanged, with no trimming or validation.
     */
    public SubMerchantInfo(de.evlabex.paymentsdk.models.SubMerchantInfo subMerchantInfo) {
        this.id = subMerchantInfo.getId();
        this.name = subMerchantInfo.getName();
        this.street = subMerchantInfo.getStreet();
        this.city = subMerchantInfo.getCity();
        this.postalCode = subMerchantInfo.getPostalCode();
        this.state= subMerchantInfo.getState();
        this.country = subMerchantInfo.getCountry();
    }
}
