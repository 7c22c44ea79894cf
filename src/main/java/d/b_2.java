package d;

/** Takes the result of an activity that was launched for one. */
public interface b_2 {
    void e(Object result);
}
