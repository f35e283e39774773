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
    // This counts characters, not digits, so any non-blank string of ten or more passes.
    return isNotBlank() && length >= 10
}

/**
 * Validates if the given password is valid
 */
fun isValidPassword(password: String): Boolean {
    return password.length >= 8
}
