package com.belsario.chat.android.easeui.modules.chat.model;

import java.util.List;

/**
 * @-mentions of a group message: everyone, or the listed user ids.
 */
public class AtEntity {
    private boolean allPeople;
    private List<String> reciever;

    public boolean isAllPeople() { return allPeople; }
    public void setAllPeople(boolean allPeople) { this.allPeople = allPeople; }
    public List<String> getReciever() { return reciever; }
    public void setReciever(List<String> reciever) { this.reciever = reciever; }
}
