package com.belsario.newyngt.mvp.model.entity;

/**
 * A page of news (NewsContract only; no member is read).
 */
public class News {
}
