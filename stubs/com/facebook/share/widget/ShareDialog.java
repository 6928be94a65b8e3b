// Stand-in for the Facebook SDK's ShareDialog: the Facebook service is not here. show() hands the
// content (the link or the photos, and the hashtag) to the Facebook app's share screen as an
// Intent started for a result under this dialog's own request code; it never posts anything by
// itself. The share screen's result comes back through the CallbackManager it is registered with:
// RESULT_OK is a success, a result that carries EXTRA_ERROR an error, anything else a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xFB5;
    public static final String FACEBOOK_APP = "com.facebook.katana";
    public static final String EXTRA_HASHTAG = "com.facebook.share.HASHTAG";
    public static final String EXTRA_PHOTOS = "com.facebook.share.PHOTOS";
    public static final String EXTRA_ERROR = "com.facebook.share.ERROR";

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_APP);
        if (content instanceof ShareLinkContent) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                bitmaps.add(photo.getBitmap());
            }
            intent.setType("image/*");
            intent.putParcelableArrayListExtra(EXTRA_PHOTOS, bitmaps);
        }
        if (content.getShareHashtag() != null) {
            intent.putExtra(EXTRA_HASHTAG, content.getShareHashtag().getHashtag());
        }
        // Without the Facebook app this throws ActivityNotFoundException; the SDK's ShareDialog
        // falls back to a web dialog for links.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Checks only the content class; the SDK's canShow also asks whether the Facebook app or a web
     * fallback can show it.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }
}
