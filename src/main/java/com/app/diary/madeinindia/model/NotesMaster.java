/*
 * Holds one diary note: its id, title and description, its creation and update dates, its year,
 * month and week, and its attached images. Every date-related value is kept as a String, so any
 * ordering or comparison on them is textual unless a caller parses them first. Nothing is
 * validated; each setter stores the value as given.
 */
package com.app.diary.madeinindia.model;

import java.util.ArrayList;

public class NotesMaster {

    private String notesID, notesCreatedDate, notesTitle, notesDescription, notesYear, notesMonth, notesWeek, NotesUpdatedDate;
    /**
     * Unlike the list in GroupByData, this one starts as null and stays null until the setter is
     * called, so callers must check it before iterating.
     */
    private ArrayList<ImageMaster> imageMasterArrayList;

    public ArrayList<ImageMaster> getImageMasterArrayList() {
        return imageMasterArrayList;
    }

    public void setImageMasterArrayList(ArrayList<ImageMaster> imageMasterArrayList) {
        this.imageMasterArrayList = imageMasterArrayList;
    }

    public String getNotesUpdatedDate() {
        return NotesUpdatedDate;
    }

    public void setNotesUpdatedDate(String notesUpdatedDate) {
        NotesUpdatedDate = notesUpdatedDate;
    }

    public String getNotesID() {
        return notesID;
    }

    public void setNotesID(String notesID) {
        this.notesID = notesID;
    }

    public String getNotesCreatedDate() {
        return notesCreatedDate;
    }

    public void setNotesCreatedDate(String notesCreatedDate) {
        this.notesCreatedDate = notesCreatedDate;
    }

    public String getNotesMonth() {
        return notesMonth;
    }

    public void setNotesMonth(String notesMonth) {
        this.notesMonth = notesMonth;
    }

    public String getNotesYear() {
        return notesYear;
    }

    public void setNotesYear(String notesYear) {
        this.notesYear = notesYear;
    }

    public String getNotesWeek() {
        return notesWeek;
    }

    public void setNotesWeek(String notesWeek) {
        this.notesWeek = notesWeek;
    }

    public String getNotesTitle() {
        return notesTitle;
    }

    public void setNotesTitle(String notesTitle) {
        this.notesTitle = notesTitle;
    }

    public String getNotesDescription() {
        return notesDescription;
    }

    public void setNotesDescription(String notesDescription) {
        this.notesDescription = notesDescription;
    }

}
