package dev.parez.sidekick.preferences

/**
 * Declares a single preference entry — key, human-readable label, description, and a default value.
 *
 * Subclasses pick the value type for the entry.
 */
sealed class PreferenceDefinition<T : Any>(
    val key: String,
    val label: String,
    val description: String,
    val defaultValue: T,
)
