package com.jalnolia.totem.ui.screens.qrcode

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** Recomposition callback that re-runs the screen's button with the captured arguments. */
internal class QrCodeScreenButtonRestart(
	private val text: String,
	private val containerColor: Long,
	private val contentColor: Long,
	private val disabledContainerColor: Long,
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
	override fun invoke(composer: Composer, value: Int) = qrCodeScreenButton(
		text = text,
		containerColor = containerColor,
		contentColor = contentColor,
		disabledContainerColor = disabledContainerColor,
		enabled = enabled,
		onClick = onClick,
		modifier = modifier,
		changed = changed,
		defaults = defaults,
		composer = composer,
		value = value,
	)
}

/**
 * The screen's button (container, content and disabled container colours as packed ARGB values)
 * composed on [composer]. Every argument is given, so [defaults] has nothing to fill in.
 */
internal fun qrCodeScreenButton(
	text: String,
	containerColor: Long,
	contentColor: Long,
	disabledContainerColor: Long,
	enabled: Boolean,
	onClick: () -> Unit,
	modifier: Modifier,
	changed: Int,
	defaults: Int,
	composer: Composer,
	value: Int,
) {
	val content: @Composable () -> Unit = {
		Button(
			onClick = onClick,
			modifier = modifier,
			enabled = enabled,
			colors = ButtonDefaults.buttonColors(
				containerColor = Color(containerColor.toULong()),
				contentColor = Color(contentColor.toULong()),
				disabledContainerColor = Color(disabledContainerColor.toULong()),
			),
		) { Text(text = text) }
	}
	// Compiled, a composable lambda takes the composer and the change flags; bit 0 forces it to run.
	@Suppress("UNCHECKED_CAST")
	(content as (Composer, Int) -> Unit)(composer, changed or 1)
}
