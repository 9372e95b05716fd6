/*
 * Builds the activity's Compose tree: it derives orientation from the screen's dp width-to-height
 * ratio, then nests the layout selector, the orientation local, the theme and a full-size dark
 * Scaffold around the navigation graph, which gets the scaffold's insets as padding.
 */
package com.jalnolia.totem

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.jalnolia.totem.ui.layout.LocalOrientationIsLandscape
import com.jalnolia.totem.ui.layout.ProvideLayoutSelector
import com.jalnolia.totem.ui.navigation.Navigation
import com.jalnolia.totem.ui.theme.SigaDark
import com.jalnolia.totem.ui.theme.SigaTotemTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Landscape means strictly wider than tall: 1280x800 dp gives 1.6, so true; a square
            // 800x800 gives exactly 1, so false. Read inside composition, so it follows the
            // current configuration.
            val isLandscape = (LocalConfiguration.current.screenWidthDp.toFloat() /
                    LocalConfiguration.current.screenHeightDp.toFloat()) > 1f
            ProvideLayoutSelector {
            CompositionLocalProvider(LocalOrientationIsLandscape provides isLandscape) {
            SigaTotemTheme {
                Scaffold(modifier = Modifier.fillMaxSize(), containerColor = SigaDark) { paddingValues ->
                    Navigation(modifier = Modifier.padding(paddingValues))
                }
            }
            }
            }
        }
    }
}
