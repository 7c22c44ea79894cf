package pickmedia;

/** A photo-picker request: what to show, how many may be picked, and the first tab. */
public final class PickMediaRequest {
    public mediatype.MediaType mediaType;
    public int maxItems;
    public mediatype.PickerTab tab;
}
