/*
 * Value type with fourteen optional filter fields, thirteen strings and a boxed flag, whose
 * equality and hashing cover all of them. equals and hashCode walk the same fields in the same
 * order, so equal filters always hash alike; a field added here must go into both methods to keep
 * that contract. A null counts as a value of its own: two nulls match, and a null never matches a
 * non-null.
 */
package com.solvarel.cms.query;

public final class QueryFilter {

    private String section;
    private String category;
    private String brand;
    private String model;
    private String region;
    private String language;
    private String version;
    private String platform;
    private String screen;
    private String locale;
    private String theme;
    private String format;
    private String sortOrder;
    private Boolean enabled;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the exact same class rejects null and other types; since the class is final,
        // this acts like an instanceof check.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final QueryFilter that = (QueryFilter) o;

        // Each string check uses String.equals, so it is case-sensitive: a section of "A" does not
        // match "a".
        if (section != null ? !section.equals(that.section) : that.section != null) {
            return false;
        }
        if (category != null ? !category.equals(that.category) : that.category != null) {
            return false;
        }
        if (brand != null ? !brand.equals(that.brand) : that.brand != null) {
            return false;
        }
        if (model != null ? !model.equals(that.model) : that.model != null) {
            return false;
        }
        if (region != null ? !region.equals(that.region) : that.region != null) {
            return false;
        }
        if (language != null ? !language.equals(that.language) : that.language != null) {
            return false;
        }
        if (version != null ? !version.equals(that.version) : that.version != null) {
            return false;
        }
        if (platform != null ? !platform.equals(that.platform) : that.platform != null) {
            return false;
        }
        if (screen != null ? !screen.equals(that.screen) : that.screen != null) {
            return false;
        }
        if (locale != null ? !locale.equals(that.locale) : that.locale != null) {
            return false;
        }
        if (theme != null ? !theme.equals(that.theme) : that.theme != null) {
            return false;
        }
        if (format != null ? !format.equals(that.format) : that.format != null) {
            return false;
        }
        if (sortOrder != null ? !sortOrder.equals(that.sortOrder) : that.sortOrder != null) {
            return false;
        }
        // The flag is compared last through Boolean.equals, so TRUE matches TRUE, null matches
        // null, and FALSE never matches null.
        return enabled != null ? enabled.equals(that.enabled) : that.enabled == null;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold in field order; a null field adds 0 and int overflow just wraps.
        // Example: with only sortOrder set to "x" (hash 120), the result stays 0 until sortOrder
        // makes it 120, then the null flag gives 31 * 120 + 0 = 3720.
        int result = section != null ? section.hashCode() : 0;
        result = 31 * result + (category != null ? category.hashCode() : 0);
        result = 31 * result + (brand != null ? brand.hashCode() : 0);
        result = 31 * result + (model != null ? model.hashCode() : 0);
        result = 31 * result + (region != null ? region.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (platform != null ? platform.hashCode() : 0);
        result = 31 * result + (screen != null ? screen.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (theme != null ? theme.hashCode() : 0);
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (sortOrder != null ? sortOrder.hashCode() : 0);
        result = 31 * result + (enabled != null ? enabled.hashCode() : 0);
        return result;
    }

    public String getBrand() {
        return brand;
    }

    public String getScreen() {
        return screen;
    }

    public String getLocale() {
        return locale;
    }

    public String getTheme() {
        return theme;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
