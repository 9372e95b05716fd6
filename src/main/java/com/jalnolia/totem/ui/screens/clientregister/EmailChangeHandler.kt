/*
 * Forwards each email text change, unchanged, to the view model's onEmailChange.
 */
package com.jalnolia.totem.ui.screens.clientregister

internal class EmailChangeHandler(
    private val viewModel: ClientRegisterViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onEmailChange(text)
    }
}
