package com.talvirex.workproject.modle.cache.address;

/**
 * 封装网络请求地址
 */

public class GetMethodAddress extends H5Address{


}
