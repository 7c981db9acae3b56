package com.belsario.newyngt.mvp.model.entity;

/**
 * One news item (NewsContract only; no member is read).
 */
public class NewsDetail {
}
