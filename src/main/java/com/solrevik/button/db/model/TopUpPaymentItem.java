/*
 * Holds one top-up payment record as plain fields with matching getters and setters, plus two int
 * codes for the payment type. Every field uses a wrapper or reference type, so null marks an unset
 * value and is distinct from false or 0. No setter validates its input.
 */
package com.solrevik.button.db.model;

public class TopUpPaymentItem {

    /**
     * setType accepts any Integer, including null, so type is not limited to these two codes.
     */
    public static final int CREDIT_CARD = 0;
    public static final int PAY_PAL = 1;

    private Long id;
    private String phone;
    private String name;
    /**
     * Stored by reference: setDate keeps the caller's Date object, so later changes to that object
     * show through getDate.
     */
    private java.util.Date date;
    private String amount;
    private String costPaid;
    private String internalId;
    /**
     * An unset flag reads as null, not false, and unboxing it to boolean would throw
     * NullPointerException.
     */
    private Boolean isMyNumber;
    private Integer type;
    private String DATA1;
    private Integer DATA2;

    public TopUpPaymentItem() {
    }

    public TopUpPaymentItem(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order and are stored as given.
     */
    public TopUpPaymentItem(Long id, String phone, String name, java.util.Date date, String amount, String costPaid, String internalId, Boolean isMyNumber, Integer type, String DATA1, Integer DATA2) {
        this.id = id;
        this.phone = phone;
        this.name = name;
        this.date = date;
        this.amount = amount;
        this.costPaid = costPaid;
        this.internalId = internalId;
        this.isMyNumber = isMyNumber;
        this.type = type;
        this.DATA1 = DATA1;
        this.DATA2 = DATA2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    // amount and costPaid properties are stored as string params

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCostPaid() {
        return costPaid;
    }

    public void setCostPaid(String costPaid) {
        this.costPaid = costPaid;
    }

    public String getInternalId() {
        return internalId;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public Boolean getIsMyNumber() {
        return isMyNumber;
    }

    public void setIsMyNumber(Boolean isMyNumber) {
        this.isMyNumber = isMyNumber;
    }

    // Payment type: CREDIT_CARD or PAY_PAL
    public Integer getType() {
        return type;
    }

    /**
     * No range check, so a value other than 0 or 1 is kept as is.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getDATA1() {
        return DATA1;
    }

    public void setDATA1(String DATA1) {
        this.DATA1 = DATA1;
    }

    public Integer getDATA2() {
        return DATA2;
    }

    public void setDATA2(Integer DATA2) {
        this.DATA2 = DATA2;
    }

}
