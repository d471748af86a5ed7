/*
 * Cursor reading helpers; each mapping helper closes the cursor when done, so a cursor can be
 * mapped only once.
 */
package com.solvarel.common.android.ext

import android.database.Cursor

fun <R : Any> Cursor.mapToList(mapper: Cursor.() -> R): List<R> {
    return use { cursor ->
        if (cursor.moveToFirst()) {
            val result = ArrayList<R>()
            while (!cursor.isAfterLast) {
                result.add(cursor.mapper())
                cursor.moveToNext()
            }
            result.toList()
        } else {
            emptyList()
        }
    }
}

fun <R> Cursor.mapFirstOrNull(mapper: Cursor.() -> R): R? {
    return use { cursor ->
        if (cursor.moveToFirst()) {
            cursor.mapper()
        } else {
            null
        }
    }
}

fun <R> Cursor.mapFirst(mapper: Cursor.() -> R): R {
    // Also throws when the mapper returns null for the first row, because that null looks the same
    // as no row.
    return mapFirstOrNull(mapper) ?: throw IllegalStateException("Empty cursor")
}

fun Cursor.getIntValue(columnName: String): Int {
    // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing.
    return getInt(getColumnIndexOrThrow(columnName))
}

fun Cursor.getShortValue(columnName: String): Short {
    return getShort(getColumnIndexOrThrow(columnName))
}

fun Cursor.getLongValue(columnName: String): Long {
    return getLong(getColumnIndexOrThrow(columnName))
}

fun Cursor.getStringValue(columnName: String): String? {
    // Null when the column holds SQL NULL.
    return getString(getColumnIndexOrThrow(columnName))
}
