/*
 * Feeds fixed strings through the masks, the date converters and the rate-limit parser, and
 * compares exact outputs; the ticket-date test sets the JVM default time zone to UTC and restores
 * it in finally, so other tests keep the original zone.
 */
package com.jalnolia.totem

import androidx.compose.ui.text.AnnotatedString
import com.jalnolia.totem.data.remote.rateLimitWaitSeconds
import com.jalnolia.totem.util.CPF_MASK
import com.jalnolia.totem.util.DateFormat
import com.jalnolia.totem.util.MaskVisualTransformation
import com.jalnolia.totem.util.PHONE_MASK
import com.jalnolia.totem.util.onlyDigits
import com.jalnolia.totem.util.toIsoDate
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Masks, the dates the kiosk shows and sends, and the 429 wait it reads. */
class TextRulesTest {

    @Test
    fun masksFormatDigitsAndMapTheCursor() {
        val cpf = MaskVisualTransformation(CPF_MASK).filter(AnnotatedString("12345678901"))
        assertEquals("123.456.789-01", cpf.text.text)
        // Raw offset 4 follows "1234". The dot added after the third digit shifts it to 5 in
        // "123.4", and the reverse mapping returns it to 4.
        assertEquals(5, cpf.offsetMapping.originalToTransformed(4))
        assertEquals(4, cpf.offsetMapping.transformedToOriginal(5))
        // Twelve digits go into an eleven-digit phone mask, and the expected text shows the extra
        // trailing 0 is dropped.
        assertEquals("(11) 98765-4321", MaskVisualTransformation(PHONE_MASK).filter(AnnotatedString("119876543210")).text.text)
        assertEquals("123.4", MaskVisualTransformation(CPF_MASK).filter(AnnotatedString("1234")).text.text)
    }

    @Test
    fun digitsAndIsoDates() {
        assertEquals("12345678901", "123.456.789-01".onlyDigits())
        assertEquals("1990-12-31", "31/12/1990".toIsoDate())
        assertEquals("1990-12-31", "31121990".toIsoDate())
        // An incomplete date is not converted; the expected result is only its digits, with the
        // slashes removed.
        assertEquals("3112", "31/12".toIsoDate())
    }

    @Test
    fun ticketDatesInEveryFormTheServerSends() {
        val zone = TimeZone.getDefault()
        // With the zone set to UTC, 09:00 at -03:00 must print as 12:00, so the expected strings
        // hold on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertEquals("01/01/2025 12:00:00", DateFormat.formatTicketDate("2025-01-01T12:00:00.999999Z"))
            assertEquals("01/01/2025 12:00:00", DateFormat.formatTicketDate("2025-01-01T12:00:00.123Z"))
            assertEquals("01/01/2025 12:00:00", DateFormat.formatTicketDate("2025-01-01T12:00:00Z"))
            assertEquals("01/01/2025 12:00:00", DateFormat.formatTicketDate("2025-01-01T09:00:00-03:00"))
            assertEquals("01/01/2025 12:00:00", DateFormat.formatTicketDate("2025-01-01T09:00:00.123456-03:00"))
            assertEquals("01/01/2025 12:00:00", DateFormat.formatTicketDate("2025-01-01T12:00:00"))
            assertEquals("ontem", DateFormat.formatTicketDate("ontem"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun rateLimitWaitComesFromTheHeaderElseTheBody() {
        assertEquals(7, rateLimitWaitSeconds("7", "wait 30s"))
        assertEquals(30, rateLimitWaitSeconds(null, "wait 30s"))
        // A Retry-After that is not a number falls through to the body, where the "5 s" figure is
        // used.
        assertEquals(5, rateLimitWaitSeconds("soon", "Tente em 5 s."))
        assertNull(rateLimitWaitSeconds(null, "Too many requests"))
    }
}
