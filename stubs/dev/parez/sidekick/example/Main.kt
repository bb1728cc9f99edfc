// Stand-in for the host debug panel, which can't be had: lists the plug-in and shows its Content().
package dev.parez.sidekick.example

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import dev.parez.sidekick.plugin.LocalSidekickBackNavigator
import dev.parez.sidekick.preferences.BooleanPref
import dev.parez.sidekick.preferences.DoublePref
import dev.parez.sidekick.preferences.EnumPref
import dev.parez.sidekick.preferences.FloatPref
import dev.parez.sidekick.preferences.InMemoryPreferenceStore
import dev.parez.sidekick.preferences.IntPref
import dev.parez.sidekick.preferences.LongPref
import dev.parez.sidekick.preferences.PreferencesPlugin
import dev.parez.sidekick.preferences.StringPref

fun main() {
    val store = InMemoryPreferenceStore()
    val definitions = listOf(
        BooleanPref("dark_mode", "Dark Mode", "Enable dark theme", false),
        StringPref("api_host", "API Host", "Backend URL", "https://api.example.com"),
        IntPref("max_retries", "Max Retries", "Retry limit", 3),
        LongPref("cache_bytes", "Cache Size", "Cache limit in bytes", 10_000_000L),
        FloatPref("font_scale", "Font Scale", "Text size factor", 1f),
        DoublePref("sample_rate", "Sample Rate", "Share of traces kept", 0.25),
        EnumPref("log_level", "Log Level", "Lowest level logged", "INFO", listOf("DEBUG", "INFO", "WARN")),
    )
    val plugin = object : PreferencesPlugin(
        pluginTitle = "App Settings",
        definitions = definitions,
        valueFlows = definitions.associate { it.key to store.observe(it.key, it.defaultValue) },
        onSet = { key, value -> store.set(key, value) },
    ) {}
    application {
        Window(onCloseRequest = ::exitApplication, title = "Sidekick") {
            MaterialTheme {
                var open by remember { mutableStateOf(false) }
                if (open) {
                    CompositionLocalProvider(LocalSidekickBackNavigator provides { open = false }) {
                        plugin.Content()
                    }
                } else {
                    Row(Modifier.clickable { open = true }.padding(16.dp)) {
                        Icon(plugin.icon, contentDescription = null)
                        Text(plugin.title, Modifier.padding(start = 16.dp))
                    }
                }
            }
        }
    }
}
