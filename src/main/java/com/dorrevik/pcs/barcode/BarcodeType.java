package com.dorrevik.pcs.barcode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum BarcodeType
{
    /**
     * UNKNOWN has a null prefix and so is never matched by the loop; it is only returned as the
     * fallback.
     */
    SUB_QUANTITY("S"), PATIENT("V"), DISPENSING_LABEL("D"), STAFF_LABEL("N"), PACKAGE_LABEL("K"), BOX_LABEL("X"), PRE_PACK_BATCH("Q"), UNKNOWN(null);

    /**
     * This is the regex pattern used to validate the scanned barcode. The scanned text needs to
     * start with '$' followed by a single letter that tells which type of label it is. For example,
     * the scanned text '$S...' will be a sub-quantity and '$V...' a patient label.
     */
    private static final String REGEX = "\\$([a-zA-Z])(.+)";

    private static final Pattern REGEX_PATTERN = Pattern.compile(REGEX);

    String prefix;

    BarcodeType(String qrValue)
    {
        this.prefix = qrValue;
    }

    /**
     *
     * @param scannedLabel scanned barcode.
     * @return Barcode type
     */
    public static BarcodeType getBarcodeType(String scannedLabel)
    {
        BarcodeType result = UNKNOWN;
        if (scannedLabel != null && scannedLabel.isEmpty() == false)
        {
            final Matcher matcher = REGEX_PATTERN.matcher(scannedLabel);
            if (matcher.matches())
            {
                final String prefix = matcher.group(1);
                if (prefix != null)
                {
                    for (BarcodeType value : values())
                    {
                        // The match ignores case, so "$s..." is also SUB_QUANTITY. An unlisted
                        // letter gives UNKNOWN.
                        if (prefix.equalsIgnoreCase(value.prefix))
                        {
                            result = value;
                            break;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     *
     * @return if input scanned string is a valid barcode, return barcode text without prefix.
     * Otherwise, return null.
     */
    public static String extractBarcode(String scannedString)
    {
        String result = null;

        if (scannedString != null && scannedString.isEmpty() == false)
        {
            final Matcher matcher = REGEX_PATTERN.matcher(scannedString);
            if (matcher.matches())
            {
                result = matcher.group(2);
            }
        }

        return result;
    }
}
