/*
 * Declares a preference entry whose value and default are Doubles.
 */
package dev.parez.sidekick.preferences

class DoublePref(
    key: String,
    label: String,
    description: String,
    defaultValue: Double,
) : PreferenceDefinition<Double>(key, label, description, defaultValue)
