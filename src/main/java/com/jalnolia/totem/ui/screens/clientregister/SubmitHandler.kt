/*
 * Lets the view model's submit be passed where a no-argument callback is expected.
 */
package com.jalnolia.totem.ui.screens.clientregister

internal class SubmitHandler(
    private val viewModel: ClientRegisterViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.submit()
    }
}
