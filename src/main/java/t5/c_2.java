package t5;

/** Told that a task failed. */
public interface c_2 {
    void k(Exception error);
}
