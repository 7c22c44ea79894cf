package r;

/** Starts a callback-based task and hands it the completer of its future; answers a tag. */
public interface i {
    Object g(h completer) throws Exception;
}
