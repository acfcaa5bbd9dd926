// Stand-in for the app's own server (its HTTP API behind UriProvider's URLs and ApiFactory's Retrofit
// services), which can't be had here. It listens on localhost on a port it is given (0: a free one),
// keeps everything in memory and computes every reply from the requests. Replies have the shape
// ServiceResult parses: {"code":200,"message":"success","data":...}. Each domain's endpoints live in
// one module class of this package, registered in start().
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.netease.nimlib.NimServer;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    public static final int OK = 200;

    /** One endpoint: returns the reply's data, or throws ApiException for a refusal. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A refusal: the reply carries this code and message and no data. */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final List<Runnable> stopHooks = new ArrayList<>();
    private final Map<Class<?>, Object> modules = new HashMap<>();
    public final Store store = new Store();
    final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;
    private ExecutorService executor;

    /** Starts a server on localhost with every module's endpoints. */
    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer();
        server.module(new AccountApi(server));
        server.module(new UserApi(server));
        server.module(new HomeApi(server));
        server.module(new RoomApi(server));
        server.module(new GiftApi(server));
        server.module(new WalletApi(server));
        server.module(new GameApi(server));
        server.module(new MomentApi(server));
        server.module(new SocialApi(server));
        server.module(new FamilyApi(server));
        server.module(new UnionApi(server));
        server.module(new EventApi(server));
        server.module(new TaskApi(server));
        server.module(new MallApi(server));
        server.connectIm();
        server.listen(port);
        return server;
    }

    /** The IM stand-in takes its users, tokens and friends from this server. */
    private void connectIm() {
        NimServer.setAccountSource(new NimServer.AccountSource() {
            @Override
            public Map<String, Object> userInfo(String account) {
                Store.Account a = store.byUid(uid(account));
                return a == null ? null : a.info;
            }

            @Override
            public boolean checkToken(String account, String token) {
                String expected = module(AccountApi.class).imToken(uid(account));
                return expected != null && expected.equals(token);
            }

            @Override
            public List<String> friends(String account) {
                List<String> friends = new ArrayList<>();
                for (long uid : module(SocialApi.class).friends(uid(account))) {
                    friends.add(String.valueOf(uid));
                }
                return friends;
            }
        });
    }

    private static long uid(String account) {
        try {
            return Long.parseLong(account);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void module(Object module) {
        modules.put(module.getClass(), module);
    }

    /** The module of the given class, for modules that use each other's data. */
    public <T> T module(Class<T> type) {
        return type.cast(modules.get(type));
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public void onStop(Runnable hook) {
        stopHooks.add(hook);
    }

    private long lastTime;

    /** The time now in ms, later than any earlier answer, so that records made in one ms keep their order. */
    public synchronized long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    /** Start (in local time) of the day offsetDays after the one millis falls in: 0 that day, -1 the day before. */
    public static long dayStart(long millis, int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, offsetDays);
        return calendar.getTimeInMillis();
    }

    /** Page index (from 0) of list, size long; an index below 0, a size below 1 or a page past the end is empty. */
    public static <T> List<T> page(List<T> list, long index, int size) {
        long from = index * size;
        if (index < 0 || size <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }

    /** A text field of the account's profile (nick, avatar ...); "" when unset or when there is no such account. */
    public static String infoText(Store.Account account, String key) {
        Object value = account == null ? null : account.info.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** A number field of the account's profile (gender, levels, birth); 0 when unset, not a number or when there is no such account. */
    public static long infoNumber(Store.Account account, String key) {
        Object value = account == null ? null : account.info.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL that UriProvider's setting takes. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        for (Runnable hook : stopHooks) {
            hook.run();
        }
        http.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        try {
            Request request = new Request(exchange, store);
            Handler handler = routes.get(request.path);
            if (handler == null) {
                status = 404;
                reply.put("code", 404);
                reply.put("message", "接口不存在：" + request.path);
            } else {
                Object data = handler.handle(request);
                reply.put("code", OK);
                reply.put("message", "success");
                reply.put("data", data);
            }
        } catch (ApiException e) {
            reply.clear();
            reply.put("code", e.code);
            reply.put("message", e.getMessage());
        } catch (Exception e) {
            status = 500;
            reply.clear();
            reply.put("code", 500);
            reply.put("message", String.valueOf(e));
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A request's path and its query and form parameters. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final byte[] body;
        private final Store store;

        Request(HttpExchange exchange, Store store) throws IOException {
            this.store = store;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                body = out.toByteArray();
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String encoded) {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A parameter that must be there. */
        public String required(String name) {
            return required(name, "缺少参数：" + name);
        }

        /** A parameter that must be there; a refusal says missing when it is not (for a field the user fills in). */
        public String required(String name, String missing) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiException(400, missing);
            }
            return value;
        }

        public long longParam(String name, long fallback) {
            return longParam(name, fallback, "参数格式错误：" + name);
        }

        /** A number parameter, fallback when not given; a refusal says bad when it is not a number. */
        public long longParam(String name, long fallback, String bad) {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? fallback : Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiException(400, bad);
            }
        }

        public int intParam(String name, int fallback) {
            return (int) longParam(name, fallback);
        }

        /** The signed-in user: the uid whose ticket the request carries. */
        public Store.Account user() {
            return store.authenticate(params.get("uid"), params.get("ticket"));
        }
    }
}
