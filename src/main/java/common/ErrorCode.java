package common;

/** A purchases error's kind: its public code and description. */
public interface ErrorCode {
    Integer getCode();

    String getDescription();
}
