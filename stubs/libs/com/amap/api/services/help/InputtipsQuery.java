// Stand-in for com.amap.api.services.help.InputtipsQuery of the AMap search SDK (server
// unreachable here); only the members the app uses.
package com.amap.api.services.help;

/** The typed keyword and the city to look in. */
public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
