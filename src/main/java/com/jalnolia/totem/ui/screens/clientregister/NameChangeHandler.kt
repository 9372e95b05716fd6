/*
 * Forwards each name text change, unchanged, to the view model's onNameChange.
 */
package com.jalnolia.totem.ui.screens.clientregister

internal class NameChangeHandler(
    private val viewModel: ClientRegisterViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onNameChange(text)
    }
}
