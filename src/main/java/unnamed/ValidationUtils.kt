package unnamed

import android.util.Patterns

/**
 * Validates if the given email address is valid
 */
fun isValidEmail(email: String): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches()
}

/**
 * Validates if the given phone number is valid
 */
fun String.isValidPhoneNumber(): Boolean {
    // This counts digits, so a string needs ten or more digits to pass.
    return isNotBlank() && count { it.isDigit() } >= 10
}

/**
 * Validates if the given password is valid
 */
fun isValidPassword(password: String): Boolean {
    return password.length >= 8
}
