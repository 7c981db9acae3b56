package com.belsario.newyngt.mvp.model.entity;

/**
 * EventBus event: the text size was changed.
 */
public class UpdateScaleEvent {
}
