/*
 * Sends the given exception to Sentry through its static capture call.
 */
package com.dorrevik.pcs.reporting;

import io.sentry.Sentry;

import java.util.HashMap;
import java.util.Map;

public class ErrorReporter
{
    public static void report(String type, Exception ex)
    {
        Map params = new HashMap();
        params.put( "type", type );

        Sentry.capture( ex );
    }
}
