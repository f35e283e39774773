/*
 * The three outcomes an operation can report: cancelled, failed or succeeded.
 */
package unnamed;

public enum ResultStatus {
  Cancel,
  Error,
  Success
}
