/*
 * Extends User with five int counters for invitations and points, each with its own getter and
 * setter.
 */
package com.midevo.bookshelf.model;

public class UserInIntegral extends User {

    private int invitation_count;

    private int invitation_point;

    private int library_point;

    /**
     * total_point is stored exactly as given. Nothing here derives it from the other point fields,
     * so setting one of them leaves the total unchanged.
     */
    private int total_point;

    /**
     * Like every int field here, this is 0 until it is set.
     */
    private int invitated_point;

    public int getInvitation_count() {
        return invitation_count;
    }

    public void setInvitation_count(int invitation_count) {
        this.invitation_count = invitation_count;
    }

    public int getInvitation_point() {
        return invitation_point;
    }

    public void setInvitation_point(int invitation_point) {
        this.invitation_point = invitation_point;
    }

    public int getLibrary_point() {
        return library_point;
    }

    public void setLibrary_point(int library_point) {
        this.library_point = library_point;
    }

    public int getTotal_point() {
        return total_point;
    }

    public void setTotal_point(int total_point) {
        this.total_point = total_point;
    }

    public int getInvitated_point() {
        return invitated_point;
    }

    public void setInvitated_point(int invitated_point) {
        this.invitated_point = invitated_point;
    }
}
