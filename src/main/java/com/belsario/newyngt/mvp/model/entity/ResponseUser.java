package com.belsario.newyngt.mvp.model.entity;

/**
 * Reply of the profile request that follows a token login; only its arrival is used.
 */
public class ResponseUser {
}
