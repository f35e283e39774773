package unnamed;

import java.util.Objects;

final class ThrowableSuppressionStrategy extends SuppressionStrategy {
    private final SuppressionRegistry registry = new SuppressionRegistry();
    
    @Override
    public final void addSuppressed(Throwable exception, Throwable suppressed) {
        // Runs before the null check, so passing null for both raises IllegalArgumentException
        // rather than NullPointerException.
        if (suppressed == exception) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        Objects.requireNonNull(suppressed, "The suppressed exception cannot be null.");
        this.registry.getSuppressedList(exception, true).add(suppressed);
    }
}
