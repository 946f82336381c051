/*
 * Adds nothing; it passes H5Address methods down to PostMethodAddress.
 */
package com.rennolin.shaob.modle.cache.address;

public class GetMethodAddress extends H5Address{
}
