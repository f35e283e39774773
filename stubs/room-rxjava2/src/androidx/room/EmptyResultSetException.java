// Stand-in for Room's RxJava 2 artifact (not served by the registries this build reaches): the error a
// Room Single gives when its query finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
