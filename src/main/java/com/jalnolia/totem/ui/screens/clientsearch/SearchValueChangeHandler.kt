package com.jalnolia.totem.ui.screens.clientsearch

/** Pasa los cambios del buscador al VM. */
internal class SearchValueChangeHandler(
    private val viewModel: ClientSearchViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Forwards each change as is; nothing is filtered here.
        viewModel.onSearchValueChange(value)
    }
}
