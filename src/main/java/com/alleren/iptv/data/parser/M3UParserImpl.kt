/*
 * Turns M3U text into an M3UPlaylist and back. parse checks the header, then walks the lines and
 * hands each #EXTINF line to parseExtinfBlock. That method finds the entry's stream URL and calls
 * parseExtinfLine to split out the attributes and the display name, and the walk resumes after the
 * URL line. serialize writes the header, then one #EXTINF line and one URL line per entry. The
 * class keeps no state between calls.
 */
package com.alleren.iptv.data.parser

import com.alleren.iptv.domain.model.M3UEntry
import com.alleren.iptv.domain.model.M3UPlaylist
import javax.inject.Inject

class M3UParserImpl @Inject constructor() : M3UParser {

    override fun parse(content: String): M3UPlaylist {
        if (content.isBlank()) {
            throw IllegalArgumentException("Invalid M3U: empty content")
        }

        val lines = content.lines()

        // The first non-blank line, trimmed, must begin with #EXTM3U; a null here also fails the
        // check, since only a true result passes.
        if (lines.firstOrNull { it.isNotBlank() }?.trim()?.startsWith(EXTM3U_HEADER) != true) {
            throw IllegalArgumentException("Invalid M3U: missing #EXTM3U header")
        }

        val entries = mutableListOf<M3UEntry>()
        // Scanning starts at index 1, past the first line.
        var i = 1
        while (i < lines.size) {
            val line = lines[i].trim()
            if (line.startsWith(EXTINF_PREFIX)) {
                val entry = parseExtinfBlock(line, lines, i)
                if (entry != null) {
                    entries.add(entry.first)
                    // Jump past the URL line so it is not scanned again; lines between the #EXTINF
                    // and its URL, such as other # directives, are skipped as well.
                    i = entry.second + 1
                } else {
                    // No URL was found, so advance one line only; a following #EXTINF is then
                    // still parsed as its own entry.
                    i++
                }
            } else {
                i++
            }
        }

        return M3UPlaylist(entries)
    }

    /**
     * Parses an #EXTINF block starting at [extinfIndex].
     * Looks forward for the first non-empty, non-# line to use as stream URL.
     */
    private fun parseExtinfBlock(
        extinfLine: String,
        lines: List<String>,
        extinfIndex: Int
    ): Pair<M3UEntry, Int>? {
        // Find the next non-empty, non-# line (the stream URL)
        var urlIndex = extinfIndex + 1
        while (urlIndex < lines.size) {
            val candidate = lines[urlIndex].trim()
            if (candidate.isNotEmpty() && !candidate.startsWith("#")) {
                break
            }
            // Another #EXTINF before any URL means this entry has no URL
            if (candidate.startsWith(EXTINF_PREFIX)) {
                return null
            }
            urlIndex++
        }
        // The scan ran off the end without a URL, so the entry is dropped.
        if (urlIndex >= lines.size) return null

        val streamUrl = lines[urlIndex].trim()
        val entry = parseExtinfLine(extinfLine, streamUrl)
        // The second value is the URL's index, which parse uses to resume scanning.
        return Pair(entry, urlIndex)
    }

    private fun parseExtinfLine(line: String, streamUrl: String): M3UEntry {
        // Find the comma that separates attributes from display name
        val commaIndex = line.lastIndexOf(',')
        val displayName = if (commaIndex != -1) {
            // Everything after the last comma is the display name, e.g. #EXTINF:-1
            // group-title="News",Channel One gives Channel One.
            line.substring(commaIndex + 1).trim()
        } else {
            ""
        }

        // Extract attributes from the line
        val attributes = linkedMapOf<String, String>()
        // A linked map keeps attributes in line order, so serialize writes extras back in the
        // order they were read; a repeated key keeps its first position but takes its last value.
        for (match in ATTRIBUTE_REGEX.findAll(line)) {
            attributes[match.groupValues[1]] = match.groupValues[2]
        }

        // Each known key is removed so that extras holds only the remaining attributes; an empty
        // tvg-name falls back to the display name, and an empty logo, group or language becomes
        // null.
        val name = attributes.remove("tvg-name")?.takeIf { it.isNotEmpty() } ?: displayName
        val logoUrl = attributes.remove("tvg-logo")?.takeIf { it.isNotEmpty() }
        val group = attributes.remove("group-title")?.takeIf { it.isNotEmpty() }
        val language = attributes.remove("tvg-language")?.takeIf { it.isNotEmpty() }

        return M3UEntry(
            name = name,
            logoUrl = logoUrl,
            group = group,
            language = language,
            streamUrl = streamUrl,
            extras = attributes.toMap()
        )
    }

    override fun serialize(playlist: M3UPlaylist): String {
        val sb = StringBuilder()
        sb.appendLine(EXTM3U_HEADER)

        for (entry in playlist.entries) {
            // Duration is always written as -1 and tvg-name is always written, even when the name
            // came from the display text, so a parsed then serialized entry gains a tvg-name
            // attribute.
            sb.append("#EXTINF:-1")
            sb.append(" tvg-name=\"${entry.name}\"")
            if (entry.logoUrl != null) {
                sb.append(" tvg-logo=\"${entry.logoUrl}\"")
            }
            if (entry.group != null) {
                sb.append(" group-title=\"${entry.group}\"")
            }
            if (entry.language != null) {
                sb.append(" tvg-language=\"${entry.language}\"")
            }
            // Write any extra attributes
            for ((key, value) in entry.extras) {
                // Values are written between quotes exactly as they are stored.
                sb.append(" $key=\"$value\"")
            }
            sb.append(",${entry.name}")
            sb.appendLine()
            // The URL goes on its own line right after the #EXTINF line, which is where
            // parseExtinfBlock looks for it.
            sb.appendLine(entry.streamUrl)
        }

        return sb.toString()
    }

    companion object {
        private const val EXTM3U_HEADER = "#EXTM3U"
        private const val EXTINF_PREFIX = "#EXTINF:"

        /**
         * Regex matches key="value" pairs, supporting values that contain special characters.
         * Uses the pattern: word-chars or hyphens followed by =" then any chars up to the next "
         */
        private val ATTRIBUTE_REGEX = Regex("""([\w-]+)="([^"]*?)"""")
    }
}
