/*
 * Declares a preference entry whose value and default are Ints.
 */
package dev.parez.sidekick.preferences

class IntPref(
    key: String,
    label: String,
    description: String,
    defaultValue: Int,
) : PreferenceDefinition<Int>(key, label, description, defaultValue)
