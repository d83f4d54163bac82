/*
 * Part of the travel-server stand-in (see TravelServer): update_hot (request 3371), which refreshes the
 * app's cached "hot" record stores for one product. The reply is
 * <update><store name="X">escaped text</store>...</update>; each store's text replaces record store X.
 * Each product's stores are computed by the handler registered for it (see product()).
 */
package travelserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Hot {
    /** product -> its stores, each {name, text} */
    interface Product {
        List<String[]> stores(TravelServer.Request req) throws java.io.IOException;
    }

    private final Map<String, Product> products = new HashMap<String, Product>();

    /** A second handler for the same product adds its stores to the first one's (several groups share "hotel", "line"). */
    void product(String name, Product p) {
        Product before = products.get(name);
        products.put(name, before == null ? p : req -> {
            List<String[]> stores = new java.util.ArrayList<String[]>(before.stores(req));
            stores.addAll(p.stores(req));
            return stores;
        });
    }

    void register(TravelServer s) {
        s.on("/3g20/common/update_hot.html", req -> {
            Product p = products.get(req.get("product"));
            StringBuilder b = new StringBuilder("<update>");
            if (p != null) {
                for (String[] store : p.stores(req)) {
                    b.append("<store name=\"").append(store[0]).append("\">").append(escape(store[1])).append("</store>");
                }
            }
            return b.append("</update>").toString();
        });
        // The user's net favourites (the user named by the cookie), as the list XML kept in "mynetfavorite".
        product("favorite", req -> java.util.Collections.singletonList(
                new String[] {"mynetfavorite", TravelServer.listXml(1, 1, s.favorites(req.cookie("lvuser")))}));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
