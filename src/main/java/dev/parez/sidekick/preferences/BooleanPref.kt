/*
 * Declares a preference entry whose value and default are Booleans.
 */
package dev.parez.sidekick.preferences

class BooleanPref(
    key: String,
    label: String,
    description: String,
    defaultValue: Boolean,
) : PreferenceDefinition<Boolean>(key, label, description, defaultValue)
