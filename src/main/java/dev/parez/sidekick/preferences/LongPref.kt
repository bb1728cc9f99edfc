/*
 * Declares a preference entry whose value and default are Longs.
 */
package dev.parez.sidekick.preferences

class LongPref(
    key: String,
    label: String,
    description: String,
    defaultValue: Long,
) : PreferenceDefinition<Long>(key, label, description, defaultValue)
