package com.dorrevik.pcs.login;

/**
 * Bus events that move the login screen along.
 */
public class LoginEvents {

    /**
     * Posted when a sync ends, so the login screen shows its next start step again.
     */
    public static class NavigateToLoginEvent {
        /**
         * Carries no data; subscribers match it by its type alone.
         */
        public NavigateToLoginEvent() {}
    }
}
