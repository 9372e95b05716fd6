package com.jalnolia.totem.ui.screens.qrcode

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Recomposition callback that re-runs the screen content with the captured arguments. */
internal class QrCodeScreenLambda2(
	private val text: String,
	private val color1: Long,
	private val color2: Long,
	private val color3: Long,
	private val enabled: Boolean,
	private val onClick: () -> Unit,
	private val modifier: Modifier,
	private val changed: Int,
	private val defaults: Int,
) : Function2<Composer, Int, Unit> {
	/**
	 * Every captured argument is forwarded unchanged, so a restarted call sees the same inputs as
	 * the first one; only the composer and value come from the caller.
	 */
	override fun invoke(composer: Composer, value: Int) = qrCodeScreenContent(
		text = text,
		color1 = color1,
		color2 = color2,
		color3 = color3,
		enabled = enabled,
		onClick = onClick,
		modifier = modifier,
		changed = changed,
		defaults = defaults,
		composer = composer,
		value = value,
	)
}
