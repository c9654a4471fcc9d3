/*
 * Converts subtitle color names to ARGB ints and back using two insertion-ordered tables, one for
 * text and one for background; unknown names or values fall back to white text or a
 * half-transparent black background.
 */
package com.alleren.iptv.ui.player

/**
 * Altyazı renk adlarını ARGB değerlerine ve ARGB değerlerini renk adlarına çeviren
 * küçük yardımcı.
 */
object SubtitleColorMapper {

    /**
     * Insertion order here sets the order foregroundColorNames returns.
     */
    private val foregroundColors = linkedMapOf(
        "Beyaz" to 0xFFFFFFFF.toInt(),
        "Sarı" to 0xFFFFFF00.toInt(),
        "Yeşil" to 0xFF00FF00.toInt(),
        "Mavi" to 0xFF00BFFF.toInt(),
    )

    private val backgroundColors = linkedMapOf(
        "Yok" to 0x00000000,
        "Yarı Saydam Siyah" to 0x80000000.toInt(),
        "Siyah" to 0xFF000000.toInt(),
    )

    fun foregroundNameToArgb(name: String): Int =
        foregroundColors[name] ?: foregroundColors.getValue("Beyaz")

    /**
     * Reverse lookup is a linear scan that returns the first entry whose value matches.
     */
    fun foregroundArgbToName(argb: Int): String =
        foregroundColors.entries.firstOrNull { it.value == argb }?.key ?: "Beyaz"

    fun backgroundNameToArgb(name: String): Int =
        backgroundColors[name] ?: backgroundColors.getValue("Yarı Saydam Siyah")

    fun backgroundArgbToName(argb: Int): String =
        backgroundColors.entries.firstOrNull { it.value == argb }?.key ?: "Yarı Saydam Siyah"

    fun foregroundColorNames(): List<String> = foregroundColors.keys.toList()

    fun backgroundColorNames(): List<String> = backgroundColors.keys.toList()
}
