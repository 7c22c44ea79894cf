/*
 * Holds one shared, ready-made instance of the base error handler.
 */
package purchases;

public final class DefaultErrorHandler extends ErrorHandlerBase {
    public static final DefaultErrorHandler instance = new DefaultErrorHandler();
}
