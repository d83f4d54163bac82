/*
 * Receives one integer status code as the result of an operation.
 */
package unnamed;

public interface IntCallback {
    void onResult(int statusCode);
}
