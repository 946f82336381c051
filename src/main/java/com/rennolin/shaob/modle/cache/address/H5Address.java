/*
 * Adds a fixed web page address for the user service agreement.
 */
package com.rennolin.shaob.modle.cache.address;

public class H5Address extends BaseAddress{
    public String getUserServiceAgreement(){
        return "https://www.lender.example/protocol/XYGJUserService";
    }
}
