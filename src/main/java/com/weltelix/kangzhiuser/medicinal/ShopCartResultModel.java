/*
 * Response to a cart quantity change: a message, the cart's total price as a double and the total
 * item count as an int. It extends BaseModel parameterized with its own type, and the adapter
 * reads these totals through getData.
 */
package com.weltelix.kangzhiuser.medicinal;

import com.weltelix.kangzhiuser.model.BaseModel;

public class ShopCartResultModel extends BaseModel<ShopCartResultModel>{
    private String msg;
    private double sumPrice;
    private int numSum;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public void setNumSum(int numSum) {
        this.numSum = numSum;
    }

    public String getMsg() {
        return msg;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public int getNumSum() {
        return numSum;
    }
}
