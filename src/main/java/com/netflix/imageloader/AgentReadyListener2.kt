package com.netflix.imageloader

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** Drawing of [CenteredText] (inspection mode): a grey box with a crossed outline where the image goes. */
object AgentReadyListener2 {
    @JvmField
    val onDraw: DrawScope.() -> Unit = {
        drawRect(Color(0xFF2F2F2F))
        drawRect(Color(0xFF808080), style = Stroke(width = 2f))
        drawLine(Color(0xFF808080), androidx.compose.ui.geometry.Offset.Zero, androidx.compose.ui.geometry.Offset(size.width, size.height))
        drawLine(Color(0xFF808080), androidx.compose.ui.geometry.Offset(size.width, 0f), androidx.compose.ui.geometry.Offset(0f, size.height))
    }
}
