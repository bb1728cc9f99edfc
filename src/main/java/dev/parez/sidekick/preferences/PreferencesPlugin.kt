package dev.parez.sidekick.preferences

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import dev.parez.sidekick.plugin.LocalSidekickBackNavigator
import dev.parez.sidekick.plugin.SidekickPlugin
import dev.parez.sidekick.preferences.ui.PreferencesContent
import kotlinx.coroutines.flow.StateFlow

/**
 * Renders a Preferences tab from a list of [PreferenceDefinition]s,
 * an observable flow map, and an update callback.
 *
 * ```kotlin
 * class MyPrefs(store: PreferenceStore) : PreferencesPlugin(
 *     pluginTitle = "App Settings",
 *     definitions = listOf(
 *         BooleanPref("dark_mode", "Dark Mode", "Enable dark theme", false),
 *         StringPref("api_host", "API Host", "Backend URL", "https://api.example.com"),
 *         IntPref("max_retries", "Max Retries", "Retry limit", 3),
 *     ),
 *     valueFlows = mapOf(
 *         "dark_mode" to store.observe("dark_mode", false),
 *         "api_host" to store.observe("api_host", "https://api.example.com"),
 *         "max_retries" to store.observe("max_retries", 3),
 *     ),
 *     onSet = { key, value -> store.set(key, value) },
 * )
 * ```
 *
 * Values are read from [valueFlows]; writes go through [onSet].
 *
 * @param pluginTitle Tab label and the basis for the plugin id.
 * @param definitions List of preference entries.
 * @param valueFlows Map of key -> [StateFlow] that emits the current value.
 * @param onSet Callback invoked with a key and its new value.
 */
abstract class PreferencesPlugin(
    pluginTitle: String,
    val definitions: List<PreferenceDefinition<*>>,
    val valueFlows: Map<String, StateFlow<Any>>,
    val onSet: suspend (key: String, value: Any) -> Unit,
) : SidekickPlugin {
    /**
     * The title is lowercased and only spaces become underscores, so "App Settings" gives
     * "sidekick.preferences.app_settings". Titles that differ only in case produce the same id.
     */
    override val id: String = "sidekick.preferences.${pluginTitle.lowercase().replace(" ", "_")}"
    /**
     * The title is shown as given; only the id is normalised.
     */
    override val title: String = pluginTitle
    override val icon: ImageVector = Icons.Default.Settings

    @Composable
    override fun Content() {
        // onDismiss is read from LocalSidekickBackNavigator as provided where Content is composed.
        // Values reach onSet typed as Any, so their class must match what the backing store
        // already holds for that key.
        PreferencesContent(
            title = title,
            definitions = definitions,
            valueFlows = valueFlows,
            onSet = onSet,
            onDismiss = LocalSidekickBackNavigator.current,
        )
    }
}
