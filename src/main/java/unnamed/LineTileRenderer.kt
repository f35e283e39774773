/*
 * Draws a fixed list of line segments onto square map tiles and returns each tile as PNG bytes.
 * render builds a Web Mercator projection for the tile's x, y and zoom. It takes this thread's
 * reused bitmap, cleared to transparent, draws every segment as a 2-pixel round-capped stroke, and
 * compresses the result. Each thread keeps its own bitmap, so concurrent renders on different
 * threads do not draw into the same pixels.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import java.io.ByteArrayOutputStream
import kotlin.concurrent.getOrSet

class LineTileRenderer(
    private val lines: List<LineSegment>
) : TileRenderer {
    /**
     * One bitmap per thread, created lazily at TILE_SIZE by TILE_SIZE.
     */
    private val bitmapHolder = BitmapThreadLocal()

    inner class BitmapThreadLocal : ThreadLocal<Bitmap>() {
        override fun initialValue(): Bitmap {
            return Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888)
        }
    }

    /**
     * The bitmap is reused between calls, so it is erased first; otherwise the previous tile's
     * lines would show through.
     */
    private fun obtainBitmap(): Bitmap {
        return bitmapHolder.getOrSet {
            Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888)
        }.apply {
            eraseColor(Color.TRANSPARENT)
        }
    }

    private fun drawLines(canvas: Canvas, projection: WebMercatorProjection) {
        for (line in lines) {
            val path = Path()
            val paint = Paint().apply {
                color = line.color
                flags = Paint.ANTI_ALIAS_FLAG
                style = Paint.Style.STROKE
                strokeCap = Paint.Cap.ROUND
                strokeWidth = 2f
            }
            // Segment endpoints are projected into this tile's pixel space, and points outside the
            // tile are clipped by the canvas.
            val start = projection.toPixel(line.start)
            val end = projection.toPixel(line.end)
            path.moveTo(start.x.toFloat(), start.y.toFloat())
            path.lineTo(end.x.toFloat(), end.y.toFloat())
            canvas.drawPath(path, paint)
        }
    }

    override fun render(
        x: Int,
        y: Int,
        zoom: Int
    ) :
            RenderedTile {
        val projection = WebMercatorProjection(TILE_SIZE, x, y, zoom)
        val bitmap = obtainBitmap()
        val canvas = Canvas(bitmap)
        drawLines(canvas, projection)
        // The PNG bytes are produced before returning, so the shared bitmap can be reused by the
        // next render on this thread.
        return RenderedTile(
            width = TILE_SIZE,
            height = TILE_SIZE,
            encoded = compressPng(bitmap)
        )
    }

    companion object {
        /**
         * Tiles are 1024 by 1024 pixels, which is 4 MB per thread at ARGB_8888.
         */
        private const val TILE_SIZE = 1024

        private fun compressPng(bitmap: Bitmap): ByteArray {
            val bos = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
            return bos.toByteArray()
        }
    }


}
