/*
 * Groups search matches by kind: live channels, VOD items and series, each in its own list.
 */
package com.alleren.iptv.domain.model

data class SearchResults(
    val liveChannels: List<LiveStream>,
    val vodItems: List<VodStream>,
    val series: List<Series>
)
