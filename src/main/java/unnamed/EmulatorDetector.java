/*
 * Guesses whether the app runs on an emulator from android.os.Build properties and reports the
 * answer as the string "true", "false" or "unknown". A specific five-property match counts as an
 * emulator outright and is rechecked on every call. Otherwise seven property groups are scored
 * once, and the total is cached in a static field. A score above four means emulator, and an
 * exception during the check turns the answer into "unknown".
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

public abstract class EmulatorDetector {
    /**
     * -1 marks the score as not yet computed; once set, it is reused for the life of the process.
     */
    private static int emulatorScore = -1;

    /**
     * Returns "true" when the device looks like an emulator, "false" otherwise and "unknown" on error.
     */
    public static String isEmulator() {
        try {
            if (isNoxEmulator()) return "true";
            if (emulatorScore < 0) {
                int score = 0;
                // Each group adds at most one point however many of its alternatives match, so the
                // score ranges from 0 to 7.
                if (Build.PRODUCT.equals("sdk") ||
                        Build.PRODUCT.equals("google_sdk") ||
                        Build.PRODUCT.equals("sdk_google_phone_x86") ||
                        Build.PRODUCT.equals("sdk_x86") ||
                        Build.PRODUCT.equals("vbox86p") ||
                        Build.PRODUCT.equals("remix_x86_64") ||
                        Build.PRODUCT.equals("gce_x86_phone")) {
                    score++;
                }

                if (Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion")) {
                    score++;
                }

                if (Build.BRAND.equals("generic") || Build.BRAND.equals("generic_x86") || Build.BRAND.equals("Jide")) {
                    score++;
                }

                if (Build.DEVICE.equals("generic") ||
                        Build.DEVICE.equals("generic_x86") ||
                        Build.DEVICE.equals("vbox86p") ||
                        Build.DEVICE.equals("gce_x86") ||
                        Build.DEVICE.equals("remix_x86_64")) {
                    score++;
                }

                if (Build.MODEL.equals("sdk") ||
                        Build.MODEL.equals("google_sdk") ||
                        Build.MODEL.equals("Android SDK built for x86") ||
                        Build.MODEL.equals("GCE x86 phone")) {
                    score++;
                }

                if (Build.HARDWARE.equals("goldfish") ||
                        Build.HARDWARE.equals("vbox86") ||
                        Build.HARDWARE.equals("gce_x86") ||
                        Build.HARDWARE.equals("remix_x86_64")) {
                    score++;
                }

                // Fingerprint checks use contains, so these patterns match anywhere in the
                // fingerprint string rather than against the whole value.
                if (Build.FINGERPRINT.contains("generic/sdk/generic") ||
                        Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86") ||
                        Build.FINGERPRINT.contains("generic/google_sdk/generic") ||
                        Build.FINGERPRINT.contains("Android/sdk_google_phone_x86/generic_x86") ||
                        Build.FINGERPRINT.contains("generic/vbox86p/vbox86p") ||
                        Build.FINGERPRINT.contains("generic/gce_x86_phone/gce_x86") ||
                        Build.FINGERPRINT.contains("Jide/remix_x86_64/remix_x86_64:6.0.1")) {
                    score++;
                }
                // Stored only after every check completes, so an exception part way through leaves
                // -1 and the next call scores again.
                emulatorScore = score;
            }

            // Needs at least five of the seven groups: a score of 5 returns "true", and a score of
            // 4 returns "false".
            if (emulatorScore > 4) {
                return "true";
            }
            return "false";
        } catch (Exception exception) {
            return "unknown";
        }
    }

    /**
     * Emulator Detection: Based on Nox Emulator.
     */
    @SuppressLint("HardwareIds")
    private static boolean isNoxEmulator() {
        try {
            // All five conditions must hold. Any exception here is caught and reported as false,
            // so it never reaches the catch in isEmulator.
            if (Build.VERSION.RELEASE.equals("4.4.2")
                    && Build.BRAND.equalsIgnoreCase("xiaomi")
                    && Build.MANUFACTURER.equalsIgnoreCase("Lenovo")
                    && Build.BOOTLOADER.equalsIgnoreCase("Nox")
                    && Build.SERIAL.equalsIgnoreCase("Nox")) {
                return true;
            }
        } catch (Exception exception) {
            return false;
        }
        return false;
    }
}
