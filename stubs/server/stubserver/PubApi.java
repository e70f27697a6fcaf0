package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Endpoints of registration and the main tabs besides the account ones: whether a district asks
 * for the ride-hailing certificate (queryNeedCertificate: its city is in the seed's
 * certificateCities), the modules the back office shows to drivers (getShowModular: the seed's
 * modules, switched with showModule) and whether the driver still has to open the electronic
 * ledger (isElectronicLede: "yes" until the driver's info holds "electronicLedger", which the
 * ledger endpoints store).
 */
public final class PubApi {

    private PubApi() {
    }

    static void register(StubServer server) {
        server.register("queryNeedCertificate", call -> {
            String code = call.param("code");
            String city = code.substring(0, Math.min(4, code.length())) + "00";
            for (JsonElement needed : call.store.seed.getAsJsonArray("certificateCities")) {
                if (needed.getAsString().equals(city)) {
                    return 1;
                }
            }
            return 0;
        });
        server.register("getShowModular", call -> call.store.seed.getAsJsonArray("modules"));
        server.register("isElectronicLede", call -> call.driver().info.has("electronicLedger") ? "no" : "yes");
    }

    /** As the back office: shows module type to drivers or hides it. */
    public static void showModule(StubServer server, int type, boolean toDrivers) {
        synchronized (server.store) {
            JsonArray modules = server.store.seed.getAsJsonArray("modules");
            for (JsonElement module : modules) {
                JsonObject m = module.getAsJsonObject();
                if (m.get("type").getAsInt() == type) {
                    m.addProperty("driverShow", toDrivers ? 1 : 0);
                }
            }
        }
    }
}
