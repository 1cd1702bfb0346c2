/*
 * Stand-in for the reseller backend, which can't be had here: a small HTTP server on a loopback
 * port, doing the backend's work on the data in backend-data.json (agents, products, packages,
 * server lists, game accounts, orders), held in memory and changed by the calls.
 * Every endpoint takes the JSON body that Obj_Param builds and answers
 * {"ResponeCode", "ResponeMessage", "Detail": [...]}.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    public static final String DATA_FILE = "stubs/server/backend-data.json";

    /** The whole state, as loaded from the data file and changed since. */
    public final JSONObject data;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final HttpServer server;

    public BackendServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(DATA_FILE).toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** The base address to give the app (Api's "reseller.api.base"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
        JSONObject reply;
        synchronized (this) {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                reply = answer(endpoint, request);
            } catch (Exception e) {
                reply = reply("500", "Server error: " + e.getMessage(), new JSONArray());
            }
        }
        System.out.println("backend: " + endpoint + " -> " + (reply == null ? "404" : reply.optString("ResponeCode")));
        byte[] body;
        int status = 200;
        if (reply == null) {
            status = 404;
            body = "<html><body>Not Found</body></html>".getBytes(StandardCharsets.UTF_8);
        } else {
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply to one call, or null for an endpoint that doesn't exist. */
    private JSONObject answer(String endpoint, JSONObject request) throws JSONException {
        switch (endpoint) {
            case "CheckVersion":
                return checkVersion(request.getString("Version"));
            case "Login":
                return login(request);
        }
        JSONObject agent = sessions.get(request.optString("Token"));
        if (agent == null || !agent.getString("UserIDN").equals(request.optString("UserIDN"))
                || !agent.getString("AgentIDN").equals(request.optString("AgentIDN"))) {
            return reply("123", "Your session has expired. Please login again.", new JSONArray());
        }
        switch (endpoint) {
            case "Logout":
                sessions.remove(request.getString("Token"));
                return reply("200", "Logout successful.", new JSONArray());
            case "ChangePassword":
                return changePassword(agent, request);
            case "Balance":
                return reply("200", "Successful", new JSONArray().put(new JSONObject()
                        .put("Balance", money(agent.getDouble("Balance")))
                        .put("Status", agent.getString("Status"))
                        .put("Token", request.getString("Token"))
                        .put("Notification", agent.getString("Notification"))));
            case "ChangeNotification":
                agent.put("Notification", request.getString("IsOn"));
                return reply("200", "Notification setting updated.", new JSONArray());
            case "ProductList":
                return productList();
            case "ProductDetail":
                return productDetail(request);
            case "PackageList":
                return packageList(request);
            case "ServerList":
                return serverList(request);
            case "CheckGameName":
                return checkGameName(request);
            case "Buy":
            case "Purchase":
                return order(agent, request, endpoint.equals("Buy"));
            case "TransactionListing":
                return transactionListing(agent, request.getInt("PageIndex"));
        }
        return null;
    }

    private JSONObject checkVersion(String version) throws JSONException {
        String current = data.getString("CurrentVersion");
        if (compareVersions(version, current) < 0) {
            return reply("199", "Version " + current + " is out. Please update the app.", new JSONArray());
        }
        return reply("200", "Successful", new JSONArray());
    }

    private static int compareVersions(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i]) : 0;
            int y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private JSONObject login(JSONObject request) throws JSONException {
        JSONArray agents = data.getJSONArray("Agents");
        for (int i = 0; i < agents.length(); i++) {
            JSONObject agent = agents.getJSONObject(i);
            if (agent.getString("Email").equalsIgnoreCase(request.getString("Email"))
                    && agent.getString("Password").equals(request.getString("Password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, agent);
                // where the agent's push notifications go
                agent.put("FirebaseToken", request.getString("FirebaseToken"));
                return reply("200", "Successful", new JSONArray().put(new JSONObject()
                        .put("AgentIDN", agent.getString("AgentIDN"))
                        .put("UserIDN", agent.getString("UserIDN"))
                        .put("Balance", money(agent.getDouble("Balance")))
                        .put("Email", agent.getString("Email"))
                        .put("AgentName", agent.getString("AgentName"))
                        .put("AppHeader", agent.getString("AppHeader"))
                        .put("Status", agent.getString("Status"))
                        .put("Token", token)));
            }
        }
        return reply("100", "Invalid email or password.", new JSONArray());
    }

    private JSONObject changePassword(JSONObject agent, JSONObject request) throws JSONException {
        if (!agent.getString("Password").equals(request.getString("OldPassword"))) {
            return reply("101", "Old password is incorrect.", new JSONArray());
        }
        agent.put("Password", request.getString("NewPassword"));
        agent.put("Status", "Active");
        return reply("200", "Password changed successfully.", new JSONArray());
    }

    private JSONObject productList() throws JSONException {
        JSONArray products = data.getJSONArray("Products");
        JSONArray detail = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            detail.put(new JSONObject()
                    .put("Image", product.getString("Image"))
                    .put("Name", product.getString("Name"))
                    .put("ProductIDN", product.getString("ProductIDN")));
        }
        return reply("200", "Successful", detail);
    }

    private JSONObject product(JSONObject request) throws JSONException {
        JSONArray products = data.getJSONArray("Products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("ProductIDN").equals(request.getString("ProductIDN"))) {
                return products.getJSONObject(i);
            }
        }
        throw new JSONException("no product " + request.getString("ProductIDN"));
    }

    private JSONObject productDetail(JSONObject request) throws JSONException {
        JSONObject product = product(request);
        JSONObject detail = new JSONObject();
        String[] fields = {"Name", "Description", "Image", "CheckName"};
        for (String field : fields) {
            detail.put(field, product.getString(field));
        }
        for (int i = 1; i <= 5; i++) {
            detail.put("InputTextbox" + i, product.getString("InputTextbox" + i));
            detail.put("InputDDL" + i, product.getString("InputDDL" + i));
        }
        return reply("200", "Successful", new JSONArray().put(detail));
    }

    private JSONObject packageList(JSONObject request) throws JSONException {
        JSONArray packages = product(request).getJSONArray("Packages");
        JSONArray detail = new JSONArray();
        for (int i = 0; i < packages.length(); i++) {
            JSONObject pack = packages.getJSONObject(i);
            detail.put(new JSONObject()
                    .put("IDN", pack.getString("IDN"))
                    .put("Name", pack.getString("Name"))
                    .put("Price", money(pack.getDouble("Price"))));
        }
        return reply("200", "Successful", detail);
    }

    private JSONObject serverList(JSONObject request) throws JSONException {
        JSONObject lists = product(request).getJSONObject("ServerLists");
        return reply("200", "Successful", lists.optJSONArray(request.getString("DDL")) == null
                ? new JSONArray() : lists.getJSONArray(request.getString("DDL")));
    }

    /** An account matches when each of its entries other than Name equals the request's. */
    private JSONObject checkGameName(JSONObject request) throws JSONException {
        JSONArray accounts = product(request).getJSONArray("Accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            boolean matches = true;
            for (java.util.Iterator<String> keys = account.keys(); keys.hasNext(); ) {
                String key = keys.next();
                matches &= key.equals("Name") || account.getString(key).equals(request.optString(key));
            }
            if (matches) {
                return reply("200", "Successful", new JSONArray().put(new JSONObject().put("Name", account.getString("Name"))));
            }
        }
        return reply("200", "Game account not found.", new JSONArray());
    }

    private JSONObject order(JSONObject agent, JSONObject request, boolean withDetail) throws JSONException {
        JSONObject product = product(request);
        JSONArray packages = product.getJSONArray("Packages");
        JSONObject pack = null;
        for (int i = 0; i < packages.length(); i++) {
            if (packages.getJSONObject(i).getString("IDN").equals(request.getString("PackageIDN"))) {
                pack = packages.getJSONObject(i);
            }
        }
        if (pack == null) {
            return reply("103", "Package not found.", new JSONArray());
        }
        double price = pack.getDouble("Price");
        if (price > agent.getDouble("Balance")) {
            return reply("102", "Insufficient balance.", new JSONArray());
        }
        agent.put("Balance", agent.getDouble("Balance") - price);

        StringBuilder input = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            for (String key : new String[]{"Input" + i, "DDL" + i}) {
                if (!request.optString(key).isEmpty()) {
                    input.append(input.length() == 0 ? "" : " ").append(request.getString(key));
                }
            }
        }
        JSONArray transactions = data.getJSONArray("Transactions");
        String number = String.format(Locale.US, "T%04d", transactions.length() + 1);
        transactions.put(new JSONObject()
                .put("AgentIDN", agent.getString("AgentIDN"))
                .put("TransactionNumber", number)
                .put("Input", input.toString())
                .put("PackageName", pack.getString("Name"))
                .put("Price", money(price))
                .put("Status", "New")
                .put("Feedback", "Processing")
                .put("VoucherCode", "")
                .put("SerialNumber", "")
                .put("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
        JSONArray detail = new JSONArray();
        if (withDetail) {
            detail.put(new JSONObject().put("Column1", number));
        }
        return reply("200", "Order " + number + " placed.", detail);
    }

    /** The agent's orders, newest first, PageSize to a page, pages counted from 1. */
    private JSONObject transactionListing(JSONObject agent, int pageIndex) throws JSONException {
        JSONArray transactions = data.getJSONArray("Transactions");
        int pageSize = data.getInt("PageSize");
        int skip = (pageIndex - 1) * pageSize;
        JSONArray detail = new JSONArray();
        for (int i = transactions.length() - 1; i >= 0 && detail.length() < pageSize; i--) {
            JSONObject transaction = transactions.getJSONObject(i);
            if (transaction.getString("AgentIDN").equals(agent.getString("AgentIDN")) && skip-- <= 0) {
                detail.put(transaction);
            }
        }
        return reply("200", "Successful", detail);
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static JSONObject reply(String code, String message, JSONArray detail) {
        try {
            return new JSONObject().put("ResponeCode", code).put("ResponeMessage", message).put("Detail", detail);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
