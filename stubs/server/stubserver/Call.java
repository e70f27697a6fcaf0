package stubserver;

import java.util.Map;

/** One signed "api" request: its form parameters and the session its appid names (if any). */
public class Call {
    public final StubServer server;
    public final Store store;
    public final Map<String, String> params;
    public final Store.Session session;

    Call(StubServer server, Map<String, String> params, Store.Session session) {
        this.server = server;
        this.store = server.store;
        this.params = params;
        this.session = session;
    }

    /** A parameter that must be there and not be empty. */
    public String param(String name) throws ApiError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw ApiError.refused("缺少参数：" + name);
        }
        return value;
    }

    public String opt(String name, String fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : value;
    }

    public int intParam(String name) throws ApiError {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            throw ApiError.refused("参数错误：" + name);
        }
    }

    /** The logged-in driver making the request. */
    public Driver driver() throws ApiError {
        Driver driver = session == null ? null : store.drivers.get(session.driverId);
        if (driver == null) {
            throw new ApiError(ApiError.UNAUTHORIZED, "请先登录");
        }
        return driver;
    }
}
