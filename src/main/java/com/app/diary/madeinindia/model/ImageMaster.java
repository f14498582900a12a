/*
 * Holds one image as raw bytes, together with its own id and the id of the note it belongs to. All
 * values are plain, unchecked fields.
 */
package com.app.diary.madeinindia.model;

public class ImageMaster {

    private byte[] eventImage;
    private String imageId;
    private String notesId;


    public byte[] getEventImage() {
        return eventImage;
    }

    public void setEventImage(byte[] eventImage) {
        this.eventImage = eventImage;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }
}
