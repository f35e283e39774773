package unnamed

/**
 * What the add-card header shows: the card, or a prompt to allow the camera for card scanning.
 */
enum class CreditCardHeaderState {
    CARD,
    CAMERA_PERMISSION_REQUIRED
}
