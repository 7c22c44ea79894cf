package remoteconfig;

/** What a remote source serves: API calls or blob downloads. */
public enum SourcePurpose {
    API,
    BLOB
}
