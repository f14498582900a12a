/*
 * Value holder for one entry's id, texts, display date and date parts, set once in the
 * constructor; being Serializable lets it travel as an Intent extra.
 */
package com.app.diary.madeinindia.model;

import java.io.Serializable;

/**
 * One diary entry as the list shows it; passed to UpdateNots as the extra "UpdateNotes".
 */
public class DataHandler implements Serializable {
    /**
     * month follows DatePicker's zero-based numbering, so March is 2.
     */
    private int id, day, month, year;
    private String title, description, date;

    public DataHandler(int id, String title, String description, String date, int day, int month, int year) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.date = date;
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
