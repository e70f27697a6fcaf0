/*
 * Answers the account calls from the Store's drivers, captchas and sessions and from the seed, and
 * sends nothing out: queryCaptcha issues a code and only writes it to the server log. Of these
 * calls only loginPhone opens a session through store.login.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Account endpoints: SMS codes, driver registration (registeredDriver_two, then updateDriver with
 * the papers), login, password reset, the driver's profile, agreement texts and the service phone
 * of an area (both from the seed).
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
        server.register("queryCaptcha", call -> {
            String phone = call.param("phone");
            String code = call.store.issueCaptcha(phone);
            call.server.log("SMS to " + phone + ": " + code);
            return null;
        });
        server.register("checkCaptcha", call -> {
            checkCaptcha(call);
            return null;
        });
        server.register("registeredDriver_two", call -> {
            Driver known = call.store.driverByPhone(call.param("phone"));
            // A driver resuming registration after login (state "1") sends no code: the password
            // proves the phone is theirs.
            if (known == null || !known.passwordHash.equals(Sign.md5(call.opt("password", "")))) {
                checkCaptcha(call);
            }
            if (known != null) {
                throw new ApiError(ApiError.REFUSED, "电话号码已使用", known.profile());
            }
            Driver driver = call.store.addDriver(call.param("phone"), Sign.md5(call.param("password")));
            call.store.captchas.remove(driver.phone);
            return loginData(call, driver, null);
        });
        server.register("updateDriver", call -> {
            Driver driver = call.store.drivers.get(call.intParam("uid"));
            if (driver == null || !driver.phone.equals(call.param("phone"))) {
                throw ApiError.refused("用户不存在");
            }
            for (Map.Entry<String, String> entry : call.params.entrySet()) {
                if (!entry.getKey().matches("uid|phone|password|appid|sign")) {
                    driver.info.addProperty(entry.getKey(), entry.getValue());
                }
            }
            driver.passwordHash = call.param("password").toLowerCase();
            driver.state = Driver.SUBMITTED;
            return null;
        });
        server.register("loginPhone", call -> {
            Driver driver = call.store.driverByPhone(call.param("phone"));
            if (driver == null) {
                throw ApiError.refused("该手机号未注册");
            }
            if (!driver.passwordHash.equals(Sign.md5(call.param("password")))) {
                throw ApiError.refused("密码错误");
            }
            return loginData(call, driver, call.store.login(driver));
        });
        server.register("resetPassword", call -> {
            checkCaptcha(call);
            Driver driver = call.store.driverByPhone(call.param("phone"));
            if (driver == null) {
                throw ApiError.refused("该手机号未注册");
            }
            driver.passwordHash = Sign.md5(call.param("password"));
            call.store.captchas.remove(driver.phone);
            return null;
        });
        server.register("queryInfo", call -> call.driver().profile());
        server.register("queryInfo_By_id", call -> {
            Driver driver = call.store.drivers.get(call.intParam("uid"));
            if (driver == null) {
                throw ApiError.refused("用户不存在");
            }
            return driver.profile();
        });
        server.register("queryByType", call -> {
            JsonElement text = call.store.seed.getAsJsonObject("agreements").get(call.param("type"));
            if (text == null) {
                throw ApiError.refused("暂无内容");
            }
            return text;
        });
        server.register("queryPhone", call -> {
            String code = call.param("code");
            JsonArray phones = call.store.seed.getAsJsonArray("servicePhones");
            for (String area : new String[]{code, code.substring(0, Math.min(4, code.length())) + "00",
                    code.substring(0, Math.min(2, code.length())) + "0000", "000000"}) {
                for (JsonElement phone : phones) {
                    if (phone.getAsJsonObject().get("adCode").getAsString().equals(area)) {
                        return phone;
                    }
                }
            }
            throw ApiError.refused("暂无客服电话");
        });
    }

    private static void checkCaptcha(Call call) throws ApiError {
        call.store.checkCaptcha(call.param("phone"), call.param("code"));
    }

    /** The answer of login and registration (LoginBean.data); without a session no appid/token. */
    private static JsonObject loginData(Call call, Driver driver, Store.Session session) {
        JsonObject data = new JsonObject();
        data.addProperty("id", driver.id);
        data.addProperty("state", driver.state);
        if (session != null) {
            data.addProperty("appid", session.appid);
            data.addProperty("token", session.token);
            data.addProperty("serverId", call.store.seed.get("serviceId").getAsLong());
            data.addProperty("terminalId", driver.terminalId);
        }
        return data;
    }
}
