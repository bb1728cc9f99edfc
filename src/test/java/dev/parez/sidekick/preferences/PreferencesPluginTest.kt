/*
 * Drives the plug-in's Content with an in-memory store used both for valueFlows and for onSet, so
 * UI edits and direct store writes must round-trip. It also checks how the id is derived from the
 * title and that back reaches the host's navigator.
 */
package dev.parez.sidekick.preferences

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import dev.parez.sidekick.plugin.LocalSidekickBackNavigator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class PreferencesPluginTest {
    @get:Rule
    val rule = createComposeRule()

    private val store = InMemoryPreferenceStore()
    private val definitions = listOf(
        BooleanPref("dark_mode", "Dark Mode", "Enable dark theme", false),
        StringPref("api_host", "API Host", "Backend URL", "https://api.example.com"),
        FloatPref("font_scale", "Font Scale", "Text size factor", 1f),
        EnumPref("log_level", "Log Level", "Lowest level logged", "INFO", listOf("INFO", "WARN")),
    )
    /**
     * Every key is observed here with its own default first, so the store holds each default
     * before the UI reads it.
     */
    private val plugin = object : PreferencesPlugin(
        pluginTitle = "App Settings",
        definitions = definitions,
        valueFlows = definitions.associate { it.key to store.observe(it.key, it.defaultValue) },
        onSet = { key, value -> store.set(key, value) },
    ) {}

    /**
     * Content reads the back action from LocalSidekickBackNavigator, so it is provided here; the
     * default action does nothing.
     */
    private fun show(back: () -> Unit = {}) = rule.setContent {
        CompositionLocalProvider(LocalSidekickBackNavigator provides back) { plugin.Content() }
    }

    /**
     * Finds an editable field by its current text, so each lookup must use the text as last typed
     * or shown.
     */
    private fun field(text: String) = rule.onNode(hasSetTextAction() and hasText(text))

    @Test
    fun rowsShowLiveValuesAndEditorsSendTheirTypesOwnClass() {
        show()
        rule.onNodeWithText("API Host").assertExists()
        rule.onNodeWithText("Backend URL").assertExists()
        // The dark_mode Switch is the only toggleable node.
        rule.onNode(isToggleable()).performClick()
        field("https://api.example.com").performTextReplacement("http://localhost")
        // "-" is not a valid Float, so the field shows "-" while the store keeps 1f.
        field("1.0").performTextReplacement("-")
        rule.waitForIdle()
        assertEquals(1f, store.observe("font_scale", 0f).value)
        // "2." parses to 2.0f and is sent. Since 2.0f equals the stored value, the text stays "2."
        // for the next lookup.
        field("-").performTextReplacement("2.")
        rule.waitForIdle()
        field("2.").performTextReplacement("2.5")
        rule.onNodeWithText("WARN").performClick().assertIsSelected()
        rule.waitForIdle()
        assertEquals(true, store.observe("dark_mode", false).value)
        assertEquals("http://localhost", store.observe("api_host", "").value)
        assertEquals(2.5f, store.observe("font_scale", 0f).value)
        assertEquals("WARN", store.observe("log_level", "").value)
        runBlocking { store.set("api_host", "https://example.org") }
        field("https://example.org").assertExists()
    }

    @Test
    fun idComesFromTheTitleAndBackCallsTheHostsAction() {
        // The title "App Settings" is expected to become the suffix app_settings.
        assertEquals("sidekick.preferences.app_settings", plugin.id)
        var backed = false
        show { backed = true }
        rule.onNodeWithContentDescription("Back").performClick()
        assertTrue(backed)
    }
}
