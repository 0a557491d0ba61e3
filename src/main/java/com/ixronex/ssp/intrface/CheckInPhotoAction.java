/*
 * Photo actions by index: delete, show image bytes, set event or remark.
 */
package com.ixronex.ssp.intrface;

public interface CheckInPhotoAction {
    public void deletePhoto(int photoIndex);
    public void showImage(byte[] image);
    public void setEvent(int photoIndex, String event);
    public void setRemark(int photoIndex, String remark);
}
