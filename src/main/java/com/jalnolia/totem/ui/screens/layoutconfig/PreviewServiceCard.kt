package com.jalnolia.totem.ui.screens.layoutconfig

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.jalnolia.totem.domain.model.ServiceItem
import com.jalnolia.totem.ui.common.cards.ServiceCard

/** A sample service card of the preview; tapping it does nothing. */
@Composable
internal fun PreviewServiceCard(
    index: Int,
    colLargura: Dp,
    maxAlturaGrade: Dp,
    primary: Color,
    lighter: Color,
    border: Color,
) {
    ServiceCard(
        service = ServiceItem(key = "preview-$index", name = "Serviço $index", code = "S$index"),
        width = colLargura,
        height = maxAlturaGrade,
        primary = primary,
        lighter = lighter,
        border = border,
    ) {}
}
