/*
 * Forwards each phone text change, unchanged, to the view model's onPhoneChange.
 */
package com.jalnolia.totem.ui.screens.clientregister

internal class PhoneChangeHandler(
    private val viewModel: ClientRegisterViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onPhoneChange(text)
    }
}
