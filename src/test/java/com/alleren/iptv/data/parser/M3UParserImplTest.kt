/*
 * Feeds M3UParserImpl a two-entry playlist and checks the name, group, logo, stream URL and
 * leftover attributes of each entry.
 */
package com.alleren.iptv.data.parser

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class M3UParserImplTest {
    @Test
    fun parsesEntriesWithGroupLogoAndUrl() {
        val playlist = M3UParserImpl().parse(
            """
            #EXTM3U
            #EXTINF:-1 tvg-id="news.uk" tvg-logo="http://img/news.png" group-title="News",News One
            http://host/live/1.ts
            #EXTINF:-1 group-title="Sport",Sport Two
            #EXTVLCOPT:http-user-agent=VLC
            http://host/live/2.ts
            """.trimIndent()
        )
        // Destructuring throws if there are fewer than two entries, so the size check after it
        // adds only that there are no more.
        val (news, sport) = playlist.entries
        assertEquals(2, playlist.entries.size)
        assertEquals(listOf("News One", "News", "http://img/news.png", "http://host/live/1.ts"),
            listOf(news.name, news.group, news.logoUrl, news.streamUrl))
        // The logo and group attributes go into their own fields, which leaves tvg-id as the only
        // extra.
        assertEquals(mapOf("tvg-id" to "news.uk"), news.extras)
        // The entry has no tvg-logo, so its logo is null, and the #EXTVLCOPT line between #EXTINF
        // and the URL is not taken as the stream.
        assertEquals(listOf("Sport Two", "Sport", null, "http://host/live/2.ts"),
            listOf(sport.name, sport.group, sport.logoUrl, sport.streamUrl))
    }
}
