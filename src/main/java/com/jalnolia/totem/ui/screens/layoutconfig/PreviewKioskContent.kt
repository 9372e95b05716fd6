/*
 * Wraps the preview grid in the kiosk's default text styles and fills each slot with a simulated
 * service card, using the paging settings from the current UiState.
 */
package com.jalnolia.totem.ui.screens.layoutconfig

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.jalnolia.totem.ui.common.cards.PaginatedCardGrid
import com.jalnolia.totem.ui.theme.KioskTextDefaults

/**
 * Renderiza o conteudo do preview: a grade paginada com cartoes de servico simulados,
 * dentro dos estilos de texto padrao do totem.
 */
class PreviewKioskContent(
    private val state: LayoutConfigViewModel.UiState,
    private val previewItems: List<Int>,
    private val primary: Color,
    private val lighter: Color,
    private val border: Color,
) {
    @Composable
    fun Content() {
        KioskTextDefaults {
            // Page size and navigation mode come from state, so editing either re-pages the
            // preview; the identity lambda passes each Int item through unchanged, and the slot
            // lambda forwards the index, column width and grid height to PreviewServiceCard as
            // given.
            PaginatedCardGrid(
                items = previewItems,
                perPage = state.servicesPerPage,
                primary,
                { it },
                mode = state.pageNavMode,
            ) { idx, colLargura, maxAlturaGrade ->
                PreviewServiceCard(
                    index = idx,
                    colLargura = colLargura,
                    maxAlturaGrade = maxAlturaGrade,
                    primary = primary,
                    lighter = lighter,
                    border = border,
                )
            }
        }
    }
}
