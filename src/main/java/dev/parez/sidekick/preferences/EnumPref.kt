/*
 * Declares a String preference entry that also carries a list of option strings.
 */
package dev.parez.sidekick.preferences

class EnumPref(
    key: String,
    label: String,
    description: String,
    defaultValue: String,
    val options: List<String>,
) : PreferenceDefinition<String>(key, label, description, defaultValue)
