package com.elnoren.fanya.common.api;

/**
 * Whether a load worked.
 */
public class ApiResult {

    public boolean success;
}
