/*
 * Declares a String preference entry, without the option list EnumPref carries.
 */
package dev.parez.sidekick.preferences

class StringPref(
    key: String,
    label: String,
    description: String,
    defaultValue: String,
) : PreferenceDefinition<String>(key, label, description, defaultValue)
