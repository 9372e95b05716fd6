package com.jalnolia.totem.util

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

object DateFormat {
    // ISO forms: with 'Z' or an offset (any fraction length), or a local time without a zone.
    private val inputParsers = listOf<(String) -> OffsetDateTime>(
        { OffsetDateTime.parse(it) },
        { LocalDateTime.parse(it).atZone(ZoneId.systemDefault()).toOffsetDateTime() },
    )

    fun formatTicketDate(createdAt: String): String {
        val output = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        // Parsers are tried in order and the first successful parse wins. The fraction is read as
        // a fraction of a second whatever its length, and the result is shown in the device zone;
        // a time without a zone is taken as device time.
        inputParsers.forEach { parse ->
            val parsed: OffsetDateTime? = runCatching { parse(createdAt) }.getOrNull()
            if (parsed != null) return output.format(parsed.atZoneSameInstant(ZoneId.systemDefault()))
        }
        // Input that matches no pattern is returned unchanged instead of failing.
        return createdAt
    }
}
