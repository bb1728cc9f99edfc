/*
 * Declares a preference entry whose value and default are Floats.
 */
package dev.parez.sidekick.preferences

class FloatPref(
    key: String,
    label: String,
    description: String,
    defaultValue: Float,
) : PreferenceDefinition<Float>(key, label, description, defaultValue)
