/*
 * Strips one leading two- or three-letter code from provider category names and returns the rest.
 * It tries bracketed, pipe-delimited and colon forms in a fixed order, and the first match wins.
 * Each form is a regex anchored at the start of the trimmed name; if nothing is left after the
 * prefix, the trimmed name is kept whole. Lookup tables map codes to two-letter codes or an adult
 * marker. A helper turns a code into a symbol, or into a flag by regional-indicator arithmetic.
 */
package com.alleren.iptv.ui.components

/**
 * Formats raw IPTV category names by stripping country-code prefixes:
 *    - [XX] or [XXX] bracket prefixes (2 or 3 letter codes)
 *    - |XX| or |XXX| pipe-delimited prefixes
 *    - XX: colon prefixes
 */
object CategoryNameFormatter {

    /**
     * Group 1 holds the code and group 2 holds everything after the bracket once spaces and
     * hyphens are skipped, so "[DE] - Sport" yields "Sport".
     */
    private val bracketPattern2 = Regex("""^\[([A-Za-z]{2})][\s\-]*(.*)""")
    private val bracketPattern3 = Regex("""^\[([A-Za-z]{3})][\s\-]*(.*)""")
    /**
     * One pattern covers both lengths, so "|UK|" and "|USA|" are handled alike.
     */
    private val pipePattern = Regex("""^\|([A-Za-z]{2,3})\|[\s\-]*(.*)""")
    /**
     * Only uppercase letters match, so "de: News" is returned unchanged while "UK: Sport" becomes
     * "Sport".
     */
    private val colonPattern = Regex("""^([A-Z]{2}):\s*(.*)""")

    // Special 2-letter codes → 2-letter ISO
    private val specialCodes2 = mapOf(
        "UK" to "GB", "EN" to "GB",
        "EL" to "GR", "JA" to "JP", "KO" to "KR",
        "ZH" to "CN", "AR" to "SA", "FA" to "IR",
        "HI" to "IN", "UR" to "PK", "VI" to "VN",
        "CS" to "CZ", "DA" to "DK", "SV" to "SE",
        "NB" to "NO", "HE" to "IL", "KU" to "IQ",
        "SQ" to "AL", "BS" to "BA", "SR" to "RS",
        "HR" to "HR", "ET" to "EE", "LV" to "LV",
        "LT" to "LT", "KA" to "GE", "HY" to "AM",
        "AZ" to "AZ", "YU" to "RS",
        "XX" to "__ADULT__"
    )

    // 3-letter country codes → 2-letter ISO
    private val codes3to2 = mapOf(
        "TUR" to "TR", "GER" to "DE", "FRA" to "FR", "ITA" to "IT",
        "SPA" to "ES", "POR" to "PT", "NED" to "NL", "BEL" to "BE",
        "SWI" to "CH", "AUT" to "AT", "POL" to "PL", "CZE" to "CZ",
        "SVK" to "SK", "HUN" to "HU", "ROU" to "RO", "BUL" to "BG",
        "GRE" to "GR", "CRO" to "HR", "SRB" to "RS", "BIH" to "BA",
        "ALB" to "AL", "MKD" to "MK", "MNE" to "ME", "SLO" to "SI",
        "UKR" to "UA", "RUS" to "RU", "BLR" to "BY", "GEO" to "GE",
        "ARM" to "AM", "AZE" to "AZ", "KAZ" to "KZ", "UZB" to "UZ",
        "USA" to "US", "CAN" to "CA", "MEX" to "MX", "BRA" to "BR",
        "ARG" to "AR", "COL" to "CO", "CHI" to "CL", "PER" to "PE",
        "ENG" to "GB", "SCO" to "GB", "WAL" to "GB", "IRE" to "IE",
        "NOR" to "NO", "SWE" to "SE", "DEN" to "DK", "FIN" to "FI",
        "ISL" to "IS", "EST" to "EE", "LAT" to "LV", "LTU" to "LT",
        "IND" to "IN", "PAK" to "PK", "BAN" to "BD", "SRI" to "LK",
        "CHN" to "CN", "JPN" to "JP", "KOR" to "KR", "THA" to "TH",
        "VIE" to "VN", "MYS" to "MY", "IDN" to "ID", "PHI" to "PH",
        "AUS" to "AU", "NZL" to "NZ", "RSA" to "ZA", "EGY" to "EG",
        "MAR" to "MA", "TUN" to "TN", "ALG" to "DZ", "LIB" to "LY",
        "IRN" to "IR", "IRQ" to "IQ", "SAU" to "SA", "UAE" to "AE",
        "QAT" to "QA", "KUW" to "KW", "ISR" to "IL",
        "AFG" to "AF", "KUR" to "IQ", "ARA" to "SA",
        "YUG" to "RS", "EXY" to "RS",
        "XXX" to "__ADULT__"
    )

    // Special symbols for non-country-flag entries
    private val specialSymbols = mapOf(
        "__ADULT__" to "🔞",
        "XX" to "🔞"
    )

    /**
     * Try to extract a readable clean name from a raw provider category string.
     * Purely text-based; falls back to the trimmed name when nothing is left
     * after the prefix.
     */
    fun format(name: String): String {
        val trimmed = name.trim()

        // A blank remainder, as in "[USA]", falls back to the trimmed input so a category never
        // becomes an empty label.
        val bracket3Match = bracketPattern3.find(trimmed)
        if (bracket3Match != null) {
            val rest = bracket3Match.groupValues[2].trim()
            return if (rest.isEmpty()) trimmed else rest
        }

        val bracket2Match = bracketPattern2.find(trimmed)
        if (bracket2Match != null) {
            val rest = bracket2Match.groupValues[2].trim()
            return if (rest.isEmpty()) trimmed else rest
        }

        val pipeMatch = pipePattern.find(trimmed)
        if (pipeMatch != null) {
            val rest = pipeMatch.groupValues[2].trim()
            return if (rest.isEmpty()) trimmed else rest
        }

        // Only one prefix is removed, so "|UK| FR: News" stops at the pipe match and returns "FR:
        // News".
        val colonMatch = colonPattern.find(trimmed)
        if (colonMatch != null) {
            val rest = colonMatch.groupValues[2].trim()
            return if (rest.isEmpty()) trimmed else rest
        }

        // Names with no recognised prefix, such as "Movies", come back trimmed but otherwise
        // unchanged.
        return trimmed
    }

    private fun resolveToEmoji(code: String): String {
        // The symbol table is checked first, so "XX" and "__ADULT__" give the symbol instead of
        // letter pairs.
        specialSymbols[code]?.let { return it }
        return countryCodeToFlag(code)
    }

    // Maps each letter onto the regional indicator symbols, which render as a flag pair
    private fun countryCodeToFlag(code: String): String {
        // Codes of any other length, such as "USA", are returned as plain text because a flag
        // needs exactly two letters.
        if (code.length != 2) return code
        // For "GB", 'G' - 'A' is 6, so first is 0x1F1EC. Character.toChars is needed because these
        // code points lie above U+FFFF and take a surrogate pair each.
        val first = Character.toUpperCase(code[0]) - 'A' + 0x1F1E6
        val second = Character.toUpperCase(code[1]) - 'A' + 0x1F1E6
        return String(Character.toChars(first)) + String(Character.toChars(second))
    }
}
