/*
 * Tracks a one-axis drag in dragPx and turns it into a page change. Drag offset is damped toward
 * missing pages and clamped to half the pointer area. On release or cancel, an offset past the
 * threshold moves currentPage to page ± 1, and the offset then animates back to zero. Starting a
 * new drag stops that return animation.
 */
package com.jalnolia.totem.ui.common.cards

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Suspend function to handle swipe gesture on pointerInput scope.
 */
suspend fun PointerInputScope.swipeDrag(
    vertical: Boolean,
    canGoNext: Boolean,
    canGoPrev: Boolean,
    dragPx: MutableFloatState,
    page: Int,
    scope: CoroutineScope,
    currentPage: MutableIntState
) {
    val triggerPx = 64.dp.toPx()
    // With a 1000 px wide area, horizontal drags are clamped to ±500 px.
    val maxDrag = (if (vertical) size.height else size.width) * 0.5f
    var releaseJob: Job? = null
    fun cancelRelease(){
        // This stops the running release animation so it no longer writes dragPx while the new
        // drag moves it.
        releaseJob?.cancel()
    }
    // Dragging toward a missing page moves at a fifth of the pointer speed: a 10 px move becomes 2
    // px.
    val applyDrag = { dragAmount: Float ->
        val next = dragPx.floatValue + dragAmount
        // Dragging towards a missing page is damped.
        val atBoundary =
            (next < 0 && !canGoNext) || (next > 0 && !canGoPrev)
        val effective = if (atBoundary) dragAmount * 0.2f else dragAmount
        dragPx.floatValue = (dragPx.floatValue + effective)
            .coerceIn(-maxDrag, maxDrag)
    }
    val settle = {
        when {
            // A negative offset means a drag toward the next page. At density 2, an offset of -150
            // px passes the 128 px threshold. Without a next page, only the return animation runs.
            dragPx.floatValue <= -triggerPx && canGoNext ->
                currentPage.intValue = page + 1
            dragPx.floatValue >= triggerPx && canGoPrev ->
                currentPage.intValue = page - 1
        }
        releaseJob = scope.launch {
            // The gesture callbacks cannot suspend, so the animation runs in a job launched on
            // scope.
            animate(
                initialValue = dragPx.floatValue,
                targetValue = 0f
            ) { value, _ -> dragPx.floatValue = value }
        }
    }

    if (vertical) {
        detectVerticalDragGestures(
            onDragStart = { cancelRelease()},
            onDragEnd = settle,
            onDragCancel = settle,
            onVerticalDrag = { change, dragAmount ->
                applyDrag(dragAmount)
                change.consume()
            }
        )
    } else {
        detectHorizontalDragGestures(
            onDragStart = { cancelRelease() },
            onDragEnd = settle,
            onDragCancel = settle,
            onHorizontalDrag = { change, dragAmount ->
                applyDrag(dragAmount)
                change.consume()
            }
        )
    }
}
