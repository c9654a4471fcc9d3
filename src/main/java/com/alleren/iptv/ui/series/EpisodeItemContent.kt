/*
 * Renders one episode row of a lazy list by index and wires a click that reports the episode's id,
 * container extension and title.
 */
package com.alleren.iptv.ui.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.alleren.iptv.domain.model.Episode

internal class EpisodeItemContent(
    private val items: List<Episode>,
    private val onEpisodeClick: (String, String, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws from the list access.
        val episode = items[index]
        // Episodes without a known container extension are treated as mkv.
        val onClick = remember(onEpisodeClick, episode) {
            { onEpisodeClick(episode.id, episode.containerExtension ?: "mkv", episode.title) }
        }
        EpisodeCard(episode, onClick)
    }
}
