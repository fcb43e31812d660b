package com.garmeto.garmeto.domain;

/**
 * Reply of recording a visit; only parsed.
 */
public class BrowsingHistory extends BaseResponse {
}
