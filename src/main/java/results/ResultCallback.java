package results;

/** Takes the result of an activity that was launched for one. */
public interface ResultCallback {
    void onResult(Object result);
}
