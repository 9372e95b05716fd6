package com.jalnolia.totem.ui.screens.qrcode

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap

/** Draws the QR code as a square fitting the smaller of the available height and width. */
internal class QrCodeScreenBoxContent(
	private val qrBitmap: ImageBitmap,
) {
	/**
	 * Taking the smaller bound keeps the QR square inside both edges: 400dp wide by 300dp tall
	 * gives a 300dp square.
	 */
	@Composable
	operator fun invoke(withConstraintsScope: BoxWithConstraintsScope) = QrBox(
		qrBitmap = qrBitmap,
		modifier = Modifier.size(
			size = minOf(
				withConstraintsScope.maxHeight,
				withConstraintsScope.maxWidth,
			),
		),
	)
}
