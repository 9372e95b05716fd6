/*
 * Renders the client search screen as a callable composable object: a scrollable, centered column
 * with a header, a labelled search field, an optional error message and a search button, plus a
 * back button laid over the top-left corner. Everything shown is read from the UiState given at
 * construction. Input and clicks go to the view model through handler objects that are remembered
 * per view model instance. The button is disabled while isLoading is true, and the back button
 * pops the navigation back stack.
 */
package com.jalnolia.totem.ui.screens.clientsearch

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.theme.LocalKioskType

internal class ClientSearchScreenContent(
    private val primary: Color,
    private val navController: NavHostController,
    private val type: SearchType,
    private val lighter: Color,
    private val border: Color,
    private val state: ClientSearchViewModel.UiState,
    private val viewModel: ClientSearchViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            // Scrolls vertically so tall content can move instead of being clipped on short
            // screens, while Arrangement.Center centers it when it fits.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 32.dp, vertical = 44.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Header(
                    type = type,
                    primary = primary,
                    lighter = lighter,
                    borderColor = border,
                )
                // Alignment.Start left-aligns the label, field and error text inside this form
                // column.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .widthIn(max = 500.dp)
                        .padding(top = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Label comes from type.label, so CPF and FOREIGN_ID both show "CPF:".
                    Text(
                        text = "${type.label}:",
                        color = Color(0xFF1F2937),
                        fontSize = LocalKioskType.current.fieldLabel,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.padding(bottom = 8.dp),
                    )
                    // Keyed on viewModel, so the same handler is reused across recompositions and
                    // rebuilt only for a different view model.
                    val valueChangeHandler = remember(viewModel) { SearchValueChangeHandler(viewModel) }
                    // isError uses the same non-null test as the message below, so error styling
                    // and message appear together.
                    SearchField(
                        value = state.searchValue,
                        onValueChange = valueChangeHandler,
                        type = type,
                        isError = state.fieldError != null,
                        primary = primary,
                    )
                    if (state.fieldError != null) {
                        Text(
                            text = state.fieldError,
                            color = Color(0xFFEF4444),
                            fontSize = LocalKioskType.current.fieldError,
                            modifier = Modifier.padding(top = 6.dp),
                        )
                    }
                    // The Button and clickSound share this one source, so the modifier sees the
                    // same press interactions the button emits.
                    val searchInteractionSource = remember { MutableInteractionSource() }
                    val searchClickHandler = remember(viewModel) { SearchHandler(viewModel) }
                    // Disabled while isLoading, which blocks repeat searches and switches to the
                    // gray disabled container color.
                    Button(
                        onClick = searchClickHandler,
                        enabled = !state.isLoading,
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = primary,
                            disabledContainerColor = Color(0xFF9CA3AF),
                        ),
                        modifier = Modifier
                            .clickSound(searchInteractionSource)
                            .fillMaxWidth()
                            .height(56.dp)
                            .padding(top = 20.dp),
                        interactionSource = searchInteractionSource,
                    ) {
                        ClientSearchButtonContent(state = state)
                    }
                }
            }

            // The explicit Unit makes the lambda () -> Unit, since popBackStack returns a Boolean.
            val backClickHandler = remember(navController) {
                { navController.popBackStack(); Unit }
            }
            // Declared after the Column inside the Box, so it is drawn above the scrolling
            // content.
            BackButton(
                color = primary,
                onClick = backClickHandler,
                modifier = Modifier
                    .padding(20.dp)
                    .align(Alignment.TopStart),
            )
        }
    }
}
