package com.solrevik.button.db.model;

public class Setting {

    private Long id;
    private java.util.Date createdAt;
    private String name;
    private String value;
    public Setting() {
    }

    public Setting(Long id) {
        this.id = id;
    }

    public Setting(Long id, java.util.Date createdAt, String name, String value) {
        this.id = id;
        this.createdAt = createdAt;
        this.name = name;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public java.util.Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(java.util.Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // KEEP METHODS - put your custom methods here
    // KEEP METHODS END
}
