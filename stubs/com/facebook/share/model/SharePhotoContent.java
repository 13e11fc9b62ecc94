/* Stand-in for Facebook's sign-in and sharing SDK (a service not rebuilt here): photos to post. */
package com.facebook.share.model;

import java.util.List;

public class SharePhotoContent {
	private final List<SharePhoto> photos;

	private SharePhotoContent(List<SharePhoto> photos) {
		this.photos = photos;
	}

	public List<SharePhoto> getPhotos() {
		return photos;
	}

	public static class Builder {
		private List<SharePhoto> photos;

		public Builder setPhotos(List<SharePhoto> photos) {
			this.photos = photos;
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(photos);
		}
	}
}
