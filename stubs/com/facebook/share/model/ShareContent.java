// Stand-in for the Facebook SDK's ShareContent: the Facebook service is not here.
package com.facebook.share.model;

public abstract class ShareContent {
    ShareHashtag shareHashtag;

    public ShareHashtag getShareHashtag() {
        return shareHashtag;
    }
}
