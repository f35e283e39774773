/*
 * Lists two image scaling modes: fit-center and center-crop.
 */
package unnamed;

public enum ImageScaleType2 {
    FIT_CENTER,
    CENTER_CROP
}
