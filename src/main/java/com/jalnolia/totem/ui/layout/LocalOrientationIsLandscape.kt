package com.jalnolia.totem.ui.layout

import androidx.compose.runtime.compositionLocalOf

/** Whether the window is wider than tall; MainActivity provides it. */
val LocalOrientationIsLandscape = compositionLocalOf { false }
