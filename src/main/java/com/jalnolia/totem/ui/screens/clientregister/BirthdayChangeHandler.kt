/*
 * Forwards each birthday text change, unchanged, to the view model's onBirthdayChange.
 */
package com.jalnolia.totem.ui.screens.clientregister

internal class BirthdayChangeHandler(
    private val viewModel: ClientRegisterViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onBirthdayChange(text)
    }
}
