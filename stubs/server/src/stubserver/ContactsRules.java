// Stand-in for the app's REST server: the rules of useful contacts, vendor pages and banners. The
// categories (with their subcategories) are "usefulcontacts/categories" (GET .../{id} is the
// generic store), the banner groups of the useful-contacts page "usefulcontacts-banner-group"
// (each with its banners), single banners "usefulcontacts-banner" (a click is the caller's flag
// "mail-info", rule below; so is an action button's on a vendor page, a WYSIWYG page or a news
// item), vendor pages "vendor", WYSIWYG pages "wysiwyg-page" and custom banner pages
// "custom-banner" (a page that a banner of content type 9 opens; its banner groups are
// "custom-banner/banner-groups", linked by customBannerId): all generic, per condo. An
// advertiser's page is the template that a subcategory of the caller's categories lists, and a
// resident's rating of it is stored as the caller's (rules below).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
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
        store.declare("advertising/rating");

        // The categories of one condo (the caller's: other condos' are not visible).
        server.route("GET", "usefulcontacts/condo/{condoId}", false, c -> {
            Map<String, String> query = new LinkedHashMap<>(c.query);
            query.put("condoId", c.var("condoId"));
            return store.list("usefulcontacts/categories", query, c.user, null, null);
        });

        // A banner click is the caller's flag "mail-info" on the banner. The app shows banners
        // singly and inside banner groups (the useful-contacts page's, a home group's, a custom
        // banner page's); a banner that only a group holds is filed with the single banners at
        // its first click.
        server.route("POST", "usefulcontacts-banner/{id}/mail-info", false, c -> {
            String id = c.var("id");
            if (store.visibleGet("usefulcontacts-banner", id, c.user) == null) {
                JsonObject shown = null;
                for (String groups : new String[]{"usefulcontacts-banner-group", "home-group", "custom-banner/banner-groups"})
                    for (JsonObject group : store.all(groups))
                        if (shown == null && store.visible(groups, group, c.user)) shown = bannerIn(group, id);
                if (shown == null) throw new StubServer.ApiError(404, 1002, "Not found.");
                store.insert("usefulcontacts-banner", shown);
            }
            store.flag("usefulcontacts-banner", id, "mail-info", Store.id(c.user), true);
            return store.view("usefulcontacts-banner", store.get("usefulcontacts-banner", id), c.user);
        });

        // An action button's click on a news item or a WYSIWYG page is logged the same way: the
        // caller's flag "mail-info" on the item (the body, e.g. {"buttonNumber": 1}, is not kept).
        for (String items : new String[]{"news", "wysiwyg-page"}) {
            server.route("POST", items + "/{id}/mail-info", false, c -> {
                JsonObject item = store.visibleGet(items, c.var("id"), c.user);
                if (item == null) throw new StubServer.ApiError(404, 1002, "Not found.");
                store.flag(items, Store.id(item), "mail-info", Store.id(c.user), true);
                return store.view(items, store.get(items, Store.id(item)), c.user);
            });
        }

        // A vendor page's action button names only itself (vendorActionId, the id of the vendor's
        // button1..3): the click is the caller's flag "mail-info" on the vendor that has it.
        server.route("POST", "vendor/mail-info", false, c -> {
            String action = Store.str(c.body(), "vendorActionId");
            JsonObject vendor = store.find("vendor", v -> store.visible("vendor", v, c.user) && action != null
                    && Arrays.stream(new String[]{"button1", "button2", "button3"}).anyMatch(b -> v.has(b)
                    && Store.eq(v.getAsJsonObject(b).get("id"), action)));
            if (vendor == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            store.flag("vendor", Store.id(vendor), "mail-info", Store.id(c.user), true);
            return store.view("vendor", store.get("vendor", Store.id(vendor)), c.user);
        });

        // An advertiser's page: the template as its subcategory lists it.
        server.route("GET", "advertising/template/{id}", false, c -> {
            JsonObject template = template(store, c.var("id"), c.user);
            if (template == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            return template;
        });

        // A resident's rating of an advertiser ({"ratingValue": n}), stored as the caller's.
        server.route("POST", "advertising/templatetocondo/{id}/rating", false, c -> {
            if (template(store, c.var("id"), c.user) == null) throw new StubServer.ApiError(404, 1002, "Not found.");
            JsonObject r = c.body().deepCopy();
            r.addProperty("templateId", c.var("id"));
            r.addProperty("userId", Store.id(c.user));
            r.addProperty("condoId", Store.str(c.user, "condoId"));
            return store.view("advertising/rating", store.insert("advertising/rating", r), c.user);
        });
    }

    /** The advertiser template of that id listed under one of the caller's categories, or null. */
    private static JsonObject template(Store store, String id, JsonObject caller) {
        for (JsonObject category : store.all("usefulcontacts/categories")) {
            if (!store.visible("usefulcontacts/categories", category, caller) || !category.has("subCategories")) continue;
            for (JsonElement sub : category.getAsJsonArray("subCategories")) {
                JsonObject s = sub.getAsJsonObject();
                if (!s.has("templates")) continue;
                for (JsonElement t : s.getAsJsonArray("templates"))
                    if (Store.eq(t.getAsJsonObject().get("id"), id)) return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** The banner of that id in a "banners" list anywhere in the record, or null. */
    private static JsonObject bannerIn(JsonObject record, String id) {
        for (Map.Entry<String, JsonElement> field : record.entrySet()) {
            JsonElement value = field.getValue();
            if (field.getKey().equals("banners") && value.isJsonArray()) {
                for (JsonElement banner : value.getAsJsonArray())
                    if (banner.isJsonObject() && Store.eq(banner.getAsJsonObject().get("id"), id)) return banner.getAsJsonObject();
            } else if (value.isJsonObject()) {
                JsonObject banner = bannerIn(value.getAsJsonObject(), id);
                if (banner != null) return banner;
            }
        }
        return null;
    }
}
