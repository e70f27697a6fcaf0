package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The driver services: used cars for sale and cars for rent published by drivers, the job postings
 * of companies (the seed's recruits, more with postJob), and the comments on all three.
 * Listing kinds (the app's "type" of delete / offTheShelf / putOnTheShelf): 1 rental, 2 car for sale.
 * Listing states: 1 in review (after publishing or editing), 2 listed, 3 delisted, 4 waiting to be
 * listed, 5 refused, 6 deleted. Lists of the public show state 2 only; "my" lists show all but 6.
 * Comment types: 1 rental, 2 car for sale, 3 job; orderId is the listing's or job's id.
 * Money is in yuan, mileage in 10,000 km, displacement in litres, car age in years from licensingTime.
 */
public final class ServicesApi {

    public static final int RENTAL = 1;
    public static final int SELLING = 2;

    private final StubServer server;
    public final List<JsonObject> sellingCars = new ArrayList<>();
    public final List<JsonObject> rentals = new ArrayList<>();
    public final List<JsonObject> jobs = new ArrayList<>();
    public final List<JsonObject> comments = new ArrayList<>();
    private int nextListingId = 1;
    private int nextJobId = 1;
    private int nextCommentId = 1;

    /** Request keys that are not listing fields. */
    private static final String NOT_STORED = "appid|sign|id|userId|size|pageNum";
    private static final String INT_FIELDS = "brandId|includingTransferFee|mortgage|userType";
    /** The text fields the app reads from every listing (left "" when a kind doesn't send them). */
    private static final String[] TEXT_FIELDS = ("addres authRemark brandName carColor carIdentificationCode carLicensePlate "
            + "category cityCode cityName contactsName contactsPhone describe rentMoney describeImgUrl displacement "
            + "dueTimeOfCompulsoryInsurance expirationTimeOfAnnualInspection imgUrl installationConfiguration level "
            + "licensingTime locationOfLicensePlate maturityTimeOfCommercialInsurance mileage newCarPrice "
            + "operationUpdateTime provinceCode provinceName remainingOperationTime title transferPrice transferTimes "
            + "transmissionCase videoUrl deposit seat gear pickUpCarCarCertificates isAuth").split(" ");

    ServicesApi(StubServer server) {
        this.server = server;
        JsonArray seeded = server.store.seed.getAsJsonArray("recruits");
        if (seeded != null) {
            for (JsonElement job : seeded) {
                JsonObject copy = job.getAsJsonObject().deepCopy();
                nextJobId = Math.max(nextJobId, copy.get("id").getAsInt() + 1);
                jobs.add(copy);
            }
        }
        server.register("insertOrUpdateSellingCar", call -> save(call, SELLING));
        server.register("insertOrUpdateCarRental", call -> save(call, RENTAL));
        server.register("getSellingCarList", call -> page(call, filter(sellingCars, listed().and(sellingFilter(call)))));
        server.register("getCarRentalList", call -> page(call, filter(rentals, listed().and(rentalFilter(call)))));
        server.register("getSellingCarFirstPageList", call -> page(call, filter(sellingCars, listed())));
        server.register("getCarRentalFirstPageList", call -> page(call, filter(rentals, listed())));
        server.register("getMySellingCarList", call -> page(call, filter(sellingCars, mine(call.driver()))));
        server.register("getMyCarRentalList", call -> page(call, filter(rentals, mine(call.driver()))));
        server.register("getSellingCarDetail", call -> listing(SELLING, call.param("id")));
        server.register("getCarRentalDetail", call -> listing(RENTAL, call.param("id")));
        server.register("offTheShelf", call -> changeState(call, 2, 3, "仅上架中的车辆可下架"));
        server.register("putOnTheShelf", call -> changeState(call, -1, 2, "仅已下架或待上架的车辆可上架"));
        server.register("delete", call -> {
            JsonObject listing = own(call);
            listing.addProperty("status", 6);
            return null;
        });
        server.register("getRecruitList", call -> page(call, filter(jobs, jobFilter(call))));
        server.register("getRecruitFirstPageList", call -> page(call, filter(jobs, job -> true)));
        server.register("getRecruitDetail", call -> {
            JsonObject job = byId(jobs, call.param("id"));
            if (job == null) {
                throw ApiError.refused("职位不存在");
            }
            return job;
        });
        server.register("insertComment", this::insertComment);
        server.register("getCommentList", this::commentList);
        server.register("getMyCommentList", call -> {
            int me = call.driver().id;
            return page(call, myComments(c -> c.get("userId").getAsInt() == me));
        });
        server.register("getMyReplyCommentList", call -> {
            String me = String.valueOf(call.driver().id);
            return page(call, myComments(c -> c.get("replyUserId").getAsString().equals(me)));
        });
    }

    // ---- acting as the other parties ----

    /** The back office approves (state 2) or refuses (state 5, with a remark) a listing in review. */
    public void review(int kind, int id, boolean approve, String remark) {
        synchronized (server.store) {
            JsonObject listing = byId(kind == RENTAL ? rentals : sellingCars, String.valueOf(id));
            if (listing == null || listing.get("status").getAsInt() != 1) {
                throw new IllegalStateException("no listing in review: " + kind + "/" + id);
            }
            listing.addProperty("status", approve ? 2 : 5);
            listing.addProperty("authRemark", approve ? "" : remark);
        }
    }

    /** Another driver (driverId) publishes a listing that the back office has approved; returns its id. */
    public int publishListed(int kind, int driverId, JsonObject fields) {
        synchronized (server.store) {
            JsonObject listing = fields.deepCopy();
            int id = nextListingId++;
            listing.addProperty("id", String.valueOf(id));
            listing.addProperty("userId", driverId);
            listing.addProperty("status", 2);
            listing.addProperty("createTime", now());
            if (!listing.has("brandName")) {
                listing.addProperty("brandName", brandName(listing.has("brandId") ? listing.get("brandId").getAsInt() : 0));
            }
            complete(listing);
            (kind == RENTAL ? rentals : sellingCars).add(listing);
            return id;
        }
    }

    /** A company posts a job (fields as the app reads them); returns its id. */
    public int postJob(JsonObject fields) {
        synchronized (server.store) {
            JsonObject job = fields.deepCopy();
            int id = nextJobId++;
            job.addProperty("id", id);
            job.addProperty("createTime", now());
            jobs.add(job);
            return id;
        }
    }

    /** The newest listing of a kind the driver published, or null. */
    public JsonObject lastListing(int kind, int driverId) {
        synchronized (server.store) {
            List<JsonObject> list = kind == RENTAL ? rentals : sellingCars;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).get("userId").getAsInt() == driverId) {
                    return list.get(i).deepCopy();
                }
            }
            return null;
        }
    }

    // ---- listings ----

    private Object save(Call call, int kind) throws ApiError {
        Driver driver = call.driver();
        call.param("title");
        call.param("imgUrl");
        call.param(kind == RENTAL ? "rentMoney" : "transferPrice");
        List<JsonObject> list = kind == RENTAL ? rentals : sellingCars;
        JsonObject listing;
        String id = call.opt("id", "");
        if (id.isEmpty()) {
            listing = new JsonObject();
            listing.addProperty("id", String.valueOf(nextListingId++));
            listing.addProperty("userId", driver.id);
            listing.addProperty("createTime", now());
            listing.addProperty("authRemark", "");
            list.add(listing);
        } else {
            listing = byId(list, id);
            if (listing == null || listing.get("userId").getAsInt() != driver.id) {
                throw ApiError.refused("车辆不存在");
            }
        }
        for (Map.Entry<String, String> e : call.params.entrySet()) {
            if (e.getKey().matches(NOT_STORED)) {
                continue;
            }
            if (e.getKey().matches(INT_FIELDS)) {
                listing.addProperty(e.getKey(), number(e.getValue()).intValue());
            } else {
                listing.addProperty(e.getKey(), e.getValue());
            }
        }
        if (!listing.has("brandName") || listing.get("brandName").getAsString().isEmpty()) {
            listing.addProperty("brandName", brandName(listing.has("brandId") ? listing.get("brandId").getAsInt() : 0));
        }
        listing.addProperty("isAuth", Driver.REGISTERING.equals(driver.state) ? "1" : "2");
        listing.addProperty("status", 1);
        complete(listing);
        return null;
    }

    private static void complete(JsonObject listing) {
        for (String name : TEXT_FIELDS) {
            if (!listing.has(name)) {
                listing.addProperty(name, "");
            }
        }
        for (String name : INT_FIELDS.split("\\|")) {
            if (!listing.has(name)) {
                listing.addProperty(name, 0);
            }
        }
    }

    private Object changeState(Call call, int from, int to, String refusal) throws ApiError {
        JsonObject listing = own(call);
        int state = listing.get("status").getAsInt();
        if (from > 0 ? state != from : state != 3 && state != 4) {
            throw ApiError.refused(refusal);
        }
        listing.addProperty("status", to);
        return null;
    }

    /** The caller's own listing named by id and type (1 rental, 2 car for sale). */
    private JsonObject own(Call call) throws ApiError {
        Driver driver = call.driver();
        JsonObject listing = byId(call.intParam("type") == RENTAL ? rentals : sellingCars, call.param("id"));
        if (listing == null || listing.get("userId").getAsInt() != driver.id || listing.get("status").getAsInt() == 6) {
            throw ApiError.refused("车辆不存在");
        }
        return listing;
    }

    private JsonObject listing(int kind, String id) throws ApiError {
        JsonObject listing = byId(kind == RENTAL ? rentals : sellingCars, id);
        if (listing == null || listing.get("status").getAsInt() == 6) {
            throw ApiError.refused("车辆不存在");
        }
        return listing;
    }

    private static Predicate<JsonObject> listed() {
        return l -> l.get("status").getAsInt() == 2;
    }

    private static Predicate<JsonObject> mine(Driver driver) {
        return l -> l.get("userId").getAsInt() == driver.id && l.get("status").getAsInt() != 6;
    }

    private Predicate<JsonObject> sellingFilter(Call call) {
        Predicate<JsonObject> p = common(call);
        p = p.and(l -> inRange(number(text(l, "transferPrice")), call, "startTransferPrice", "endTransferPrice"));
        p = p.and(l -> inRange(number(text(l, "mileage")), call, "startMileage", "endMileage"));
        p = p.and(l -> inRange(number(text(l, "displacement")), call, "startDisplacement", "endDisplacement"));
        p = p.and(l -> inRange(age(text(l, "licensingTime")), call, "startLicensingTime", "endLicensingTime"));
        String gearbox = call.opt("transmissionCase", "");
        return p.and(l -> gearbox.isEmpty() || text(l, "transmissionCase").contains(gearbox));
    }

    private Predicate<JsonObject> rentalFilter(Call call) {
        Predicate<JsonObject> p = common(call);
        p = p.and(l -> inRange(number(text(l, "rentMoney")), call, "startRentMoney", "endRentMoney"));
        String papers = call.opt("pickUpCarCarCertificates", "");
        return p.and(l -> papers.isEmpty() || text(l, "pickUpCarCarCertificates").contains(papers));
    }

    /** Brand, source (1 personal, 2 company: userType 3), place and search text. */
    private static Predicate<JsonObject> common(Call call) {
        String brand = call.opt("brandId", "");
        String type = call.opt("type", "");
        String city = call.opt("cityCode", "");
        String province = call.opt("provinceCode", "");
        String search = call.opt("serachName", "");
        return l -> (brand.isEmpty() || brand.equals(text(l, "brandId")))
                && (type.isEmpty() || type.equals(l.has("userType") && l.get("userType").getAsInt() == 3 ? "2" : "1"))
                && (city.isEmpty() || city.equals(text(l, "cityCode")))
                && (province.isEmpty() || province.equals(text(l, "provinceCode")))
                && (search.isEmpty() || text(l, "title").contains(search) || text(l, "brandName").contains(search));
    }

    // ---- jobs ----

    /** Driver type (name), salary range (a job matches when its range meets it; negotiable ones don't), welfare (all of them), search text. */
    private static Predicate<JsonObject> jobFilter(Call call) {
        String driverType = call.opt("driverType", "");
        String start = call.opt("startSalary", "");
        String end = call.opt("endSalary", "");
        String welfare = call.opt("welfare", "");
        String search = call.opt("serachName", "");
        return job -> {
            if (!driverType.isEmpty() && !driverType.equals(text(job, "driverType"))) {
                return false;
            }
            if (!start.isEmpty() || !end.isEmpty()) {
                if (text(job, "startSalary").isEmpty() && text(job, "endSalary").isEmpty()) {
                    return false;
                }
                double low = number(text(job, "startSalary"));
                double high = text(job, "endSalary").isEmpty() ? Double.MAX_VALUE : number(text(job, "endSalary"));
                if ((!end.isEmpty() && low >= number(end)) || (!start.isEmpty() && high < number(start))) {
                    return false;
                }
            }
            for (String w : welfare.split(",")) {
                if (!w.isEmpty() && !("," + text(job, "welfare") + ",").contains("," + w + ",")) {
                    return false;
                }
            }
            return search.isEmpty() || text(job, "title").contains(search) || text(job, "companyName").contains(search);
        };
    }

    // ---- comments ----

    private Object insertComment(Call call) throws ApiError {
        Driver driver = call.driver();
        int type = call.intParam("type");
        String orderId = call.param("orderId");
        if (subject(type, orderId) == null) {
            throw ApiError.refused("评论对象不存在");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextCommentId++);
        comment.addProperty("type", type);
        comment.addProperty("orderId", number(orderId).intValue());
        comment.addProperty("content", call.param("content"));
        comment.addProperty("createTime", now());
        comment.addProperty("userId", driver.id);
        comment.addProperty("userType", 2);
        comment.addProperty("userName", driver.profile().get("name").getAsString());
        comment.addProperty("userAvatar", driver.profile().get("avatar").getAsString());
        String target = call.opt("commentId", "");
        JsonObject to = target.isEmpty() ? null : byId(comments, target);
        if (!target.isEmpty() && (to == null || to.get("type").getAsInt() != type || !text(to, "orderId").equals(orderId))) {
            throw ApiError.refused("评论不存在");
        }
        comment.addProperty("commentId", target);
        // pid: the top-level comment the thread hangs under ("" for a top-level comment)
        comment.addProperty("pid", to == null ? "" : text(to, "pid").isEmpty() ? text(to, "id") : text(to, "pid"));
        comment.addProperty("replyUserId", to == null ? "" : text(to, "userId"));
        comment.addProperty("replyUserName", to == null ? "" : text(to, "userName"));
        comment.addProperty("replyUserAvatar", to == null ? "" : text(to, "userAvatar"));
        comment.addProperty("replyUserContent", to == null ? "" : text(to, "content"));
        comment.addProperty("replyUserType", to == null ? "" : text(to, "userType"));
        comments.add(comment);
        return withInfo(comment);
    }

    /** Top-level comments on one subject, newest first, each with its replies oldest first. */
    private Object commentList(Call call) throws ApiError {
        int type = call.intParam("type");
        String orderId = call.param("orderId");
        List<JsonObject> top = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (c.get("type").getAsInt() == type && text(c, "orderId").equals(orderId) && text(c, "pid").isEmpty()) {
                JsonObject row = withInfo(c);
                JsonArray replies = new JsonArray();
                for (JsonObject r : comments) {
                    if (text(r, "pid").equals(text(c, "id"))) {
                        replies.add(withInfo(r));
                    }
                }
                row.add("replyCommentList", replies);
                top.add(row);
            }
        }
        return page(call, top);
    }

    private List<JsonObject> myComments(Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (which.test(comments.get(i))) {
                list.add(withInfo(comments.get(i)));
            }
        }
        return list;
    }

    /** A copy of the comment with orderInfo: its subject as a JSON string. */
    private JsonObject withInfo(JsonObject comment) {
        JsonObject row = comment.deepCopy();
        row.add("replyCommentList", new JsonArray());
        JsonObject subject = subject(comment.get("type").getAsInt(), text(comment, "orderId"));
        row.addProperty("orderInfo", subject == null ? "" : subject.toString());
        return row;
    }

    private JsonObject subject(int type, String id) {
        return byId(type == 3 ? jobs : type == RENTAL ? rentals : sellingCars, id);
    }

    // ---- helpers ----

    private String brandName(int brandId) {
        for (JsonElement brand : server.store.seed.getAsJsonArray("carBrands")) {
            if (brand.getAsJsonObject().get("id").getAsInt() == brandId) {
                return brand.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (p.test(list.get(i))) {
                out.add(list.get(i));
            }
        }
        return out;
    }

    /** Page pageNum (from 1) of size rows (10 if absent). */
    private static JsonArray page(Call call, List<JsonObject> list) throws ApiError {
        int size = Integer.parseInt(call.opt("size", "10"));
        int from = (Integer.parseInt(call.opt("pageNum", "1")) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(list.size(), from + size); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static JsonObject byId(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (text(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** [start, end): a bound left empty is open. */
    private static boolean inRange(double value, Call call, String startKey, String endKey) {
        String start = call.opt(startKey, "");
        String end = call.opt(endKey, "");
        return (start.isEmpty() || value >= number(start)) && (end.isEmpty() || value < number(end));
    }

    /** Whole years since the date (yyyy-MM-dd), -1 when it can't be read. */
    private static double age(String date) {
        try {
            Calendar then = Calendar.getInstance();
            then.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - then.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < then.get(Calendar.DAY_OF_YEAR)) {
                years--;
            }
            return years;
        } catch (ParseException e) {
            return -1;
        }
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static Double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
