package app.couple.ui;

import java.util.ArrayList;

/**
 * The generated anniversaries of a couple (start day, day counts, years). events and milestones
 * are the same list.
 */
public final class MilestoneList {
    public final ArrayList<EventDraft> events;
    public final ArrayList<EventDraft> milestones;

    public MilestoneList(ArrayList<EventDraft> events) {
        this.events = events;
        this.milestones = events;
    }
}
