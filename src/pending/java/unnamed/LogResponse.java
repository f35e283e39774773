/*
 * Immutable value carrying a single wait duration, with equality and hashing based on that value
 * alone.
 */
package unnamed;

final class LogResponse extends AbstractLogResponse {
  private final long nextRequestWaitMillis;

  LogResponse(long value) {
    this.nextRequestWaitMillis = value;
  }

  @Override
  public long getNextRequestWaitMillis() {
    return this.nextRequestWaitMillis;
  }

  @Override
  public boolean equals(Object o) {
    boolean response = false;
    if (o == this) {
      response = true;
    } else if (o instanceof AbstractLogResponse) {
      AbstractLogResponse that = (AbstractLogResponse) o;
      if (this.nextRequestWaitMillis == that.getNextRequestWaitMillis()) {
        response = true;
      }
    }
    return response;
  }

  @Override
  public int hashCode() {
    long n = this.nextRequestWaitMillis;
    // Folds the 64-bit value by XORing its high and low halves, then XORs 1000003; a wait of 5
    // gives 5 ^ 1000003 = 1000006.
    return (int) (n ^ (n >>> 32)) ^ 1000003;
  }

  @Override
  public String toString() {
    return "LogResponse{nextRequestWaitMillis=" + nextRequestWaitMillis + "}";
  }
}
