/**
 * Stand-in for the app's API server (an outside server): the data, kept in memory and seeded from
 * seed.json, and the rules of the 35 endpoints under car/index.php/. ApiServer does the HTTP.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Api {
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final List<String> SIGNED = Arrays.asList("c_station/search", "c_station/detail", "c_user/sendVerifyCode");
    static final int PAGE = 10, VENDOR_RADIUS = 10000;

    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private final String base;
    private final SecureRandom random = new SecureRandom();
    private JSONObject seed;
    private Map<String, JSONObject> stations, users;
    private List<JSONObject> comments;
    private Map<String, String> tokens, codes, uploadTokens;
    private Map<String, List<String>> favs, cards;
    private Map<String, List<String[]>> likes;
    private Map<String, Set<String>> readNotices, closedForecasts;
    private Map<String, Integer> searchCounts;
    final Map<String, String> devices = new HashMap<String, String>();
    private List<JSONObject> reports;
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int nextId;
    private String token;

    Api(String base) {
        this.base = base;
        reset();
    }

    synchronized void reset() {
        seed = JSON.parseObject(resource("/stubserver/seed.json"), Feature.OrderedField);
        stations = new LinkedHashMap<String, JSONObject>();
        for (Object o : seed.getJSONArray("stations")) stations.put(((JSONObject) o).getString("sid"), (JSONObject) o);
        users = new LinkedHashMap<String, JSONObject>();
        favs = new HashMap<String, List<String>>();
        cards = new HashMap<String, List<String>>();
        nextId = 1000;
        for (Object o : seed.getJSONArray("users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("uid"), u);
            favs.put(u.getString("uid"), new ArrayList<String>(u.getJSONArray("favs").toJavaList(String.class)));
            cards.put(u.getString("uid"), new ArrayList<String>(u.getJSONArray("cards").toJavaList(String.class)));
        }
        comments = new ArrayList<JSONObject>();
        for (Object o : seed.getJSONArray("comments")) {
            JSONObject c = (JSONObject) o;
            c.put("id", String.valueOf(comments.size() + 1));
            c.put("type", c.containsKey("parent") ? "2" : "1");
            comments.add(c);
        }
        tokens = new HashMap<String, String>();
        codes = new HashMap<String, String>();
        uploadTokens = new HashMap<String, String>();
        likes = new HashMap<String, List<String[]>>();
        readNotices = new HashMap<String, Set<String>>();
        closedForecasts = new HashMap<String, Set<String>>();
        searchCounts = new HashMap<String, Integer>();
        devices.clear();
        reports = new ArrayList<JSONObject>();
        files.clear();
    }

    synchronized String lastCode(String phone, String action) {
        return codes.get(phone + "|" + action);
    }

    synchronized boolean uploadAllowed(String uploadToken) {
        return uploadToken != null && uploadTokens.containsKey(uploadToken);
    }

    synchronized String handle(String name, Map<String, String> p, String auth) {
        JSONObject env = new JSONObject(true);
        try {
            if (SIGNED.contains(name)) checkSig(p);
            Object result = call(name, p, user(auth));
            env.put("retCode", 0);
            env.put("desc", "成功");
            if (result != null) env.put("result", result);
        } catch (Fail f) {
            env.put("retCode", f.code);
            env.put("desc", f.getMessage());
        }
        return env.toJSONString();
    }

    private Object call(String name, Map<String, String> p, JSONObject u) {
        switch (name) {
            case "c_other/init": devices.put(need(p, "deviceToken", "设备号不能为空"), s(p, "latitude") + "|" + s(p, "longitude")); return null;
            case "c_other/getUnReadNum": return unread(p);
            case "c_other/priceForecast": return forecast(p, u);
            case "c_other/closePriceForecast": set(closedForecasts, deviceKey(p, u)).add(need(p, "id", "缺少id")); return null;
            case "c_other/about": return obj("company", seed.getJSONObject("about").getString("company"), "telephone", phone(), "phone", phone());
            case "c_other/brand": return brands();
            case "c_other/brand2": return series(s(p, "brandId"));
            case "c_other/getCarByBrand": return models(s(p, "brandId"));
            case "c_other/getArea": return areas(p);
            case "c_other/getNotice": return notices(p);
            case "c_other/getQiniuToken": return qiniuToken(p, needUser(u));
            case "c_user/login": return login(p);
            case "c_user/register": register(p); return null;
            case "c_user/resetPassword": resetPassword(p); return null;
            case "c_user/sendVerifyCode": sendCode(p, u); return null;
            case "c_user/changeMobile": changeMobile(p, needUser(u)); return null;
            case "c_user/viewInfo": return profile(needUser(u));
            case "c_user/saveInfo": saveInfo(p, needUser(u)); return null;
            case "c_user/logout": needUser(u); tokens.remove(token); return null;
            case "c_station/search": return search(p);
            case "c_station/detail": return detail(station(s(p, "sid")), u);
            case "c_station/compare": return compare(s(p, "sids"));
            case "c_station/comment": return stationComments(p);
            case "c_station/picture": return pictures(p);
            case "c_behavior/vendor": return vendor(p);
            case "c_behavior/search": searchCounts.put(need(p, "word", "缺少关键字"), count(s(p, "word")) + 1); return null;
            case "c_behavior/searchOpen": return recommends();
            case "c_behavior/like": return like(p, u);
            case "c_behavior/collect": collect(p, needUser(u)); return null;
            case "c_behavior/comment": return comment(p, needUser(u));
            case "c_behavior/correct": correct(p, needUser(u)); return null;
            case "c_behavior/viewCollect": return viewCollect(p, needUser(u));
            case "c_behavior/viewComment": return myComments(p, needUser(u));
            case "c_card/viewBind": return page(cards.get(uid(needUser(u))), p);
            case "c_card/bind": bind(p, needUser(u)); return null;
            default: throw new Fail(404, "接口不存在");
        }
    }

    // ---------- request helpers ----------

    private static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    private static String need(Map<String, String> p, String k, String desc) {
        if (s(p, k).isEmpty()) throw new Fail(1, desc);
        return s(p, k);
    }

    private static double d(Map<String, String> p, String k) {
        try {
            return Double.parseDouble(s(p, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int pageNo(Map<String, String> p) {
        String v = s(p, "pageIndex").isEmpty() ? s(p, "page") : s(p, "pageIndex");
        try {
            return Math.max(1, Integer.parseInt(v));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> JSONArray page(List<T> all, Map<String, String> p) {
        JSONArray a = new JSONArray();
        int from = (pageNo(p) - 1) * PAGE;
        for (int i = from; i < all.size() && i < from + PAGE; i++) a.add(all.get(i));
        return a;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private static <K> Set<String> set(Map<K, Set<String>> m, K k) {
        if (!m.containsKey(k)) m.put(k, new HashSet<String>());
        return m.get(k);
    }

    private void checkSig(Map<String, String> p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(p).entrySet()) {
            if (e.getKey().equals("sig")) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        if (!md5(sb.append(SIGN_KEY).toString().getBytes(StandardCharsets.UTF_8)).equals(p.get("sig")))
            throw new Fail(1001, "签名错误");
    }

    String img(String key) {
        return key == null || key.isEmpty() ? "" : key.startsWith("http") ? key : base + "image/" + key;
    }

    private String pageUrl(String kind, String id) {
        return base + "page/" + kind + "/" + id;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private String phone() {
        return seed.getJSONObject("about").getString("phone");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private String random(int digits, boolean hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(Character.forDigit(random.nextInt(hex ? 16 : 10), 16));
        return sb.toString();
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String resource(String path) {
        try (InputStream in = Api.class.getResourceAsStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- users ----------

    /** The user named by the Authorization header, base64 of "APH:uid:token", or null. */
    private JSONObject user(String auth) {
        token = null;
        if (auth == null) return null;
        String v = auth.trim();
        String[] a;
        try {
            a = new String(Base64.getMimeDecoder().decode(v), StandardCharsets.UTF_8).split(":");
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (a.length != 3 || !a[0].equals("APH") || !a[1].equals(tokens.get(a[2]))) return null;
        token = a[2];
        return users.get(a[1]);
    }

    private static JSONObject needUser(JSONObject u) {
        if (u == null) throw new Fail(1000, "登录已失效，请重新登录");
        return u;
    }

    private static String uid(JSONObject u) {
        return u.getString("uid");
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject u : users.values()) if (u.getString("mobile").equals(mobile)) return u;
        return null;
    }

    private static String mobile(Map<String, String> p) {
        String m = s(p, "mobile");
        if (!m.matches("1\\d{10}")) throw new Fail(1, "请输入11位手机号");
        return m;
    }

    private static String password(Map<String, String> p) {
        String pwd = s(p, "password");
        if (pwd.length() < 6 || pwd.length() > 20) throw new Fail(1, "密码为6-20位");
        return pwd;
    }

    private void checkCode(String mobile, String action, Map<String, String> p) {
        String key = mobile + "|" + action;
        if (!codes.containsKey(key) || !codes.get(key).equals(s(p, "verify"))) throw new Fail(1, "验证码错误");
        codes.remove(key);
    }

    private void sendCode(Map<String, String> p, JSONObject u) {
        String mobile = mobile(p), action = s(p, "action");
        boolean used = byMobile(mobile) != null;
        if (!Arrays.asList("1", "2", "3").contains(action)) throw new Fail(1, "参数有误");
        if (action.equals("2")) needUser(u);
        if (used && !action.equals("3")) throw new Fail(1, action.equals("1") ? "该手机号已注册" : "该手机号已被使用");
        if (!used && action.equals("3")) throw new Fail(1, "该手机号尚未注册");
        String code = random(6, false);
        codes.put(mobile + "|" + action, code);
        System.out.println("[短信] " + mobile + " 验证码(action " + action + "): " + code);
    }

    private void register(Map<String, String> p) {
        String mobile = mobile(p);
        if (byMobile(mobile) != null) throw new Fail(1, "该手机号已注册");
        String pwd = password(p);
        checkCode(mobile, "1", p);
        String id = String.valueOf(nextId++);
        users.put(id, obj("uid", id, "mobile", mobile, "password", pwd, "name", "油友" + mobile.substring(7), "gender", 1,
                "birthday", "", "cardNo", "", "headPic", "", "brand", "", "brand2", "", "brand3", "", "carId", "", "carName", ""));
        favs.put(id, new ArrayList<String>());
        cards.put(id, new ArrayList<String>());
    }

    private void resetPassword(Map<String, String> p) {
        JSONObject u = byMobile(mobile(p));
        if (u == null) throw new Fail(1, "该手机号尚未注册");
        String pwd = password(p);
        checkCode(u.getString("mobile"), "3", p);
        u.put("password", pwd);
        tokens.values().removeAll(Arrays.asList(uid(u)));
    }

    private JSONObject login(Map<String, String> p) {
        JSONObject u = byMobile(mobile(p));
        if (u == null) throw new Fail(1, "该手机号尚未注册");
        if (!u.getString("password").equals(s(p, "password"))) throw new Fail(1, "密码错误");
        String t = random(16, true);
        tokens.put(t, uid(u));
        JSONObject r = profile(u);
        r.put("token", t);
        return r;
    }

    private void changeMobile(Map<String, String> p, JSONObject u) {
        String mobile = mobile(p);
        if (byMobile(mobile) != null) throw new Fail(1, "该手机号已被使用");
        checkCode(mobile, "2", p);
        u.put("mobile", mobile);
    }

    private JSONObject profile(JSONObject u) {
        JSONObject r = obj("uid", uid(u), "mobile", u.get("mobile"), "headPic", img(u.getString("headPic")), "name", u.get("name"),
                "gender", u.get("gender"), "birthday", u.get("birthday"), "card_no", u.get("cardNo"), "brand", u.get("brand"),
                "brand2", u.get("brand2"), "brand3", u.get("brand3"), "carId", u.get("carId"), "carName", u.get("carName"));
        JSONObject m = model(u.getString("carId"));
        for (String k : new String[]{"engine", "transmission", "oilNo"}) r.put(k, m == null ? "" : m.getString(k));
        return r;
    }

    private void saveInfo(Map<String, String> p, JSONObject u) {
        if (p.containsKey("name") && s(p, "name").isEmpty()) throw new Fail(1, "昵称不能为空");
        if (p.containsKey("gender") && !s(p, "gender").matches("[12]")) throw new Fail(1, "性别有误");
        for (String k : new String[]{"headPic", "name", "birthday", "cardNo", "brand", "brand2", "brand3", "carName", "carId"})
            if (p.containsKey(k)) u.put(k, s(p, k));
        if (p.containsKey("gender")) u.put("gender", Integer.parseInt(s(p, "gender")));
    }

    private String qiniuToken(Map<String, String> p, JSONObject u) {
        if (!uid(u).equals(s(p, "uid"))) throw new Fail(1, "用户不符");
        String t = "up-" + random(24, true);
        uploadTokens.put(t, uid(u));
        return t;
    }

    private void bind(Map<String, String> p, JSONObject u) {
        String no = s(p, "cardNo");
        if (!no.matches("\\d{16,19}")) throw new Fail(1, "请输入正确的加油卡号");
        for (List<String> l : cards.values()) if (l.contains(no)) throw new Fail(1, "该卡已被绑定");
        cards.get(uid(u)).add(0, no);
    }

    // ---------- notices, forecasts, brands, areas ----------

    private String deviceKey(Map<String, String> p, JSONObject u) {
        return !s(p, "deviceToken").isEmpty() ? s(p, "deviceToken") : u != null ? "uid:" + uid(u) : "";
    }

    private JSONObject unread(Map<String, String> p) {
        Set<String> read = set(readNotices, s(p, "deviceToken"));
        int n = 0;
        for (Object o : seed.getJSONArray("notices")) if (!read.contains(((JSONObject) o).getString("id"))) n++;
        return obj("num", n);
    }

    private JSONObject notices(Map<String, String> p) {
        String type = s(p, "type");
        List<JSONObject> list = new ArrayList<JSONObject>();
        String banner = null;
        for (Object o : seed.getJSONArray("notices")) {
            JSONObject n = (JSONObject) o;
            if (!n.getString("type").equals(type)) continue;
            if (banner == null && type.equals("1") && n.containsKey("banner")) banner = img(n.getString("banner"));
            list.add(n);
        }
        JSONArray rows = new JSONArray();
        for (Object o : page(list, p)) {
            JSONObject n = (JSONObject) o;
            if (!s(p, "deviceToken").isEmpty()) set(readNotices, s(p, "deviceToken")).add(n.getString("id"));
            rows.add(obj("title", n.get("title"), "content", n.get("content"), "pic", img(n.getString("pic")), "url", pageUrl("notice", n.getString("id"))));
        }
        JSONObject r = obj("notice", rows);
        if (banner != null) r.put("banner", banner);
        return r;
    }

    private JSONObject forecast(Map<String, String> p, JSONObject u) {
        JSONArray all = seed.getJSONArray("forecasts");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject f = all.getJSONObject(i);
            if (!set(closedForecasts, deviceKey(p, u)).contains(f.getString("id")))
                return obj("id", f.get("id"), "info", f.get("info"), "url", pageUrl("forecast", f.getString("id")));
        }
        return new JSONObject();
    }

    private JSONArray brands() {
        JSONArray a = new JSONArray();
        for (Object o : seed.getJSONArray("carBrands")) {
            JSONObject b = (JSONObject) o;
            a.add(obj("brandId", b.get("id"), "brandName", b.get("name"), "logo", img("seed/brand" + b.getString("id") + ".png")));
        }
        return a;
    }

    private JSONArray series(String brandId) {
        for (Object o : seed.getJSONArray("carBrands")) {
            if (!((JSONObject) o).getString("id").equals(brandId)) continue;
            JSONArray a = new JSONArray();
            for (Object so : ((JSONObject) o).getJSONArray("series")) {
                JSONObject s = (JSONObject) so;
                JSONArray cars = new JSONArray();
                for (Object co : s.getJSONArray("cars")) cars.add(obj("brandId3", ((JSONObject) co).get("id"), "brandName3", ((JSONObject) co).get("name")));
                a.add(obj("brandId2", s.get("id"), "brandName2", s.get("name"), "car", cars));
            }
            return a;
        }
        throw new Fail(1, "品牌不存在");
    }

    /** Every car (third level) of the seed, each holding its models. */
    private List<JSONObject> cars() {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (Object b : seed.getJSONArray("carBrands"))
            for (Object s : ((JSONObject) b).getJSONArray("series"))
                for (Object c : ((JSONObject) s).getJSONArray("cars")) l.add((JSONObject) c);
        return l;
    }

    private JSONArray models(String carId) {
        for (JSONObject c : cars()) if (c.getString("id").equals(carId)) return c.getJSONArray("models");
        throw new Fail(1, "车型不存在");
    }

    private JSONObject model(String carId) {
        for (JSONObject c : cars())
            for (Object m : c.getJSONArray("models")) if (((JSONObject) m).getString("carId").equals(carId)) return (JSONObject) m;
        return null;
    }

    private JSONArray areas(Map<String, String> p) {
        JSONArray a = new JSONArray();
        final double lat = d(p, "latitude"), lon = d(p, "longitude");
        List<JSONObject> cities = seed.getJSONArray("cities").toJavaList(JSONObject.class);
        if (s(p, "type").equals("city")) {
            cities.sort(Comparator.comparingDouble(c -> distance(lat, lon, c)));
            for (JSONObject c : cities) a.add(obj("id", c.get("id"), "name", c.get("name")));
            return a;
        }
        if (!s(p, "type").equals("district")) throw new Fail(1, "参数有误");
        for (JSONObject c : cities) if (c.getString("id").equals(s(p, "cityId"))) return c.getJSONArray("districts");
        throw new Fail(1, "城市不存在");
    }

    private JSONArray recommends() {
        List<JSONObject> list = seed.getJSONArray("recommends").toJavaList(JSONObject.class);
        list.sort(Comparator.comparingInt(r -> -count(r.getString("text"))));
        JSONArray rows = new JSONArray();
        for (int i = 0; i < list.size(); i += 2) {
            JSONArray row = new JSONArray();
            for (int j = i; j < i + 2 && j < list.size(); j++) {
                String text = list.get(j).getString("text");
                row.add(obj("text", text, "url", pageUrl("recommend", encode(text)), "color", list.get(j).get("color")));
            }
            rows.add(row);
        }
        return rows;
    }

    private int count(String word) {
        Integer n = searchCounts.get(word);
        return n == null ? 0 : n;
    }

    // ---------- stations ----------

    private JSONObject station(String sid) {
        JSONObject st = stations.get(sid);
        if (st == null) throw new Fail(1, "加油站不存在");
        return st;
    }

    static double distance(double lat, double lon, JSONObject o) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(o.getDoubleValue("latitude"));
        double dla = la2 - la1, dlo = Math.toRadians(o.getDoubleValue("longitude") - lon);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** The station's price row [oilNo, price, save] for an oil id such as "92", or null. */
    private static JSONArray price(JSONObject st, String oil) {
        for (Object o : st.getJSONArray("prices")) if (((JSONArray) o).getString(0).equals(oil + "#")) return (JSONArray) o;
        return null;
    }

    private boolean hasType(JSONObject st, String type) {
        if (!type.matches("[1-5]")) return false;
        return type.equals("1") ? !st.getJSONArray("promotions").isEmpty() : st.getJSONArray("types").contains(Integer.valueOf(type));
    }

    /** Average service, recommend (整洁) and quick marks: the seeded marks and those of the comments. */
    private double[] rating(JSONObject st) {
        JSONArray r = st.getJSONArray("rating");
        double n = r.getDoubleValue(3);
        double[] sum = {r.getDoubleValue(0) * n, r.getDoubleValue(1) * n, r.getDoubleValue(2) * n};
        for (JSONObject c : comments) {
            if (!c.getString("sid").equals(st.getString("sid")) || !c.containsKey("score")) continue;
            for (int i = 0; i < 3; i++) sum[i] += c.getJSONArray("score").getDoubleValue(i);
            n++;
        }
        return new double[]{sum[0] / n, sum[1] / n, sum[2] / n};
    }

    private double total(JSONObject st) {
        double[] r = rating(st);
        return (r[0] + r[1] + r[2]) / 3;
    }

    private static String one(double v) {
        return String.format("%.1f", v);
    }

    private List<String[]> likes(String sid) {
        if (!likes.containsKey(sid)) likes.put(sid, new ArrayList<String[]>());
        return likes.get(sid);
    }

    private int likeNum(JSONObject st) {
        return st.getIntValue("likes") + likes(st.getString("sid")).size();
    }

    private static boolean liker(String[] l, String dev, String uid) {
        return (!dev.isEmpty() && dev.equals(l[0])) || (!uid.isEmpty() && uid.equals(l[1]));
    }

    private boolean liked(String sid, String dev, String uid) {
        for (String[] l : likes(sid)) if (liker(l, dev, uid)) return true;
        return false;
    }

    private int commentNum(String sid) {
        int n = 0;
        for (JSONObject c : comments) if (c.getString("sid").equals(sid)) n++;
        return n;
    }

    private String picture(JSONObject st, int i, boolean thumb) {
        return img("seed/station" + st.getString("sid") + "_" + i + (thumb ? "_s" : "") + ".png");
    }

    private boolean matches(JSONObject st, String filter) {
        for (String part : filter.split(",")) {
            int i = part.indexOf(':');
            if (i < 0) continue;
            String key = part.substring(0, i).trim();
            boolean ok = false;
            for (String v : part.substring(i + 1).trim().split("\\|"))
                ok |= key.equals("brand") ? v.equals(st.getString("brand_id")) : key.equals("areaId") ? v.equals(st.getString("areaId"))
                        : key.equals("oilNo") ? price(st, v) != null : !key.equals("type") || hasType(st, v);
            if (!ok) return false;
        }
        return true;
    }

    private JSONArray search(Map<String, String> p) {
        double la1 = Math.min(d(p, "latitude1"), d(p, "latitude2")), la2 = Math.max(d(p, "latitude1"), d(p, "latitude2"));
        double lo1 = Math.min(d(p, "longitude1"), d(p, "longitude2")), lo2 = Math.max(d(p, "longitude1"), d(p, "longitude2"));
        double lat = d(p, "latitude"), lon = d(p, "longitude");
        String filter = s(p, "filter");
        int oi = filter.indexOf("oilNo:");
        final String oil = oi < 0 ? "92" : filter.substring(oi + 6).split("[|,]")[0].trim();
        final Map<JSONObject, JSONObject> info = new LinkedHashMap<JSONObject, JSONObject>();
        for (JSONObject st : stations.values()) {
            double sl = st.getDoubleValue("latitude"), so = st.getDoubleValue("longitude");
            if (sl < la1 || sl > la2 || so < lo1 || so > lo2 || !matches(st, filter)) continue;
            info.put(st, obj("sid", st.get("sid"), "name", st.get("name"), "address", st.get("address"), "latitude", sl, "longitude", so,
                    "picture", st.getIntValue("pics") > 0 ? picture(st, 1, false) : "", "brand_id", st.get("brand_id"),
                    "distance", (int) Math.round(distance(lat, lon, st)), "score", (int) Math.round(total(st) * 20),
                    "category", 0));
        }
        List<JSONObject> list = new ArrayList<JSONObject>(info.keySet());
        Comparator<JSONObject> near = Comparator.comparingInt(st -> info.get(st).getIntValue("distance"));
        Comparator<JSONObject> cheap = Comparator.comparingDouble(st -> price(st, oil).getDoubleValue(1));
        Comparator<JSONObject> liked = Comparator.comparingInt(st -> -likeNum(st));
        List<JSONObject> sellers = new ArrayList<JSONObject>();
        for (JSONObject st : list) if (price(st, oil) != null) sellers.add(st);
        category(list, info, near, 1);
        category(sellers, info, cheap, 2);
        category(list, info, liked, 3);
        for (JSONObject st : list)
            if (info.get(st).getIntValue("category") == 0 && hasType(st, "1")) category(Arrays.asList(st), info, near, 4);
        String sort = s(p, "sort");
        Comparator<JSONObject> order = sort.equals("1") ? Comparator.<JSONObject>comparingDouble(st -> price(st, oil) == null ? 1 : -price(st, oil).getDoubleValue(2)).thenComparing(near)
                : sort.equals("3") ? Comparator.comparingDouble(st -> info.get(st).getIntValue("distance") / 500.0 + st.getIntValue("queue"))
                : sort.equals("4") ? liked.thenComparing(near)
                : sort.equals("5") ? Comparator.<JSONObject>comparingDouble(st -> -total(st)).thenComparing(near) : near;
        list.sort(order);
        JSONArray a = new JSONArray();
        for (JSONObject st : list) a.add(info.get(st));
        return a;
    }

    /** Gives the first station by order that has no category yet the category n. */
    private static void category(List<JSONObject> list, Map<JSONObject, JSONObject> info, Comparator<JSONObject> order, int n) {
        JSONObject best = null;
        for (JSONObject st : list)
            if (info.get(st).getIntValue("category") == 0 && (best == null || order.compare(st, best) < 0)) best = st;
        if (best == null) return;
        info.get(best).put("category", n);
    }

    private JSONObject detail(JSONObject st, JSONObject u) {
        String sid = st.getString("sid");
        JSONArray pics = new JSONArray(), prices = new JSONArray(), infos = new JSONArray();
        for (int i = 1; i <= st.getIntValue("pics"); i++) pics.add(picture(st, i, false));
        for (Object o : st.getJSONArray("prices")) {
            JSONArray pr = (JSONArray) o;
            prices.add(obj("oilNo", pr.get(0), "price", String.format("%.2f", pr.getDoubleValue(1)), "save", pr.getDoubleValue(2)));
        }
        JSONArray promos = st.getJSONArray("promotions");
        for (int i = 0; i < promos.size(); i++) infos.add(obj("text", promos.get(i), "url", pageUrl("promo", sid + "-" + i)));
        double[] r = rating(st);
        String uid = u == null ? "" : uid(u);
        JSONObject d = obj("name", st.get("name"), "address", st.get("address"), "picture", pics, "picNum", String.valueOf(pics.size()),
                "managerPic", img("seed/manager" + sid + ".png"), "managerWord", st.get("managerWord"),
                "score", obj("total", one(total(st)), "service", one(r[0]), "recommend", one(r[1]), "quick", one(r[2])),
                "commentNum", String.valueOf(commentNum(sid)), "telephone", st.get("telephone"), "servicePhone", phone(),
                "price", prices, "info", infos, "like", liked(sid, "", uid) ? 1 : 0, "likeNum", String.valueOf(likeNum(st)),
                "collect", u != null && favs.get(uid).contains(sid) ? 1 : 0);
        JSONObject e = st.getJSONObject("expert");
        if (e != null) d.put("expert", obj("name", e.get("name"), "pubTime", e.get("time"), "content", e.get("content"), "logo", img(e.getString("logo"))));
        return d;
    }

    private JSONArray compare(String sids) {
        JSONArray a = new JSONArray();
        for (String sid : sids.split(",")) {
            JSONObject st = station(sid.trim());
            JSONArray promos = st.getJSONArray("promotions");
            a.add(obj("name", st.get("name"), "discount", promos.isEmpty() ? "暂无优惠" : String.join("；", promos.toJavaList(String.class)),
                    "entry", st.get("entry"), "marking", one(total(st)) + "分", "service", one(rating(st)[0]) + "分",
                    "toilet", hasType(st, "3") ? "有" : "无", "shop", hasType(st, "2") ? "有" : "无"));
        }
        if (a.size() < 2) throw new Fail(1, "请选择两个加油站");
        return a;
    }

    private JSONArray pictures(Map<String, String> p) {
        JSONObject st = station(s(p, "sid"));
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (int i = 1; i <= st.getIntValue("pics"); i++) all.add(obj("src", picture(st, i, true), "url", picture(st, i, false)));
        return page(all, p);
    }

    private JSONObject vendor(Map<String, String> p) {
        Set<String> brandIds = new HashSet<String>(), oils = new HashSet<String>();
        for (JSONObject st : stations.values()) {
            if (distance(d(p, "latitude"), d(p, "longitude"), st) > VENDOR_RADIUS) continue;
            brandIds.add(st.getString("brand_id"));
            for (Object o : st.getJSONArray("prices")) oils.add(((JSONArray) o).getString(0).replace("#", ""));
        }
        JSONArray vendors = new JSONArray(), oilNos = new JSONArray();
        for (Object o : seed.getJSONArray("vendors")) if (brandIds.contains(((JSONObject) o).getString("id"))) vendors.add(o);
        for (Object o : seed.getJSONArray("oilNos")) if (oils.contains(((JSONObject) o).getString("id"))) oilNos.add(o);
        return obj("vendors", vendors, "oilNos", oilNos);
    }

    private JSONObject like(Map<String, String> p, JSONObject u) {
        JSONObject st = station(s(p, "sid"));
        String dev = s(p, "deviceId"), uid = u == null ? "" : uid(u);
        if (dev.isEmpty() && uid.isEmpty()) throw new Fail(1, "缺少设备号");
        List<String[]> l = likes(st.getString("sid"));
        if (!s(p, "type").matches("[12]")) throw new Fail(1, "参数有误");
        for (Iterator<String[]> it = l.iterator(); it.hasNext(); ) if (liker(it.next(), dev, uid)) it.remove();
        if (s(p, "type").equals("1")) l.add(new String[]{dev, uid});
        return obj("likeNum", likeNum(st));
    }

    private void collect(Map<String, String> p, JSONObject u) {
        String sid = station(s(p, "sid")).getString("sid");
        List<String> l = favs.get(uid(u));
        if (s(p, "type").equals("1")) {
            if (!l.contains(sid)) l.add(0, sid);
        } else if (s(p, "type").equals("2")) l.remove(sid);
        else throw new Fail(1, "参数有误");
    }

    private JSONArray viewCollect(Map<String, String> p, JSONObject u) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (String sid : favs.get(uid(u))) {
            JSONObject st = station(sid);
            JSONArray pr = price(st, "92") != null ? price(st, "92") : st.getJSONArray("prices").getJSONArray(0);
            rows.add(obj("sid", sid, "name", st.get("name"), "address", st.get("address"), "price", String.format("%.2f", pr.getDoubleValue(1)),
                    "picture", st.getIntValue("pics") > 0 ? picture(st, 1, false) : "", "latitude", st.get("latitude"), "longitude", st.get("longitude")));
        }
        return page(rows, p);
    }

    private void correct(Map<String, String> p, JSONObject u) {
        station(s(p, "sid"));
        if (!s(p, "errors").matches("[1-6](,[1-6])*")) throw new Fail(1, "请选择错误类型");
        reports.add(obj("sid", s(p, "sid"), "uid", uid(u), "errors", s(p, "errors"), "message", s(p, "message"), "time", now()));
    }

    // ---------- comments ----------

    private JSONObject commentById(String id) {
        for (JSONObject c : comments) if (c.getString("id").equals(id)) return c;
        return null;
    }

    private JSONObject row(JSONObject c, String timeKey) {
        JSONObject a = users.get(c.getString("uid"));
        JSONObject parent = c.containsKey("parent") ? commentById(c.getString("parent")) : null;
        return obj("id", c.get("id"), "name", a.get("name"), timeKey, c.get("time"), "type", c.get("type"),
                "replyUserName", parent == null ? "" : users.get(parent.getString("uid")).get("name"), "content", c.get("content"),
                "brand", a.get("brand3"), "logo", img(a.getString("headPic")));
    }

    private JSONArray stationComments(Map<String, String> p) {
        String sid = station(s(p, "sid")).getString("sid");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = comments.size() - 1; i >= 0; i--) if (comments.get(i).getString("sid").equals(sid)) rows.add(row(comments.get(i), "pubTime"));
        return page(rows, p);
    }

    private JSONArray myComments(Map<String, String> p, JSONObject u) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject c = comments.get(i), parent = c.containsKey("parent") ? commentById(c.getString("parent")) : null;
            if (c.getString("uid").equals(uid(u)) || (parent != null && parent.getString("uid").equals(uid(u)))) rows.add(row(c, "pub_time"));
        }
        return page(rows, p);
    }

    private JSONObject comment(Map<String, String> p, JSONObject u) {
        String content = need(p, "content", "请输入评论内容"), type = s(p, "type");
        JSONObject c = obj("id", String.valueOf(nextId++), "uid", uid(u), "type", type, "content", content, "time", now());
        if (type.equals("2")) {
            JSONObject parent = commentById(s(p, "parentId"));
            if (parent == null) throw new Fail(1, "评论不存在");
            c.put("sid", parent.getString("sid"));
            c.put("parent", parent.getString("id"));
        } else if (type.equals("1")) {
            c.put("sid", station(s(p, "sid")).getString("sid"));
            if (!s(p, "score").isEmpty()) c.put("score", marks(s(p, "score")));
        } else throw new Fail(1, "参数有误");
        comments.add(c);
        return obj("commentNum", commentNum(c.getString("sid")));
    }

    /** "service:4.0,quick:3.5,recommend:5.0" as [service, recommend, quick]. */
    private static JSONArray marks(String score) {
        Map<String, Double> m = new HashMap<String, Double>();
        try {
            for (String part : score.split(",")) m.put(part.split(":")[0].trim(), Double.parseDouble(part.split(":")[1]));
        } catch (RuntimeException e) {
            throw new Fail(1, "评分有误");
        }
        JSONArray a = new JSONArray();
        for (String k : new String[]{"service", "recommend", "quick"}) {
            Double v = m.get(k);
            if (v == null || v < 0 || v > 5) throw new Fail(1, "评分有误");
            a.add(v);
        }
        return a;
    }

    // ---------- web pages the app opens ----------

    synchronized String page(String kind, String id) {
        String title = null, body = "";
        if (kind.equals("notice") || kind.equals("forecast")) {
            for (Object o : seed.getJSONArray(kind.equals("notice") ? "notices" : "forecasts")) {
                JSONObject n = (JSONObject) o;
                if (!n.getString("id").equals(id)) continue;
                title = n.containsKey("title") ? n.getString("title") : n.getString("info");
                body = n.getString("content");
            }
        } else if (kind.equals("promo") && id.matches("\\d+-\\d+") && stations.containsKey(id.split("-")[0])
                && Integer.parseInt(id.split("-")[1]) < stations.get(id.split("-")[0]).getJSONArray("promotions").size()) {
            JSONObject st = stations.get(id.split("-")[0]);
            title = st.getString("name");
            body = st.getJSONArray("promotions").getString(Integer.parseInt(id.split("-")[1]));
        } else if (kind.equals("recommend")) {
            title = id;
            for (JSONObject st : stations.values())
                if ((st.getString("name") + st.getString("address")).contains(id)) body += st.getString("name") + "<br>";
        }
        return title == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + body + "</p></body></html>";
    }
}
