/*
 * Checks the game's picture features: saving a numbered cg image to the album, and posting a cg,
 * the app icon or the store link through Facebook sharing. Posted content is read back from
 * ShareApi.POSTED and compared with bitmaps decoded from the same assets, by width and height
 * only. Success, cancel and error each end in a dialog whose message or title is checked.
 */
package com.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.fentavik.stubs.MediaStoreProvider;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlbumShareTest extends GameTest {

	@Test
	public void savedCgLandsInTheAlbum() throws Exception {
		// The provider for authority "media" must be registered before saving, or the album insert
		// has nowhere to go.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Base.android_savepic(2);
		// waitFor keeps idling the main looper until the confirmation dialog shows.
		waitFor(() -> "Saved!".equals(latestMessage()));
		try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			assertTrue(rows.moveToFirst());
			File saved = new File(rows.getString(rows.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
			assertTrue(saved.length() > 0);
		}
	}

	@Test
	public void cgIconAndLinkAreShared() throws Exception {
		Base.android_goShare(2);
		assertPostedPhoto(cg(2));
		assertEquals("分享成功。", latestMessage());

		Base.android_goShare();
		assertPostedPhoto(BitmapFactory.decodeResource(activity.getResources(), cn.fentavik.ayc1en.R.drawable.icon));

		Base.android_goSharelink();
		ShareLinkContent link = (ShareLinkContent) lastPosted();
		assertEquals("https://play.google.com/store/apps/details?id=cn.fentavik.ayc1en", link.getContentUrl().toString());
	}

	@Test
	public void withoutDialogOrPermissionItSignsInThenShares() throws Exception {
		// Forcing this false takes the path without the photo dialog: sign-in must grant
		// publish_actions, and the pending action must be cleared once the photo is posted.
		Base.canPresentShareDialogWithPhotos = false;
		Base.android_goShare(1);
		assertTrue(AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));
		assertEquals(Base.PendingAction.NONE, Base.pendingAction);
		assertPostedPhoto(cg(1));
		assertEquals("分享成功。", latestMessage());
	}

	@Test
	public void cancelledOrFailedShareIsReported() {
		Base.shareCallback.onCancel();
		assertEquals("取消", shadowOf(latestAlert()).getTitle().toString());
		Base.shareCallback.onError(new FacebookException("denied"));
		assertEquals("Error", shadowOf(latestAlert()).getTitle().toString());
	}

	private Bitmap cg(int n) throws Exception {
		return BitmapFactory.decodeStream(activity.getAssets().open("cg/cg_" + n + ".jpg"));
	}

	/**
	 * The newest post is the last element; an empty list fails here with an index error.
	 */
	private static Object lastPosted() {
		return ShareApi.POSTED.get(ShareApi.POSTED.size() - 1);
	}

	/**
	 * Only the size is compared, so any bitmap of the same dimensions passes.
	 */
	private static void assertPostedPhoto(Bitmap expected) {
		Bitmap posted = ((SharePhotoContent) lastPosted()).getPhotos().get(0).getBitmap();
		assertEquals(expected.getWidth(), posted.getWidth());
		assertEquals(expected.getHeight(), posted.getHeight());
	}
}
