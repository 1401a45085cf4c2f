// Stand-in for the shop backend, which cannot be had here: a small HTTP server answering every
// path of the app's ApiInterface from data kept in memory and loaded from stubs/backend/seed.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Every answer is {"responce": bool, "message": text, "data": ...}; data is a list of beans whose
 * keys are those of the app's model classes (one object for "profile"). Refusals answer responce
 * false with a message saying why.
 */
public final class StubBackend {

    // JSON keys of the app's model classes, per bean.
    private static final String[] LOGIN_BEAN = {"user_id", "user_email", "user_fullname", "user_name",
            "user_phone", "user_status", "branch"};
    private static final String[] BRANCH_LOGIN_BEAN = {"vendor_id", "branch_id", "store_name", "user_status"};
    private static final String[] BRANCH_BEAN = {"branch_id", "branch_location", "user_image"};
    private static final String[] PROFILE_BEAN = {"user_email", "branch_city", "user_image", "store_name",
            "user_phone", "branch_location"};
    private static final String[] STORE_BEAN = {"user_id", "user_email", "user_ios_token", "user_type_id",
            "user_image", "user_bdate", "user_gcm_code", "user_phone", "user_login_status", "is_email_varified",
            "user_password", "vendor_id", "user_name", "user_city", "user_status", "varified_token",
            "user_fullname"};
    private static final String[] STORE_LOGIN_BEAN = {"user_id", "user_email", "user_fullname", "user_name",
            "vendor_id", "branch_id", "user_phone", "user_status"};
    private static final String[] DELIVERY_BOY_BEAN = {"id", "vendor_id", "user_name", "user_email",
            "user_phone", "address", "user_status"};
    private static final String[] CATEGORY_BEAN = {"id", "title", "image", "leval"};
    private static final String[] SUB_CATEGORY_BEAN = {"id", "title", "image"};
    private static final String[] GET_CATEGORIES_BEAN = {"id", "title", "parent", "leval", "status",
            "orderlevel", "image", "prtitle"};
    private static final String[] STOCK_BEAN = {"product_id", "product_name", "product_description",
            "product_image", "category_id", "title", "in_stock", "price", "deal_price", "unit_value", "unit",
            "increament", "rewards", "stock", "status", "start_date", "start_time", "end_date", "end_time"};
    private static final String[] GET_PRODUCTS_BEAN = {"product_id", "product_name", "product_description",
            "product_image", "category_id", "title", "in_stock", "price", "sgst", "cgst", "igst", "unit_value",
            "unit", "stock", "status"};
    private static final String[] STOCK_HISTORY_BEAN = {"product_name", "product_image", "qty", "date"};
    private static final String[] COUPON_BEAN = {"id", "coupon_name", "coupon_code", "valid_from", "valid_to",
            "discount_type", "discount_value", "uses_restriction"};
    private static final String[] LOCATION_BEAN = {"socity_id", "socity_name", "pincode", "delivery_charge"};
    private static final String[] ORDERS_BEAN = {"is_paid", "vendor_id", "total_rewards", "total_amount",
            "socity_id", "delivery_date", "bank", "email", "delivery_address", "pay_status", "socity_name",
            "payment_method", "sale_id", "mobile", "user_id", "note", "receiver_name", "payment_id",
            "confirm_date", "total_kg", "delivery_charge", "on_date", "paid_amount", "house_no", "pincode",
            "assign_to", "user_phone", "location_id", "user_image", "coupon_code", "new_store_id",
            "receiver_mobile", "status", "total_items", "user_fullname", "process_date"};
    private static final String[] SINGLE_ORDER_BEAN = {"in_stock", "product_image", "price", "created_at",
            "qty_in_kg", "sale_item_id", "product_name", "qty", "rewards", "unit", "vendor_id",
            "product_description", "sale_id", "unit_value", "increament", "category_id", "product_id"};

    private static final String[] STATUS_NAMES = {"Pending", "Confirm", "In Progress", "Cancel", "Delivered"};

    /** A refusal: the request is answered with responce false and this message. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private final Store store;
    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<Request, Map<String, Object>>> routes = new HashMap<>();

    private StubBackend(Store store, HttpServer server) {
        this.store = store;
        this.server = server;
        shopRoutes();
        catalogueRoutes();
        orderRoutes();
        server.createContext("/", this::exchange);
    }

    /**
     * Starts the server on 127.0.0.1 at the port (0 for any free one), with the seed loaded from
     * the system property backend.seed, by default stubs/backend/seed.json.
     */
    public static StubBackend start(int port) {
        try {
            Store store = Store.load(Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json")));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubBackend backend = new StubBackend(store, server);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in shop backend at " + backend.root());
        for (Map<String, String> shop : backend.store.table("shops")) {
            System.out.println("  shop owner:    " + shop.get("user_email") + " / " + shop.get("user_password"));
        }
        for (Map<String, String> branch : backend.store.table("branches")) {
            System.out.println("  branch:        " + branch.get("user_email") + " / " + branch.get("user_password"));
        }
        for (Map<String, String> manager : backend.store.table("managers")) {
            System.out.println("  store manager: " + manager.get("user_email") + " / " + manager.get("user_password"));
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange exchange) throws IOException {
        try (exchange) {
            Function<Request, Map<String, Object>> route = routes.get(exchange.getRequestURI().getPath());
            if (route == null) {
                send(exchange, 404, "{\"responce\":false,\"message\":\"Not found\"}");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"responce\":false,\"message\":\"Use POST\"}");
                return;
            }
            Request request = Request.read(exchange);
            Map<String, Object> answer;
            synchronized (store) {
                try {
                    answer = route.apply(request);
                } catch (Refused refused) {
                    answer = answer(false, refused.getMessage(), new ArrayList<>());
                }
            }
            send(exchange, 200, gson.toJson(answer));
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void route(String path, Function<Request, Map<String, Object>> handler) {
        routes.put("/" + path, handler);
    }

    private static Map<String, Object> answer(boolean ok, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("responce", ok);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> ok(String message, Object data) {
        return answer(true, message, data);
    }

    private static Map<String, Object> ok(String message) {
        return answer(true, message, new ArrayList<>());
    }

    /** The row's values under the bean's keys, "" where the row has none. */
    private static Map<String, Object> bean(Map<String, String> row, String[] keys) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : keys) {
            String value = row.get(key);
            bean.put(key, value == null ? "" : value);
        }
        return bean;
    }

    private static List<Map<String, Object>> beans(List<Map<String, String>> rows, String[] keys) {
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Map<String, String> row : rows) {
            beans.add(bean(row, keys));
        }
        return beans;
    }

    /** "1 order", "2 orders". */
    private static String count(int n, String one, String many) {
        return n + " " + (n == 1 ? one : many);
    }

    /** Stores the request's image, if it carries one, and returns its file name, else fallback. */
    private String image(Request r, String fallback) {
        if (r.fileName == null) {
            return fallback;
        }
        store.images.put(r.fileName, r.fileBytes);
        return r.fileName;
    }

    private static String now() {
        return LocalDateTime.now().format(Store.DATE_TIME);
    }

    /** The branch named by the request's vendor_id and branch_id; refused unless it exists. */
    private Map<String, String> branch(Request r) {
        for (Map<String, String> branch : store.where("branches", "branch_id", r.get("branch_id"))) {
            if (branch.get("vendor_id").equals(r.get("vendor_id"))) {
                return branch;
            }
        }
        throw new Refused("Unknown branch " + r.get("branch_id") + " of shop " + r.get("vendor_id"));
    }

    /** The row of the branch's table with the id, refused unless it exists. */
    private Map<String, String> inBranch(String table, String idKey, String id, Map<String, String> branch,
                                         String what) {
        for (Map<String, String> row : store.where(table, idKey, id)) {
            if (branch.get("branch_id").equals(row.get("branch_id"))) {
                return row;
            }
        }
        throw new Refused("Unknown " + what + " " + (id.isEmpty() ? "(none given)" : id));
    }

    private static Map<String, String> row(Map<String, String> branch) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("vendor_id", branch.get("vendor_id"));
        row.put("branch_id", branch.get("branch_id"));
        return row;
    }

    // ---------------------------------------------------------------- accounts, branches, staff

    private void shopRoutes() {
        route("index.php/Shop_Api/register", r -> {
            if (store.emailTaken(r.get("user_email"), null)) {
                throw new Refused("The email " + r.get("user_email") + " is already registered");
            }
            Map<String, String> shop = new LinkedHashMap<>();
            shop.put("user_email", r.get("user_email"));
            shop.put("user_password", r.get("user_password"));
            shop.put("store_name", r.get("store_name"));
            shop.put("user_fullname", r.get("emp_fullname"));
            shop.put("user_name", r.get("emp_fullname"));
            shop.put("user_phone", r.get("mobile"));
            shop.put("branch", r.get("branch"));
            shop.put("address", r.get("address"));
            shop.put("user_status", "1");
            store.insert("shops", shop);
            return ok("Registered successfully, please log in");
        });

        route("index.php/Shop_Api/check_email", r -> {
            String email = r.get("email");
            boolean known = find("shops", email) != null || find("branches", email) != null;
            return known ? ok("Email found") : answer(false, "No account with the email " + email, new ArrayList<>());
        });

        route("index.php/Shop_Api/check_login", r -> {
            Map<String, String> shop = find("shops", r.get("user_email"));
            Map<String, String> branch = find("branches", r.get("user_email"));
            Map<String, String> account = shop != null ? shop : branch;
            if (account == null) {
                throw new Refused("No account with the email " + r.get("user_email"));
            }
            if (!account.get("user_password").equals(r.get("password"))) {
                throw new Refused("Wrong password");
            }
            Map<String, Object> answer = shop != null
                    ? ok("Login successful", List.of(bean(shop, LOGIN_BEAN)))
                    : ok("Login successful", List.of(bean(branch, BRANCH_LOGIN_BEAN)));
            answer.put("user_type", shop != null ? "0" : "1");
            return answer;
        });

        route("store/index.php/Store_Api/check_login", r -> {
            Map<String, String> manager = find("managers", r.get("email"));
            if (manager == null) {
                throw new Refused("No store manager with the email " + r.get("email"));
            }
            if (!manager.get("user_password").equals(r.get("password"))) {
                throw new Refused("Wrong password");
            }
            return ok("Login successful", List.of(bean(manager, STORE_LOGIN_BEAN)));
        });

        route("index.php/Shop_Api/get_branch", r -> {
            if (store.find("shops", "user_id", r.get("vendor_id")) == null) {
                throw new Refused("Unknown shop " + r.get("vendor_id"));
            }
            List<Map<String, String>> branches = store.where("branches", "vendor_id", r.get("vendor_id"));
            if (branches.isEmpty()) {
                throw new Refused("No branch yet");
            }
            return ok(count(branches.size(), "branch", "branches"), beans(branches, BRANCH_BEAN));
        });

        route("index.php/Shop_Api/new_branch", r -> {
            Map<String, String> shop = store.find("shops", "user_id", r.get("vendor_id"));
            if (shop == null) {
                throw new Refused("Unknown shop " + r.get("vendor_id"));
            }
            int limit = Integer.parseInt(shop.get("branch"));
            if (store.where("branches", "vendor_id", shop.get("user_id")).size() >= limit) {
                throw new Refused("This shop already has its " + limit + " branches; no more can be added");
            }
            if (store.emailTaken(r.get("user_email"), null)) {
                throw new Refused("The email " + r.get("user_email") + " is already registered");
            }
            Map<String, String> branch = new LinkedHashMap<>();
            branch.put("vendor_id", shop.get("user_id"));
            branch.put("store_name", r.get("store_name"));
            branch.put("user_email", r.get("user_email"));
            branch.put("user_password", r.get("user_password"));
            branch.put("branch_location", r.get("branch_location"));
            branch.put("branch_city", r.get("branch_city"));
            branch.put("user_phone", r.get("mobile"));
            branch.put("user_image", image(r, ""));
            branch.put("user_status", "1");
            store.insert("branches", branch);
            return ok("Branch added");
        });

        route("index.php/Shop_Api/profile", r -> {
            try {
                return ok("Profile", bean(branch(r), PROFILE_BEAN));
            } catch (Refused refused) {
                return answer(false, refused.getMessage(), null);
            }
        });

        route("index.php/Shop_Api/profile_update", r -> {
            Map<String, String> branch = branch(r);
            if (store.emailTaken(r.get("user_email"), branch)) {
                throw new Refused("The email " + r.get("user_email") + " is already registered");
            }
            branch.put("user_phone", r.get("user_phone"));
            branch.put("user_email", r.get("user_email"));
            branch.put("branch_city", r.get("branch_city"));
            branch.put("branch_location", r.get("branch_location"));
            branch.put("user_image", image(r, branch.get("user_image")));
            return ok("Profile updated");
        });

        route("index.php/Shop_Api/store_manager", r -> {
            List<Map<String, String>> managers = store.where("managers", "branch_id", branch(r).get("branch_id"));
            String message = managers.isEmpty() ? "No store manager yet"
                    : count(managers.size(), "store manager", "store managers");
            return ok(message, beans(managers, STORE_BEAN));
        });

        route("index.php/Shop_Api/store_manager_add", r -> {
            Map<String, String> manager = row(branch(r));
            if (store.emailTaken(r.get("user_email"), null)) {
                throw new Refused("The email " + r.get("user_email") + " is already registered");
            }
            manager.put("store_name", r.get("store_name"));
            manager.put("user_type_id", "3");
            manager.put("user_image", "");
            manager.put("is_email_varified", "1");
            manager.put("user_login_status", "0");
            managerFields(manager, r);
            store.insert("managers", manager);
            return ok("Store manager added");
        });

        route("index.php/Shop_Api/store_manager_update", r -> {
            Map<String, String> manager = store.find("managers", "user_id", r.get("manager_id"));
            if (manager == null || !manager.get("vendor_id").equals(r.get("vendor_id"))) {
                throw new Refused("Unknown store manager " + r.get("manager_id"));
            }
            if (store.emailTaken(r.get("user_email"), manager)) {
                throw new Refused("The email " + r.get("user_email") + " is already registered");
            }
            managerFields(manager, r);
            return ok("Store manager updated");
        });

        route("index.php/Shop_Api/delivery_boy", r -> {
            List<Map<String, String>> boys = store.where("delivery_boys", "branch_id", branch(r).get("branch_id"));
            return ok(boys.isEmpty() ? "No delivery boy yet" : count(boys.size(), "delivery boy", "delivery boys"),
                    beans(boys, DELIVERY_BOY_BEAN));
        });

        route("store/index.php/Store_Api/add_delivery_boy", r -> {
            Map<String, String> boy = row(branch(r));
            boyFields(boy, r);
            store.insert("delivery_boys", boy);
            return ok("Delivery boy added");
        });

        route("store/index.php/Store_Api/update_delivery_boy", r -> {
            Map<String, String> boy = inBranch("delivery_boys", "id", r.get("d_id"), branch(r), "delivery boy");
            boyFields(boy, r);
            return ok("Delivery boy updated");
        });

        route("index.php/Shop_Api/coupons", r -> {
            List<Map<String, String>> coupons = store.where("coupons", "branch_id", branch(r).get("branch_id"));
            return ok(coupons.isEmpty() ? "No coupon yet" : count(coupons.size(), "coupon", "coupons"),
                    beans(coupons, COUPON_BEAN));
        });

        route("index.php/Shop_Api/add_coupon", r -> {
            Map<String, String> coupon = row(branch(r));
            couponFields(coupon, r);
            store.insert("coupons", coupon);
            return ok("Coupon added");
        });

        route("index.php/Shop_Api/edit_coupon", r -> {
            Map<String, String> coupon = inBranch("coupons", "id", r.get("coupon_id"), branch(r), "coupon");
            couponFields(coupon, r);
            return ok("Coupon updated");
        });

        route("index.php/Shop_Api/delete_coupon", r -> {
            store.delete("coupons", inBranch("coupons", "id", r.get("coupon_id"), branch(r), "coupon"));
            return ok("Coupon deleted");
        });

        route("index.php/Shop_Api/list_society", r -> {
            List<Map<String, String>> locations = store.where("locations", "branch_id", branch(r).get("branch_id"));
            return ok(locations.isEmpty() ? "No location yet" : count(locations.size(), "location", "locations"),
                    beans(locations, LOCATION_BEAN));
        });

        route("index.php/Shop_Api/add_socity", r -> {
            Map<String, String> location = row(branch(r));
            locationFields(location, r);
            store.insert("locations", location);
            return ok("Location added");
        });

        route("index.php/Shop_Api/edit_socity", r -> {
            Map<String, String> location =
                    inBranch("locations", "socity_id", r.get("socity_id"), branch(r), "location");
            locationFields(location, r);
            return ok("Location updated");
        });

        route("index.php/Shop_Api/delete_socity", r -> {
            store.delete("locations", inBranch("locations", "socity_id", r.get("socity_id"), branch(r), "location"));
            return ok("Location deleted");
        });
    }

    /** The shop owner or branch (by table) with the email, case ignored; null if none. */
    private Map<String, String> find(String table, String email) {
        for (Map<String, String> row : store.table(table)) {
            if (email.equalsIgnoreCase(row.get("user_email"))) {
                return row;
            }
        }
        return null;
    }

    private static void managerFields(Map<String, String> manager, Request r) {
        manager.put("user_email", r.get("user_email"));
        manager.put("user_password", r.get("user_password"));
        manager.put("user_phone", r.get("user_phone"));
        manager.put("user_name", r.get("user_name"));
        manager.put("user_fullname", r.get("user_name"));
        manager.put("user_city", r.get("user_city"));
        manager.put("user_status", r.get("status"));
    }

    private static void boyFields(Map<String, String> boy, Request r) {
        boy.put("user_email", r.get("user_email"));
        boy.put("user_phone", r.get("user_phone"));
        boy.put("user_name", r.get("user_name"));
        boy.put("address", r.get("address"));
        boy.put("user_status", r.get("status"));
    }

    private static void couponFields(Map<String, String> coupon, Request r) {
        coupon.put("coupon_name", r.get("coupon_title"));
        coupon.put("coupon_code", r.get("coupon_code"));
        coupon.put("valid_from", r.get("from"));
        coupon.put("valid_to", r.get("to"));
        coupon.put("discount_type", r.get("discount_type"));
        coupon.put("discount_value", r.get("value"));
        coupon.put("uses_restriction", r.get("restriction"));
    }

    private static void locationFields(Map<String, String> location, Request r) {
        location.put("socity_name", r.get("socity_name"));
        location.put("pincode", r.get("pincode"));
        location.put("delivery_charge", r.get("delivery"));
    }

    // ---------------------------------------------------------------- categories, products, stock

    private void catalogueRoutes() {
        route("index.php/Api/get_categories", r -> {
            String branchId = branch(r).get("branch_id");
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, String> top : store.where("categories", "branch_id", branchId, "leval", "0")) {
                List<Map<String, String>> subs = store.where("categories", "parent", top.get("id"));
                Map<String, Object> bean = bean(top, CATEGORY_BEAN);
                bean.put("count", String.valueOf(subs.size()));
                bean.put("sub_cat", beans(subs, SUB_CATEGORY_BEAN));
                data.add(bean);
            }
            return ok(data.isEmpty() ? "No category yet" : count(data.size(), "category", "categories"), data);
        });

        route("index.php/Shop_Api/list_category", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, String> category : store.where("categories", "branch_id", branch(r).get("branch_id"))) {
                data.add(categoryBean(category));
            }
            return ok(data.isEmpty() ? "No category yet" : count(data.size(), "category", "categories"), data);
        });

        route("index.php/Shop_Api/get_categorybyid", r -> {
            Map<String, String> category = inBranch("categories", "id", r.get("cat_id"), branch(r), "category");
            return ok("Category", List.of(categoryBean(category)));
        });

        route("index.php/Shop_Api/add_category", r -> {
            Map<String, String> category = row(branch(r));
            category.put("image", "");
            categoryFields(category, r);
            store.insert("categories", category);
            return ok("Category added");
        });

        route("index.php/Shop_Api/edit_category", r -> {
            Map<String, String> category = inBranch("categories", "id", r.get("cat_id"), branch(r), "category");
            categoryFields(category, r);
            return ok("Category updated");
        });

        route("index.php/Shop_Api/delete_category", r -> {
            Map<String, String> category = inBranch("categories", "id", r.get("cat_id"), branch(r), "category");
            if (!store.where("categories", "parent", category.get("id")).isEmpty()) {
                throw new Refused("Delete the subcategories of " + category.get("title") + " first");
            }
            if (!store.where("products", "category_id", category.get("id")).isEmpty()) {
                throw new Refused("The category " + category.get("title") + " still has products");
            }
            store.delete("categories", category);
            return ok("Category deleted");
        });

        route("index.php/Api/get_products", r -> {
            Map<String, String> branch = branch(r);
            String catId = r.get("cat_id");
            if (!catId.isEmpty()) {
                inBranch("categories", "id", catId, branch, "category");
            }
            String search = r.get("search").trim().toLowerCase();
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, String> product : store.where("products", "branch_id", branch.get("branch_id"))) {
                if ((catId.isEmpty() || catId.equals(product.get("category_id")))
                        && product.get("product_name").toLowerCase().contains(search)) {
                    data.add(productBean(product, STOCK_BEAN));
                }
            }
            return ok(data.isEmpty() ? "No product found" : count(data.size(), "product", "products"), data);
        });

        route("index.php/Shop_Api/get_productbyid", r -> {
            Map<String, String> product = inBranch("products", "product_id", r.get("product_id"), branch(r), "product");
            return ok("Product", List.of(productBean(product, GET_PRODUCTS_BEAN)));
        });

        route("index.php/Shop_Api/add_product", r -> {
            Map<String, String> product = row(branch(r));
            product.put("product_image", "");
            productFields(product, r);
            store.insert("products", product);
            return ok("Product added");
        });

        route("index.php/Shop_Api/edit_product", r -> {
            Map<String, String> product = inBranch("products", "product_id", r.get("product_id"), branch(r), "product");
            productFields(product, r);
            return ok("Product updated");
        });

        route("store/index.php/Store_Api/add_stock", r -> {
            Map<String, String> branch = branch(r);
            inBranch("managers", "user_id", r.get("store_id_login"), branch, "store manager");
            Map<String, String> product = inBranch("products", "product_id", r.get("product_id"), branch, "product");
            int qty = Integer.parseInt(r.get("qty").trim());
            product.put("stock", String.valueOf(Integer.parseInt(product.get("stock")) + qty));
            Map<String, String> history = new LinkedHashMap<>();
            history.put("product_id", product.get("product_id"));
            history.put("store_id", r.get("store_id_login"));
            history.put("qty", String.valueOf(qty));
            history.put("unit", r.get("unit"));
            history.put("date", now());
            store.insert("stock_history", history);
            return ok("Stock updated: " + product.get("product_name") + " now " + product.get("stock"));
        });

        route("index.php/Shop_Api/stock", r -> {
            Map<String, String> product = store.find("products", "product_id", r.get("product_id"));
            if (product == null) {
                throw new Refused("Unknown product " + r.get("product_id"));
            }
            List<Map<String, String>> rows = store.where("stock_history", "product_id", product.get("product_id"));
            rows.sort(Comparator.comparing((Map<String, String> h) -> h.get("date"))
                    .thenComparing(h -> Integer.parseInt(h.get("id"))).reversed());
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, String> history : rows) {
                Map<String, String> joined = new LinkedHashMap<>(history);
                joined.put("product_name", product.get("product_name"));
                joined.put("product_image", product.get("product_image"));
                data.add(bean(joined, STOCK_HISTORY_BEAN));
            }
            return ok(data.isEmpty() ? "No stock update yet"
                    : count(data.size(), "stock update", "stock updates"), data);
        });
    }

    private Map<String, Object> categoryBean(Map<String, String> category) {
        Map<String, Object> bean = bean(category, GET_CATEGORIES_BEAN);
        Map<String, String> parent = store.find("categories", "id", category.get("parent"));
        if (parent != null) {
            bean.put("prtitle", parent.get("title"));
        } else {
            bean.remove("prtitle"); // a top-level category has no parent title
        }
        return bean;
    }

    private void categoryFields(Map<String, String> category, Request r) {
        String parentId = r.get("parent");
        if (parentId.isEmpty() || parentId.equals("0")) {
            category.put("parent", "0");
            category.put("leval", "0");
        } else {
            Map<String, String> parent = store.find("categories", "id", parentId);
            if (parent == null || !parent.get("branch_id").equals(category.get("branch_id"))
                    || !parent.get("leval").equals("0") || parentId.equals(category.get("id"))) {
                throw new Refused("Unknown parent category " + parentId);
            }
            if (category.containsKey("id") && !store.where("categories", "parent", category.get("id")).isEmpty()) {
                throw new Refused("A category with subcategories cannot become a subcategory");
            }
            category.put("parent", parentId);
            category.put("leval", "1");
        }
        category.put("title", r.get("cat_title"));
        category.put("status", r.get("cat_status"));
        category.put("orderlevel", r.get("orderlevel"));
        category.put("image", image(r, category.get("image")));
    }

    private Map<String, Object> productBean(Map<String, String> product, String[] keys) {
        Map<String, String> joined = new LinkedHashMap<>(product);
        Map<String, String> category = store.find("categories", "id", product.get("category_id"));
        joined.put("title", category == null ? "" : category.get("title"));
        joined.put("in_stock", Integer.parseInt(product.get("stock")) > 0 ? "1" : "0");
        return bean(joined, keys);
    }

    private void productFields(Map<String, String> product, Request r) {
        Map<String, String> category = store.find("categories", "id", r.get("parent"));
        if (category == null || !category.get("branch_id").equals(product.get("branch_id"))) {
            throw new Refused("Unknown category " + r.get("parent"));
        }
        // qty is the stock: add_product starts it there, and AddNewProduct edits it prefilled with the stock.
        product.put("stock", r.get("qty").trim());
        product.put("product_name", r.get("prod_title"));
        product.put("category_id", r.get("parent"));
        product.put("status", r.get("prod_status"));
        product.put("product_description", r.get("product_description"));
        product.put("price", r.get("price"));
        product.put("sgst", r.get("sgst"));
        product.put("cgst", r.get("cgst"));
        product.put("igst", r.get("igst"));
        product.put("unit", r.get("unit"));
        product.put("product_image", image(r, product.get("product_image")));
    }

    // ---------------------------------------------------------------- orders and reports

    private void orderRoutes() {
        route("index.php/Shop_Api/get_today_orders", r -> {
            String today = LocalDate.now().toString();
            int[] counts = new int[STATUS_NAMES.length];
            for (Map<String, String> order : store.where("orders", "branch_id", branch(r).get("branch_id"))) {
                if (order.get("on_date").startsWith(today)) {
                    counts[Integer.parseInt(order.get("status"))]++;
                }
            }
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("pending", counts[0]);
            bean.put("confirm", counts[1]);
            bean.put("in_progress", counts[2]);
            bean.put("cancel", counts[3]);
            bean.put("delivered", counts[4]);
            return ok("Today's orders", List.of(bean));
        });

        route("index.php/Shop_Api/order_status", r -> {
            String branchId = branch(r).get("branch_id");
            String status = r.get("order_status");
            List<Map<String, String>> orders = store.where("orders", "branch_id", branchId, "status", status);
            if (orders.isEmpty()) {
                throw new Refused("No " + STATUS_NAMES[Integer.parseInt(status)] + " orders");
            }
            orders.sort(Comparator.comparing((Map<String, String> o) -> o.get("on_date")).reversed());
            return ok(count(orders.size(), "order", "orders"), beans(orders, ORDERS_BEAN));
        });

        route("index.php/Shop_Api/order_user", r -> ok("Order", List.of(bean(order(r.get("sale_id")), ORDERS_BEAN))));

        route("index.php/Shop_Api/order_details", r -> {
            String saleId = order(r.get("sale_id")).get("sale_id");
            return ok("Order items", beans(store.where("order_items", "sale_id", saleId), SINGLE_ORDER_BEAN));
        });

        // Each move is allowed from exactly the statuses from which OrderDetailActivity offers it.
        route("index.php/Shop_Api/confirm_order", r -> move(r, 1, "confirm_date", "0"));
        route("index.php/Shop_Api/order_inprocess", r -> move(r, 2, "process_date", "0", "1"));
        route("index.php/Shop_Api/cancel_order", r -> move(r, 3, null, "0", "1", "2"));
        route("index.php/Shop_Api/order_delivered", r -> move(r, 4, "delivery_date", "0", "1", "2"));

        route("index.php/Shop_Api/assign_order", r -> {
            Map<String, String> order = order(r.get("sale_id"));
            Map<String, String> boy = store.find("delivery_boys", "id", r.get("boy_id"));
            if (boy == null || !boy.get("branch_id").equals(order.get("branch_id"))) {
                throw new Refused("Unknown delivery boy " + r.get("boy_id"));
            }
            if (!order.get("status").equals("2")) {
                throw new Refused("Only an order In Progress can be assigned; this one is "
                        + STATUS_NAMES[Integer.parseInt(order.get("status"))]);
            }
            order.put("assign_to", boy.get("id"));
            return ok("Order " + order.get("sale_id") + " assigned to " + boy.get("user_name"));
        });

        route("index.php/Shop_Api/month_transaction", r -> {
            YearMonth month = YearMonth.parse(r.get("month"));
            return transactions(branch(r), month.atDay(1), month.atEndOfMonth());
        });

        route("index.php/Shop_Api/date_transaction", r -> {
            return transactions(branch(r), LocalDate.parse(r.get("from_date")), LocalDate.parse(r.get("to_date")));
        });
    }

    private Map<String, String> order(String saleId) {
        Map<String, String> order = store.find("orders", "sale_id", saleId);
        if (order == null) {
            throw new Refused("Unknown order " + saleId);
        }
        return order;
    }

    private Map<String, Object> move(Request r, int to, String dateKey, String... from) {
        Map<String, String> order = order(r.get("sale_id"));
        if (!order.get("user_id").equals(r.get("user_id"))) {
            throw new Refused("Order " + order.get("sale_id") + " is not an order of customer " + r.get("user_id"));
        }
        String status = order.get("status");
        if (!List.of(from).contains(status)) {
            throw new Refused("An order that is " + STATUS_NAMES[Integer.parseInt(status)]
                    + " cannot be moved to " + STATUS_NAMES[to]);
        }
        order.put("status", String.valueOf(to));
        if (dateKey != null) {
            order.put(dateKey, now());
        }
        return ok("Order " + order.get("sale_id") + " is now " + STATUS_NAMES[to]);
    }

    /** Orders, amount and distinct customers of the branch's orders dated from..to, cancelled left out. */
    private Map<String, Object> transactions(Map<String, String> branch, LocalDate from, LocalDate to) {
        int orders = 0;
        BigDecimal amount = BigDecimal.ZERO;
        Set<String> customers = new HashSet<>();
        for (Map<String, String> order : store.where("orders", "branch_id", branch.get("branch_id"))) {
            LocalDate day = LocalDate.parse(order.get("on_date").substring(0, 10));
            if (!order.get("status").equals("3") && !day.isBefore(from) && !day.isAfter(to)) {
                orders++;
                amount = amount.add(new BigDecimal(order.get("total_amount")));
                customers.add(order.get("user_id"));
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("total_order", String.valueOf(orders));
        bean.put("amount", Store.plain(amount));
        bean.put("customer", String.valueOf(customers.size()));
        return ok("Transactions from " + from + " to " + to, List.of(bean));
    }
}
