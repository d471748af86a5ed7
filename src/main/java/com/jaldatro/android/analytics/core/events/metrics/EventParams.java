/*
 * Immutable bag of optional numeric and text parameters for a metrics event: timing, paging,
 * counters, ratios and range bounds. Values are collected through EventParamsBuilder, whose
 * build() hands all sixteen positionally to the constructor. Nothing is validated or computed:
 * every field is whatever the caller set, or null.
 */
package com.jaldatro.android.analytics.core.events.metrics;

public final class EventParams {

  /**
   * All fields are boxed, so null stands for "not supplied", and callers unboxing them must check
   * for null first.
   */
  private final Long startTime;
  private final Long endTime;
  /**
   * Stored independently of startTime and endTime; nothing here computes or checks that the three
   * agree.
   */
  private final Long duration;
  private final Long count;
  private final Long offset;
  private final Long limit;
  private final String label;
  private final Long code;
  private final Long index;
  private final Long size;
  private final Double ratio;
  private final Double score;
  /**
   * min and max are not compared, so min greater than max is accepted as given.
   */
  private final Long min;
  private final Long max;
  private final Long first;
  private final Long last;

  /**
   * Sixteen positional arguments, several of the same type: the order must match build() exactly,
   * since a swapped Long or Double pair compiles without complaint.
   */
  public EventParams(Long startTime, Long endTime, Long duration, Long count, Long offset, Long limit, String label, Long code,
      Long index, Long size, Double ratio, Double score, Long min, Long max, Long first, Long last) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.duration = duration;
    this.count = count;
    this.offset = offset;
    this.limit = limit;
    this.label = label;
    this.code = code;
    this.index = index;
    this.size = size;
    this.ratio = ratio;
    this.score = score;
    this.min = min;
    this.max = max;
    this.first = first;
    this.last = last;
  }

  public Long getStartTime() {
    return startTime;
  }

  public Long getEndTime() {
    return endTime;
  }

  public Long getDuration() {
    return duration;
  }

  public Long getCount() {
    return count;
  }

  public Long getOffset() {
    return offset;
  }

  public Long getLimit() {
    return limit;
  }

  public String getLabel() {
    return label;
  }

  public Long getCode() {
    return code;
  }

  public Long getIndex() {
    return index;
  }

  public Long getSize() {
    return size;
  }

  public Double getRatio() {
    return ratio;
  }

  public Double getScore() {
    return score;
  }

  public Long getMin() {
    return min;
  }

  public Long getMax() {
    return max;
  }

  public Long getFirst() {
    return first;
  }

  public Long getLast() {
    return last;
  }

  /**
   * builder for {@link EventParams}
   */
  public static final class EventParamsBuilder {

    private Long startTime;
    private Long endTime;
    private Long duration;
    private Long count;
    private Long offset;
    private Long limit;
    private String label;
    private Long code;
    private Long index;
    private Long size;
    private Double ratio;
    private Double score;
    private Long min;
    private Long max;
    private Long first;
    private Long last;

    /**
     * Private, so callers must go through create().
     */
    private EventParamsBuilder() {
      super();
    }

    /**
     * Each call starts a fresh builder with all sixteen fields null.
     */
    public static EventParamsBuilder create() {
      return new EventParamsBuilder();
    }

    /**
     * Setters store the value as given, null included, and return this for chaining; a repeated
     * call replaces the earlier value.
     */
    public EventParamsBuilder setStartTime(Long startTime) {
      this.startTime = startTime;
      return this;
    }

    public EventParamsBuilder setEndTime(Long endTime) {
      this.endTime = endTime;
      return this;
    }

    public EventParamsBuilder setDuration(Long duration) {
      this.duration = duration;
      return this;
    }

    public EventParamsBuilder setCount(Long count) {
      this.count = count;
      return this;
    }

    public EventParamsBuilder setOffset(Long offset) {
      this.offset = offset;
      return this;
    }

    public EventParamsBuilder setLimit(Long limit) {
      this.limit = limit;
      return this;
    }

    public EventParamsBuilder setLabel(String label) {
      this.label = label;
      return this;
    }

    public EventParamsBuilder setCode(Long code) {
      this.code = code;
      return this;
    }

    public EventParamsBuilder setIndex(Long index) {
      this.index = index;
      return this;
    }

    public EventParamsBuilder setSize(Long size) {
      this.size = size;
      return this;
    }

    /**
     * ratio and score are the only Double fields, so a long cannot be passed here without
     * conversion.
     */
    public EventParamsBuilder setRatio(Double ratio) {
      this.ratio = ratio;
      return this;
    }

    public EventParamsBuilder setScore(Double score) {
      this.score = score;
      return this;
    }

    public EventParamsBuilder setMin(Long min) {
      this.min = min;
      return this;
    }

    public EventParamsBuilder setMax(Long max) {
      this.max = max;
      return this;
    }

    public EventParamsBuilder setFirst(Long first) {
      this.first = first;
      return this;
    }

    public EventParamsBuilder setLast(Long last) {
      this.last = last;
      return this;
    }

    /**
     * Creates a new EventParams from the current builder values on each call, and the builder
     * stays usable afterwards. For example, create().setOffset(20L).setLimit(10L).build() gives
     * offset 20, limit 10 and every other getter null.
     */
    public EventParams build() {
      return new EventParams(startTime, endTime, duration, count, offset, limit, label, code, index, size, ratio, score, min, max, first,
          last);
    }

  }

}
