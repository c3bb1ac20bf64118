// Stand-in for the Play licensing library's licence response (ResponseData), parsed from the signed text.
package com.android.vending.licensing;

/**
 * Stand-in for the Play licensing library's ResponseData class: the fields of a licence response
 * that the app reads, parsed from the signed text "code|nonce|package|versionCode|userId|timestamp[:extra]".
 */
public class ResponseData {

    public int responseCode;
    public int nonce;
    public String packageName;
    public long timestamp;
    public String extra;

    /**
     * Parses the signed text; a malformed one throws IllegalArgumentException (NumberFormatException
     * for a number that does not parse).
     */
    public static ResponseData parse(String responseData) {
        // Everything after the first ':' is the extra part, a URL query.
        int index = responseData.indexOf(':');
        String mainData = index == -1 ? responseData : responseData.substring(0, index);
        String[] fields = mainData.split("\\|", -1);
        // Only exactly six fields are accepted here, whereas the licensing library's parser
        // rejects only fewer than six.
        if (fields.length != 6)
            throw new IllegalArgumentException("Wrong number of fields: " + fields.length);

        ResponseData data = new ResponseData();
        data.extra = index == -1 ? "" : responseData.substring(index + 1);
        data.responseCode = Integer.parseInt(fields[0]);
        data.nonce = Integer.parseInt(fields[1]);
        data.packageName = fields[2];
        // fields[3] and fields[4] hold the version code and the user id, which the app does not use.
        data.timestamp = Long.parseLong(fields[5]);
        return data;
    }
}
