/*
 * Checked exception carrying the date, quantity and batch of a dispense, and optionally the
 * product code and name. No message is passed to Exception, so getMessage returns null and the
 * details come only from the getters.
 */
package com.dorrevik.pcs.manager.exception;

import java.util.Date;

public class DispenseException extends Exception {
    private Date date;
    private float quantity;
    private String batch;
    private String productCode;
    private String productName;

    /**
     * Leaves productCode and productName null, so callers of those getters must allow for it.
     */
    public DispenseException(Date date, float quantity, String batch) {
        this.date = date;
        this.quantity = quantity;
        this.batch = batch;
    }

    public DispenseException(String productCode, String productName, Date date, float quantity, String batch) {
        this.productCode = productCode;
        this.productName = productName;
        this.date = date;
        this.quantity = quantity;
        this.batch = batch;
    }

    public Date getDate() {
        return date;
    }

    public float getQuantity() {
        return quantity;
    }

    public String getBatch() {
        return batch;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }
}
