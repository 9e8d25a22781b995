// Stand-in for the unavailable androidx.room:room-rxjava3 artifact: only the member the DAO code calls.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(final String message) {
        super(message);
    }
}
