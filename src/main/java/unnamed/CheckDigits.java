package unnamed;

/** The check digit printed before a ticket or tracking number in a gate barcode (Luhn, mod 10). */
public final class CheckDigits {
    private CheckDigits() { }

    public static int calculate(String number) {
        int sum = 0;
        boolean twice = true;
        for (int i = number.length() - 1; i >= 0; i--) {
            char c = number.charAt(i);
            if (!Character.isDigit(c)) continue;
            int d = c - '0';
            if (twice) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
            twice = !twice;
        }
        return (10 - sum % 10) % 10;
    }
}
