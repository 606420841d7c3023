/*
 * Checked exception that carries a float stock level given when it is raised.
 */
package com.dorrevik.pcs.manager.exception;

public class StockLevelException extends Exception {
    private float stockLevel;

    public StockLevelException(float stockLevel) {
        this.stockLevel = stockLevel;
    }

    public float getStockLevel() {
        return stockLevel;
    }
}
