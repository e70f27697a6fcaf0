package stubserver;

/** A refused request: answered as the envelope {"code": code, "msg": msg, "data": data}. */
public class ApiError extends Exception {
    public static final int REFUSED = 400;
    public static final int UNAUTHORIZED = 401;

    public final int code;
    public final Object data;

    public ApiError(int code, String msg) {
        this(code, msg, null);
    }

    public ApiError(int code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    public static ApiError refused(String msg) {
        return new ApiError(REFUSED, msg);
    }
}
