/*
 * Reads an XMLTV guide from a stream with an XmlPullParser and groups its programmes by their
 * channel attribute. A single loop over pull events tracks whether it is inside a programme, title
 * or desc element. It records the programme's attributes at the start tag, captures text while
 * inside title or desc, and builds an EpgEntry at the programme's end tag. parseXmltvTime turns
 * the start and stop strings into epoch milliseconds, with 0 marking a failure.
 */
package com.alleren.iptv.data.parser

import android.util.Log
import com.alleren.iptv.domain.model.EpgEntry
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

class XmltvParser @Inject constructor() {

    fun parse(inputStream: InputStream): Map<String, List<EpgEntry>> {
        // Keyed by programme channel id; each list holds its entries in document order.
        val result = mutableMapOf<String, MutableList<EpgEntry>>()
        var channelCount = 0
        var programmeCount = 0

        // Any exception stops parsing but is only logged, so callers get whatever entries were
        // built before the error.
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            // The stream is decoded as UTF-8 and is not closed by this method.
            parser.setInput(inputStream, "UTF-8")

            var eventType = parser.eventType
            var currentChannelId: String? = null
            var currentTitle: String? = null
            var currentDesc: String? = null
            var currentStart: String? = null
            var currentStop: String? = null
            var inProgramme = false
            var inTitle = false
            var inDesc = false

            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        when (parser.name) {
                            "channel" -> {
                                // Channels are only counted for the log line; their elements add
                                // nothing to the result.
                                channelCount++
                            }
                            "programme" -> {
                                inProgramme = true
                                currentChannelId = parser.getAttributeValue(null, "channel")
                                currentStart = parser.getAttributeValue(null, "start")
                                currentStop = parser.getAttributeValue(null, "stop")
                                // Title and description are reset so that values from the previous
                                // programme don't carry over.
                                currentTitle = null
                                currentDesc = null
                            }
                            "title" -> {
                                // A title outside a programme element is ignored.
                                if (inProgramme) {
                                    inTitle = true
                                }
                            }
                            "desc" -> {
                                if (inProgramme) {
                                    inDesc = true
                                }
                            }
                        }
                    }
                    XmlPullParser.TEXT -> {
                        // Each text event inside title or desc replaces the held value rather than
                        // appending to it.
                        if (inTitle) currentTitle = parser.text
                        if (inDesc) currentDesc = parser.text
                    }
                    XmlPullParser.END_TAG -> {
                        when (parser.name) {
                            "title" -> inTitle = false
                            "desc" -> inDesc = false
                            "programme" -> {
                                // Programmes with no channel or no title are dropped.
                                if (inProgramme && currentChannelId != null && currentTitle != null) {
                                    val startTime = parseXmltvTime(currentStart)
                                    val stopTime = parseXmltvTime(currentStop)
                                    // 0 is the failure value of parseXmltvTime, so a missing or
                                    // malformed start or stop drops the programme.
                                    if (startTime > 0 && stopTime > 0) {
                                        // The id joins the channel and the start millis, e.g.
                                        // channel bbc1 starting at 3600000 gives bbc1_3600000; two
                                        // programmes with the same channel and start share an id.
                                        val entry = EpgEntry(
                                            id = "${currentChannelId}_$startTime",
                                            title = currentTitle,
                                            description = currentDesc,
                                            startTime = startTime,
                                            endTime = stopTime,
                                            streamId = currentChannelId
                                        )
                                        result.getOrPut(currentChannelId) { mutableListOf() }.add(entry)
                                        programmeCount++
                                    }
                                }
                                inProgramme = false
                            }
                        }
                    }
                }
                // Advance to the next event; END_DOCUMENT ends the loop.
                eventType = parser.next()
            }
        } catch (e: Exception) {
            Log.e(TAG, "XMLTV parse error", e)
        }

        Log.d(TAG, "XMLTV parsed: $channelCount channels, $programmeCount programmes, ${result.size} channels with EPG data")
        return result
    }

    internal fun parseXmltvTime(timeStr: String?): Long {
        // Null or blank input returns the 0 sentinel.
        if (timeStr == null || timeStr.isBlank()) return 0L
        return try {
            // The time format is "yyyyMMddHHmmss", optionally followed by a space and a timezone offset
            val cleanTime = timeStr.trim()

            // A space is taken to mean a trailing offset such as +0100, which the Z pattern
            // parses; digits read with +0100 give a value 3,600,000 ms less than the same digits
            // read as UTC.
            val sdf = if (cleanTime.contains(" ")) {
                // Has timezone offset - parse it with Z
                SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US)
            } else {
                // No timezone, assume UTC
                SimpleDateFormat("yyyyMMddHHmmss", Locale.US).apply {
                    // Without an offset, the digits are read as UTC rather than in the device's
                    // time zone.
                    timeZone = TimeZone.getTimeZone("UTC")
                }
            }
            // A null parse result and any exception both map to 0, which parse treats as invalid.
            sdf.parse(cleanTime)?.time ?: 0L
        } catch (e: Exception) {
            Log.w(TAG, "Failed to parse XMLTV time: $timeStr", e)
            0L
        }
    }

    companion object {
        private const val TAG = "XmltvParser"
    }
}
