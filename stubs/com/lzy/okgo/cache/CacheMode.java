// Stand-in for OkGo 2.x's cache mode enum (com.lzy.okgo.cache.CacheMode): the callers only pick
// NO_CACHE, which is what the stand-in OkGo does for every request.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * OkGo's own enum also has modes that read and write a cache.
     */
    NO_CACHE
}
