/*
 * Root of the address chain, holding the base host that endpoint URLs build on.
 */
package com.rennolin.shaob.modle.cache.address;

public class BaseAddress {

    public static String TEST_HOST = "https://test.lender.example/cps-server";
    public static String HOST = "https://api.loanapi.example/cps-server";
    /**
     * Copied from HOST when the object is built, so a later change to HOST only affects instances
     * created afterwards.
     */
    private String host = HOST;
    static String GET_PUBLIC ="https://app.lender.example/app/getDomainName";

    public String getHost() {
        return host;
    }
}
