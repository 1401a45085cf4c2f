// Stand-in for the shop backend, which cannot be had here: its data, kept in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tables of rows; a row is an ordered map of text values under the JSON keys the app reads. The
 * seed file holds one array per table. Orders give their date as "days_ago" (and an optional
 * "time"), their customer as "user_id" of a row of "customers", and their lines as "items"
 * (product_id, qty); the server fills in the rest from the products and the customer.
 */
final class Store {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Table name to the key that holds each row's id. */
    private static final Map<String, String> ID_KEYS = new LinkedHashMap<>();

    static {
        ID_KEYS.put("shops", "user_id");
        ID_KEYS.put("branches", "branch_id");
        ID_KEYS.put("managers", "user_id");
        ID_KEYS.put("delivery_boys", "id");
        ID_KEYS.put("categories", "id");
        ID_KEYS.put("products", "product_id");
        ID_KEYS.put("stock_history", "id");
        ID_KEYS.put("coupons", "id");
        ID_KEYS.put("locations", "socity_id");
        ID_KEYS.put("customers", "user_id");
        ID_KEYS.put("orders", "sale_id");
        ID_KEYS.put("order_items", "sale_item_id");
    }

    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    /** Uploaded images, by file name. */
    final Map<String, byte[]> images = new HashMap<>();

    private Store() {
        for (String name : ID_KEYS.keySet()) {
            tables.put(name, new ArrayList<>());
        }
    }

    static Store load(Path seed) throws IOException {
        Store store = new Store();
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            root = new Gson().fromJson(reader, JsonObject.class);
        }
        for (String name : ID_KEYS.keySet()) {
            if (name.equals("orders") || !root.has(name)) {
                continue;
            }
            for (JsonElement element : root.getAsJsonArray(name)) {
                store.insert(name, text(element.getAsJsonObject()));
            }
        }
        if (root.has("orders")) {
            for (JsonElement element : root.getAsJsonArray("orders")) {
                store.loadOrder(element.getAsJsonObject());
            }
        }
        return store;
    }

    /** Flattens a JSON object to text values, leaving nested arrays and objects out. */
    private static Map<String, String> text(JsonObject object) {
        Map<String, String> row = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                row.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return row;
    }

    private void loadOrder(JsonObject json) {
        Map<String, String> order = text(json);
        int daysAgo = Integer.parseInt(order.remove("days_ago"));
        String time = order.containsKey("time") ? order.remove("time") : "10:00:00";
        LocalDateTime when = LocalDate.now().minusDays(daysAgo).atTime(LocalTime.parse(time));
        order.put("on_date", when.format(DATE_TIME));
        Map<String, String> customer = find("customers", "user_id", order.get("user_id"));
        if (customer != null) {
            for (Map.Entry<String, String> entry : customer.entrySet()) {
                order.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
        Map<String, String> location = find("locations", "socity_id", order.get("socity_id"));
        if (location != null) {
            order.put("socity_name", location.get("socity_name"));
            order.put("pincode", location.get("pincode"));
            order.putIfAbsent("delivery_charge", location.get("delivery_charge"));
        }
        order.putIfAbsent("delivery_charge", "0");
        insert("orders", order);

        BigDecimal total = new BigDecimal(order.get("delivery_charge"));
        int count = 0;
        for (JsonElement element : json.getAsJsonArray("items")) {
            Map<String, String> item = text(element.getAsJsonObject());
            Map<String, String> product = find("products", "product_id", item.get("product_id"));
            item.put("sale_id", order.get("sale_id"));
            item.put("product_name", product.get("product_name"));
            item.put("product_image", product.get("product_image"));
            item.put("unit", product.get("unit"));
            item.put("unit_value", product.get("unit_value"));
            item.put("category_id", product.get("category_id"));
            item.put("vendor_id", product.get("vendor_id"));
            item.put("product_description", product.get("product_description"));
            // "price" of an order line is its subtotal: unit price times quantity.
            BigDecimal line = new BigDecimal(product.get("price")).multiply(new BigDecimal(item.get("qty")));
            item.put("price", plain(line));
            item.put("created_at", order.get("on_date"));
            insert("order_items", item);
            total = total.add(line);
            count++;
        }
        order.put("total_amount", plain(total));
        order.put("total_items", String.valueOf(count));
    }

    /** A number as plain text without trailing zeros: 120.50 gives "120.5", 40.00 gives "40". */
    static String plain(BigDecimal number) {
        return number.stripTrailingZeros().toPlainString();
    }

    List<Map<String, String>> table(String name) {
        return tables.get(name);
    }

    /** The first row of the table whose key holds the value, or null. */
    Map<String, String> find(String table, String key, String value) {
        for (Map<String, String> row : tables.get(table)) {
            if (value != null && value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    /** Rows whose keys hold the given values, given as key, value, key, value... */
    List<Map<String, String>> where(String table, String... keyValues) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : tables.get(table)) {
            boolean match = true;
            for (int i = 0; i < keyValues.length; i += 2) {
                match &= keyValues[i + 1].equals(row.get(keyValues[i]));
            }
            if (match) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds the row, giving it the next free id unless it already has one. */
    Map<String, String> insert(String table, Map<String, String> row) {
        String idKey = ID_KEYS.get(table);
        if (!row.containsKey(idKey)) {
            int max = 0;
            for (Map<String, String> other : tables.get(table)) {
                max = Math.max(max, Integer.parseInt(other.get(idKey)));
            }
            row.put(idKey, String.valueOf(max + 1));
        }
        tables.get(table).add(row);
        return row;
    }

    void delete(String table, Map<String, String> row) {
        tables.get(table).remove(row);
    }

    /** True when a shop owner, a branch or a store manager other than the given row uses it. */
    boolean emailTaken(String email, Map<String, String> except) {
        for (String table : new String[]{"shops", "branches", "managers"}) {
            for (Map<String, String> row : tables.get(table)) {
                if (row != except && email.equalsIgnoreCase(row.get("user_email"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
