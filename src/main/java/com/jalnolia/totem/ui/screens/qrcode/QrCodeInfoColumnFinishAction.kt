package com.jalnolia.totem.ui.screens.qrcode

import androidx.navigation.NavHostController

/** Finishes the QR code flow for the given state and navigates on. */
internal class QrCodeInfoColumnFinishAction(
	private val state: QrCodeViewModel.UiState,
	private val navController: NavHostController,
) : Function0<Unit> { override fun invoke() = finish(state, navController) }
