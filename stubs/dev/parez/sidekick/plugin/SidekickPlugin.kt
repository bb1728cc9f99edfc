// Stand-in for the host's plugin API, which can't be had: only the members this plug-in uses.
package dev.parez.sidekick.plugin

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A tab of the host's debug panel, listed by [id], [title] and [icon], showing [Content].
 */
interface SidekickPlugin {
    val id: String
    val title: String
    val icon: ImageVector

    @Composable
    fun Content()
}

/**
 * The host's back action for the plug-in being shown.
 */
val LocalSidekickBackNavigator = staticCompositionLocalOf<() -> Unit> { {} }
