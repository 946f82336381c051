// Stand-in for NoHttp's RequestMethod: the HTTP methods the program sends.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
