/*
 * Stand-in for NoHttp 1.0.0's com.yolanda.nohttp.Response (no registry serves NoHttp), reduced to
 * what the app uses: the body of a successful request. GeekHttp builds it.
 */
package com.yolanda.nohttp;

public interface Response<T> {

	T get();

}
