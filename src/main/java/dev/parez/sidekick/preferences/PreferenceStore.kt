package dev.parez.sidekick.preferences

import kotlinx.coroutines.flow.StateFlow

/**
 * Reads and writes preference values by key.
 */
interface PreferenceStore {
    /**
     * Returns a [StateFlow] of the value for [key], starting from [defaultValue] when none is held.
     */
    fun <T : Any> observe(
        key: String,
        defaultValue: T,
    ): StateFlow<T>

    /**
     * Stores [value] for [key].
     */
    suspend fun <T : Any> set(
        key: String,
        value: T,
    )
}
