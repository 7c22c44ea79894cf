package purchases;

/** The store's product kinds, by the name the store gives them. */
public enum SkuKind {
    SUBS("subs"),
    INAPP("inapp");

    public final String storeName;

    SkuKind(String storeName) {
        this.storeName = storeName;
    }
}
