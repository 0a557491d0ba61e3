package com.ixronex.ssp.collection;

/**
 * What a collection's photo rows ask of their fragment, each photo addressed by its position.
 */
public interface CollectionPhotoAction {
    void deletePhoto(int position);
    void setRemark(int position, String data);
    void showImage(byte[] picture);
}
