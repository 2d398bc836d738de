/*
 * Holds one medicine item in the cart as plain properties with a setter and getter for each. Every
 * field, including prices, the cart quantity and the sales count, is stored as a String, so
 * arithmetic on buy_price, old_price, cart_num or sale_num requires parsing first. getBaike,
 * getExplain and getSize declare Object as their return type even though the fields are Strings,
 * so callers must cast or call toString.
 */
package com.weltelix.kangzhiuser.medicinal;

public class ShopCartMedicianalItemModel {
    private String id;
    private String title;
    /**
     * Price kept as text exactly as received; no numeric check is made here.
     */
    private String buy_price;
    private String apply;
    /**
     * Quantity in the cart, also kept as text.
     */
    private String cart_num;
    private String old_price;
    private String baike;
    private String thumb;
    private String explain;
    private String brand_id;
    private String size;
    private String sale_num;
    private String cate_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public void setCart_num(String cart_num) {
        this.cart_num = cart_num;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public void setBaike(String baike) {
        this.baike = baike;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBuy_price() {
        return buy_price;
    }

    public String getApply() {
        return apply;
    }

    public String getCart_num() {
        return cart_num;
    }

    public String getOld_price() {
        return old_price;
    }

    /**
     * Declared as Object although it returns a String field.
     */
    public Object getBaike() {
        return baike;
    }

    public String getThumb() {
        return thumb;
    }

    public Object getExplain() {
        return explain;
    }

    public String getBrand_id() {
        return brand_id;
    }

    /**
     * Also declared as Object over a String field.
     */
    public Object getSize() {
        return size;
    }

    public String getSale_num() {
        return sale_num;
    }

    public String getCate_id() {
        return cate_id;
    }

}
