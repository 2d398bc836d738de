/*
 * Cart totals together with the item list. numSum and sumPrice are stored as double, but their
 * setters take int, so any fraction is lost on the way in; the list is read back through getDate.
 */
package com.weltelix.kangzhiuser.medicinal;

import java.util.List;

public class ShopCartMedicianalsModel {
    private double numSum;
    private double sumPrice;
    List<ShopCartMedicianalItemModel> data;

    public double getNumSum() {
        return numSum;
    }
    public void setNumSum(int numSum) {
        this.numSum = numSum;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    /**
     * An int parameter means a price such as 12.5 can only arrive here as 12.
     */
    public void setSumPrice(int sumPrice) {
        this.sumPrice = sumPrice;
    }

    public List<ShopCartMedicianalItemModel> getDate() {
        return data;
    }

    public void setData(List<ShopCartMedicianalItemModel> data) {
        this.data = data;
    }

}
