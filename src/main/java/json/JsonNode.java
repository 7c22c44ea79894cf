package json;

/** A node of a parsed JSON tree: a list, a map or a scalar. */
public abstract class JsonNode {
}
