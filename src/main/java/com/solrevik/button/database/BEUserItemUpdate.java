/*
 * Event carrying a nullable boxed user id for an updated user item.
 */
package com.solrevik.button.database;

public class BEUserItemUpdate extends ModelItemEvent {
    private Long userId;

    public BEUserItemUpdate(Long userId) {
        this.userId = userId;
    }

    public Long getUserId() {
        return userId;
    }
}
