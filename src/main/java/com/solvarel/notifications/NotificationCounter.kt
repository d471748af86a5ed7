/*
 * Keeps a thread-safe counter per notification key. The counters decide whether a notification
 * action may run: the action runs only while the key's count is zero.
 */
package com.solvarel.notifications

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class NotificationCounter {

    private val counts = ConcurrentHashMap<String, AtomicInteger>()

    fun increment(vararg notifications: String) {
        notifications.forEach { notification ->
            counts.putIfAbsent(notification, AtomicInteger())
            counts.getValue(notification).incrementAndGet()
        }
    }

    fun decrement(vararg notifications: String) {
        notifications.forEach { notification ->
            counts.getValue(notification).decrementAndGet()
        }
    }

    // The action runs only while the notification's counter is zero
    fun runIfNotShown(notification: String, showNotificationAction: () -> Unit) {
        // A key that has never been counted is treated as zero.
        if ((counts[notification]?.get() ?: 0) == 0)
            showNotificationAction.invoke()
    }

    companion object
}
