package com.garmeto.garmeto.domain;

/**
 * Reply that carries only error and msg.
 */
public class CommonResponse extends BaseResponse {
}
