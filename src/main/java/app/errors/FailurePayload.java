package app.errors;

import com.getcapacitor.JSObject;

/**
 * The payload of a failure event: the message and the error code.
 */
public final class FailurePayload extends JSObject {
    public FailurePayload(String message, int code) {
        put("message", message);
        put("code", code);
    }
}
