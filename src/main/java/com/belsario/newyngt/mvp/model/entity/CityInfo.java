package com.belsario.newyngt.mvp.model.entity;

/**
 * City list reply (ChooseCityContract only; no member is read).
 */
public class CityInfo {
}
