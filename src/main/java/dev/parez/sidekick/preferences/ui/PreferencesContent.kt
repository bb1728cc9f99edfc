/*
 * Renders one editable row per preference definition and routes edits back out through a
 * suspending callback. Each row collects its key's StateFlow from valueFlows, picks an editor by
 * the definition's subclass, and hands every accepted value to a lambda that launches onSet in a
 * coroutine scope tied to this composition. The new value reaches the screen only by coming back
 * through the flow. Numeric and string editors keep their own typed text, so partial input can sit
 * on screen without being sent.
 */
package dev.parez.sidekick.preferences.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.parez.sidekick.preferences.BooleanPref
import dev.parez.sidekick.preferences.DoublePref
import dev.parez.sidekick.preferences.EnumPref
import dev.parez.sidekick.preferences.FloatPref
import dev.parez.sidekick.preferences.IntPref
import dev.parez.sidekick.preferences.LongPref
import dev.parez.sidekick.preferences.PreferenceDefinition
import dev.parez.sidekick.preferences.StringPref
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The Preferences tab: a top bar with [title] and a back button calling [onDismiss], then a row per
 * definition with an editor of its live value that sends values of the definition's type to [onSet].
 */
@Composable
fun PreferencesContent(
    title: String,
    definitions: List<PreferenceDefinition<*>>,
    valueFlows: Map<String, StateFlow<Any>>,
    onSet: suspend (key: String, value: Any) -> Unit,
    onDismiss: () -> Unit,
) {
    // onSet suspends but click and text callbacks don't, so edits are launched here; they are
    // cancelled if this content leaves composition.
    val scope = rememberCoroutineScope()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onDismiss) {
                        // Tests find the back button by this content description.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Keying rows by definition.key keeps each row's remembered editor text with its
            // definition when the list changes. A key with no entry in valueFlows shows
            // defaultValue and never updates.
            items(definitions, key = { it.key }) { definition ->
                val value = valueFlows[definition.key]?.collectAsState()?.value ?: definition.defaultValue
                // Each edit starts its own coroutine and nothing waits for it. The row only
                // redraws once the store's flow emits the stored value.
                PreferenceRow(definition, value) { scope.launch { onSet(definition.key, it) } }
            }
        }
    }
}

/**
 * Shows the label and description, then an editor chosen by the definition's subclass. The value
 * must already be of that subclass's type: a Boolean row casts with as, which throws on any other
 * class.
 */
@Composable
private fun PreferenceRow(
    definition: PreferenceDefinition<*>,
    value: Any,
    set: (Any) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
        Text(definition.label, style = MaterialTheme.typography.subtitle1)
        Text(definition.description, style = MaterialTheme.typography.body2)
        // A definition that matches none of these branches gets only its label and description,
        // because this when has no else.
        when (definition) {
            is BooleanPref -> Switch(checked = value as Boolean, onCheckedChange = set)
            is EnumPref ->
                definition.options.forEach { option ->
                    Row(
                        Modifier.selectable(selected = option == value, onClick = { set(option) }),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onClick is null so the button does not take clicks itself. The
                        // selectable Row handles the click, which makes the option text clickable
                        // too.
                        RadioButton(selected = option == value, onClick = null)
                        Text(option)
                    }
                }
            is StringPref -> ValueField(value, { it }, set)
            is IntPref -> ValueField(value, String::toIntOrNull, set)
            is LongPref -> ValueField(value, String::toLongOrNull, set)
            is FloatPref -> ValueField(value, String::toFloatOrNull, set)
            is DoublePref -> ValueField(value, String::toDoubleOrNull, set)
        }
    }
}

/**
 * Keeps the text as typed, sending what [parse] accepts; a new [value] replaces text that reads otherwise.
 */
@Composable
private fun ValueField(
    value: Any,
    parse: (String) -> Any?,
    set: (Any) -> Unit,
) {
    // The text is seeded once from the first value and then kept across recompositions, so invalid
    // text such as "-" stays visible.
    var text by remember { mutableStateOf(value.toString()) }
    // The text is replaced only when it no longer reads as the current value. For example, with
    // value 2.0f the text "2." parses to 2.0f and stays as typed. If the value then becomes 2.5f,
    // parse("2.") is 2.0f, which differs, so the text becomes "2.5".
    LaunchedEffect(value) { if (parse(text) != value) text = value.toString() }
    // Every keystroke updates the text. It is sent only when parse gives non-null, so "-" in a
    // Float field sends nothing.
    TextField(
        value = text,
        onValueChange = {
            text = it
            parse(it)?.let(set)
        },
        modifier = Modifier.fillMaxWidth(),
    )
}
