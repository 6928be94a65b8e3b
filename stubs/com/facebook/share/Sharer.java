// Stand-in for the Facebook SDK's Sharer: the Facebook service is not here.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
