/*
 * Checks MainActivity's Facebook sharing: a share starts an activity for result carrying the
 * content and hashtag, and the result fed back through ShadowActivity becomes a FacebookShare
 * message. RESULT_OK gives code 1, RESULT_CANCELED code 2, and RESULT_OK with an error extra code
 * 0, each with empty data.
 */
package com.c4.cszzsdk;

import static com.c4.cszzsdk.MainActivityTest.gameMessages;
import static com.c4.cszzsdk.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.share.widget.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest {
    @Test
    public void linkShareResultsReachTheGame() {
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // launch may already have started activities; clearing them makes the next one the share.
        shadow.clearNextStartedActivities();

        activity.facebookShareWithLink("https://c4.example/game", "#tag");
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(ShareDialog.FACEBOOK_APP, share.intent.getPackage());
        assertEquals("https://c4.example/game", share.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("#tag", share.intent.getStringExtra(ShareDialog.EXTRA_HASHTAG));
        shadow.receiveResult(share.intent, Activity.RESULT_OK, null);
        shadow.receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(share.intent, Activity.RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_ERROR, "no network"));
        assertEquals("{'callbackType':'FacebookShare','code':'1','data':''}", gameMessages().get(0));
        assertEquals("{'callbackType':'FacebookShare','code':'2','data':''}", gameMessages().get(1));
        assertEquals("{'callbackType':'FacebookShare','code':'0','data':''}", gameMessages().get(2));

        // A result under request code 1 is not handled as a share, so there are still three
        // messages.
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(3, gameMessages().size());
    }

    @Test
    public void photoShareHandsTheDecodedImageOn() {
        // A 4x3 bitmap, PNG-encoded, checks that the bytes are decoded back to an image of the
        // same size before they are shared.
        Bitmap image = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        MainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();

        activity.facebookShareWithLocalImg(png.toByteArray(), "#tag");
        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        // The photo travels as a list of bitmaps under EXTRA_PHOTOS.
        ArrayList<Bitmap> photos = share.intent.getParcelableArrayListExtra(ShareDialog.EXTRA_PHOTOS);
        assertEquals(4, photos.get(0).getWidth());
        assertEquals(3, photos.get(0).getHeight());
        assertEquals("#tag", share.intent.getStringExtra(ShareDialog.EXTRA_HASHTAG));
        shadow.receiveResult(share.intent, Activity.RESULT_OK, null);
        assertEquals("{'callbackType':'FacebookShare','code':'1','data':''}", gameMessages().get(0));
    }

    @Test
    public void linkAndPhotoContentCanBeShown() {
        MainActivity activity = launch();
        // Both content kinds report that they can be shown in this environment.
        assertTrue(activity.checkCanShowShareLinkContent());
        assertTrue(activity.checkCanShowSharePhotoContent());
    }
}
