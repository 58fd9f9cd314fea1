// Stand-in for the app's REST server: the rules of useful contacts, vendor pages and banners. The
// categories (with their subcategories) are "usefulcontacts/categories" (GET .../{id} is the
// generic store), the banner groups of the useful-contacts page "usefulcontacts-banner-group"
// (each with its banners), single banners "usefulcontacts-banner" (a click is the caller's flag
// "mail-info"), vendor pages "vendor" and WYSIWYG pages "wysiwyg-page": all generic, per condo.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

final class ContactsRules {

    private ContactsRules() {
    }

    static void register(StubServer server) {
        Store store = server.store();
        store.declare("usefulcontacts/categories");
        store.declare("usefulcontacts-banner-group");
        store.declare("usefulcontacts-banner");
        store.declare("vendor");
        store.declare("wysiwyg-page");

        // The categories of one condo (the caller's: other condos' are not visible).
        server.route("GET", "usefulcontacts/condo/{condoId}", false, c -> {
            Map<String, String> query = new LinkedHashMap<>(c.query);
            query.put("condoId", c.var("condoId"));
            return store.list("usefulcontacts/categories", query, c.user, null, null);
        });
    }
}
