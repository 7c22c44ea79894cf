package a;

import java.util.Map;
import org.json.JSONObject;
import purchases.StoreProductType;

public final class PurchasesConverters {
    private PurchasesConverters() {}

    /** All users' subscriber attributes as one JSON object: {"attributes": {user: {key: attribute}}}. */
    public static JSONObject attributesToJson(Map<String, ? extends Map<String, ?>> attributesByUser) {
        JSONObject users = new JSONObject();
        try {
            for (Map.Entry<String, ? extends Map<String, ?>> entry : attributesByUser.entrySet()) {
                users.put(entry.getKey(), new JSONObject(entry.getValue()));
            }
            return new JSONObject().put("attributes", users);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A store's product type name ("subs", "inapp") as the SDK's product type. */
    public static StoreProductType toStoreProductType(String productType) {
        if ("subs".equals(productType)) {
            return StoreProductType.SUBS;
        }
        return "inapp".equals(productType) ? StoreProductType.INAPP : StoreProductType.UNKNOWN;
    }
}
