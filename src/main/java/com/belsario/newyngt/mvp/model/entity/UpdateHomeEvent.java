package com.belsario.newyngt.mvp.model.entity;

/**
 * EventBus event: the home layout was changed.
 */
public class UpdateHomeEvent {
}
