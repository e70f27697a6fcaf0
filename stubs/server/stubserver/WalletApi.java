package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The wallet's endpoints and state (stand-in for the back end of the app's wallet screens):
 * <ul>
 * <li>Income: businessMoney is the sum of orderMoney over the driver's finished orders (states 8
 * and 9); laveBusinessMoney is that minus the business withdrawals and the deductions (penalize,
 * as the back office); balance (the award) is the driver's stored balance, less award withdrawals.
 * queryInfo answers the profile with these. queryTotalRevenue lists the finished orders,
 * queryPenalties the deductions, queryWithdrawal {type} the withdrawals of that type.</li>
 * <li>withdrawal {type "1" award / "2" business, money, bankCardId, phone, code, withdrawPassword}:
 * refused without the personal application (electronic ledger), with a wrong SMS code, an unset
 * or wrong withdrawal password, an unknown card or a sum above the balance; else stored.</li>
 * <li>Cards, one list per driver for both screens' forms: bindCard / saveBankCard add,
 * getBindCardList / queryBankCard list (MyBank rows), deleteBindCard / delBankCard {id} remove.
 * Banks and branches to pick from: getAllCard, getAllCardTwo {code, name?} (the seed's banks).</li>
 * <li>Passwords: verificationPassword {password} checks the login password; setWithdrawPassword
 * and verificationWithdrawPassword {withdrawPassword}.</li>
 * <li>Personal application: addElectronicLedger / updateElectronicLedgerInfo (SMS code checked)
 * store it under the driver's "electronicLedger" (read by isElectronicLede; a field the request
 * lacks keeps its stored value), getUserInfo answers
 * it (UserBankInfo) with applicationStatus "succeeded", or an empty one before.</li>
 * <li>getCode {phone} issues an SMS code; a code that passes is spent.</li>
 * </ul>
 */
public final class WalletApi {

    /** A withdrawal or a deduction. */
    private static final class Entry {
        final int driverId;
        final String type;
        final double money;
        final String name;
        final String time;

        Entry(int driverId, String type, double money, String name) {
            this.driverId = driverId;
            this.type = type;
            this.money = money;
            this.name = name;
            this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        }
    }

    private final StubServer server;
    private final List<Entry> withdrawals = new ArrayList<>();
    private final List<Entry> penalties = new ArrayList<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private int nextCardId = 1;

    WalletApi(StubServer server) {
        this.server = server;
        // The issued code only goes to the server log here; no text message reaches the phone.
        server.registerShared("getCode", call -> {
            String phone = call.param("phone");
            call.server.log("SMS to " + phone + ": " + call.store.issueCaptcha(phone));
            return null;
        });
        server.register("queryInfo", call -> {
            Driver driver = call.driver();
            settle(driver);
            return driver.profile();
        });
        server.register("queryTotalRevenue", call -> {
            JsonArray rows = new JsonArray();
            for (Order order : finished(call.driver().id)) {
                JsonObject row = new JsonObject();
                row.addProperty("amount", order.number("orderMoney"));
                String time = order.text("travelTime");
                row.addProperty("day", time.length() > 10 ? time.substring(0, 10) : time);
                row.addProperty("name", Order.typeName(order.type));
                JsonObject fees = new JsonObject();
                fees.addProperty("parkMoney", order.number("parkMoney"));
                fees.addProperty("travelMoney", order.number("orderMoney") - order.number("parkMoney")
                        - order.number("roadTollMoney") - order.number("tipMoney"));
                fees.addProperty("rakeMoney", 0.0);
                fees.addProperty("tipMoney", order.number("tipMoney"));
                fees.addProperty("roadTollMoney", order.number("roadTollMoney"));
                fees.addProperty("thankYouFee", 0.0);
                fees.addProperty("returnMoney", 0.0);
                row.add("data", fees);
                rows.add(row);
            }
            return rows;
        });
        server.register("queryPenalties", call -> {
            JsonArray rows = new JsonArray();
            for (Entry e : entries(penalties, call.driver().id, null)) {
                JsonObject row = new JsonObject();
                row.addProperty("amount", e.money);
                row.addProperty("day", e.time);
                row.addProperty("name", e.name);
                rows.add(row);
            }
            return rows;
        });
        server.register("queryWithdrawal", call -> {
            JsonArray rows = new JsonArray();
            for (Entry e : entries(withdrawals, call.driver().id, call.param("type"))) {
                JsonObject row = new JsonObject();
                row.addProperty("insertTime", e.time);
                row.addProperty("money", e.money);
                rows.add(row);
            }
            return rows;
        });
        server.register("withdrawal", call -> {
            Driver driver = call.driver();
            if (!driver.info.has("electronicLedger")) {
                throw ApiError.refused("请先填写个人进件");
            }
            checkCode(call);
            String password = driver.info.has("withdrawPassword") ? driver.info.get("withdrawPassword").getAsString() : null;
            if (password == null) {
                throw ApiError.refused("请先设置提现密码");
            }
            if (!password.equals(call.param("withdrawPassword"))) {
                throw ApiError.refused("提现密码错误");
            }
            if (card(driver.id, call.intParam("bankCardId")) == null) {
                throw ApiError.refused("银行卡不存在");
            }
            String type = call.param("type");
            double money;
            try {
                money = Double.parseDouble(call.param("money"));
            } catch (NumberFormatException e) {
                throw ApiError.refused("参数错误：money");
            }
            settle(driver);
            double available = driver.info.get("1".equals(type) ? "balance" : "laveBusinessMoney").getAsDouble();
            if (money <= 0 || money > available) {
                throw ApiError.refused("可提现金额不足");
            }
            if ("1".equals(type)) {
                driver.info.addProperty("balance", available - money);
            }
            withdrawals.add(new Entry(driver.id, type, money, "提现"));
            settle(driver);
            return null;
        });
        server.register("bindCard", call -> {
            checkCode(call);
            return addCard(call.driver().id, call.param("bankName"), call.param("bankCardCode"),
                    call.param("openAccountName"), call.opt("bankBranchCode", ""), call.opt("bankCode", ""),
                    call.param("phone"));
        });
        server.register("saveBankCard", call -> addCard(call.driver().id, call.param("bank"), call.param("code"),
                call.param("name"), "", "", call.driver().phone));
        server.register("getBindCardList", call -> cards(call.driver().id));
        server.register("queryBankCard", call -> cards(call.driver().id));
        server.register("deleteBindCard", call -> deleteCard(call));
        server.register("delBankCard", call -> deleteCard(call));
        server.register("getAllCard", call -> call.store.seed.getAsJsonArray("banks"));
        server.register("getAllCardTwo", call -> {
            String code = call.param("code");
            String name = call.opt("name", "");
            JsonArray rows = new JsonArray();
            for (com.google.gson.JsonElement e : call.store.seed.getAsJsonArray("banks")) {
                JsonObject bank = e.getAsJsonObject();
                if (!bank.get("bankCode").getAsString().equals(code)) {
                    continue;
                }
                for (String branch : new String[]{"营业部", "城南支行"}) {
                    JsonObject row = new JsonObject();
                    String branchName = bank.get("bankName").getAsString() + branch;
                    row.addProperty("id", rows.size() + 1);
                    row.addProperty("bankName", branchName);
                    row.addProperty("bankCode", code + String.format("%03d", rows.size() + 1));
                    row.addProperty("drecCode", code);
                    if (branchName.contains(name)) {
                        rows.add(row);
                    }
                }
            }
            return rows;
        });
        server.register("verificationPassword", call -> {
            if (!call.driver().passwordHash.equals(Sign.md5(call.param("password")))) {
                throw ApiError.refused("登录密码错误");
            }
            return null;
        });
        server.register("setWithdrawPassword", call -> {
            String password = call.param("withdrawPassword");
            if (!password.matches("\\d{6}")) {
                throw ApiError.refused("请输入6位数字密码");
            }
            call.driver().info.addProperty("withdrawPassword", password);
            return null;
        });
        server.register("verificationWithdrawPassword", call -> {
            Driver driver = call.driver();
            if (!driver.info.has("withdrawPassword")
                    || !driver.info.get("withdrawPassword").getAsString().equals(call.param("withdrawPassword"))) {
                throw ApiError.refused("提现密码错误");
            }
            return null;
        });
        server.register("addElectronicLedger", this::saveLedger);
        server.register("updateElectronicLedgerInfo", this::saveLedger);
        server.register("getUserInfo", call -> {
            Driver driver = call.driver();
            if (driver.info.has("electronicLedger")) {
                return driver.info.get("electronicLedger");
            }
            JsonObject empty = new JsonObject();
            empty.addProperty("applicationStatus", "");
            return empty;
        });
    }

    /** As the back office: deducts money from the driver's business income. */
    public void penalize(int driverId, double money, String reason) {
        synchronized (server.store) {
            penalties.add(new Entry(driverId, "", money, reason));
        }
    }

    /** The driver's cards as MyBank rows. */
    public List<JsonObject> cardsOf(int driverId) {
        synchronized (server.store) {
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject card : cards) {
                if (card.get("userId").getAsInt() == driverId) {
                    own.add(card);
                }
            }
            return own;
        }
    }

    private JsonArray cards(int driverId) {
        JsonArray rows = new JsonArray();
        for (JsonObject card : cardsOf(driverId)) {
            rows.add(card);
        }
        return rows;
    }

    private JsonObject card(int driverId, int id) {
        for (JsonObject card : cardsOf(driverId)) {
            if (card.get("id").getAsInt() == id) {
                return card;
            }
        }
        return null;
    }

    private Object addCard(int driverId, String bank, String number, String owner, String branch, String bankCode,
                           String phone) {
        JsonObject card = new JsonObject();
        card.addProperty("id", nextCardId++);
        card.addProperty("userId", driverId);
        card.addProperty("userType", 2);
        card.addProperty("bank", bank);
        card.addProperty("code", number);
        card.addProperty("openAccountName", owner);
        card.addProperty("name", owner);
        card.addProperty("bankBranchCode", branch);
        card.addProperty("bankCode", bankCode);
        card.addProperty("phone", phone);
        card.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        card.addProperty("status", true);
        for (String name : new String[]{"acctValidationFailureMsg", "acctValidationFinishedAt", "bankAcctType",
                "outRequestNo", "settleAcctId", "verifyStatus"}) {
            card.addProperty(name, "");
        }
        cards.add(card);
        return null;
    }

    private Object deleteCard(Call call) throws ApiError {
        JsonObject card = card(call.driver().id, call.intParam("id"));
        if (card == null) {
            throw ApiError.refused("银行卡不存在");
        }
        cards.remove(card);
        return null;
    }

    private Object saveLedger(Call call) throws ApiError {
        Driver driver = call.driver();
        checkCode(call);
        JsonObject stored = driver.info.has("electronicLedger") ? driver.info.getAsJsonObject("electronicLedger") : new JsonObject();
        JsonObject ledger = new JsonObject();
        for (String name : new String[]{"certificateName", "certificateCode", "certificateExpireTime",
                "licenceIssuingAuthority", "bankName", "bankBranchCode", "bankCode", "bankCardCode",
                "openAccountName", "phone", "idCardReversePicture", "idCardFrontPicture"}) {
            ledger.addProperty(name, call.opt(name, stored.has(name) ? stored.get(name).getAsString() : ""));
        }
        // The app sends the storage URLs as the pictures and the upload tokens as copy1/copy2;
        // UserBankInfo reads the URLs as imgUrl/imgUrlOne and the tokens as the picture fields.
        ledger.addProperty("imgUrl", call.opt("idCardFrontPicture", ""));
        ledger.addProperty("imgUrlOne", call.opt("idCardReversePicture", ""));
        ledger.addProperty("idCardFrontPicture", call.param("copy1"));
        ledger.addProperty("idCardReversePicture", call.param("copy2"));
        ledger.addProperty("applicationStatus", "succeeded");
        driver.info.add("electronicLedger", ledger);
        return null;
    }

    private static void checkCode(Call call) throws ApiError {
        call.store.checkCaptcha(call.param("phone"), call.param("code"));
        call.store.captchas.remove(call.param("phone"));
    }

    /** Writes businessMoney and laveBusinessMoney into the driver's info from orders and entries. */
    private void settle(Driver driver) {
        double income = 0;
        for (Order order : finished(driver.id)) {
            income += order.number("orderMoney");
        }
        double out = 0;
        for (Entry e : entries(withdrawals, driver.id, "2")) {
            out += e.money;
        }
        for (Entry e : entries(penalties, driver.id, null)) {
            out += e.money;
        }
        driver.info.addProperty("businessMoney", income);
        driver.info.addProperty("laveBusinessMoney", Math.round((income - out) * 100) / 100.0);
    }

    private List<Order> finished(int driverId) {
        List<Order> done = new ArrayList<>();
        for (Order order : server.orders.orders) {
            if (order.driverId == driverId && (order.state == 8 || order.state == 9)) {
                done.add(order);
            }
        }
        return done;
    }

    private static List<Entry> entries(List<Entry> all, int driverId, String type) {
        List<Entry> own = new ArrayList<>();
        for (Entry e : all) {
            if (e.driverId == driverId && (type == null || type.equals(e.type))) {
                own.add(e);
            }
        }
        return own;
    }
}
