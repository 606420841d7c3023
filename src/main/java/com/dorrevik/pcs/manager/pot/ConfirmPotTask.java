package com.dorrevik.pcs.manager.pot;

/**
 * Confirming a resident's pot, which reports its outcome through a Callback.
 */
public class ConfirmPotTask {

    /**
     * Told once the pot has been confirmed, or why it could not be.
     */
    public interface Callback {
        /**
         * Called instead of onPotConfirmed, with the exception that stopped confirmation.
         */
        void onPotConfirmed();
        void onPotConfirmFailed(Exception e);
    }
}
