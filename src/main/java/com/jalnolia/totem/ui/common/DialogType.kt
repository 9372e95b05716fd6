package com.jalnolia.totem.ui.common

/**
 * Tipo de dialog.
 */
enum class DialogType { SUCCESS, ERROR, WARNING, INFO }
