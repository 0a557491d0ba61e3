/*
 * Holds the bytes of an image and of an optional thumbnail; the arrays are stored and returned as
 * given, so a change made through one reference shows through the other.
 */
package com.ixronex.ssp.object;

/**
 * An image's bytes and, where one was made, its thumbnail's.
 */
public class ImageObject {
	private byte[] image;
	private byte[] thumbnail;

	public ImageObject() {
	}

	public ImageObject(byte[] image) {
		this.image = image;
	}

	public ImageObject(byte[] image, byte[] thumbnail) {
		this.image = image;
		this.thumbnail = thumbnail;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}
}
