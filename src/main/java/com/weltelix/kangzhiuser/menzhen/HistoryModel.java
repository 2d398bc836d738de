/*
 * Holds one treatment-history entry and also serves as the reply that carries those entries. Its
 * BaseModel type argument is a list of itself, so getData() on a reply yields HistoryModel items,
 * which TreatmentHistoryActivity appends to its list. Every field has a plain getter and setter
 * with no checks.
 */
package com.weltelix.kangzhiuser.menzhen;

import com.weltelix.kangzhiuser.model.BaseModel;

import java.util.List;

/**
 * With BaseModel typed as List<HistoryModel>, one object can be the whole reply, with status and
 * data from BaseModel, while each item in that data is another HistoryModel.
 */
public class HistoryModel extends BaseModel<List<HistoryModel>> {
    private String day_nums;
    private String minute;
    /**
     * daynum_display is a primitive boolean, so it reads false when never set, while the reference
     * fields read null.
     */
    private boolean daynum_display;
    private String title;
    private String content;
    /**
     * The getters return these list objects as stored and the setters keep the caller's list, so
     * changing a returned list changes this model.
     */
    private List<String> bruise_pics;
    private List<String> used_drugs_pics;
    private List<String> comments;
    private String type;

    public List<String> getUsed_drugs_pics() {
        return used_drugs_pics;
    }

    public void setUsed_drugs_pics(List<String> used_drugs_pics) {
        this.used_drugs_pics = used_drugs_pics;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDay_nums() {
        return day_nums;
    }

    public void setDay_nums(String day_nums) {
        this.day_nums = day_nums;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public boolean isDaynum_display() {
        return daynum_display;
    }

    public void setDaynum_display(boolean daynum_display) {
        this.daynum_display = daynum_display;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getBruise_pics() {
        return bruise_pics;
    }

    public void setBruise_pics(List<String> bruise_pics) {
        this.bruise_pics = bruise_pics;
    }

    public List<String> getComments() {
        return comments;
    }

    public void setComments(List<String> comments) {
        this.comments = comments;
    }
}
