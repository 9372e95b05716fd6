package com.jalnolia.totem.ui.screens.clientsearch

/** Dispara la búsqueda en el VM. */
internal class SearchHandler(
    private val viewModel: ClientSearchViewModel,
) : () -> Unit {
    override fun invoke() {
        // Takes no argument, so the query comes from the VM's state.
        viewModel.search()
    }
}
