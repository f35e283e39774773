/*
 * Wraps integer status codes in Status objects and folds raw codes into a small accepted set.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

@Deprecated
public final class StatusCodes{
    @NonNull
    public static Status toStatus(int statusCode) {
        if (statusCode == 1) {
            statusCode = 13;
        }
        return new Status(statusCode);
    }

    public static int normalizeStatusCode(int statusCode) {
        // Keeps 0, 1 and 1000 through 1005 unchanged and turns anything else into 1, so 1003 stays
        // 1003 while 7 or -2 become 1.
        if (statusCode < 0 || statusCode > 1) {
            if (statusCode >= 1000) {
                if (statusCode < 1006) {
                    return statusCode;
                }
            }
            statusCode = 1;
        }
        return statusCode;
    }
}
