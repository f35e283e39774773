/*
 * Stand-in for the map host (play-services-maps' GoogleMap, MapView and their factories), which
 * needs Google Play services and can't run under Robolectric. It keeps what the app sets: the
 * camera, the markers, the tile overlays, the padding and the listeners, and answers the camera's
 * visible region by Web Mercator from the view's size. It draws no map. The model classes (LatLng,
 * LatLngBounds, CameraPosition, VisibleRegion, MapStyleOptions) are the real library's.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.tan

fun interface MapReadyCallback {
    fun onMapReady(map: MapController)
}

/** The map's view: hands its [MapController] to getMapAsync once laid out or at once. */
class MapHostView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val controller = MapController(this)

    fun getMapAsync(callback: MapReadyCallback) {
        post { callback.onMapReady(controller) }
    }

    fun onCreate(savedInstanceState: Bundle?) = Unit
    fun onStart() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onStop() = Unit
    fun onDestroy() = Unit
    fun onLowMemory() = Unit
    fun onSaveInstanceState(outState: Bundle) = Unit
}

class MapUiSettings {
    /** What the app turned on or off, by the setter's name less "set". */
    val settings = mutableMapOf<String, Boolean>()
    fun setMapToolbarEnabled(enabled: Boolean) { settings["MapToolbarEnabled"] = enabled }
    fun setTiltGesturesEnabled(enabled: Boolean) { settings["TiltGesturesEnabled"] = enabled }
    fun setMyLocationButtonEnabled(enabled: Boolean) { settings["MyLocationButtonEnabled"] = enabled }
    fun setIndoorLevelPickerEnabled(enabled: Boolean) { settings["IndoorLevelPickerEnabled"] = enabled }
    fun setRotateGesturesEnabled(enabled: Boolean) { settings["RotateGesturesEnabled"] = enabled }
    fun setCompassEnabled(enabled: Boolean) { settings["CompassEnabled"] = enabled }
}

/** The camera's projection: what part of the world the view shows. */
class MapProjection(private val region: VisibleRegion) {
    fun getVisibleRegion(): VisibleRegion = region
}

/** A camera move: computes the new position from the map (its view's size for bounds). */
class CameraUpdate internal constructor(internal val apply: (MapController) -> CameraPosition)

object CameraUpdates {
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { position }

    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition.fromLatLngZoom(latLng, zoom) }

    /** Centres the bounds and takes the largest zoom at which they fit inside width x height less padding. */
    fun newLatLngBounds(bounds: LatLngBounds, width: Int, height: Int, padding: Int) = CameraUpdate { map ->
        val density = map.density
        val w = ((width - 2 * padding) / density).coerceAtLeast(1f)
        val h = ((height - 2 * padding) / density).coerceAtLeast(1f)
        val dx = (WebMercator.x(bounds.northeast.longitude) - WebMercator.x(bounds.southwest.longitude)).coerceAtLeast(1e-9)
        val dy = (WebMercator.y(bounds.southwest.latitude) - WebMercator.y(bounds.northeast.latitude)).coerceAtLeast(1e-9)
        val zoom = min(log2(w / (256 * dx)), log2(h / (256 * dy))).toFloat().coerceIn(2f, 21f)
        CameraPosition.fromLatLngZoom(bounds.center, zoom)
    }
}

/** Web Mercator world coordinates in 0..1. */
internal object WebMercator {
    fun x(longitude: Double) = (longitude + 180.0) / 360.0
    fun y(latitude: Double): Double {
        val r = latitude * PI / 180.0
        return (1 - ln(tan(r) + 1 / kotlin.math.cos(r)) / PI) / 2
    }
    fun longitude(x: Double) = x * 360.0 - 180.0
    fun latitude(y: Double) = atan(kotlin.math.sinh(PI * (1 - 2 * y))) * 180.0 / PI
}

class MapController internal constructor(private val view: MapHostView) {
    fun interface CameraMoveStartedListener { fun onCameraMoveStarted(reason: Int) }
    fun interface CameraIdleListener { fun onCameraIdle() }
    fun interface MapClickListener { fun onMapClick(latLng: LatLng) }
    fun interface MarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    interface AnimationCallback {
        fun onAnimationEnd()
        fun onAnimationCancel()
    }

    private var camera = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 2f)
    private val uiSettings = MapUiSettings()
    val markers = mutableListOf<Marker>()
    val tileOverlays = mutableListOf<TileOverlay>()
    private var indoor = true
    private var buildings = false
    private var myLocation = false
    private var style: MapStyleOptions? = null
    val padding = IntArray(4)
    private var mapClickListener: MapClickListener? = null
    private var markerClickListener: MarkerClickListener? = null
    private var cameraMoveStartedListener: CameraMoveStartedListener? = null
    private var cameraIdleListener: CameraIdleListener? = null

    internal val density: Float get() = view.resources.displayMetrics.density

    fun setIndoorEnabled(enabled: Boolean) { indoor = enabled }
    fun isIndoorEnabled() = indoor
    fun setBuildingsEnabled(enabled: Boolean) { buildings = enabled }
    fun isBuildingsEnabled() = buildings
    fun setMyLocationEnabled(enabled: Boolean) { myLocation = enabled }
    fun isMyLocationEnabled() = myLocation
    fun setMapStyle(style: MapStyleOptions?): Boolean { this.style = style; return true }
    fun getUiSettings() = uiSettings
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding[0] = left; padding[1] = top; padding[2] = right; padding[3] = bottom
    }

    fun setOnMapClickListener(listener: MapClickListener?) { mapClickListener = listener }
    fun setOnMarkerClickListener(listener: MarkerClickListener?) { markerClickListener = listener }
    fun setOnCameraMoveStartedListener(listener: CameraMoveStartedListener?) { cameraMoveStartedListener = listener }
    fun setOnCameraIdleListener(listener: CameraIdleListener?) { cameraIdleListener = listener }

    fun getCameraPosition(): CameraPosition = camera

    /** Moves at once, as the app asked (reason 3, REASON_DEVELOPER_ANIMATION), then reports idle. */
    fun moveCamera(update: CameraUpdate) {
        cameraMoveStartedListener?.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION)
        camera = update.apply(this)
        cameraIdleListener?.onCameraIdle()
    }

    fun animateCamera(update: CameraUpdate, callback: AnimationCallback?) {
        moveCamera(update)
        callback?.onAnimationEnd()
    }

    /** The user dragged the map (reason 1, REASON_GESTURE) to this position. */
    fun dragTo(position: CameraPosition) {
        cameraMoveStartedListener?.onCameraMoveStarted(REASON_GESTURE)
        camera = position
        cameraIdleListener?.onCameraIdle()
    }

    fun getProjection(): MapProjection {
        val worldSize = 256.0 * Math.pow(2.0, camera.zoom.toDouble())
        val halfWidth = (view.width.coerceAtLeast(1) / density) / worldSize / 2
        val halfHeight = (view.height.coerceAtLeast(1) / density) / worldSize / 2
        val cx = WebMercator.x(camera.target.longitude)
        val cy = WebMercator.y(camera.target.latitude)
        val west = WebMercator.longitude(cx - halfWidth)
        val east = WebMercator.longitude(cx + halfWidth)
        val north = WebMercator.latitude(cy - halfHeight)
        val south = WebMercator.latitude(cy + halfHeight)
        val bounds = LatLngBounds(LatLng(south, west), LatLng(north, east))
        return MapProjection(VisibleRegion(LatLng(south, west), LatLng(south, east), LatLng(north, west), LatLng(north, east), bounds))
    }

    fun addMarker(options: MarkerOptionsBuilder): Marker? =
        Marker(this, options.position, options.icon, options.zIndex).also { markers += it }

    fun addTileOverlay(options: TileOverlayOptions): TileOverlay =
        TileOverlay(this, options.renderer, options.fadeIn).also { tileOverlays += it }

    fun clear() {
        markers.clear()
        tileOverlays.clear()
    }

    /** A tap on the marker, as the user makes it: the app's listener first, else nothing more. */
    fun clickMarker(marker: Marker): Boolean = markerClickListener?.onMarkerClick(marker) ?: false

    fun clickMap(latLng: LatLng) { mapClickListener?.onMapClick(latLng) }

    companion object {
        const val REASON_GESTURE = 1
        const val REASON_API_ANIMATION = 2
        const val REASON_DEVELOPER_ANIMATION = 3
    }
}

class Marker internal constructor(
    private val map: MapController,
    private var position: LatLng,
    private var icon: PinIcon?,
    private val zIndex: Float
) {
    private var tag: Any? = null
    private var visible = true
    var anchorU = 0.5f; private set
    var anchorV = 1f; private set

    fun getPosition() = position
    fun setPosition(latLng: LatLng) { position = latLng }
    fun getIcon() = icon
    fun setIcon(icon: PinIcon?) { this.icon = icon }
    fun getZIndex() = zIndex
    fun getTag() = tag
    fun setTag(tag: Any?) { this.tag = tag }
    /** The app's name for the tag: what the marker stands for. */
    var model: Any?
        get() = tag
        set(value) { tag = value }
    private var highlighted = true
    fun isHighlighted() = highlighted
    /** A marker that doesn't match the filters is drawn faded. */
    fun setHighlighted(highlighted: Boolean) { this.highlighted = highlighted }
    fun isVisible() = visible
    fun setVisible(visible: Boolean) { this.visible = visible }
    fun setAnchor(u: Float, v: Float) { anchorU = u; anchorV = v }
    fun remove() { map.markers.remove(this) }
}

class MarkerOptionsBuilder {
    var position: LatLng = LatLng(0.0, 0.0); private set
    var icon: PinIcon? = null; private set
    var zIndex: Float = 0f; private set
    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(icon: PinIcon?) = apply { this.icon = icon }
    fun zIndex(zIndex: Float) = apply { this.zIndex = zIndex }
}

/** A marker's picture. */
class PinIcon(val bitmap: Bitmap)

object PinIconFactory {
    fun fromBitmap(bitmap: Bitmap) = PinIcon(bitmap)
}

object MarkerIconFactory {
    fun fromDrawable(drawable: Drawable): PinIcon {
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth.coerceAtLeast(1), drawable.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return PinIcon(bitmap)
    }
}

/** Draws one tile of an overlay: x, y and zoom as the map's tiles are numbered. */
interface TileRenderer {
    fun render(x: Int, y: Int, zoom: Int): RenderedTile
}

class RenderedTile(val width: Int, val height: Int, val encoded: ByteArray?)

class TileOverlayOptions {
    var renderer: TileRenderer? = null; private set
    var fadeIn = true; private set
    fun tileProvider(renderer: TileRenderer) = apply { this.renderer = renderer }
    fun fadeIn(fadeIn: Boolean) = apply { this.fadeIn = fadeIn }
}

class TileOverlay internal constructor(private val map: MapController, val renderer: TileRenderer?, val fadeIn: Boolean) {
    /** How many times the app asked for its tiles to be drawn again. */
    var drawCount = 0; private set
    fun remove() { map.tileOverlays.remove(this) }
    /** The app's names: draw its tiles again (the map's clearTileCache), or take the overlay off the map. */
    fun draw() { drawCount++ }
    fun cancel() = remove()
}
