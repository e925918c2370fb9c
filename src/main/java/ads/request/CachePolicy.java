/*
 * Three constants naming the cache choices a request can make.
 */
package ads.request;

public enum CachePolicy {
    USE_CACHE,
    SKIP_CACHE_LOOKUP,
    IGNORE_CACHE_EXPIRATION;
}
