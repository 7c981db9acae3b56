package com.belsario.newyngt.mvp.model.entity;

/**
 * EventBus event: a web page asks the home pages to reload.
 */
public class RefreshEvent {
}
