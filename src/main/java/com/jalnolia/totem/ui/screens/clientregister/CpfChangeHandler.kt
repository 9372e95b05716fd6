/*
 * Forwards each CPF text change, unchanged, to the view model's onCpfChange.
 */
package com.jalnolia.totem.ui.screens.clientregister

internal class CpfChangeHandler(
    private val viewModel: ClientRegisterViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onCpfChange(text)
    }
}
