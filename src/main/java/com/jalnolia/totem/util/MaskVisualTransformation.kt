/*
 * Shows raw characters through a '#' mask such as CPF_MASK without changing the stored value, and
 * maps cursor positions between the raw and the masked text.
 */
package com.jalnolia.totem.util

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class MaskVisualTransformation(private val mask: String) : VisualTransformation {
    private val digitSlots = mask.count { it == '#' }

    override fun filter(text: AnnotatedString): TransformedText {
        // Characters beyond the number of '#' slots are not shown.
        val digits = text.text.take(digitSlots)
        val formatted = buildString {
            var digitIndex = 0
            run fill@{
                mask.forEach { maskChar ->
                    if (digitIndex >= digits.length) return@fill
                    if (maskChar == '#') {
                        append(digits[digitIndex])
                        digitIndex++
                    } else {
                        append(maskChar)
                    }
                }
            }
        }
        val offsetTranslator = object : OffsetMapping {
            // Walks the mask until offset '#' slots are passed: offset 4 in "###.###" steps past
            // the dot and returns 5.
            override fun originalToTransformed(offset: Int): Int {
                if (offset <= 0) return 0
                var consumed = 0
                var transformed = 0
                mask.forEach { maskChar ->
                    if (consumed >= offset) return@forEach
                    if (maskChar == '#') consumed++
                    transformed++
                }
                return transformed
            }

            // The number of '#' slots before the masked position equals the number of raw
            // characters before it.
            override fun transformedToOriginal(offset: Int): Int {
                val safeOffset = offset.coerceAtMost(mask.length)
                return mask.take(safeOffset).count { it == '#' }
            }
        }
        return TransformedText(AnnotatedString(formatted), offsetTranslator)
    }
}
