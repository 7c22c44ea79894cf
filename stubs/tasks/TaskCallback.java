/* Stand-in for a Google Play services task listener (Play services cannot run here). */
package tasks;

public interface TaskCallback {
    void onComplete(TaskResult result);
}
