/*
 * Singleton provider whose every get reads ValueSource afresh and boxes the int.
 */
package unnamed;

public final class IntegerFactory implements Provider2<Integer> {
    private static final IntegerFactory INSTANCE = new IntegerFactory();

    public static IntegerFactory create() {
        return INSTANCE;
    }

    public static int provideValue() {
        return ValueSource.getValue();
    }

    @Override
    public Integer get() {
        return provideValue();
    }
}
