package com.jalnolia.totem.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormat {
    private val inputPatterns = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
        "yyyy-MM-dd'T'HH:mm:ss'Z'",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss"
    )

    fun formatTicketDate(createdAt: String): String {
        val output = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        // Patterns are tried in order, most precise first, and the first successful parse wins. A
        // literal 'Z' is not read as an offset, so those patterns are pinned to UTC.
        inputPatterns.forEach { pattern ->
            val parser = SimpleDateFormat(pattern, Locale.getDefault())
            if (pattern.endsWith("'Z'")) {
                parser.timeZone = TimeZone.getTimeZone("UTC")
            }
            val parsed: Date? = runCatching { parser.parse(createdAt) }.getOrNull()
            if (parsed != null) return output.format(parsed)
        }
        // Input that matches no pattern is returned unchanged instead of failing.
        return createdAt
    }
}
