/*
 * Draws the login screen and sends the user to the totem list once login succeeds. LoginScreen
 * reads the view model's uiState and picks a layout from the screen's shape: in landscape, a brand
 * panel sits beside the card; in portrait, a scrollable centered column is used. LoginCard sends
 * each edit, the visibility toggle and the submit tap back to the view model, and shows loading
 * from the same state. A dialog driven by state.error sits over both layouts, and confirming it
 * calls dismissError.
 */
package com.jalnolia.totem.ui.screens.login

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.ui.common.DialogType
import com.jalnolia.totem.ui.common.SigaLogo
import com.jalnolia.totem.ui.common.StyledDialog
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.BrandPrimary
import com.jalnolia.totem.ui.theme.toColor

/**
 * Fixed card colors that do not follow the theme, because the card surface is always white; only
 * the accents (icons, cursor, focused border, button) use the theme primary.
 */
private val CardText = Color(0xFF111827)
private val CardMuted = Color(0xFF6B7280)
private val CardPlaceholder = Color(0xFF9CA3AF)
private val CardField = Color(0xFFF9FAFB)
private val CardBorder = Color(0xFFE5E7EB)

/**
 * Gets its view model from Hilt by default, so the NavHostController is the only argument callers
 * must pass.
 */
@Composable
fun LoginScreen(
    navController: NavHostController,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    val state = viewModel.uiState
    val colors = LocalThemeColors.current
    val primary = colors.primary.toColor()

    // With the Unit key, this collector starts once when the screen enters composition and is not
    // restarted on recomposition. Each value emitted by loggedIn triggers one navigation.
    LaunchedEffect(Unit) {
        viewModel.loggedIn.collect {
            // Popping up to LOGIN with inclusive = true also removes the login entry itself, so
            // pressing back from TOTENS does not return here.
            navController.navigate(Destinations.TOTENS) { popUpTo(Destinations.LOGIN) { inclusive = true } }
        }
    }

    // Paisagem: painel-da-marca + card lado a lado.
    // Retrato: card centralizado em cima da cor primária.
    val configuration = LocalConfiguration.current
    // Compares dp sizes strictly: a 1280x800 screen is landscape, while a square screen falls into
    // the portrait branch.
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp

    // The whole background is painted with the theme primary, so any space the card leaves
    // uncovered shows that color.
    Box(modifier = Modifier.fillMaxSize().background(primary)) {
        if (isLandscape) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The two boxes both have weight 1f, so the brand panel and the card column each
                // take half of the row's width.
                Box(modifier = Modifier.weight(1f).fillMaxHeight(), contentAlignment = Alignment.Center) {
                    BrandTitle()
                }
                Box(
                    modifier = Modifier.weight(1f).fillMaxHeight().padding(40.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // Both call sites in this file pass showBrand = true, so the card's logo and
                    // greeting appear in both orientations.
                    LoginCard(state, viewModel, showBrand = true)
                }
            }
        } else {
            // verticalScroll lets the card stay reachable when the keyboard or a short screen
            // leaves less height than the content needs.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The top and bottom spacers add fixed margins around the centered content, so it
                // does not touch the edges once the column scrolls.
                Spacer(modifier = Modifier.height(48.dp))
                LoginCard(state, viewModel, showBrand = true)
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = "© 2025 Nortec. Todos os direitos reservados.",
                    color = Color.White.copy(alpha = 0.7f),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

    // Reading error into a local lets the compiler smart-cast it, and the show flag and the
    // message stay consistent within one composition.
    val error = state.error
    // The dialog is shown whenever error is non-null. The elvis fallback only satisfies the
    // non-null message parameter while the dialog is hidden.
    StyledDialog(
        show = error != null,
        title = "Erro",
        message = error ?: "",
        onConfirm = viewModel::dismissError,
        type = DialogType.ERROR,
        "OK",
    )
}

@Composable
private fun BrandTitle() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Sets only the height, so the logo's width follows from whatever sizing SigaLogo applies.
        SigaLogo(color = Color.White, modifier = Modifier.height(72.dp))
        Text(
            text = "Totem de Atendimento",
            modifier = Modifier.padding(top = 16.dp),
            color = Color.White.copy(alpha = 0.8f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
private fun LoginCard(
    state: LoginViewModel.UiState,
    viewModel: LoginViewModel,
    showBrand: Boolean,
) {
    // Reads the theme primary again in this scope for the icon tints and the button, separately
    // from the one in LoginScreen.
    val primary = LocalThemeColors.current.primary.toColor()
    Surface(
        modifier = Modifier.fillMaxWidth().widthIn(max = 460.dp),
        shape = RoundedCornerShape(24.dp),
        color = Color.White,
        shadowElevation = 8.dp,
    ) {
        // The large inner padding (40dp on the sides, 48dp top and bottom) sets the card's
        // spacing, so the fields themselves only fill the width that is left.
        Column(
            modifier = Modifier.padding(horizontal = 40.dp, vertical = 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (showBrand) {
                // The card logo uses BrandPrimary, not the theme primary used for icons, borders
                // and the button.
                SigaLogo(color = BrandPrimary, modifier = Modifier.height(48.dp))
                Text(
                    text = "Bem-vindo de volta",
                    modifier = Modifier.padding(top = 12.dp, bottom = 40.dp),
                    color = CardMuted,
                    fontSize = 14.sp,
                )
            }

            FieldLabel("E-mail")
            // Every keystroke goes to onEmailChange, and the field shows whatever state.email
            // holds after that, so the view model owns the text.
            LoginTextField(
                value = state.email,
                onValueChange = viewModel::onEmailChange,
                placeholder = "seu@email.com",
                leadingIcon = { Icon(Icons.Filled.Email, contentDescription = null, tint = primary) },
                keyboardType = KeyboardType.Email,
            )

            Spacer(modifier = Modifier.height(20.dp))
            FieldLabel("Senha")
            // The visibility of the password depends only on state.showPassword. When it is false,
            // PasswordVisualTransformation masks the displayed characters without changing the
            // stored value.
            LoginTextField(
                value = state.password,
                onValueChange = viewModel::onPasswordChange,
                placeholder = "••••••••",
                leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null, tint = primary) },
                keyboardType = KeyboardType.Password,
                visualTransformation = if (state.showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                trailingIcon = {
                    val toggleInteractionSource = remember { MutableInteractionSource() }
                    IconButton(
                        onClick = viewModel::togglePasswordVisibility,
                        modifier = Modifier.clickSound(toggleInteractionSource),
                        interactionSource = toggleInteractionSource,
                    ) {
                        // The icon shows the action a tap will perform: VisibilityOff while the
                        // password is visible, Visibility while it is masked.
                        Icon(
                            imageVector = if (state.showPassword) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            contentDescription = null,
                            tint = primary,
                        )
                    }
                },
            )

            Spacer(modifier = Modifier.height(28.dp))
            // This follows the same pattern as the toggle: one remembered source is shared by
            // clickSound and the Button.
            val buttonInteractionSource = remember { MutableInteractionSource() }
            // Disabling the button while isLoading is true blocks repeated login calls until the
            // view model clears the flag.
            Button(
                onClick = viewModel::login,
                modifier = Modifier.clickSound(buttonInteractionSource).fillMaxWidth().height(56.dp),
                enabled = !state.isLoading,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = primary,
                    disabledContainerColor = primary.copy(alpha = 0.6f),
                ),
                interactionSource = buttonInteractionSource,
            ) {
                // The content is swapped in place, so the button keeps its 56dp height and full
                // width while loading.
                if (state.isLoading) {
                    CircularProgressIndicator(modifier = Modifier.height(24.dp), color = Color.White)
                } else {
                    Text("Entrar", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

@Composable
private fun FieldLabel(label: String) {
    // fillMaxWidth makes the label start at the card's left edge, even though the column centers
    // its children horizontally.
    Text(
        text = label,
        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
        color = CardText,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
    )
}

/**
 * Wraps OutlinedTextField with the card's fixed colors and shape. The visual transformation
 * defaults to none and the trailing icon to null, so the email field needs neither.
 */
@Composable
private fun LoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    leadingIcon: @Composable () -> Unit,
    keyboardType: KeyboardType,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    val primary = LocalThemeColors.current.primary.toColor()
    // singleLine keeps each field to one line. keyboardType only selects which soft keyboard
    // layout appears and does not validate the input.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = TextStyle(fontSize = 16.sp),
        placeholder = { Text(placeholder, color = CardPlaceholder) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        singleLine = true,
        visualTransformation = visualTransformation,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = CardText,
            unfocusedTextColor = CardText,
            focusedContainerColor = CardField,
            unfocusedContainerColor = CardField,
            cursorColor = primary,
            focusedBorderColor = primary,
            unfocusedBorderColor = CardBorder,
        ),
    )
}
