/*
 * Adapts the view model's save() into a plain () -> Unit callback that can be handed to an event
 * handler.
 */
package com.jalnolia.totem.ui.screens.layoutconfig

internal class SaveLayoutConfigAction(
    private val viewModel: LayoutConfigViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.save()
    }
}
