/* Stand-in for a Google Play services task (Play services cannot run here): its outcome. */
package tasks;

public final class TaskResult {
    public final Object result;
    public final Exception error;

    public TaskResult(Object result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }
}
