/*
 * Replacement of the shop's API server for tests and the start: the catalogue — topics, banners,
 * category blocks, the sale activity, categories and tags, goods lists with sorting and paging,
 * search, goods detail and recommendations, stock, regions, discovery topics and articles
 * (E11-E23, E40, E71-E74).
 */
package com.garmeto.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.garmeto.stub.ApiServer.ids;
import static com.garmeto.stub.ApiServer.money;
import static com.garmeto.stub.ApiServer.ok;

final class CatalogueApi {

    private CatalogueApi() {
    }

    static void register(ApiServer s) {
        // E11 topics
        s.route("GET", "/v1/topic", r -> ok(r.state.topics));

        // E12 banners of a topic
        s.route("GET", "/v1/banner/{topic}", r -> {
            JsonArray a = new JsonArray();
            for (State.Banner b : r.state.banners) {
                if (String.valueOf(b.topic).equals(r.var(0))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("image", b.image);
                    a.add(o);
                }
            }
            return ok(a);
        });

        // E13 category blocks of a topic with a few goods each
        s.route("GET", "/v1/category/recommend/{topic}", r -> {
            JsonArray a = new JsonArray();
            for (State.Category c : r.state.categories) {
                if (!String.valueOf(c.topic).equals(r.var(0))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("categoryId", c.id);
                o.addProperty("categoryName", c.name);
                o.addProperty("categoryImage", c.image);
                o.addProperty("visible", c.visible);
                JsonArray goods = new JsonArray();
                for (State.Goods g : goodsOf(r.state, c.id)) {
                    if (goods.size() == 6) break;
                    JsonObject go = new JsonObject();
                    go.addProperty("id", g.id);
                    go.addProperty("name", g.name);
                    go.addProperty("thumbnail", g.thumbnail);
                    JsonArray skus = new JsonArray();
                    for (State.Sku k : g.sku) {
                        JsonObject ko = new JsonObject();
                        ko.addProperty("specification", k.specification);
                        ko.addProperty("curPrice", k.curPrice);
                        ko.addProperty("price", k.price);
                        skus.add(ko);
                    }
                    go.add("sku", skus);
                    goods.add(go);
                }
                o.add("goods", goods);
                a.add(o);
            }
            return ok(a);
        });

        // E14 the sale activity, running from yesterday to three days on
        s.route("GET", "/v2/activity", r -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            JsonObject d = new JsonObject();
            d.addProperty("startTime", f.format(new Date(now - 24 * 3600 * 1000L)));
            d.addProperty("endTime", f.format(new Date(now + 3 * 24 * 3600 * 1000L)));
            d.addProperty("current", f.format(new Date(now)));
            d.addProperty("image", r.state.sale.image);
            JsonArray list = new JsonArray();
            for (State.SaleActivity act : r.state.sale.activities) {
                JsonObject o = new JsonObject();
                o.addProperty("id", act.id);
                o.addProperty("name", act.name);
                o.addProperty("image", act.image);
                o.addProperty("background", act.background);
                o.addProperty("icon", act.icon);
                list.add(o);
            }
            d.add("activityBeanList", list);
            return ok(d);
        });

        // E15 goods of an activity, paged (page from 1)
        s.route("GET", "/v1/activity/goods/{activityId}", r -> {
            JsonArray a = new JsonArray();
            for (State.SaleActivity act : r.state.sale.activities) {
                if (!String.valueOf(act.id).equals(r.var(0))) continue;
                List<State.Goods> list = new ArrayList<>();
                for (int id : act.goods) {
                    State.Goods g = r.state.goods(id);
                    if (g != null && g.status == 1) list.add(g);
                }
                for (State.Goods g : page(list, r.pi("page", 1), r.pi("count", 10))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("goodsId", g.id);
                    o.addProperty("goodsName", g.name);
                    o.addProperty("price", g.sku.isEmpty() ? "0.00" : g.sku.get(0).price);
                    o.addProperty("thumbnail", g.thumbnail);
                    o.addProperty("icon", act.icon);
                    a.add(o);
                }
            }
            return ok(a);
        });

        // E16 categories of a topic
        s.route("GET", "/v1/category/{topic}", r -> {
            JsonArray a = new JsonArray();
            for (State.Category c : r.state.categories) {
                if (String.valueOf(c.topic).equals(r.var(0))) a.add(category(c.id, c.name, c.image));
            }
            return ok(a);
        });

        // E17 the tags of a category, in sections
        s.route("GET", "/v1/category/tag/{category}", r -> {
            Map<String, JsonObject> sections = new LinkedHashMap<>();
            for (State.Tag t : r.state.tags) {
                if (!String.valueOf(t.category).equals(r.var(0))) continue;
                JsonObject sec = sections.get(t.section);
                if (sec == null) {
                    sec = new JsonObject();
                    sec.addProperty("id", t.id);
                    sec.addProperty("name", t.section);
                    sec.add("categoryBeanList", new JsonArray());
                    sections.put(t.section, sec);
                }
                sec.getAsJsonArray("categoryBeanList").add(category(t.id, t.name, t.image));
            }
            JsonArray a = new JsonArray();
            for (JsonObject o : sections.values()) a.add(o);
            return ok(a);
        });

        // E18 goods of a category or tag: sort 0/1 default, 2 sales down, 3 sales up,
        // 4 price up, 5 price down; page from 1
        s.route("GET", "/v2/category/goods/{category}", r -> {
            int c = Integer.parseInt(r.var(0));
            List<State.Goods> list = goodsOf(r.state, c);
            final int sort = r.pi("sort", 0);
            if (sort >= 2 && sort <= 5) {
                Collections.sort(list, new Comparator<State.Goods>() {
                    @Override
                    public int compare(State.Goods a, State.Goods b) {
                        int x;
                        if (sort <= 3) {
                            x = Integer.compare(a.sales, b.sales);
                        } else {
                            x = price(a).compareTo(price(b));
                        }
                        if (sort == 2 || sort == 5) x = -x;
                        return x != 0 ? x : Integer.compare(a.id, b.id);
                    }
                });
            }
            return ok(goodsList(page(list, r.pi("page", 1), r.pi("count", 20))));
        });

        // E19 search by key in names and specifications
        s.route("GET", "/v2/goods/search", r -> {
            String key = r.p("key").trim().toLowerCase();
            List<State.Goods> list = new ArrayList<>();
            for (State.Goods g : r.state.goods) {
                if (g.status != 1) continue;
                boolean hit = key.isEmpty() || g.name.toLowerCase().contains(key);
                for (State.Sku k : g.sku) hit |= k.specification != null && k.specification.toLowerCase().contains(key);
                if (hit) list.add(g);
            }
            return ok(goodsList(page(list, r.pi("page", 1), r.pi("count", 20))));
        });

        // E20 goods detail (data null = deleted)
        s.route("GET", "/v2/goodsdetail", r -> {
            State.Goods g = r.state.goods(r.pi("goodsId", -1));
            if (g == null || g.status != 1) return ok(null);
            JsonArray a = new JsonArray();
            a.add(goods(g));
            return ok(a);
        });

        // E21 other goods of the same category
        s.route("GET", "/v1/goods/recommend", r -> {
            State.Goods g = r.state.goods(r.pi("goodsId", -1));
            JsonArray a = new JsonArray();
            if (g == null) return ok(a);
            for (State.Goods o : goodsOf(r.state, g.category)) {
                if (o.id == g.id || o.sku.isEmpty()) continue;
                if (a.size() == 6) break;
                State.Sku k = o.sku.get(0);
                JsonObject j = new JsonObject();
                j.addProperty("id", o.id);
                j.addProperty("name", o.name);
                j.addProperty("thumbnail", o.thumbnail);
                JsonObject ks = new JsonObject();
                ks.addProperty("specification", k.specification);
                ks.addProperty("curPrice", money(k.curPrice));
                ks.addProperty("priceNew", k.price);
                ks.addProperty("curPriceNew", k.curPrice);
                JsonArray skus = new JsonArray();
                skus.add(ks);
                j.add("sku", skus);
                a.add(j);
            }
            return ok(a);
        });

        // E22 stock of goods (goodsId repeated)
        s.route("GET", "/v1/goods/number", r -> {
            JsonArray a = new JsonArray();
            for (int id : ids(r.p("goodsId"))) {
                State.Goods g = r.state.goods(id);
                if (g == null) continue;
                int n = 0;
                for (State.Sku k : g.sku) n += k.number;
                JsonObject o = category(g.id, g.name, g.thumbnail);
                o.addProperty("number", n);
                a.add(o);
            }
            return ok(a);
        });

        // E23 stock of skus of one goods (skuId repeated)
        s.route("GET", "/v1/goods/number/{goodsId}", r -> {
            State.Goods g = r.state.goods(Integer.parseInt(r.var(0)));
            JsonArray a = new JsonArray();
            if (g != null) {
                List<Integer> want = ids(r.p("skuId"));
                for (State.Sku k : g.sku) {
                    if (!want.isEmpty() && !want.contains(k.skuId)) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("skuId", k.skuId);
                    o.addProperty("number", k.number);
                    a.add(o);
                }
            }
            return ok(a);
        });

        // E40 regions
        s.route("GET", "/v1/region", r -> ok(r.state.regions));

        // E71 discovery topics
        s.route("GET", "/v1/discovery/topics", r -> ok(r.state.discoveryTopics));

        // E72 articles of a topic, with this user's favorite mark
        s.route("GET", "/v1/discovery/article/{topic}", r -> {
            Integer uid = uidOrNull(r);
            JsonArray a = new JsonArray();
            for (State.Article art : r.state.articles) {
                if (!String.valueOf(art.topic).equals(r.var(0))) continue;
                JsonObject o = ApiServer.tree(art, "topic");
                o.addProperty("isFavorite", uid != null && articleFavorite(r.state, uid, art.articleId) != null ? 1 : 0);
                a.add(o);
            }
            return ok(a);
        });

        // E73/E74 article favorite on / off
        s.route("POST", "/v1/discovery/favorite/{article}", r -> {
            State.User u = r.user();
            int id = Integer.parseInt(r.var(0));
            if (articleFavorite(r.state, u.uid, id) == null) {
                State.ArticleFavorite f = new State.ArticleFavorite();
                f.uid = u.uid;
                f.articleId = id;
                r.state.articleFavorites.add(f);
            }
            return ok();
        });
        s.route("DELETE", "/v1/discovery/favorite/{article}", r -> {
            State.User u = r.user();
            State.ArticleFavorite f = articleFavorite(r.state, u.uid, Integer.parseInt(r.var(0)));
            if (f != null) r.state.articleFavorites.remove(f);
            return ok();
        });
    }

    private static Integer uidOrNull(ApiServer.Req r) {
        try {
            return r.user().uid;
        } catch (ApiServer.ApiError e) {
            return null;
        }
    }

    private static State.ArticleFavorite articleFavorite(State s, int uid, int articleId) {
        for (State.ArticleFavorite f : s.articleFavorites) if (f.uid == uid && f.articleId == articleId) return f;
        return null;
    }

    private static JsonObject category(int id, String name, String image) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("image", image);
        return o;
    }

    /** Listed goods of a category or of a tag. */
    static List<State.Goods> goodsOf(State s, int categoryOrTag) {
        List<State.Goods> r = new ArrayList<>();
        for (State.Goods g : s.goods) {
            if (g.status == 1 && (g.category == categoryOrTag || g.tag == categoryOrTag)) r.add(g);
        }
        return r;
    }

    private static java.math.BigDecimal price(State.Goods g) {
        return g.sku.isEmpty() ? java.math.BigDecimal.ZERO : money(g.sku.get(0).price);
    }

    static <T> List<T> page(List<T> list, int page, int count) {
        if (page < 1) page = 1;
        if (count < 1) count = 20;
        int from = (page - 1) * count;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + count)));
    }

    static JsonArray goodsList(List<State.Goods> list) {
        JsonArray a = new JsonArray();
        for (State.Goods g : list) a.add(goods(g));
        return a;
    }

    /** GoodsData: id, name, thumbnail, sales, images, sku[]. */
    static JsonObject goods(State.Goods g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", g.id);
        o.addProperty("name", g.name);
        o.addProperty("thumbnail", g.thumbnail);
        o.addProperty("sales", g.sales);
        JsonArray images = new JsonArray();
        if (g.images.isEmpty()) images.add(g.thumbnail);
        for (String i : g.images) images.add(i);
        o.add("images", images);
        JsonArray skus = new JsonArray();
        for (State.Sku k : g.sku) skus.add(sku(g, k));
        o.add("sku", skus);
        return o;
    }

    /** GoodsDataSku, prices as strings. */
    static JsonObject sku(State.Goods g, State.Sku k) {
        JsonObject o = ApiServer.tree(k);
        if (k.skuImages.isEmpty()) {
            JsonArray images = new JsonArray();
            images.add(g.thumbnail);
            o.add("skuImages", images);
        }
        o.addProperty("status", k.status == 1 && k.number > 0 ? 1 : 0);
        return o;
    }
}
