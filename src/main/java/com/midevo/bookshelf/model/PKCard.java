/*
 * Groups a model string, a User under to_pk and a nested Statistic of two int counters, all set
 * and read through plain accessors.
 */
package com.midevo.bookshelf.model;

public class PKCard {

    private String model;

    private User to_pk;

    private Statistic pk_statistic;

    public void setModel(String model) {
        this.model = model;
    }

    public void setTo_pk(User to_pk) {
        this.to_pk = to_pk;
    }

    public void setPk_statistic(Statistic pk_statistic) {
        this.pk_statistic = pk_statistic;
    }

    public String getModel() {
        return model;
    }

    public User getTo_pk() {
        return to_pk;
    }

    public Statistic getPk_statistic() {
        return pk_statistic;
    }

    /**
     * Statistic is an inner, non-static class, so each instance needs an enclosing PKCard; code
     * outside must write pkCard.new Statistic() to build one directly.
     */
    public class Statistic {
        private int champion_rate;
        private int pked_times;

        public int getPked_times() {
            return pked_times;
        }

        public void setPked_times(int pked_times) {
            this.pked_times = pked_times;
        }

        public int getChampion_rate() {
            return champion_rate;
        }

        public void setChampion_rate(int champion_rate) {
            this.champion_rate = champion_rate;
        }
    }
}
