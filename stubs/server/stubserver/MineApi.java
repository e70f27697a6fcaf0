package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The "mine" tab's endpoints and their state: the driver's cars (brands and models from the seed;
 * addCar, queryMyCar, replaceCar, which makes a car the one the profile shows), messages
 * (queryNotices by type, delSystemNotice, clearSystemNotice; the back office sends them through
 * sendNotice), evaluations (queryEvaluate; passengers give them through evaluate, which sets the
 * driver's score), the order switches of the driver's service types (querySetOrders,
 * updateOrders), shift bookings on the seed's lines (scanCodeQueryLines, queryLineShiftInfo,
 * reservation), feedback, password and phone changes, the service phones (queryPhoneAll), the
 * newest app version (queryNewData) and the counts on the tab's entries (getMessNum: replies to the
 * driver's comments, the driver's cars for sale and for rent, from the driver services' state).
 * Notices: type 1 notices, 2 system messages; read 1 unread, 2 read (listing them reads them).
 * Order switches: state 1 off, 2 on (the default). Shifts: state 1 can't be booked (started),
 * 2 booked by this driver, 3 free.
 */
public final class MineApi {

    /** A car the driver added. */
    public static final class Car {
        public final int id;
        public final int driverId;
        public final String label;
        public final String licensePlate;
        public final JsonObject fields = new JsonObject();

        Car(int id, int driverId, String label, String licensePlate) {
            this.id = id;
            this.driverId = driverId;
            this.label = label;
            this.licensePlate = licensePlate;
        }
    }

    private final StubServer server;
    public final List<Car> cars = new ArrayList<>();
    /** driverId -> id of the car in use. */
    public final Map<Integer, Integer> currentCar = new HashMap<>();
    /** Notices, each with driverId, id, type, read, title, content, time, img. */
    public final List<JsonObject> notices = new ArrayList<>();
    /** Evaluations, each with driverId, insertTime, content, fraction. */
    public final List<JsonObject> evaluations = new ArrayList<>();
    /** driverId -> (service type -> switch state). */
    public final Map<Integer, Map<Integer, Integer>> orderSwitches = new HashMap<>();
    /** Bookings as "driverId/shiftId/yyyy-MM-dd". */
    public final Set<String> bookings = new HashSet<>();
    /** Feedback, each with driverId, content, time. */
    public final List<JsonObject> feedback = new ArrayList<>();
    private int nextId = 1;

    MineApi(StubServer server) {
        this.server = server;
        server.registerShared("queryAllBrand", call -> brands());
        server.registerShared("queryCarModel", call -> brand(call.intParam("brandId")).getAsJsonArray("models"));
        server.register("addCar", this::addCar);
        server.register("queryMyCar", this::myCars);
        server.register("replaceCar", this::replaceCar);
        server.register("queryNotices", call -> {
            int driverId = call.driver().id;
            int type = call.intParam("type");
            List<JsonObject> list = new ArrayList<>();
            for (int i = notices.size() - 1; i >= 0; i--) {
                JsonObject notice = notices.get(i);
                if (notice.get("driverId").getAsInt() == driverId && notice.get("type").getAsInt() == type) {
                    list.add(notice);
                }
            }
            JsonArray page = page(list, call);
            for (JsonElement shown : page) {
                for (JsonObject notice : list) {
                    if (notice.get("id").equals(shown.getAsJsonObject().get("id"))) {
                        notice.addProperty("read", 2);
                    }
                }
            }
            return page;
        });
        server.register("delSystemNotice", call -> {
            int driverId = call.driver().id;
            int id = call.intParam("id");
            if (!notices.removeIf(n -> n.get("id").getAsInt() == id && n.get("driverId").getAsInt() == driverId)) {
                throw ApiError.refused("消息不存在");
            }
            return null;
        });
        server.register("clearSystemNotice", call -> {
            int driverId = call.driver().id;
            notices.removeIf(n -> n.get("driverId").getAsInt() == driverId);
            return null;
        });
        server.register("queryEvaluate", call -> {
            int driverId = call.driver().id;
            List<JsonObject> list = new ArrayList<>();
            for (int i = evaluations.size() - 1; i >= 0; i--) {
                if (evaluations.get(i).get("driverId").getAsInt() == driverId) {
                    list.add(evaluations.get(i));
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", page(list, call));
            return data;
        });
        server.register("querySetOrders", call -> {
            Driver driver = call.driver();
            List<JsonObject> list = new ArrayList<>();
            for (int type : serviceTypes(driver)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", type);
                row.addProperty("name", Order.typeName(type));
                row.addProperty("state", switches(driver.id).getOrDefault(type, 2));
                row.addProperty("type", type);
                list.add(row);
            }
            return page(list, call);
        });
        server.register("updateOrders", call -> {
            Driver driver = call.driver();
            int type = call.intParam("type");
            if (!serviceTypes(driver).contains(type)) {
                throw ApiError.refused("未开通该业务");
            }
            switches(driver.id).put(type, takesOrders(driver.id, type) ? 1 : 2);
            return null;
        });
        server.register("scanCodeQueryLines", call -> {
            call.driver();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement line : server.store.seed.getAsJsonArray("lines")) {
                JsonObject row = new JsonObject();
                row.add("id", line.getAsJsonObject().get("id"));
                row.add("name", line.getAsJsonObject().get("name"));
                list.add(row);
            }
            return page(list, call);
        });
        server.register("queryLineShiftInfo", call -> {
            int driverId = call.driver().id;
            String day = day(call.param("time"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement shift : line(call.intParam("lineId")).getAsJsonArray("shifts")) {
                JsonObject row = shift.getAsJsonObject().deepCopy();
                row.addProperty("state", bookings.contains(driverId + "/" + row.get("id").getAsInt() + "/" + day) ? 2
                        : started(day, row.get("time").getAsString()) ? 1 : 3);
                list.add(row);
            }
            return page(list, call);
        });
        server.register("reservation", this::reservation);
        server.register("feedback", call -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("driverId", call.driver().id);
            entry.addProperty("content", call.param("content"));
            entry.addProperty("time", now());
            feedback.add(entry);
            return null;
        });
        server.register("updatePassword", call -> {
            call.driver().passwordHash = Sign.md5(call.param("password"));
            return null;
        });
        server.register("updatePhone", call -> {
            Driver driver = call.driver();
            String phone = call.param("phone");
            server.store.checkCaptcha(phone, call.param("code"));
            Driver owner = server.store.driverByPhone(phone);
            if (owner != null && owner != driver) {
                throw ApiError.refused("电话号码已使用");
            }
            driver.phone = phone;
            server.store.captchas.remove(phone);
            return null;
        });
        server.registerShared("queryPhoneAll", call -> {
            Driver driver = call.driver();
            String[] practice = driver.profile().get("placeOfPractice").getAsString().split(",");
            JsonObject data = new JsonObject();
            data.addProperty("platform", servicePhone("000000"));
            data.addProperty("branch", servicePhone(driver.profile().get("placeOfEmployment").getAsString()));
            data.addProperty("franchisee", servicePhone(practice[0]));
            return data;
        });
        server.registerShared("queryNewData", call -> server.store.seed.get("appVersion"));
        server.registerShared("getMessNum", call -> {
            Driver driver = call.driver();
            JsonObject data = new JsonObject();
            data.addProperty("id", driver.id);
            data.addProperty("userId", driver.id);
            data.addProperty("userType", 2);
            data.addProperty("commentNum", count(server.services.comments, c -> c.get("replyUserId").getAsString().equals(String.valueOf(driver.id))));
            data.addProperty("sellingCarNum", count(server.services.sellingCars, l -> isOwn(l, driver)));
            data.addProperty("carRental", count(server.services.rentals, l -> isOwn(l, driver)));
            return data;
        });
    }

    // ---- acting as the other parties ----

    /** The back office sends the driver a notice (type 1) or a system message (type 2); returns its id. */
    public int sendNotice(int driverId, int type, String title, String content) {
        synchronized (server.store) {
            JsonObject notice = new JsonObject();
            notice.addProperty("driverId", driverId);
            notice.addProperty("id", nextId++);
            notice.addProperty("type", type);
            notice.addProperty("read", 1);
            notice.addProperty("title", title);
            notice.addProperty("content", content);
            notice.addProperty("time", now());
            notice.addProperty("img", "");
            notices.add(notice);
            return notice.get("id").getAsInt();
        }
    }

    /** A passenger evaluates the driver (fraction 1 to 5); the driver's score becomes the average. */
    public void evaluate(int driverId, double fraction, String content) {
        synchronized (server.store) {
            JsonObject entry = new JsonObject();
            entry.addProperty("driverId", driverId);
            entry.addProperty("insertTime", now());
            entry.addProperty("content", content);
            entry.addProperty("fraction", fraction);
            evaluations.add(entry);
            double sum = 0;
            int count = 0;
            for (JsonObject e : evaluations) {
                if (e.get("driverId").getAsInt() == driverId) {
                    sum += e.get("fraction").getAsDouble();
                    count++;
                }
            }
            server.store.drivers.get(driverId).info.addProperty("score", sum / count);
        }
    }

    /** Whether the driver's switch for the service type is on. */
    public boolean takesOrders(int driverId, int type) {
        return switches(driverId).getOrDefault(type, 2) == 2;
    }

    // ---- cars ----

    private Object addCar(Call call) throws ApiError {
        Driver driver = call.driver();
        String plate = call.param("licensePlate");
        int modelId = call.intParam("modelId");
        for (Car car : cars) {
            if (car.driverId == driver.id && car.licensePlate.equals(plate)) {
                throw ApiError.refused("该车辆已添加");
            }
        }
        String model = null;
        for (JsonElement brand : brands()) {
            for (JsonElement m : brand.getAsJsonObject().getAsJsonArray("models")) {
                if (m.getAsJsonObject().get("id").getAsInt() == modelId) {
                    model = brand.getAsJsonObject().get("name").getAsString() + " " + m.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        if (model == null) {
            throw ApiError.refused("车型不存在");
        }
        Car car = new Car(nextId++, driver.id, model + " " + plate, plate);
        for (String name : new String[]{"color", "time", "carPhoto", "drivingLicensePhoto", "insurancePhoto"}) {
            car.fields.addProperty(name, call.param(name));
        }
        car.fields.addProperty("brand", model);
        cars.add(car);
        return null;
    }

    private Object myCars(Call call) throws ApiError {
        Driver driver = call.driver();
        Integer current = currentCar.get(driver.id);
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        data.add("car", JsonNull.INSTANCE);
        for (Car car : cars) {
            if (car.driverId != driver.id) {
                continue;
            }
            if (current != null && car.id == current) {
                data.addProperty("car", car.label);
            } else {
                JsonObject row = new JsonObject();
                row.addProperty("id", car.id);
                row.addProperty("name", car.label);
                list.add(row);
            }
        }
        data.add("list", list);
        return data;
    }

    private Object replaceCar(Call call) throws ApiError {
        Driver driver = call.driver();
        int id = call.intParam("carId");
        for (Car car : cars) {
            if (car.id == id && car.driverId == driver.id) {
                currentCar.put(driver.id, id);
                driver.info.addProperty("licensePlate", car.licensePlate);
                driver.info.addProperty("brand", car.fields.get("brand").getAsString());
                return null;
            }
        }
        throw ApiError.refused("车辆不存在");
    }

    private JsonArray brands() {
        return server.store.seed.getAsJsonArray("carBrands");
    }

    private JsonObject brand(int id) throws ApiError {
        for (JsonElement brand : brands()) {
            if (brand.getAsJsonObject().get("id").getAsInt() == id) {
                return brand.getAsJsonObject();
            }
        }
        throw ApiError.refused("品牌不存在");
    }

    // ---- shifts ----

    private Object reservation(Call call) throws ApiError {
        int driverId = call.driver().id;
        int shiftId = call.intParam("lineShiftId");
        String day = day(call.param("time"));
        String shiftTime = null;
        for (JsonElement line : server.store.seed.getAsJsonArray("lines")) {
            for (JsonElement shift : line.getAsJsonObject().getAsJsonArray("shifts")) {
                if (shift.getAsJsonObject().get("id").getAsInt() == shiftId) {
                    shiftTime = shift.getAsJsonObject().get("time").getAsString();
                }
            }
        }
        if (shiftTime == null) {
            throw ApiError.refused("班次不存在");
        }
        String key = driverId + "/" + shiftId + "/" + day;
        if (call.intParam("type") == 1) {
            if (started(day, shiftTime)) {
                throw ApiError.refused("该班次不可预约");
            }
            if (!bookings.add(key)) {
                throw ApiError.refused("已预约该班次");
            }
        } else if (!bookings.remove(key)) {
            throw ApiError.refused("未预约该班次");
        }
        return null;
    }

    private JsonObject line(int id) throws ApiError {
        for (JsonElement line : server.store.seed.getAsJsonArray("lines")) {
            if (line.getAsJsonObject().get("id").getAsInt() == id) {
                return line.getAsJsonObject();
            }
        }
        throw ApiError.refused("线路不存在");
    }

    /** The day as yyyy-MM-dd, refused when it is not one. */
    private static String day(String text) throws ApiError {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            return format.format(format.parse(text));
        } catch (java.text.ParseException e) {
            throw ApiError.refused("日期错误");
        }
    }

    private static boolean started(String day, String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(day + " " + time).before(new Date());
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private Map<Integer, Integer> switches(int driverId) {
        return orderSwitches.computeIfAbsent(driverId, k -> new HashMap<>());
    }

    /** The service types the driver registered for (profile "type", e.g. "1,3"). */
    private static List<Integer> serviceTypes(Driver driver) {
        List<Integer> types = new ArrayList<>();
        for (String type : driver.profile().get("type").getAsString().split(",")) {
            if (type.trim().matches("\\d+")) {
                types.add(Integer.parseInt(type.trim()));
            }
        }
        return types;
    }

    /** The service phone of exactly this area code, or "". */
    private String servicePhone(String adCode) {
        for (JsonElement phone : server.store.seed.getAsJsonArray("servicePhones")) {
            if (phone.getAsJsonObject().get("adCode").getAsString().equals(adCode)) {
                return phone.getAsJsonObject().get("phone").getAsString();
            }
        }
        return "";
    }

    private static int count(List<JsonObject> list, java.util.function.Predicate<JsonObject> p) {
        return (int) list.stream().filter(p).count();
    }

    /** A listing of the driver's that is not deleted (state 6). */
    private static boolean isOwn(JsonObject listing, Driver driver) {
        return listing.get("userId").getAsInt() == driver.id && listing.get("status").getAsInt() != 6;
    }

    /** The page pageNum (from 1) of size entries (defaults 1 and 10). */
    private static JsonArray page(List<JsonObject> list, Call call) throws ApiError {
        int pageNum = call.params.containsKey("pageNum") ? call.intParam("pageNum") : 1;
        int size = call.params.containsKey("size") ? call.intParam("size") : 10;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (pageNum - 1) * size); i < Math.min(list.size(), pageNum * size); i++) {
            JsonObject copy = list.get(i).deepCopy();
            copy.remove("driverId");
            page.add(copy);
        }
        return page;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
