package state;

/** Where the purchases code's current state is kept. */
public interface StateStore {}
