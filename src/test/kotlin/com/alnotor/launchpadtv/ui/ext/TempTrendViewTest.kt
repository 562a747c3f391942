package com.alnotor.launchpadtv.ui.ext

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TempTrendViewTest {
    @Test
    fun aSecondSeriesEndingBeforeTheWindowIsLeftOutOfTheDrawing() {
        val view = TempTrendView(RuntimeEnvironment.getApplication(), null)
        view.layout(0, 0, 200, 60)
        // A week of highs with two lows, drawn from day 4 on: no low is in the window.
        view.setData(listOf(20.0, 22.0, 21.0, 24.0, 23.0, 25.0, 26.0), listOf(15.0, 16.0), 5, 4, 6)
        // There is no assertion here: the test passes as long as drawing with the short second
        // series does not throw.
        view.draw(Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)))
    }
}
