/*
 * Save states for a preference; each status string equals its constant name.
 */
package com.calretec.android.types

enum class PreferenceStats(val status: String) {
    NOT_SAVED("NOT_SAVED"),
    SKIPPED("SKIPPED"),
    SAVED("SAVED")
}
