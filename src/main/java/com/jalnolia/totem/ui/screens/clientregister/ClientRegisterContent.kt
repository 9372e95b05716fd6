/*
 * Draws the client registration screen from a `ClientRegisterViewModel.UiState` snapshot and sends
 * every edit and the submit press back to the view model through small handler objects. The view
 * model decides which optional fields appear and which are required. The state supplies each
 * field's value, its error and the loading flag. The back button pops the navigation back stack,
 * so the screen has no leaving logic of its own.
 */
package com.jalnolia.totem.ui.screens.clientregister

import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.util.CPF_MASK
import com.jalnolia.totem.util.DATE_MASK
import com.jalnolia.totem.util.MaskVisualTransformation
import com.jalnolia.totem.util.PHONE_MASK

// Scrollable registration form, with the back button drawn over its top-start corner.
@Composable
internal fun ClientRegisterContent(
    primary: Color,
    navController: NavHostController,
    lighter: Color,
    border: Color,
    state: ClientRegisterViewModel.UiState,
    viewModel: ClientRegisterViewModel
) {
    // Box children are drawn in order, so the back button, placed last, stays above the scrolling
    // column and does not scroll with it.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // Padding comes after verticalScroll, so the 32dp/44dp inset is part of the scrolled
        // content and moves with it rather than staying fixed at the viewport edges.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 32.dp, vertical = 44.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The header sits inside the scrolling column, so it scrolls away together with the
            // form fields.
            Header(primary, lighter, border)
            // widthIn followed by fillMaxWidth caps the form at 500dp on wide screens; the parent
            // centres it.
            Column(Modifier.widthIn(max = 500.dp).fillMaxWidth(), horizontalAlignment = Alignment.Start) {
                // The name field is the only one always shown, and its label marks it required
                // with a hard-coded asterisk.
                RegisterField(
                    "Nome completo *",
                    state.name,
                    NameChangeHandler(viewModel),
                    state.nameError,
                    primary,
                    "Digite seu nome completo",
                    capitalization = KeyboardCapitalization.Words
                )
                // Each optional field is shown only when its `show*` flag is true. Its label
                // suffix comes from `requiredMark` with the matching `*Required` flag, so
                // visibility and requirement are set independently.
                if (viewModel.showEmail) RegisterField(
                    "Email" + requiredMark(viewModel.emailRequired),
                    state.email,
                    EmailChangeHandler(viewModel),
                    state.emailError,
                    primary,
                    "exemplo@email.com",
                    KeyboardType.Email
                )
                // The mask only changes how the phone text is displayed; the stored value is
                // exactly what `PhoneChangeHandler` writes to the state.
                if (viewModel.showPhone) RegisterField(
                    "Telefone" + requiredMark(viewModel.phoneRequired),
                    state.phone,
                    PhoneChangeHandler(viewModel),
                    state.phoneError,
                    primary,
                    "(00) 00000-0000",
                    KeyboardType.Phone,
                    visualTransformation = MaskVisualTransformation(PHONE_MASK)
                )
                // The CPF shows a numeric keyboard, and its punctuation comes from `CPF_MASK` at
                // display time, not from the typed text.
                if (viewModel.showCpf) RegisterField(
                    "CPF" + requiredMark(viewModel.cpfRequired),
                    state.cpf,
                    CpfChangeHandler(viewModel),
                    state.cpfError,
                    primary,
                    "000.000.000-00",
                    KeyboardType.Number,
                    visualTransformation = MaskVisualTransformation(CPF_MASK)
                )
                // The birthday is typed as digits only; `DATE_MASK` adds the separators in the
                // DD/MM/AAAA layout shown by the placeholder.
                if (viewModel.showBirthday) RegisterField(
                    "Data de nascimento" + requiredMark(viewModel.birthdayRequired),
                    state.birthday,
                    BirthdayChangeHandler(viewModel),
                    state.birthdayError,
                    primary,
                    "DD/MM/AAAA",
                    KeyboardType.Number,
                    visualTransformation = MaskVisualTransformation(DATE_MASK)
                )
                // Remembered so the same source survives recomposition. The source is shared by
                // `clickSound` and the Button, so the modifier sees the Button's own presses.
                val interactionSource = remember { MutableInteractionSource() }
                // The button is disabled while `state.isLoading` is true and turns grey, which
                // blocks a second submit during a running request. Its label is rendered by
                // `ClientRegisterButtonContent` from the same state.
                Button(
                    SubmitHandler(viewModel),
                    Modifier.clickSound(interactionSource).fillMaxWidth().height(56.dp).padding(top = 16.dp),
                    !state.isLoading,
                    RoundedCornerShape(12.dp),
                    ButtonDefaults.buttonColors(
                        containerColor = primary,
                        disabledContainerColor = Color(0xFF9CA3AF)
                    ),
                    interactionSource = interactionSource
                ) { with(ClientRegisterButtonContent(state)) { Content() } }
            }
        }
        // `popBackStack` leaves this screen without telling the view model, so any field values
        // not yet submitted are not sent.
        BackButton(primary, { navController.popBackStack() }, Modifier.padding(20.dp).align(Alignment.TopStart))
    }
}
