/*
 * Pairs a grouping label with the notes that fall under it. The list starts empty rather than
 * null, and the setter swaps the reference without copying the list.
 */
package com.app.diary.madeinindia.model;

import java.util.ArrayList;

public class GroupByData {
    private String GroupByValue;
    private ArrayList<NotesMaster> notesMasterArrayList = new ArrayList<>();

    public ArrayList<NotesMaster> getNotesMasterArrayList() {
        return notesMasterArrayList;
    }

    public void setNotesMasterArrayList(ArrayList<NotesMaster> notesMasterArrayList) {
        this.notesMasterArrayList = notesMasterArrayList;
    }

    public String getGroupByValue() {
        return GroupByValue;
    }

    public void setGroupByValue(String groupByValue) {
        GroupByValue = groupByValue;
    }
}
