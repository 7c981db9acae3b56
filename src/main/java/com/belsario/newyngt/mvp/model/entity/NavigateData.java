/*
 * Holds the two navigation lists found inside NavigateResponse's nested data, each a list of
 * HomeEntity entries.
 */
package com.belsario.newyngt.mvp.model.entity;

import java.util.List;

/**
 * The navigation lists: the user's own choice and the role's default.
 */
public class NavigateData {
    /**
     * Left null when the JSON omits the key; the setters let code fill it outside parsing.
     */
    private List<HomeEntity> userNavigate;
    private List<HomeEntity> roleNavigate;

    public List<HomeEntity> getUserNavigate() {
        return userNavigate;
    }

    public void setUserNavigate(List<HomeEntity> userNavigate) {
        this.userNavigate = userNavigate;
    }

    public List<HomeEntity> getRoleNavigate() {
        return roleNavigate;
    }

    public void setRoleNavigate(List<HomeEntity> roleNavigate) {
        this.roleNavigate = roleNavigate;
    }
}
