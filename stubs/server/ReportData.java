/*
 * ReportData loads the JSON data file once, in its constructor, and derives every figure from it
 * on each call, so nothing is cached between reports. A store's turnover for a day is its base
 * turnover times the weekday factor times one of five wobble factors, picked by the epoch day plus
 * the store's position in the store list. It is zero for days outside the window of "days" that
 * ends today. Traffic, item quantities, payment counts and new members are all scaled from that
 * turnover. select turns an account and a request into a Selection. The report methods then sum
 * turnover and traffic over its stores and days, sort the rows, and format the numbers as
 * two-decimal strings into insertion-ordered maps. Because the window is measured from
 * LocalDate.now() at each call, the same request can give different figures on different days.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in report server, part 2: the data file (classpath server/data.json) and the rule that
 * generates each store's daily sales from it (the rule is written out in the file's "about"), and
 * the reports of BossService computed from those sales for a request's stores and dates.
 */
public class ReportData {

    public final JsonObject data;

    public ReportData() {
        try (InputStream in = ReportData.class.getResourceAsStream("/server/data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("server/data.json not on the class path", e);
        }
    }

    JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    JsonObject find(String key, String field, String value) {
        for (JsonElement e : list(key)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- the generation rule ----

    /** Turnover (whole yuan) of a store on a day; 0 outside the last "days" days. */
    public long turnover(String storeId, LocalDate day) {
        LocalDate today = LocalDate.now();
        if (day.isAfter(today) || !day.isAfter(today.minusDays(data.get("days").getAsInt()))) {
            return 0;
        }
        int position = 0;
        while (!list("stores").get(position).getAsJsonObject().get("id").getAsString().equals(storeId)) {
            position++;
        }
        JsonObject store = list("stores").get(position).getAsJsonObject();
        double weekday = list("weekday").get(day.getDayOfWeek().getValue() - 1).getAsDouble();
        double wobble = list("wobble").get((int) ((day.toEpochDay() + position) % 5)).getAsDouble();
        return Math.round(store.get("turnover").getAsDouble() * weekday * wobble);
    }

    public long traffic(String storeId, LocalDate day) {
        return Math.round(turnover(storeId, day) / find("stores", "id", storeId).get("spend").getAsDouble());
    }

    long quantity(JsonObject category, JsonObject item, long turnover) {
        double weights = 0;
        for (JsonElement e : category.getAsJsonArray("items")) {
            weights += e.getAsJsonObject().get("weight").getAsDouble();
        }
        return Math.round(turnover * category.get("share").getAsDouble() * item.get("weight").getAsDouble()
                / weights / item.get("price").getAsDouble());
    }

    long newMembers(String storeId, LocalDate day) {
        return Math.round(traffic(storeId, day) * data.getAsJsonObject("members").get("joinRate").getAsDouble());
    }

    // ---- a request's selection ----

    /** The stores and the days (inclusive) a report is computed for. */
    public static class Selection {
        List<String> stores = new ArrayList<>();
        LocalDate start;
        LocalDate end;
        LocalDate date;
        String category;
        String target;

        List<LocalDate> days() {
            List<LocalDate> days = new ArrayList<>();
            for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
                days.add(d);
            }
            return days;
        }
    }

    /**
     * The account's stores that pass the brand, area and store filters of the request (an absent
     * or empty filter passes all), and its dates: "startDate"/"endDate" ("yyyy-MM-dd" or
     * "yyyy-M-d"), else "date", else today.
     */
    Selection select(JsonObject account, JsonObject param) {
        Selection s = new Selection();
        for (JsonElement id : account.getAsJsonArray("stores")) {
            JsonObject store = find("stores", "id", id.getAsString());
            if (passes(param, "brandIds", store.get("brand").getAsString())
                    && passes(param, "areaIds", store.get("area").getAsString())
                    && passes(param, "merchantIds", id.getAsString())) {
                s.stores.add(id.getAsString());
            }
        }
        s.date = parseDate(param, "date", LocalDate.now());
        s.start = parseDate(param, "startDate", s.date);
        s.end = parseDate(param, "endDate", s.start);
        s.category = param.has("category") ? param.get("category").getAsString() : null;
        s.target = param.has("target") ? param.get("target").getAsString() : null;
        return s;
    }

    private static boolean passes(JsonObject param, String key, String id) {
        if (!param.has(key) || param.getAsJsonArray(key).size() == 0) {
            return true;
        }
        for (JsonElement e : param.getAsJsonArray(key)) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    static LocalDate parseDate(JsonObject param, String key, LocalDate fallback) {
        if (!param.has(key) || param.get(key).getAsString().isEmpty()) {
            return fallback;
        }
        String[] parts = param.get(key).getAsString().trim().split("-");
        return LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    // ---- sums ----

    long turnover(List<String> stores, LocalDate from, LocalDate to) {
        long sum = 0;
        for (String store : stores) {
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                sum += turnover(store, d);
            }
        }
        return sum;
    }

    long traffic(List<String> stores, LocalDate from, LocalDate to) {
        long sum = 0;
        for (String store : stores) {
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                sum += traffic(store, d);
            }
        }
        return sum;
    }

    /** The value of a function (turnover, flow or consume) over the days. */
    double indicator(String function, List<String> stores, LocalDate from, LocalDate to) {
        long turnover = turnover(stores, from, to);
        long traffic = traffic(stores, from, to);
        if ("flow".equals(function)) {
            return traffic;
        }
        if ("consume".equals(function)) {
            return traffic == 0 ? 0 : (double) turnover / traffic;
        }
        return turnover;
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static String percent(double part, double whole) {
        return String.format(Locale.ROOT, "%.2f%%", whole == 0 ? 0 : part * 100 / whole);
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    // ---- the reports ----

    /** queryBusinessSurvey: the day of "date", the day before, its month and the last month; 7-day trends; stores ranked by the day's turnover. */
    Object businessSurvey(Selection s) {
        LocalDate day = s.date;
        LocalDate monthStart = day.withDayOfMonth(1);
        LocalDate lastMonthStart = monthStart.minusMonths(1);
        Map<String, Object> info = new LinkedHashMap<>();
        period(info, "day", s.stores, day, day);
        period(info, "yesterday", s.stores, day.minusDays(1), day.minusDays(1));
        period(info, "month", s.stores, monthStart, day);
        period(info, "lastMonth", s.stores, lastMonthStart, monthStart.minusDays(1));
        Selection week = new Selection();
        week.stores = s.stores;
        week.start = day.minusDays(6);
        week.end = day;
        List<Map<String, Object>> ranking = new ArrayList<>();
        for (String store : s.stores) {
            ranking.add(map("name", find("stores", "id", store).get("name").getAsString(), "turnover", turnover(store, day)));
        }
        ranking.sort(Comparator.comparingLong(m -> -(Long) m.get("turnover")));
        for (Map<String, Object> m : ranking) {
            m.put("turnover", money((Long) m.get("turnover")));
        }
        return map("info", info, "turnoverTrend", trend(week, "turnover"), "flowTrend", trend(week, "flow"), "ranking", ranking);
    }

    private void period(Map<String, Object> info, String prefix, List<String> stores, LocalDate from, LocalDate to) {
        long turnover = turnover(stores, from, to);
        long traffic = traffic(stores, from, to);
        info.put(prefix + "Turnover", money(turnover));
        info.put(prefix + "Flow", String.valueOf(traffic));
        info.put(prefix + "Consume", money(traffic == 0 ? 0 : (double) turnover / traffic));
    }

    private List<Map<String, Object>> trend(Selection s, String key) {
        List<Map<String, Object>> trend = new ArrayList<>();
        for (LocalDate d : s.days()) {
            String value = "turnover".equals(key) ? money(turnover(s.stores, d, d)) : String.valueOf(traffic(s.stores, d, d));
            trend.add(map("day", d.toString(), key, value));
        }
        return trend;
    }

    /** queryBusinessIntervalSurvey: totals of startDate..endDate and the per-day trends. */
    Object intervalSurvey(Selection s) {
        long turnover = turnover(s.stores, s.start, s.end);
        long traffic = traffic(s.stores, s.start, s.end);
        Map<String, Object> info = map("turnover", turnover, "flow", traffic,
                "personConsume", traffic == 0 ? 0 : Math.round(turnover * 100.0 / traffic) / 100.0);
        return map("info", info, "turnoverTrend", trend(s, "turnover"), "flowTrend", trend(s, "flow"));
    }

    /** queryStoreRank: each store's value of the target function, largest first. */
    Object storeRank(Selection s) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String store : s.stores) {
            rows.add(map("name", find("stores", "id", store).get("name").getAsString(),
                    "v", indicator(s.target, List.of(store), s.start, s.end)));
        }
        rows.sort(Comparator.comparingDouble(m -> -(Double) m.get("v")));
        for (Map<String, Object> m : rows) {
            m.put("value", money((Double) m.remove("v")));
        }
        return rows;
    }

    /** queryBusinessIndicators: one entry per function, compared over the periods around the request's day. */
    Object indicators(Selection s) {
        LocalDate d = s.end.isAfter(LocalDate.now()) ? LocalDate.now() : s.end;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement f : list("functions")) {
            String id = f.getAsJsonObject().get("id").getAsString();
            List<String> st = s.stores;
            LocalDate month = d.withDayOfMonth(1);
            LocalDate year = d.withDayOfYear(1);
            rows.add(map(
                    "day", money(indicator(id, st, d, d)),
                    "yesterday", money(indicator(id, st, d.minusDays(1), d.minusDays(1))),
                    "lastWeekDay", money(indicator(id, st, d.minusWeeks(1), d.minusWeeks(1))),
                    "month", money(indicator(id, st, month, d)),
                    "lastMonth", money(indicator(id, st, month.minusMonths(1), month.minusDays(1))),
                    "lastYearMonth", money(indicator(id, st, month.minusYears(1), month.minusYears(1).plusMonths(1).minusDays(1))),
                    "year", money(indicator(id, st, year, d)),
                    "lastYear", money(indicator(id, st, year.minusYears(1), year.minusDays(1))),
                    "beforeLastYear", money(indicator(id, st, year.minusYears(2), year.minusYears(1).minusDays(1)))));
        }
        return rows;
    }

    /** queryCashier: count, sales, share and average per payment type, largest first. */
    Object cashier(Selection s) {
        List<Map<String, Object>> rows = new ArrayList<>();
        double total = 0;
        for (JsonElement e : list("payments")) {
            JsonObject p = e.getAsJsonObject();
            double sales = 0;
            long count = 0;
            for (String store : s.stores) {
                for (LocalDate d : s.days()) {
                    long turnover = turnover(store, d);
                    if (turnover > 0) {
                        double part = turnover * p.get("share").getAsDouble();
                        sales += part;
                        count += Math.max(1, Math.round(part / p.get("ticket").getAsDouble()));
                    }
                }
            }
            total += sales;
            rows.add(map("name", p.get("name").getAsString(), "num", count, "sales", sales));
        }
        rows.sort(Comparator.comparingDouble(m -> -(Double) m.get("sales")));
        for (Map<String, Object> m : rows) {
            double sales = (Double) m.get("sales");
            long count = (Long) m.get("num");
            m.put("num", String.valueOf(count));
            m.put("sales", money(sales));
            m.put("percentage", percent(sales, total));
            m.put("price", money(count == 0 ? 0 : sales / count));
        }
        return rows;
    }

    /** Quantity (index 0) and amount (index 1) of every item of a category over the selection. */
    private Map<String, long[]> items(JsonObject category, Selection s) {
        Map<String, long[]> items = new LinkedHashMap<>();
        for (JsonElement e : category.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            long[] sums = new long[2];
            for (String store : s.stores) {
                for (LocalDate d : s.days()) {
                    long q = quantity(category, item, turnover(store, d));
                    sums[0] += q;
                    sums[1] += q * item.get("price").getAsLong();
                }
            }
            items.put(item.get("name").getAsString(), sums);
        }
        return items;
    }

    /** queryCategoryProject: each category's sales (the sum of its items' amounts) and share, largest first. */
    Object categorySales(Selection s) {
        List<Map<String, Object>> rows = new ArrayList<>();
        long total = 0;
        for (JsonElement e : list("categories")) {
            long sales = 0;
            for (long[] sums : items(e.getAsJsonObject(), s).values()) {
                sales += sums[1];
            }
            total += sales;
            rows.add(map("name", e.getAsJsonObject().get("name").getAsString(), "turnover", sales));
        }
        rows.sort(Comparator.comparingLong(m -> -(Long) m.get("turnover")));
        for (Map<String, Object> m : rows) {
            m.put("percentage", percent((Long) m.get("turnover"), total));
        }
        return map("total", total, "items", rows);
    }

    /** queryCategorys: the category names. */
    Object categoryNames() {
        List<String> names = new ArrayList<>();
        for (JsonElement e : list("categories")) {
            names.add(e.getAsJsonObject().get("name").getAsString());
        }
        return map("name", names);
    }

    /** queryItemsByCategory (best first) and queryUnsalableItemsByCategory (worst first): items by quantity and by amount; null for an unknown category. */
    Object itemRank(Selection s, boolean best) {
        JsonObject category = s.category == null ? null : find("categories", "name", s.category);
        if (category == null) {
            return null;
        }
        Map<String, long[]> items = items(category, s);
        return map("numItems", ranked(items, 0, best), "moneyItems", ranked(items, 1, best));
    }

    private static List<Map<String, Object>> ranked(Map<String, long[]> items, int index, boolean best) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, long[]> e : items.entrySet()) {
            rows.add(map("name", e.getKey(), "value", e.getValue()[index]));
        }
        Comparator<Map<String, Object>> order = Comparator.comparingLong(m -> (Long) m.get("value"));
        rows.sort(best ? order.reversed() : order);
        return rows;
    }

    private static Map<String, Object> group(String name, String value, List<Map<String, Object>> projects) {
        return map("groupName", name, "groupValue", value, "projects", projects);
    }

    /** queryDaily: overview, payment types, categories and stores of the selection. */
    Object daily(Selection s) {
        long turnover = turnover(s.stores, s.start, s.end);
        long traffic = traffic(s.stores, s.start, s.end);
        List<Map<String, Object>> overview = new ArrayList<>();
        overview.add(map("name", "营业额", "value", money(turnover)));
        overview.add(map("name", "客流量", "value", String.valueOf(traffic)));
        overview.add(map("name", "客单价", "value", money(traffic == 0 ? 0 : (double) turnover / traffic)));
        List<Map<String, Object>> payments = new ArrayList<>();
        for (Object row : (List<?>) cashier(s)) {
            Map<?, ?> m = (Map<?, ?>) row;
            payments.add(map("name", m.get("name"), "value", m.get("sales")));
        }
        Map<?, ?> categories = (Map<?, ?>) categorySales(s);
        List<Map<String, Object>> categoryRows = new ArrayList<>();
        for (Object row : (List<?>) categories.get("items")) {
            Map<?, ?> m = (Map<?, ?>) row;
            categoryRows.add(map("name", m.get("name"), "value", money((Long) m.get("turnover"))));
        }
        List<Map<String, Object>> stores = new ArrayList<>();
        for (String store : s.stores) {
            stores.add(map("name", find("stores", "id", store).get("name").getAsString(),
                    "value", money(turnover(List.of(store), s.start, s.end))));
        }
        List<Object> groups = new ArrayList<>();
        groups.add(group("营业概况", money(turnover), overview));
        groups.add(group("收款方式", money(turnover), payments));
        groups.add(group("品类销售", money((Long) categories.get("total")), categoryRows));
        groups.add(group("门店营业额", money(turnover), stores));
        return groups;
    }

    /** queryMemberSale: member sales, visits, average and share, in total and per store. */
    Object memberSales(Selection s) {
        JsonObject members = data.getAsJsonObject("members");
        long turnover = turnover(s.stores, s.start, s.end);
        double sales = turnover * members.get("salesShare").getAsDouble();
        long visits = 0;
        for (String store : s.stores) {
            for (LocalDate d : s.days()) {
                visits += Math.round(traffic(store, d) * members.get("visitShare").getAsDouble());
            }
        }
        List<Map<String, Object>> overview = new ArrayList<>();
        overview.add(map("name", "会员消费金额", "value", money(sales)));
        overview.add(map("name", "会员消费人次", "value", String.valueOf(visits)));
        overview.add(map("name", "会员客单价", "value", money(visits == 0 ? 0 : sales / visits)));
        overview.add(map("name", "会员消费占比", "value", percent(sales, turnover)));
        List<Map<String, Object>> stores = new ArrayList<>();
        for (String store : s.stores) {
            stores.add(map("name", find("stores", "id", store).get("name").getAsString(),
                    "value", money(turnover(List.of(store), s.start, s.end) * members.get("salesShare").getAsDouble())));
        }
        List<Object> groups = new ArrayList<>();
        groups.add(group("会员消费", money(sales), overview));
        groups.add(group("门店会员消费", money(sales), stores));
        return groups;
    }

    /** queryMemberDevelop: new members in the dates and the member count at their end, per store. */
    Object memberGrowth(Selection s) {
        LocalDate first = LocalDate.now().minusDays(data.get("days").getAsInt() - 1);
        List<Map<String, Object>> joined = new ArrayList<>();
        List<Map<String, Object>> counts = new ArrayList<>();
        long joinedSum = 0;
        long countSum = 0;
        for (String store : s.stores) {
            JsonObject st = find("stores", "id", store);
            long n = 0;
            for (LocalDate d : s.days()) {
                n += newMembers(store, d);
            }
            long count = st.get("members").getAsLong();
            for (LocalDate d = first; !d.isAfter(s.end); d = d.plusDays(1)) {
                count += newMembers(store, d);
            }
            joinedSum += n;
            countSum += count;
            joined.add(map("name", st.get("name").getAsString(), "value", String.valueOf(n)));
            counts.add(map("name", st.get("name").getAsString(), "value", String.valueOf(count)));
        }
        List<Object> groups = new ArrayList<>();
        groups.add(group("新增会员", String.valueOf(joinedSum), joined));
        groups.add(group("会员总数", String.valueOf(countSum), counts));
        return groups;
    }
}
