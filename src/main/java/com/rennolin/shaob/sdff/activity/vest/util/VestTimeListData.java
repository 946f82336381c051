/*
 * A mutable model of the saved time cards: a list of TimeListBean with a getter and a setter for
 * every field, so cards can be created and edited before they are written back.
 */
package com.rennolin.shaob.sdff.activity.vest.util;

import java.util.List;

/**
 * The stored time cards, as Gson writes them: {"timeList":[{"id":..,"name":..,...}]}.
 */
public class VestTimeListData {

    /**
     * Stays null until setTimeList is called or the field is filled.
     */
    private List<TimeListBean> timeList;

    public List<TimeListBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeListBean> timeList) {
        this.timeList = timeList;
    }

    /**
     * One card. Times are millisecond strings; type 0 counts up, 1 is a repeating countdown
     * (cycleTerm 每周/每月/每年), 2 a one-off countdown (cycleTerm 无).
     */
    public static class TimeListBean {
        private String id;
        private String name;
        /**
         * An index into the six detail backgrounds of VestAppUtils.setViewBackground; values
         * outside 0..5 leave the background unchanged.
         */
        private int selectedColor;
        /**
         * Kept as text, so it must be parsed with Long.parseLong before being passed to
         * VestAppUtils.getDistanceTime, which takes longs.
         */
        private String startTime;
        private String endTime;
        private String cycleTerm;
        private String tipsText;
        /**
         * Because type is an int, a new card left unset reads as 0, the count-up kind.
         */
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSelectedColor() {
            return selectedColor;
        }

        public void setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getCycleTerm() {
            return cycleTerm;
        }

        public void setCycleTerm(String cycleTerm) {
            this.cycleTerm = cycleTerm;
        }

        public String getTipsText() {
            return tipsText;
        }

        public void setTipsText(String tipsText) {
            this.tipsText = tipsText;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
