/*
 * Builds the kiosk's client identification screen: a full-screen panel whose content,
 * ClientOptionsContent, receives the view model, the navigation controller and colors derived from
 * the current theme. ClientOptionsScreen reads viewModel.uiState, starts NavEventCollector and
 * decides whether an inactivity action is installed and whether the back button is visible. The
 * secret-tap state is created here and passed down, so the tap handling and the visibility check
 * read one state object. BackButton, Header and OptionCard are the building blocks the content can
 * use, and each draws with the theme colors passed in as arguments.
 */
package com.jalnolia.totem.ui.screens.clientoptions

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowCircleLeft
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.jalnolia.totem.navigation.Destinations
import com.jalnolia.totem.ui.common.KioskScreenScaffold
import com.jalnolia.totem.ui.common.clickSound
import com.jalnolia.totem.ui.common.rememberSecretTapState
import com.jalnolia.totem.ui.common.soundClickable
import com.jalnolia.totem.ui.theme.LocalKioskColors
import com.jalnolia.totem.ui.theme.LocalKioskType
import com.jalnolia.totem.ui.theme.LocalThemeColors
import com.jalnolia.totem.ui.theme.toColor

@Composable
fun ClientOptionsScreen(
    navController: NavHostController,
    viewModel: ClientOptionsViewModel = hiltViewModel()
) {
    // Read again on every recomposition and handed unchanged to ClientOptionsContent as state.
    val uiState = viewModel.uiState

    val themeColors = LocalThemeColors.current
    // Keyed on themeColors, so the toColor conversion runs again only when a different theme
    // object is provided, not on every recomposition.
    val primary = remember(themeColors) { themeColors.primary.toColor() }

    // Passed to ClientOptionsContent under the parameter name lighter.
    val iconCircle = remember(themeColors) { themeColors.lighter.toColor() }
    val cardBorder = remember(themeColors) { themeColors.border.toColor() }

    val token = uiState.token

    // The same instance is read below for backButtonVisible and passed to ClientOptionsContent as
    // secret.
    val backTap = rememberSecretTapState()
    // On the home screen the back button only shows once the secret tap has revealed it.
    val backButtonVisible = !uiState.isHome || backTap.revealed

    // Collection starts once when the screen enters composition and is not restarted by
    // recomposition. It is cancelled when the screen leaves.
    NavEventCollector(viewModel, navController)

    // Null on the home screen, so the scaffold gets no inactivity home-back action where there is
    // nothing to go back to.
    val onHomeBack: (() -> Unit)? =
        if (uiState.isHome) {
            null
        } else {
            // Keyed on navController and viewModel, so recompositions keep the same lambda
            // instance, and homeRoute is read from uiState only when the lambda runs, not when it
            // is created.
            remember(navController, viewModel) {
                {
                    // Falls back to the kiosk list when the home route is not on the back stack.
                    if (!navController.popBackStack(viewModel.uiState.homeRoute, inclusive = false)) {
                        // Its Boolean result is ignored, so if neither route is on the back stack
                        // the stack stays as it is.
                        navController.popBackStack(Destinations.TOTENS, inclusive = false)
                    }
                }
            }
        }

    KioskScreenScaffold(
        onInactivityTimeout = onHomeBack,
    ) {
        // The outer box paints the screen color edge to edge, including behind the status bar.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(LocalKioskColors.current.screen),
            contentAlignment = Alignment.TopStart
        ) {
            // The status-bar inset is applied before the 20dp padding, so the gap is added below
            // the inset rather than overlapping it.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.statusBars)
                        .padding(20.dp)
            ) {
        // The panel fills the padded area, and its 0.5dp border is drawn in cardBorder from
        // LocalKioskColors, not from the theme-derived cardBorder value.
        Surface(
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(24.dp),
            color = LocalKioskColors.current.panel,
            border = BorderStroke(0.5.dp, LocalKioskColors.current.cardBorder)
        ) {
            // Forwards iconCircle as lighter and cardBorder as border.
            ClientOptionsContent(
                showBackButton = backButtonVisible,
                primary = primary,
                state = uiState,
                viewModel = viewModel,
                navController = navController,
                lighter = iconCircle,
                border = cardBorder,
                secret = backTap,
                token = token,
            )
        }
        }
    }
    }
}

/**
 * One remembered interactionSource is shared by clickSound and the Surface, so both observe the
 * same presses. Remembering it keeps the source across recompositions, so an interaction already
 * in progress is not dropped.
 */
@Composable
internal fun BackButton(
    background: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val interactionSource =
        remember {
            MutableInteractionSource()
        }
    val buttonShape = RoundedCornerShape(28.dp)

    Surface(
        onClick = onClick,
        modifier =
            modifier
                .clickSound(interactionSource),
        shape = buttonShape,
        color = background,
        interactionSource = interactionSource
    ) {
        BackButtonContent()
    }
}

// Seta e rótulo "Voltar" em branco, dentro do botão.
@Composable
private fun BackButtonContent() {
    // The icon has no content description, so the Voltar text is the button's only label.
    Row(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Filled.ArrowCircleLeft,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
        Text(
            text = "Voltar",
            color = Color.White,
            fontSize = LocalKioskType.current.backButton,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Only the avatar circle is clickable; the title, subtitle and accent bar below it take no input.
 * The 48dp bottom padding separates the header from whatever follows it in the caller's layout.
 */
@Composable
internal fun Header(
    primary: Color,
    iconCircle: Color,
    cardBorder: Color,
    onIconClick: () -> Unit
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The avatar circle doubles as the tap target for onIconClick.
        Box(
            modifier =
                Modifier
                    .size(64.dp)
                    .background(iconCircle, CircleShape)
                    .border(1.dp, cardBorder, CircleShape)
                    .clip(CircleShape)
                    .soundClickable(onClick = onIconClick),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Filled.Person,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = primary
            )
        }

        // The 20dp top padding separates the title from the 64dp avatar, and the 12dp bottom
        // padding separates it from the subtitle.
        Text(
            text = "Identificação",
            modifier = Modifier.padding(top = 20.dp, bottom = 12.dp),
            color = Color(0xFF111827),
            fontSize = LocalKioskType.current.screenTitle,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )

        Text(
            text = "Escolha uma opção para continuar com o atendimento",
            color = Color(0xFF6B7280),
            fontSize = LocalKioskType.current.screenSubtitle,
            textAlign = TextAlign.Center
        )

        // The 60 by 3dp accent bar uses primary at 25% alpha, so it follows the theme color at a
        // lighter strength.
        Box(
            modifier =
                Modifier
                    .padding(top = 20.dp)
                    .size(width = 60.dp, height = 3.dp)
                    .background(primary.copy(alpha = 0.25f), RoundedCornerShape(2.dp))
        )
    }
}

/**
 * The caller's modifier comes first in the chain, and the fixed 300dp height and click sound are
 * added after it. As in BackButton, one remembered interactionSource feeds both the sound and the
 * Surface. The card color and shadow elevation come from LocalKioskColors, while the border, icon
 * circle and icon tint use the colors passed in.
 */
@Composable
internal fun OptionCard(
    icon: ImageVector,
    title: String,
    primary: Color,
    iconCircle: Color,
    cardBorder: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val interactionSource =
        remember {
            MutableInteractionSource()
        }
    val cardShape = RoundedCornerShape(24.dp)

    Surface(
        onClick = onClick,
        modifier =
            modifier
                .clickSound(interactionSource)
                .height(300.dp),
        shape = cardShape,
        color = LocalKioskColors.current.card,
        border = BorderStroke(1.5.dp, cardBorder),
        shadowElevation = LocalKioskColors.current.cardElevation,
        interactionSource = interactionSource
    ) {
        // Content is centered vertically within the 300dp height, and the 40dp horizontal padding
        // limits how wide a long title can wrap.
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(horizontal = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // Unlike the Header avatar, this circle has no clip or click handler of its own,
            // because the whole card surface handles the click.
            Box(
                modifier =
                    Modifier
                        .size(88.dp)
                        .background(iconCircle, CircleShape)
                        .border(1.dp, cardBorder, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = primary
                )
            }

            // Long titles wrap inside the padded width and stay centered under the 88dp icon
            // circle.
            Text(
                text = title,
                modifier = Modifier.padding(top = 22.dp),
                color = Color(0xFF1F2937),
                fontSize = LocalKioskType.current.emptyTitle,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}
