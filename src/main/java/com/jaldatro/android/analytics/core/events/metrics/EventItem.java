/*
 * Immutable bundle of optional per-item metrics: quantity, several ids, money amounts, a label and
 * physical measures. Instances are assembled through EventItemBuilder, whose setters collect
 * values and whose build() passes them positionally to the constructor. No field is validated or
 * derived from another. Any value left unset stays null, except quantity, which is 0.
 */
package com.jaldatro.android.analytics.core.events.metrics;

public final class EventItem {

  /**
   * Primitive, so it can never be absent; an item built without setQuantity reports 0.
   */
  private final int quantity;
  /**
   * Boxed Long, so null can mean the id was not supplied, unlike quantity.
   */
  private final Long itemId;
  private final Long categoryId;
  private final Long brandId;
  private final Long variantId;
  private final Long sellerId;
  private final Long price;
  private final Long discount;

  private final Long tax;
  private final Long shipping;
  private final String label;
  private final Double weight;
  private final Double volume;

  /**
   * Public and unchecked, so callers can bypass the builder. The argument order must stay in step
   * with build(), because swapping two Long parameters would still compile and silently misplace
   * values.
   */
  public EventItem(int quantity, Long itemId, Long categoryId, Long brandId, Long variantId, Long sellerId, Long price, Long discount,
      Long tax, Long shipping, String label, Double weight, Double volume) {
    this.quantity = quantity;
    this.itemId = itemId;
    this.categoryId = categoryId;
    this.brandId = brandId;
    this.variantId = variantId;
    this.sellerId = sellerId;
    this.price = price;
    this.discount = discount;
    this.tax = tax;
    this.shipping = shipping;
    this.label = label;
    this.weight = weight;
    this.volume = volume;
  }

  public int getQuantity() {
    return quantity;
  }

  public Long getItemId() {
    return itemId;
  }

  public Long getCategoryId() {
    return categoryId;
  }

  public Long getVariantId() {
    return variantId;
  }

  public Long getSellerId() {
    return sellerId;
  }

  public Long getPrice() {
    return price;
  }

  public Long getTax() {
    return tax;
  }

  public Long getShipping() {
    return shipping;
  }

  public String getLabel() {
    return label;
  }

  public Double getWeight() {
    return weight;
  }

  public Double getVolume() {
    return volume;
  }

  /**
   * builder for {@link EventItem}
   */
  public static final class EventItemBuilder {

    private int quantity;
    private Long itemId;
    private Long categoryId;
    private Long brandId;
    private Long variantId;
    private Long sellerId;
    private Long price;
    private Long discount;
    private Long tax;
    private Long shipping;
    private String label;
    private Double weight;
    private Double volume;

    /**
     * Private, so create() is the only way to obtain a builder.
     */
    private EventItemBuilder() {
      super();
    }

    /**
     * Every call returns a new, independent builder with all object fields null and quantity 0.
     */
    public static EventItemBuilder create() {
      return new EventItemBuilder();
    }

    /**
     * Each setter overwrites the previous value and returns the same builder for chaining, so the
     * last call wins: setQuantity(1).setQuantity(3) leaves 3.
     */
    public EventItemBuilder setQuantity(int quantity) {
      this.quantity = quantity;
      return this;
    }

    /**
     * Passing null here clears an id set earlier.
     */
    public EventItemBuilder setItemId(Long itemId) {
      this.itemId = itemId;
      return this;
    }

    public EventItemBuilder setCategoryId(Long categoryId) {
      this.categoryId = categoryId;
      return this;
    }

    public EventItemBuilder setBrandId(Long brandId) {
      this.brandId = brandId;
      return this;
    }

    public EventItemBuilder setVariantId(Long variantId) {
      this.variantId = variantId;
      return this;
    }

    public EventItemBuilder setSellerId(Long sellerId) {
      this.sellerId = sellerId;
      return this;
    }

    public EventItemBuilder setPrice(Long price) {
      this.price = price;
      return this;
    }

    public EventItemBuilder setDiscount(Long discount) {
      this.discount = discount;
      return this;
    }

    public EventItemBuilder setTax(Long tax) {
      this.tax = tax;
      return this;
    }

    public EventItemBuilder setShipping(Long shipping) {
      this.shipping = shipping;
      return this;
    }

    public EventItemBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public EventItemBuilder setWeight(Double weight) {
      this.weight = weight;
      return this;
    }

    public EventItemBuilder setVolume(Double volume) {
      this.volume = volume;
      return this;
    }

    /**
     * Builds a new item from the builder's current state on each call. Because every field is a
     * primitive or an immutable Long, Double or String, later setter calls do not change items
     * already built. For example, create().setQuantity(2).setPrice(500L).build() yields quantity
     * 2, price 500 and null for every other field.
     */
    public EventItem build() {
      return new EventItem(quantity, itemId, categoryId, brandId, variantId, sellerId, price, discount, tax, shipping, label, weight,
          volume);
    }

  }

}
