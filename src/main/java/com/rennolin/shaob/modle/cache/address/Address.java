/*
 * Adds nothing; it inherits every endpoint getter from PostMethodAddress.
 */
package com.rennolin.shaob.modle.cache.address;

public class Address extends PostMethodAddress{
}
